/*
 * Binds the views of HeightRulerConnectActivity2 to its fields by id and routes clicks on the
 * manual-record and reconnect buttons to onViewClicked. The constructor fills every field from the
 * source view and fails as soon as a view is missing or has the wrong type. unbind nulls those
 * fields and removes both click listeners, and it may be called only once.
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

public class HeightRulerConnectActivity2_ViewBinding implements Unbinder {
    private HeightRulerConnectActivity2 target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View addHeightView;
    private View reconnectView;

    @UiThread
    public HeightRulerConnectActivity2_ViewBinding(HeightRulerConnectActivity2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the quoted field name is used in that error message.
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

        // The button view is looked up once and then cast, so the same view both fills the field
        // and receives the click listener.
        View view = Utils.findRequiredView(source, R.id.add_height_btn, "field 'addHeightBtn' and method 'onViewClicked'");
        target.addHeightBtn = Utils.castView(view, R.id.add_height_btn, "field 'addHeightBtn'", AppCompatButton.class);

        addHeightView = view;
        // A debouncing listener drops a click that arrives while the previous one is still being
        // handled, so a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // The reconnect button is wired the same way and shares onViewClicked, which tells the
        // buttons apart by id.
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
        HeightRulerConnectActivity2 target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target reference is dropped first, so any later unbind call hits the check above.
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

        // Removing the listeners drops the last references that the views hold to the activity.
        addHeightView.setOnClickListener(null);
        addHeightView = null;
        reconnectView.setOnClickListener(null);
        reconnectView = null;
    }
}
