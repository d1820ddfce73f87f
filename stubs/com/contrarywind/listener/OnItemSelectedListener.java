package com.contrarywind.listener;

/**
 * Stand-in for Android-PickerView's {@code OnItemSelectedListener} (com.contrarywind, not served
 * here): told the index a wheel settles on after the user moves it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
