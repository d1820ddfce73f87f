/*
 * Wires the step-1 activity's annotated view fields to the views in `source` by id and attaches a
 * debounced click listener on the submit button that calls `onViewClicked`. The constructor fails
 * fast if any required view is missing or of the wrong type. `unbind` reverses the work by nulling
 * every bound field and detaching the listener, and it may run only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.ClearEdittext;
import cn.daldenix.daldenix.widget.EmailAutoCompleteTextView;

public class AccountFindBackStep1Activity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in `unbind`; a null value means the bindings were already
     * cleared.
     */
    private AccountFindBackStep1Activity target;

    /**
     * Held separately so `unbind` can still detach the listener after the activity's
     * `modifyPswSubmit` field has been nulled.
     */
    private View modifyPswSubmitView;

    @UiThread
    public AccountFindBackStep1Activity_ViewBinding(final AccountFindBackStep1Activity target, View source) {
        this.target = target;

        View view;
        // `findRequiredViewAsType` throws when the id is not found or the view is not the given
        // class; the quoted text names the field in that error.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
        target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etFindAccountEmail = Utils.findRequiredViewAsType(source, R.id.et_find_account_email, "field 'etFindAccountEmail'", EmailAutoCompleteTextView.class);
        // Bound as a plain `View`, so no cast is needed.
        target.etFindAccountLine = Utils.findRequiredView(source, R.id.et_find_account_line, "field 'etFindAccountLine'");
        target.etFindAccountNick = Utils.findRequiredViewAsType(source, R.id.et_find_account_nick, "field 'etFindAccountNick'", ClearEdittext.class);
        target.rootFindAccountEmail = Utils.findRequiredViewAsType(source, R.id.root_find_account_email, "field 'rootFindAccountEmail'", ConstraintLayout.class);
        // The description names both the field and the click method because this one view serves
        // both.
        view = Utils.findRequiredView(source, R.id.modify_psw_submit, "field 'modifyPswSubmit' and method 'onViewClicked'");
        target.modifyPswSubmit = Utils.castView(view, R.id.modify_psw_submit, "field 'modifyPswSubmit'", AppCompatTextView.class);
        modifyPswSubmitView = view;
        // The debouncing listener suppresses rapid repeat taps, so a double tap does not send two
        // step-1 requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AccountFindBackStep1Activity target = this.target;
        // A second call to `unbind` throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views are released so that any later call hits the check
        // above.
        this.target = null;

        target.back = null;
        target.toolbarTitle = null;
        target.toolRightTv = null;
        target.toolBarImg = null;
        target.toolbar = null;
        target.etFindAccountEmail = null;
        target.etFindAccountLine = null;
        target.etFindAccountNick = null;
        target.rootFindAccountEmail = null;
        target.modifyPswSubmit = null;

        // Removing the listener drops the anonymous class's reference to the activity along with
        // its binding to the button.
        modifyPswSubmitView.setOnClickListener(null);
        modifyPswSubmitView = null;
    }
}
