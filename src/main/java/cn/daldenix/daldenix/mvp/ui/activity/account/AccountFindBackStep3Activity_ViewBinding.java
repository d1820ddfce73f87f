/*
 * Connects AccountFindBackStep3Activity's @BindView fields and its @OnClick handler to the views
 * of an inflated layout, and detaches them again. The constructor looks up each view by id under
 * the source view and assigns it to the matching field. The submit button also gets a click
 * listener that calls onViewClicked. unbind reverses this once, clearing the fields and that
 * listener.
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
import cn.daldenix.daldenix.widget.FindPswRulerView;

import com.contrarywind.view.WheelView;

public class AccountFindBackStep3Activity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, which marks the binding as
     * cleared.
     */
    private AccountFindBackStep3Activity target;

    /**
     * Holds the submit button so unbind can remove the click listener installed on it.
     */
    private View view2131297663;

    @UiThread
    public AccountFindBackStep3Activity_ViewBinding(final AccountFindBackStep3Activity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field if the id is absent or the
        // view has another type, so the layout and the field declarations must stay in step.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
        target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.titleRbtFindAccountWeight = Utils.findRequiredViewAsType(source, R.id.title_rbt_find_account_weight, "field 'titleRbtFindAccountWeight'", AppCompatTextView.class);
        target.rulerRbtFindAccountWeight = Utils.findRequiredViewAsType(source, R.id.ruler_rbt_find_account_weight, "field 'rulerRbtFindAccountWeight'", FindPswRulerView.class);
        // Fetched untyped first so the same view can be cast into the field and also given the
        // click listener.
        view = Utils.findRequiredView(source, R.id.modify_psw_submit, "field 'modifyPswSubmit' and method 'onViewClicked'");
        target.modifyPswSubmit = Utils.castView(view, R.id.modify_psw_submit, "field 'modifyPswSubmit'", AppCompatTextView.class);
        view2131297663 = view;
        // The debouncing listener suppresses rapid repeat taps, so one tap triggers a single
        // submit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvFindAccountNoWeightTips = Utils.findRequiredViewAsType(source, R.id.tv_find_account_no_weight_tips, "field 'tvFindAccountNoWeightTips'", AppCompatTextView.class);
        target.rootStLb = Utils.findRequiredViewAsType(source, R.id.root_st_lb, "field 'rootStLb'", ConstraintLayout.class);
        target.wheelLeft = Utils.findRequiredViewAsType(source, R.id.wheel_left, "field 'wheelLeft'", WheelView.class);
        target.wheelRight = Utils.findRequiredViewAsType(source, R.id.wheel_right, "field 'wheelRight'", WheelView.class);
        target.tvStLb = Utils.findRequiredViewAsType(source, R.id.tv_st_lb, "field 'tvStLb'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        AccountFindBackStep3Activity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.toolbarTitle = null;
        target.toolRightTv = null;
        target.toolBarImg = null;
        target.toolbar = null;
        target.titleRbtFindAccountWeight = null;
        target.rulerRbtFindAccountWeight = null;
        target.modifyPswSubmit = null;
        target.tvFindAccountNoWeightTips = null;
        target.rootStLb = null;
        target.wheelLeft = null;
        target.wheelRight = null;
        target.tvStLb = null;

        // Removing the listener drops the button's reference back to the activity.
        view2131297663.setOnClickListener(null);
        view2131297663 = null;
    }
}
