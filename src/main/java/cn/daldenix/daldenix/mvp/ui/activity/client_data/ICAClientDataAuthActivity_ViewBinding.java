/*
 * Binds ICAClientDataAuthActivity's title, switch, tip and agreement texts by resource id, and
 * routes clicks on the agreement text to the activity's onViewClicked. unbind nulls those fields
 * and detaches the listener, and it may be called only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity.client_data;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * Keeps the target activity and its one clickable view until unbind.
 */
public class ICAClientDataAuthActivity_ViewBinding implements Unbinder {
  private ICAClientDataAuthActivity target;

  /**
   * Held only so unbind can remove the agreement text's click listener.
   */
  private View tvAuthAgreementContentView;

  @UiThread
  public ICAClientDataAuthActivity_ViewBinding(ICAClientDataAuthActivity target, View source) {
    this.target = target;

    View view;
    // The shared toolbar_title id is bound to this activity's field tvTitle.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvAuth = Utils.findRequiredViewAsType(source, R.id.tvAuth, "field 'tvAuth'", TextView.class);
    target.swbAuth = Utils.findRequiredViewAsType(source, R.id.swbAuth, "field 'swbAuth'", SwitchButton.class);
    target.tvAuthTip = Utils.findRequiredViewAsType(source, R.id.tvAuthTip, "field 'tvAuthTip'", TextView.class);
    target.tvAuthCheck = Utils.findRequiredViewAsType(source, R.id.tvAuthCheck, "field 'tvAuthCheck'", TextView.class);
    // A missing id or a view that is not a TextView makes the lookup throw IllegalStateException,
    // naming this description.
    view = Utils.findRequiredView(source, R.id.tvAuthAgreementContent, "field 'tvAuthAgreementContent' and method 'onViewClicked'");
    target.tvAuthAgreementContent = Utils.castView(view, R.id.tvAuthAgreementContent, "field 'tvAuthAgreementContent'", TextView.class);
    tvAuthAgreementContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ICAClientDataAuthActivity target = this.target;
    // A repeat unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAuth = null;
    target.swbAuth = null;
    target.tvAuthTip = null;
    target.tvAuthCheck = null;
    target.tvAuthAgreementContent = null;

    // Removing the listener drops its captured reference to the activity.
    tvAuthAgreementContentView.setOnClickListener(null);
    tvAuthAgreementContentView = null;
  }
}
