/*
 * Binds ApSettingGuildActivity's title, heading and body texts and its two buttons to the source
 * view, and sends clicks on either button to the shared onViewClicked. unbind nulls all five
 * fields and detaches both listeners, and the cleared target makes a second call throw.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ApSettingGuildActivity_ViewBinding implements Unbinder {
    private ApSettingGuildActivity target;

    private View view2131296467;
    private View view2131296451;

    @UiThread
    public ApSettingGuildActivity_ViewBinding(final ApSettingGuildActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.tvAddTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_title, "field 'tvAddTitle'", AppCompatTextView.class);
        target.tvAddContent = Utils.findRequiredViewAsType(source, R.id.tv_add_content, "field 'tvAddContent'", AppCompatTextView.class);

        // The measuring button is both a field and a click source, so one required lookup feeds
        // both castView and the listener.
        View view = Utils.findRequiredView(source, R.id.btn_measuring, "field 'btnMeasuring' and method 'onViewClicked'");
        target.btnMeasuring = Utils.castView(view, R.id.btn_measuring, "field 'btnMeasuring'", AppCompatTextView.class);
        view2131296467 = view;
        // Debouncing ignores repeat taps until the listener re-enables itself on the main thread,
        // so a quick double tap posts one event or starts one permission request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_ap_setting, "field 'btnApSetting' and method 'onViewClicked'");
        target.btnApSetting = Utils.castView(view, R.id.btn_ap_setting, "field 'btnApSetting'", AppCompatTextView.class);
        view2131296451 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ApSettingGuildActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarTitle = null;
        target.tvAddTitle = null;
        target.tvAddContent = null;
        target.btnMeasuring = null;
        target.btnApSetting = null;

        // Both listeners are removed so the views no longer hold the activity through the
        // anonymous listener classes.
        view2131296467.setOnClickListener(null);
        view2131296467 = null;
        view2131296451.setOnClickListener(null);
        view2131296451 = null;
    }
}
