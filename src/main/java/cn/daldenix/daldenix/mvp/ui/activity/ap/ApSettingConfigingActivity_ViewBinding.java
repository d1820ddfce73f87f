/*
 * Binds ApSettingConfigingActivity's title, status image and connecting text to the source view
 * and sends back-icon clicks to onViewClicked through a debounced listener. unbind clears those
 * three fields and the listener, and throws if called a second time.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ApSettingConfigingActivity_ViewBinding implements Unbinder {

    private ApSettingConfigingActivity target;

    private View view2131296392;

    @UiThread
    public ApSettingConfigingActivity_ViewBinding(final ApSettingConfigingActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.apStatusIv = Utils.findRequiredViewAsType(source, R.id.ap_status_iv, "field 'apStatusIv'", AppCompatImageView.class);
        target.tvWifiConnecting = Utils.findRequiredViewAsType(source, R.id.tv_wifi_connecting, "field 'tvWifiConnecting'", AppCompatTextView.class);
        // The back icon has no field in the activity, so only its view is kept, for unbind to
        // detach the listener.
        View view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131296392 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ApSettingConfigingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.toolbarTitle = null;

        target.apStatusIv = null;
        target.tvWifiConnecting = null;
        view2131296392.setOnClickListener(null);
        view2131296392 = null;
    }
}
