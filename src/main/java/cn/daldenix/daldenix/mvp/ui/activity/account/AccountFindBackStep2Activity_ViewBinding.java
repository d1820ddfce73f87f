/*
 * Wires the step-2 activity's annotated view fields to the views in `source` by id. The
 * constructor gives each of the five clickable views a debounced listener that passes the clicked
 * view to the shared `onViewClicked`, which tells them apart by id. Missing or wrongly typed views
 * fail at bind time. `unbind` nulls every bound field and detaches all five listeners, and it
 * throws if called a second time.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class AccountFindBackStep2Activity_ViewBinding implements Unbinder {
    /**
     * Nulled in `unbind`, which serves as the marker that the bindings were already cleared.
     */
    private AccountFindBackStep2Activity target;

    /**
     * One reference per view that has a click listener, kept so `unbind` can detach each listener
     * after the activity fields are nulled.
     */
    private View rbtFindAccountMaleView;
    private View rbtFindAccountFemaleView;
    private View tvFindAccountBirthdayView;
    private View tvFindAccountHeightView;
    private View modifyPswSubmitView;

    @UiThread
    public AccountFindBackStep2Activity_ViewBinding(final AccountFindBackStep2Activity target, View source) {
        this.target = target;

        View view;
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
        target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The male, female, birthday, height and submit views all route to the single
        // `onViewClicked(View)`, which branches on `view.getId()`, so each listener must pass `v`
        // through.
        view = Utils.findRequiredView(source, R.id.rbt_find_account_male, "field 'rbtFindAccountMale' and method 'onViewClicked'");
        target.rbtFindAccountMale = Utils.castView(view, R.id.rbt_find_account_male, "field 'rbtFindAccountMale'", AppCompatImageView.class);
        rbtFindAccountMaleView = view;
        // Debouncing drops rapid repeat taps, for example a second tap on submit before the first
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbt_find_account_female, "field 'rbtFindAccountFemale' and method 'onViewClicked'");
        target.rbtFindAccountFemale = Utils.castView(view, R.id.rbt_find_account_female, "field 'rbtFindAccountFemale'", AppCompatImageView.class);
        rbtFindAccountFemaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_find_account_birthday, "field 'tvFindAccountBirthday' and method 'onViewClicked'");
        target.tvFindAccountBirthday = Utils.castView(view, R.id.tv_find_account_birthday, "field 'tvFindAccountBirthday'", AppCompatTextView.class);
        tvFindAccountBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The divider and the birthday container below have no click handler, so no view reference
        // is kept for them.
        target.etFindAccountLine = Utils.findRequiredView(source, R.id.et_find_account_line, "field 'etFindAccountLine'");
        view = Utils.findRequiredView(source, R.id.tv_find_account_height, "field 'tvFindAccountHeight' and method 'onViewClicked'");
        target.tvFindAccountHeight = Utils.castView(view, R.id.tv_find_account_height, "field 'tvFindAccountHeight'", AppCompatTextView.class);
        tvFindAccountHeightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llFindAccountBirthday = Utils.findRequiredViewAsType(source, R.id.ll_find_account_birthday, "field 'llFindAccountBirthday'", LinearLayoutCompat.class);
        view = Utils.findRequiredView(source, R.id.modify_psw_submit, "field 'modifyPswSubmit' and method 'onViewClicked'");
        target.modifyPswSubmit = Utils.castView(view, R.id.modify_psw_submit, "field 'modifyPswSubmit'", AppCompatTextView.class);
        modifyPswSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountFindBackStep2Activity target = this.target;
        // Calling `unbind` twice throws rather than clearing the bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is nulled here, 12 in all.
        target.back = null;
        target.toolbarTitle = null;
        target.toolRightTv = null;
        target.toolBarImg = null;
        target.toolbar = null;
        target.rbtFindAccountMale = null;
        target.rbtFindAccountFemale = null;
        target.tvFindAccountBirthday = null;
        target.etFindAccountLine = null;
        target.tvFindAccountHeight = null;
        target.llFindAccountBirthday = null;
        target.modifyPswSubmit = null;

        // Each listener is detached before its reference is dropped, so none of the five views
        // keeps a listener that calls into the activity.
        rbtFindAccountMaleView.setOnClickListener(null);
        rbtFindAccountMaleView = null;
        rbtFindAccountFemaleView.setOnClickListener(null);
        rbtFindAccountFemaleView = null;
        tvFindAccountBirthdayView.setOnClickListener(null);
        tvFindAccountBirthdayView = null;
        tvFindAccountHeightView.setOnClickListener(null);
        tvFindAccountHeightView = null;
        modifyPswSubmitView.setOnClickListener(null);
        modifyPswSubmitView = null;
    }
}
