package pickerview;

import java.util.List;

import picker.PickerConfig;

/** The options picker under the name FillInfoForTestActivity uses (setItems, setSelection). */
public class OptionsPicker extends OptionsPickerView {

    public OptionsPicker(PickerConfig config) {
        super(config);
    }

    public void setItems(List<?> options1, List<?> options2, List<?> options3) {
        setOptions(options1, options2, options3);
    }

    public void setSelection(int option1, int option2, int option3) {
        setSelectedOptions(option1, option2, option3);
    }
}
