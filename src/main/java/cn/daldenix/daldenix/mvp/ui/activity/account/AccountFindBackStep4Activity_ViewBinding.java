/*
 * Connects AccountFindBackStep4Activity's @BindView fields and its submit click handler to an
 * inflated layout, and undoes that in unbind. The constructor resolves each id under the source
 * view into the matching field. It also installs a click listener on the submit button that calls
 * onViewClicked. unbind may run only once; it clears the fields and that listener.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.ClearEdittext;

public class AccountFindBackStep4Activity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private AccountFindBackStep4Activity target;

    /**
     * Holds the submit button so unbind can detach its listener.
     */
    private View view2131297663;

    @UiThread
    public AccountFindBackStep4Activity_ViewBinding(final AccountFindBackStep4Activity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws an exception naming the field, so the
        // layout must keep every id declared here.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
        target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etFindAccountEmail = Utils.findRequiredViewAsType(source, R.id.et_find_account_email, "field 'etFindAccountEmail'", ClearEdittext.class);
        // etFindAccountLine is a plain View, so the lookup needs no type cast.
        target.etFindAccountLine = Utils.findRequiredView(source, R.id.et_find_account_line, "field 'etFindAccountLine'");
        target.etFindAccountNick = Utils.findRequiredViewAsType(source, R.id.et_find_account_nick, "field 'etFindAccountNick'", ClearEdittext.class);
        target.llFindAccountPsw = Utils.findRequiredViewAsType(source, R.id.ll_find_account_psw, "field 'llFindAccountPsw'", LinearLayoutCompat.class);
        // Looked up without a type first so the same view serves both the field cast and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.modify_psw_submit, "field 'modifyPswSubmit' and method 'onViewClicked'");
        target.modifyPswSubmit = Utils.castView(view, R.id.modify_psw_submit, "field 'modifyPswSubmit'", AppCompatTextView.class);
        view2131297663 = view;
        // The debouncing listener suppresses rapid repeat taps, so one tap sends a single reset
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.pswRegex = Utils.findRequiredViewAsType(source, R.id.psw_regex, "field 'pswRegex'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        AccountFindBackStep4Activity target = this.target;
        // Throws on a second call rather than touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.toolbarTitle = null;
        target.toolRightTv = null;
        target.toolBarImg = null;
        target.toolbar = null;
        target.etFindAccountEmail = null;
        target.etFindAccountLine = null;
        target.etFindAccountNick = null;
        target.llFindAccountPsw = null;
        target.modifyPswSubmit = null;
        target.pswRegex = null;

        // Removing the listener drops the button's reference back to the activity.
        view2131297663.setOnClickListener(null);
        view2131297663 = null;
    }
}
