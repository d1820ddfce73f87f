/*
 * Binds the result screen's views and its two click targets, and releases them on unbind. Plain
 * fields are looked up and cast in one step. The two buttons are fetched as views, cast into their
 * fields and kept in private fields, and each gets a click listener that forwards to the
 * activity's onViewClicked. Unbind clears the target reference first, then every view field, then
 * removes both listeners through the kept views.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ApSettingResultActivity_ViewBinding implements Unbinder {
  private ApSettingResultActivity target;

  /**
   * Kept so unbind can remove the listener even after the activity's own field has been nulled.
   */
  private View btnApReConfigView;

  private View btnExitOrMeasureView;

  /**
   * Any id missing from source throws here, naming the field (and for the buttons the method) in
   * the message, so the layout must provide all ten ids.
   */
  @UiThread
  public ApSettingResultActivity_ViewBinding(final ApSettingResultActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.apStatusIv = Utils.findRequiredViewAsType(source, R.id.ap_status_iv, "field 'apStatusIv'", AppCompatImageView.class);
    target.tvApConfigStatus = Utils.findRequiredViewAsType(source, R.id.tv_ap_config_status, "field 'tvApConfigStatus'", AppCompatTextView.class);
    target.llFailedRoot = Utils.findRequiredViewAsType(source, R.id.ll_failed_root, "field 'llFailedRoot'", LinearLayoutCompat.class);
    target.connectFailedTitle = Utils.findRequiredViewAsType(source, R.id.connect_failed_title, "field 'connectFailedTitle'", AppCompatTextView.class);
    target.connectFailedReason1 = Utils.findRequiredViewAsType(source, R.id.connect_failed_reason_1, "field 'connectFailedReason1'", AppCompatTextView.class);
    target.connectFailedReason2 = Utils.findRequiredViewAsType(source, R.id.connect_failed_reason_2, "field 'connectFailedReason2'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_ap_re_config, "field 'btnApReConfig' and method 'onViewClicked'");
    target.btnApReConfig = Utils.castView(view, R.id.btn_ap_re_config, "field 'btnApReConfig'", AppCompatTextView.class);
    btnApReConfigView = view;
    // The debouncing listener drops a click that arrives before the main thread re-enables it
    // after the previous one. This helps keep a quick double tap from running onViewClicked twice
    // and starting two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit_or_measure, "field 'btnExitOrMeasure' and method 'onViewClicked'");
    target.btnExitOrMeasure = Utils.castView(view, R.id.btn_exit_or_measure, "field 'btnExitOrMeasure'", AppCompatTextView.class);
    btnExitOrMeasureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * After the first call this.target is null, so a second call throws instead of touching the
   * listeners again.
   */
  @Override
  public void unbind() {
    ApSettingResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.ivBack = null;
    target.apStatusIv = null;
    target.tvApConfigStatus = null;
    target.llFailedRoot = null;
    target.connectFailedTitle = null;
    target.connectFailedReason1 = null;
    target.connectFailedReason2 = null;
    target.btnApReConfig = null;
    target.btnExitOrMeasure = null;

    // Detaching the listeners drops the anonymous classes' captured reference to the activity,
    // which would otherwise stay reachable from these views.
    btnApReConfigView.setOnClickListener(null);
    btnApReConfigView = null;
    btnExitOrMeasureView.setOnClickListener(null);
    btnExitOrMeasureView = null;
  }
}
