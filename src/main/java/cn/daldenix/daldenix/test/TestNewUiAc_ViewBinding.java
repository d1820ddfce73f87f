/*
 * Binds TestNewUiAc's toolbar title from a source view and forwards clicks on one view to
 * onViewClicked through a debouncing listener. unbind clears the field and the listener, and
 * throws if called again.
 */
package cn.daldenix.daldenix.test;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class TestNewUiAc_ViewBinding implements Unbinder {
    private TestNewUiAc target;

    /**
     * Kept only so unbind can remove the click listener, since the activity has no field for this
     * view.
     */
    private View bfaView;

    @UiThread
    public TestNewUiAc_ViewBinding(final TestNewUiAc target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // The description string goes into the exception that findRequiredView throws when no view
        // has this id.
        view = Utils.findRequiredView(source, 2131298162, "method 'onViewClicked'");
        bfaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TestNewUiAc target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;

        bfaView.setOnClickListener(null);
        bfaView = null;
    }
}
