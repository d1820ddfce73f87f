/*
 * Receives a dialog's chosen answer, with its checkbox flag, and its dismissal.
 */
package cn.daldenix.daldenix.widget.dialog;

public interface ClaimCallback {
    void onMineSelected(boolean isNoTip);

    void onNotMineSelected(boolean isNoTip);

    void onDismiss();
}
