package pickerviews;

import picker.PickerConfig;
import pickerview.TimePickerView;

/** The time picker under the name FillUserInfoActivity uses, telling its OnDismissListener when it closes. */
public class DateWheelPicker extends TimePickerView {

    private OnDismissListener onDismissListener;

    public DateWheelPicker(PickerConfig config) {
        super(config);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    protected void onDismissed() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }
}
