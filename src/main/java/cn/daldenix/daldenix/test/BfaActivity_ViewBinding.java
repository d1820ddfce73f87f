/*
 * Assigns BfaActivity's toolbar title and radio group from a source view, checking that each
 * exists and has the field's type. unbind clears both fields and throws if the binding was already
 * cleared.
 */
package cn.daldenix.daldenix.test;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class BfaActivity_ViewBinding implements Unbinder {
    private BfaActivity target;

    @UiThread
    public BfaActivity_ViewBinding(BfaActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.group = Utils.findRequiredViewAsType(source, 2131296874, "field 'group'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        BfaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields makes any later unbind call fail at the check
        // above.
        this.target = null;

        target.toolbarTitle = null;
        target.group = null;
    }
}
