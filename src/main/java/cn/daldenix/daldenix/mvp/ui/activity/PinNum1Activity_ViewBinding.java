/*
 * Connects PinNum1Activity's annotated fields to views in its layout and routes clicks on the
 * forget view to onViewClicked. The constructor looks up each view by id and throws an exception
 * naming the field if a view is missing or has the wrong type. unbind nulls every field and
 * detaches the click listener; a second unbind throws because target is already null.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.SecurityView;

public class PinNum1Activity_ViewBinding implements Unbinder {
  private PinNum1Activity target;

  /**
   * Kept separately so unbind can still remove the click listener after the activity's forget
   * field has been nulled.
   */
  private View forgetView;

  @UiThread
  public PinNum1Activity_ViewBinding(final PinNum1Activity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.secureView = Utils.findRequiredViewAsType(source, R.id.secure_view, "field 'secureView'", SecurityView.class);
    target.warn_tips = Utils.findRequiredViewAsType(source, R.id.warn_tips, "field 'warn_tips'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.forget, "field 'forget' and method 'onViewClicked'");
    target.forget = Utils.castView(view, R.id.forget, "field 'forget'", AppCompatTextView.class);
    forgetView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a fast double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.input_tips = Utils.findRequiredViewAsType(source, R.id.input_tips, "field 'input_tips'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinNum1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any repeat call fails at the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.secureView = null;
    target.warn_tips = null;
    target.forget = null;
    target.input_tips = null;

    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
