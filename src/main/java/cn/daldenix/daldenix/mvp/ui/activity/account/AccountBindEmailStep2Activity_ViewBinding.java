/*
 * Generated binder that finds each annotated view by id in the source layout, casts it to the
 * field's type and assigns it into the activity. It also attaches a debouncing click listener to
 * the Next button that calls the activity's onViewClicked. unbind nulls every field and removes
 * that listener; a second call throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.ICPasswordVerifyView;

public class AccountBindEmailStep2Activity_ViewBinding implements Unbinder {
    private AccountBindEmailStep2Activity target;

    /**
     * Kept separately so unbind can still remove the click listener after the activity's field has
     * been cleared.
     */
    private View nextButtonView;

    @UiThread
    public AccountBindEmailStep2Activity_ViewBinding(final AccountBindEmailStep2Activity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", AppCompatImageView.class);
        target.icClear = Utils.findRequiredViewAsType(source, R.id.ic_clear, "field 'icClear'", AppCompatImageView.class);
        target.mEdtRegisterPswAgain = Utils.findRequiredViewAsType(source, R.id.mEdtRegisterPsw_again, "field 'mEdtRegisterPswAgain'", AppCompatEditText.class);
        // Fails with this description if the id is missing from the layout; the text names both
        // the field and the click method it feeds.
        view = Utils.findRequiredView(source, R.id.mBtnNext, "field 'mBtnNext' and method 'onViewClicked'");
        target.mBtnNext = Utils.castView(view, R.id.mBtnNext, "field 'mBtnNext'", AppCompatTextView.class);
        nextButtonView = view;
        // The debouncing listener filters out repeated clicks in quick succession, so a fast
        // double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.titlePassword = Utils.findRequiredViewAsType(source, R.id.title_password, "field 'titlePassword'", AppCompatTextView.class);
        target.passwordVerifyView = Utils.findRequiredViewAsType(source, R.id.psd_verify_view, "field 'passwordVerifyView'", ICPasswordVerifyView.class);
    }

    @Override
    public void unbind() {
        AccountBindEmailStep2Activity target = this.target;
        // target is cleared before the fields, so a second unbind call reaches this check and
        // throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbar = null;
        target.ivEye = null;
        target.icClear = null;
        target.mEdtRegisterPswAgain = null;
        target.mBtnNext = null;
        target.titlePassword = null;
        target.passwordVerifyView = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
