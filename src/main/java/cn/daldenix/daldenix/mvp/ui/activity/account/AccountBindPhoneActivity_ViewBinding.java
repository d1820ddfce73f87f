/*
 * Generated binder that finds each annotated view by id in the source layout, casts it and assigns
 * it into the activity. Three views get debouncing click listeners, all forwarding the clicked
 * view to onViewClicked, which switches on its id. unbind nulls the fields and removes the three
 * listeners; a second call throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class AccountBindPhoneActivity_ViewBinding implements Unbinder {
    private AccountBindPhoneActivity target;

    /**
     * References to the three clickable views, kept so unbind can remove their listeners after the
     * fields are cleared.
     */
    private View getVerificationCodeView;
    private View submitView;
    private View getVerCodeView;

    @UiThread
    public AccountBindPhoneActivity_ViewBinding(final AccountBindPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mEdtForgetPswEmail = Utils.findRequiredViewAsType(source, R.id.mEdtForgetPswEmail, "field 'mEdtForgetPswEmail'", AppCompatEditText.class);
        target.mEdtVerificationCode = Utils.findRequiredViewAsType(source, R.id.mEdtVerificationCode, "field 'mEdtVerificationCode'", AppCompatEditText.class);
        // Fails with this description if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.mTvGetVerificationCode, "field 'mTvGetVerificationCode' and method 'onViewClicked'");
        target.mTvGetVerificationCode = Utils.castView(view, R.id.mTvGetVerificationCode, "field 'mTvGetVerificationCode'", AppCompatTextView.class);
        getVerificationCodeView = view;
        // The clicked view is passed along so the activity's switch can tell the three sources
        // apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mToolRightTv = Utils.findRequiredViewAsType(source, R.id.mToolRightTv, "field 'mToolRightTv'", TextView.class);
        // The submit field is bound to the mBtnNext id, so its clicks reach the mBtnNext case in
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.mBtnNext, "field 'mModifyPswSubmit' and method 'onViewClicked'");
        target.mModifyPswSubmit = Utils.castView(view, R.id.mBtnNext, "field 'mModifyPswSubmit'", AppCompatTextView.class);
        submitView = view;
        // The debouncing listener filters out rapid repeat taps, so one burst of taps sends one
        // bind request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.getVerCode, "field 'getVerCode' and method 'onViewClicked'");
        target.getVerCode = Utils.castView(view, R.id.getVerCode, "field 'getVerCode'", AppCompatTextView.class);
        getVerCodeView = view;
        // This listener leads to the recovery-screen case rather than a network call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.timeLimitTips = Utils.findRequiredViewAsType(source, R.id.time_limit_tips, "field 'timeLimitTips'", AppCompatTextView.class);
        target.tvAccountTitle = Utils.findRequiredViewAsType(source, R.id.tv_account_title, "field 'tvAccountTitle'", AppCompatTextView.class);
        target.tvVerificationCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_verification_code_title, "field 'tvVerificationCodeTitle'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        AccountBindPhoneActivity target = this.target;
        // target is cleared before the fields, so a second unbind call reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarTitle = null;
        target.mEdtForgetPswEmail = null;
        target.mEdtVerificationCode = null;
        target.mTvGetVerificationCode = null;
        target.mToolRightTv = null;
        target.mModifyPswSubmit = null;
        target.getVerCode = null;
        target.timeLimitTips = null;
        target.tvAccountTitle = null;
        target.tvVerificationCodeTitle = null;

        // Removing each listener drops the anonymous classes' references to the activity.
        getVerificationCodeView.setOnClickListener(null);
        getVerificationCodeView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        getVerCodeView.setOnClickListener(null);
        getVerCodeView = null;
    }
}
