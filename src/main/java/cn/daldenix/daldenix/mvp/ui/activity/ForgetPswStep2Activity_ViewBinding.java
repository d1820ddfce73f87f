/*
 * Looks up each view of the new-password screen in the given root view and stores it in the
 * matching field of ForgetPswStep2Activity. It also routes taps on the submit button to the
 * activity's onViewClicked. The binding keeps the activity and the submit view until unbind(),
 * which nulls every field it set and detaches the click listener. unbind() may be called only
 * once; a second call throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.widget.ICPasswordVerifyView;

/**
 * 忘记密码 输入新密码设置
 */
public class ForgetPswStep2Activity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind(); null here means the bindings are already
     * gone.
     */
    private ForgetPswStep2Activity activity;
    /**
     * Kept only so unbind() can remove the click listener it attached.
     */
    private View clickableView;

    @UiThread
    public ForgetPswStep2Activity_ViewBinding(final ForgetPswStep2Activity activity, View view) {
        this.activity = activity;
        activity.back = Utils.findRequiredViewAsType(view, 2131296392, "field 'back'", ImageView.class);
        activity.toolbarTitle = Utils.findRequiredViewAsType(view, 2131298345, "field 'toolbarTitle'", TextView.class);
        activity.toolRightTv = Utils.findRequiredViewAsType(view, 2131298343, "field 'toolRightTv'", TextView.class);
        activity.toolBarImg = Utils.findRequiredViewAsType(view, 2131298342, "field 'toolBarImg'", ImageView.class);
        activity.toolbar = Utils.findRequiredViewAsType(view, 2131298344, "field 'toolbar'", Toolbar.class);
        activity.edtPsw = Utils.findRequiredViewAsType(view, 2131296744, "field 'edtPsw'", AppCompatEditText.class);
        activity.tvNewPsw = Utils.findRequiredViewAsType(view, 2131298760, "field 'tvNewPsw'", AppCompatTextView.class);
        activity.ivNewPswClear = Utils.findRequiredViewAsType(view, 2131297200, "field 'ivNewPswClear'", AppCompatImageView.class);
        activity.ivNewPswEye = Utils.findRequiredViewAsType(view, 2131297201, "field 'ivNewPswEye'", AppCompatImageView.class);
        // The submit view is looked up once and used both as the field and as the click target, so
        // its description names both the field and the handler.
        View view2 = Utils.findRequiredView(view, 2131297663, "field 'modifyPswSubmit' and method 'onViewClicked'");
        activity.modifyPswSubmit = Utils.castView(view2, 2131297663, "field 'modifyPswSubmit'", AppCompatTextView.class);
        clickableView = view2;
        // DebouncingOnClickListener drops a tap that comes right after an earlier one, so one fast
        // double tap submits only once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                activity.onViewClicked();
            }
        });
        activity.passwordVerifyView = Utils.findRequiredViewAsType(view, 2131296992, "field 'passwordVerifyView'", ICPasswordVerifyView.class);
        // Bound as a plain View with no cast, since the field needs no specific widget type.
        activity.lineNewPsw = Utils.findRequiredView(view, 2131297364, "field 'lineNewPsw'");
    }

    public void unbind() {
        ForgetPswStep2Activity activity = this.activity;
        if (activity != null) {
            // The reference is cleared before the fields, so any later unbind() call reaches the
            // exception below.
            this.activity = null;
            activity.back = null;
            activity.toolbarTitle = null;
            activity.toolRightTv = null;
            activity.toolBarImg = null;
            activity.toolbar = null;
            activity.edtPsw = null;
            activity.tvNewPsw = null;
            activity.ivNewPswClear = null;
            activity.ivNewPswEye = null;
            activity.modifyPswSubmit = null;
            activity.passwordVerifyView = null;
            activity.lineNewPsw = null;
            // Removing the listener drops the anonymous listener and its captured activity from
            // the view.
            clickableView.setOnClickListener((View.OnClickListener) null);
            clickableView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
