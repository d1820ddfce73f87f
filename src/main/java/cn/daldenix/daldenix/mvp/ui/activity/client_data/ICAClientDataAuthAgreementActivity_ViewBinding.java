/*
 * Copies the agreement screen's views from the inflated layout into the activity's fields and
 * sends clicks on the confirm view to onViewClicked; unbind clears the fields and the listener,
 * and may run only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity.client_data;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

/**
 * Binds the agreement screen views (the ButterKnife binder its @BindView/@OnClick fields ask for);
 * the confirm button is the only clickable view.
 */
public class ICAClientDataAuthAgreementActivity_ViewBinding implements Unbinder {
  private ICAClientDataAuthAgreementActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own reference to the view
   * has been cleared.
   */
  private View tvAuthConfirmView;

  @UiThread
  public ICAClientDataAuthAgreementActivity_ViewBinding(ICAClientDataAuthAgreementActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the tvAuth field and the click handler, so the description names both
    // and a missing view reports every binding that needed it.
    view = Utils.findRequiredView(source, R.id.tvAuthConfirm, "field 'tvAuth' and method 'onViewClicked'");
    target.tvAuth = Utils.castView(view, R.id.tvAuthConfirm, "field 'tvAuth'", TextView.class);
    tvAuthConfirmView = view;
    // ButterKnife's debouncing listener passes each click it accepts, with the clicked view, to
    // the activity's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    target.rlAuth = Utils.findRequiredViewAsType(source, R.id.rlAuth, "field 'rlAuth'", RelativeLayout.class);
    target.vBottomShadow = Utils.findRequiredView(source, R.id.vBottomShadow, "field 'vBottomShadow'");
    target.nsvMain = Utils.findRequiredViewAsType(source, R.id.nsvMain, "field 'nsvMain'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ICAClientDataAuthAgreementActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAuth = null;
    target.tvAgreement = null;
    target.rlAuth = null;
    target.vBottomShadow = null;
    target.nsvMain = null;

    // The listener holds the activity, so it is removed here; otherwise the view would keep the
    // activity reachable after unbinding.
    tvAuthConfirmView.setOnClickListener(null);
    tvAuthConfirmView = null;
  }
}
