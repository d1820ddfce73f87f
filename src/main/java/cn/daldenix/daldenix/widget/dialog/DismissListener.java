/*
 * Single-method listener that DialogParams notifies when its dialog is dismissed.
 */
package cn.daldenix.daldenix.widget.dialog;

public interface DismissListener {
    void onDismissed();
}
