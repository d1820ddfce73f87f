package pickerviews;

/** Android-PickerView's OnDismissListener: told, with the picker, that it closed. */
public interface OnDismissListener {
    void onDismiss(Object picker);
}
