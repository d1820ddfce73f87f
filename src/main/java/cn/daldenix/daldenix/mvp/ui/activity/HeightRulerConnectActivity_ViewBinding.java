/*
 * Fills the view fields of HeightRulerConnectActivity from the inflated layout and sends clicks on
 * its manual-record and reconnect buttons to that activity's onViewClicked. Each view is required:
 * a missing id or wrong type stops the binding with an exception. unbind reverses the work by
 * nulling every field and detaching both listeners, and it may run only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class HeightRulerConnectActivity_ViewBinding implements Unbinder {
    private HeightRulerConnectActivity target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View addHeightView;
    private View reconnectView;

    @UiThread
    public HeightRulerConnectActivity_ViewBinding(HeightRulerConnectActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view is of another type, and the quoted
        // field name goes into that message.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
        target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.heightRulerLogo = Utils.findRequiredViewAsType(source, R.id.height_ruler_logo, "field 'heightRulerLogo'", AppCompatImageView.class);
        target.hand = Utils.findRequiredViewAsType(source, R.id.hand, "field 'hand'", AppCompatImageView.class);
        target.heightRulerConnectTips = Utils.findRequiredViewAsType(source, R.id.height_ruler_connect_tips, "field 'heightRulerConnectTips'", AppCompatTextView.class);
        target.connectRoot = Utils.findRequiredViewAsType(source, R.id.connectRoot, "field 'connectRoot'", ConstraintLayout.class);
        target.ivConnectFail = Utils.findRequiredViewAsType(source, R.id.ivConnectFail, "field 'ivConnectFail'", AppCompatImageView.class);

        // A single lookup serves both the field assignment and the click wiring.
        View view = Utils.findRequiredView(source, R.id.add_height_btn, "field 'addHeightBtn' and method 'onViewClicked'");
        target.addHeightBtn = Utils.castView(view, R.id.add_height_btn, "field 'addHeightBtn'", AppCompatButton.class);

        addHeightView = view;
        // The debouncing listener ignores a click that comes in while the previous one is still
        // being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // Both buttons call the same onViewClicked, which must tell them apart by view id.
        view = Utils.findRequiredView(source, R.id.reconnect_btn, "field 'reconnectBtn' and method 'onViewClicked'");
        target.reconnectBtn = Utils.castView(view, R.id.reconnect_btn, "field 'reconnectBtn'", AppCompatButton.class);

        reconnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.connectFailedRoot = Utils.findRequiredViewAsType(source, R.id.connectFailedRoot, "field 'connectFailedRoot'", ConstraintLayout.class);
        target.connectFailTv = Utils.findRequiredViewAsType(source, R.id.connect_fail_tv, "field 'connectFailTv'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        HeightRulerConnectActivity target = this.target;
        // Guards against a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so a later call fails at the check above.
        this.target = null;

        target.back = null;
        target.toolbarTitle = null;
        target.toolRightTv = null;
        target.toolBarImg = null;
        target.toolbar = null;
        target.heightRulerLogo = null;
        target.hand = null;
        target.heightRulerConnectTips = null;
        target.connectRoot = null;
        target.ivConnectFail = null;
        target.addHeightBtn = null;
        target.reconnectBtn = null;
        target.connectFailedRoot = null;
        target.connectFailTv = null;

        // Detaching the listeners drops the references from the views to the activity.
        addHeightView.setOnClickListener(null);
        addHeightView = null;
        reconnectView.setOnClickListener(null);
        reconnectView = null;
    }
}
