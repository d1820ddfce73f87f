/*
 * Wires AgreementActivity's annotated fields to views found under a source view, and sends clicks
 * on the label, the icon and the button to onViewClicked. The constructor looks up each id. A
 * missing view, or one of the wrong type, fails with the quoted field description. It also keeps
 * its own references to the three clickable views so unbind can detach their listeners. unbind
 * nulls the activity's fields and those references, and a second call throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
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

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  /**
   * Kept apart from the target's fields so the listener can still be removed after unbind has
   * nulled those fields.
   */
  private View viewCkbPrivacyAgreement;

  private View viewCkb;

  private View viewBtnPrivacyAgreementNext;

  @UiThread
  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWebPrivacyAgreement = Utils.findRequiredViewAsType(source, R.id.web_privacy_agreement, "field 'mWebPrivacyAgreement'", LinearLayoutCompat.class);
    // The found view is stored twice: cast into the activity's typed field, and kept raw here for
    // listener cleanup.
    view = Utils.findRequiredView(source, R.id.ckb_privacy_agreement, "field 'mCkbPrivacyAgreement' and method 'onViewClicked'");
    target.mCkbPrivacyAgreement = Utils.castView(view, R.id.ckb_privacy_agreement, "field 'mCkbPrivacyAgreement'", AppCompatTextView.class);
    viewCkbPrivacyAgreement = view;
    // Butterknife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ckb, "field 'ckb' and method 'onViewClicked'");
    target.ckb = Utils.castView(view, R.id.ckb, "field 'ckb'", AppCompatImageView.class);
    viewCkb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_privacy_agreement_next, "field 'mBtnPrivacyAgreementNext' and method 'onViewClicked'");
    target.mBtnPrivacyAgreementNext = Utils.castView(view, R.id.btn_privacy_agreement_next, "field 'mBtnPrivacyAgreementNext'", AppCompatButton.class);
    viewBtnPrivacyAgreementNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    // The target being null marks an earlier unbind, so unbinding twice is rejected rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWebPrivacyAgreement = null;
    target.mCkbPrivacyAgreement = null;
    target.ckb = null;
    target.mBtnPrivacyAgreementNext = null;
    target.toolbarTitle = null;

    // Listeners are cleared through the saved references because the activity's fields were
    // already nulled above.
    viewCkbPrivacyAgreement.setOnClickListener(null);
    viewCkbPrivacyAgreement = null;
    viewCkb.setOnClickListener(null);
    viewCkb = null;
    viewBtnPrivacyAgreementNext.setOnClickListener(null);
    viewBtnPrivacyAgreementNext = null;
  }
}
