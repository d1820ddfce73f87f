/*
 * Connects FitBitActivity's seven view fields to the laid-out hierarchy and routes taps on tv3
 * through a debouncing listener to the activity's onViewClicked; unbind reverses this once. The
 * switch gets no listener here, because the activity attaches its own in initData.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.SwitchPlus;

public class FitBitActivity_ViewBinding implements Unbinder {
  private FitBitActivity target;

  /**
   * Only the view given a listener is kept, so unbind can detach it.
   */
  private View viewTv3;

  /**
   * Every lookup is required: a missing id or a wrong view type fails at once with an error naming
   * the field.
   */
  @UiThread
  public FitBitActivity_ViewBinding(final FitBitActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'switchBtn'", SwitchPlus.class);
    view = Utils.findRequiredView(source, R.id.tv3, "field 'tv3' and method 'onViewClicked'");
    target.tv3 = Utils.castView(view, R.id.tv3, "field 'tv3'", AppCompatTextView.class);
    viewTv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", AppCompatTextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", AppCompatTextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", AppCompatTextView.class);
    target.fitbitName = Utils.findRequiredViewAsType(source, R.id.fitbitName, "field 'fitbitName'", AppCompatTextView.class);
  }

  /**
   * A second call throws because target is already null. The listener is removed because it
   * captures the activity.
   */
  @Override
  public void unbind() {
    FitBitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.switchBtn = null;
    target.tv3 = null;
    target.tv = null;
    target.tv2 = null;
    target.tv4 = null;
    target.fitbitName = null;

    viewTv3.setOnClickListener(null);
    viewTv3 = null;
  }
}
