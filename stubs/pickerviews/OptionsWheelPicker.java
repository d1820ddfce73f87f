package pickerviews;

import java.util.List;

import picker.PickerConfig;
import pickerview.OptionsPickerView;

/**
 * The options picker under the names FillUserInfoActivity uses (setItems, selectOptions, selectTwoOptions),
 * telling its OnDismissListener when it closes.
 */
public class OptionsWheelPicker extends OptionsPickerView {

    private OnDismissListener onDismissListener;

    public OptionsWheelPicker(PickerConfig config) {
        super(config);
    }

    public void setItems(List<?> options1, List<?> options2, List<?> options3) {
        setOptions(options1, options2, options3);
    }

    public void selectOptions(int option1, int option2, int option3) {
        setSelectedOptions(option1, option2, option3);
    }

    public void selectTwoOptions(int option1, int option2) {
        wheels[0].setCurrentItem(option1);
        wheels[1].setCurrentItem(option2);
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
