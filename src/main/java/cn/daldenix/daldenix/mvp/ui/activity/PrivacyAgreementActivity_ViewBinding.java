/*
 * Wires the privacy agreement screen's views into the activity's fields and sends clicks on three
 * of them to a single handler. The constructor looks up each required view in the source view and
 * casts it into a target field. For the agreement text, the checkbox image and the next button, it
 * also keeps the view and installs a debounced click listener that forwards to
 * target.onViewClicked. unbind reverses this by clearing the target fields and those listeners,
 * and it can succeed only once per binding.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class PrivacyAgreementActivity_ViewBinding implements Unbinder {
  private PrivacyAgreementActivity target;

  /**
   * Kept so unbind can detach this view's click listener after the target field has been cleared.
   */
  private View ckbPrivacyAgreementView;

  private View ckbView;

  private View nextButtonView;

  @UiThread
  public PrivacyAgreementActivity_ViewBinding(final PrivacyAgreementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so a layout that drops one of these ids fails as soon as the screen is bound.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbarDefault, "field 'mToolbar'", Toolbar.class);
    target.mWebPrivacyAgreement = Utils.findRequiredViewAsType(source, R.id.web_privacy_agreement, "field 'mWebPrivacyAgreement'", LinearLayoutCompat.class);
    // The view is fetched uncast first so the same reference can carry the listener; the
    // description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.ckb_privacy_agreement, "field 'mCkbPrivacyAgreement' and method 'onViewClicked'");
    target.mCkbPrivacyAgreement = Utils.castView(view, R.id.ckb_privacy_agreement, "field 'mCkbPrivacyAgreement'", AppCompatTextView.class);
    ckbPrivacyAgreementView = view;
    // Debouncing suppresses rapid repeated taps; all three listeners call the same handler, which
    // must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ckb, "field 'ckb' and method 'onViewClicked'");
    target.ckb = Utils.castView(view, R.id.ckb, "field 'ckb'", AppCompatImageView.class);
    ckbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_privacy_agreement_next, "field 'mBtnPrivacyAgreementNext' and method 'onViewClicked'");
    target.mBtnPrivacyAgreementNext = Utils.castView(view, R.id.btn_privacy_agreement_next, "field 'mBtnPrivacyAgreementNext'", AppCompatButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivacyAgreementActivity target = this.target;
    // Nulling target right after this check makes a second unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWebPrivacyAgreement = null;
    target.mCkbPrivacyAgreement = null;
    target.ckb = null;
    target.mBtnPrivacyAgreementNext = null;
    target.toolbarTitle = null;

    // The listeners capture the activity, so removing them stops the views from keeping it
    // reachable.
    ckbPrivacyAgreementView.setOnClickListener(null);
    ckbPrivacyAgreementView = null;
    ckbView.setOnClickListener(null);
    ckbView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
