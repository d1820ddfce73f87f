package pickerview;

import picker.PickerConfig;

/** The time picker under the name FillInfoForTestActivity uses. */
public class DateTimePicker extends TimePickerView {

    public DateTimePicker(PickerConfig config) {
        super(config);
    }
}
