/*
 * Holds the settings for one dialog and shows it. Callers chain the setters, then show() runs the
 * inherited buildDialog on this same object, which stores the built dialog back here through
 * setDialog. show then hooks dismissal so that both the optional DismissListener and the
 * ClaimCallback hear about it.
 */
package cn.daldenix.daldenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;

import cn.daldenix.daldenix.app.utils.LogUtils;

public class DialogParams extends DialogBuilder {

    private int windowAnimRes;
    private Context context;
    private Dialog dialog;
    private int dialogType;
    private int defaultStyle = 2;
    private DismissListener dismissListener;
    private ClaimCallback callback;
    /**
     * applyCancelable reads both flags after each build; they stay false unless a caller assigns
     * them directly, since no setter is given.
     */
    public boolean canceledOnTouchOutside = false;
    public boolean cancelable = false;
    private GradientDrawable positiveBackground;
    private GradientDrawable negativeBackground;
    private int iconColor;

    /**
     * The DismissListener runs before the callback, and either one may be absent.
     */
    private void onDialogDismiss(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        if (this.callback != null) {
            this.callback.onDismiss();
        }


    }

    public DialogParams setCallback(ClaimCallback callback) {
        this.callback = callback;
        return this;
    }

    public DialogParams setType(int type) {
        this.dialogType = type;
        return this;

    }

    public DialogParams setIconColor(int iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    /**
     * Each call builds a new dialog for types 1 to 4, replacing the stored one. The dismiss
     * listener is set after building, so it replaces the one the claim builder installed. Returns
     * null when no dialog was built or the stored one is already showing; otherwise returns the
     * dialog it just showed.
     */
    public Dialog show() {
        buildDialog(this);
        if (dialog != null) {
            dialog.setOnDismissListener(this::onDialogDismiss);
        }
        if (dialog != null && !dialog.isShowing()) {
            LogUtils.log(" dialog.show()", " dialog.show()");
            dialog.show();
        } else {
            return null;
        }
        return dialog;
    }

    public int getWindowAnimRes() {
        return windowAnimRes;
    }

    public Context getContext() {
        return context;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ClaimCallback getCallback() {
        return callback;
    }

    public GradientDrawable getNegativeBackground() {
        return negativeBackground;
    }

    public GradientDrawable getPositiveBackground() {
        return positiveBackground;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getType() {
        return dialogType;
    }

    public DialogParams setNegativeBackground(GradientDrawable negativeBackground) {
        this.negativeBackground = negativeBackground;
        return this;
    }

    public DialogParams setPositiveBackground(GradientDrawable positiveBackground) {
        this.positiveBackground = positiveBackground;
        return this;
    }

    public DialogParams setContext(Context context) {
        this.context = context;
        return this;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


}
