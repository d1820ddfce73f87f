/*
 * Builder collects the settings, with defaults of wrap-content size, focusable, touchable,
 * outside-touch dismissal, no dimming and alpha 0.7. build passes it to the private constructor,
 * which creates the PopupWindow once. Both show methods dim first and then display. The dismiss
 * listener restores full alpha and then calls the caller's listener, so the dimming is undone
 * however the popup closes. Dimming changes the alpha of the whole Activity window and has effect
 * only when the context is an Activity. showAt, dismissPopup, setView, size and create simply
 * forward to other methods.
 */
package cn.daldenix.daldenix.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup bubble around a content view, built with {@link Builder}: size, focus, touch and
 * outside-touch dismissal, and an optional dimmed background that is restored when it closes.
 */
public class BubblePopup {

    private final Context context;
    private final PopupWindow popupWindow;
    private final boolean backgroundDark;
    private final float darkAlpha;

    /**
     * Most settings are copied now, so later builder changes do not affect this popup. The dismiss
     * lambda, however, reads builder.onDismissListener when the popup closes, so a listener set on
     * the builder after build still runs.
     */
    private BubblePopup(Builder builder) {
        this.context = builder.context;
        this.backgroundDark = builder.backgroundDark;
        this.darkAlpha = builder.darkAlpha;
        popupWindow = new PopupWindow(builder.contentView, builder.width, builder.height);
        popupWindow.setFocusable(builder.focusable);
        popupWindow.setTouchable(builder.touchable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // A background is needed for outside touches to close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(() -> {
            // Alpha is set to 1 even when backgroundDark is false, so any popup resets the window
            // alpha on closing.
            setBackgroundAlpha(1f);
            if (builder.onDismissListener != null) {
                builder.onDismissListener.onDismiss();
            }
        });
    }

    public BubblePopup showAsDropDown(View anchor, int xOff, int yOff) {
        // Dimming happens before the popup appears; the dismiss listener undoes it.
        dimBackground();
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    /** Below the anchor, shifted by the offsets. */
    public BubblePopup showAt(View anchor, int xOff, int yOff) {
        return showAsDropDown(anchor, xOff, yOff);
    }

    public BubblePopup showAtLocation(View parent, int gravity, int x, int y) {
        dimBackground();
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dismiss() {
        // Only a showing popup is dismissed; otherwise the call does nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void dismissPopup() {
        dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    private void dimBackground() {
        if (backgroundDark) {
            setBackgroundAlpha(darkAlpha);
        }
    }

    private void setBackgroundAlpha(float alpha) {
        // With a non-Activity context, neither dimming nor the restore on dismiss does anything.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Window alpha ranges from 0 to 1; the default 0.7 leaves the activity window at 70%
        // opacity behind the popup.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable = true;
        private boolean touchable = true;
        private boolean outsideTouchable = true;
        private boolean backgroundDark;
        /**
         * Used only after enableBackgroundDark(true). Builder has no setter for it, so dimming
         * always uses 0.7.
         */
        private float darkAlpha = 0.7f;
        private PopupWindow.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setView(View view) {
            return setContentView(view);
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder size(int width, int height) {
            return setSize(width, height);
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder enableBackgroundDark(boolean dark) {
            this.backgroundDark = dark;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /**
         * Each call creates a separate BubblePopup with its own PopupWindow.
         */
        public BubblePopup build() {
            return new BubblePopup(this);
        }

        public BubblePopup create() {
            return build();
        }
    }
}
