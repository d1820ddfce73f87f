/*
 * Binds the measure-mode screen's views to the activity's fields by looking each one up by id
 * under the given root view, and wires the again button to the activity's onViewClicked through a
 * debouncing listener. The constructor must run before any of those fields are read; unbind
 * reverses it by nulling every field and detaching the listener, and a second unbind throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.NoScrollRecycleView;

public class KeepBabyMeasureModeActivity_ViewBinding implements Unbinder {
  private KeepBabyMeasureModeActivity activity;

  /**
   * Kept only so unbind can detach the click listener from the again button.
   */
  private View clickedView;

  @UiThread
  public KeepBabyMeasureModeActivity_ViewBinding(KeepBabyMeasureModeActivity activity,
      View view) {
    this.activity = activity;

    // Each lookup throws with the quoted field description if the id is missing under the root or
    // the view has another type.
    activity.back = Utils.findRequiredViewAsType(view, R.id.back, "field 'back'", ImageView.class);
    activity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    activity.toolRightTv = Utils.findRequiredViewAsType(view, R.id.tool_bar_text, "field 'toolRightTv'", TextView.class);
    activity.toolBarImg = Utils.findRequiredViewAsType(view, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.tvWeight = Utils.findRequiredViewAsType(view, R.id.tv_weight, "field 'tvWeight'", AppCompatTextView.class);
    activity.weightTips = Utils.findRequiredViewAsType(view, R.id.tv_weight_tips, "field 'weightTips'", AppCompatTextView.class);
    activity.rcy = Utils.findRequiredViewAsType(view, R.id.rcy, "field 'rcy'", NoScrollRecycleView.class);
    activity.clAgain = Utils.findRequiredViewAsType(view, R.id.cl_again, "field 'clAgain'", ConstraintLayout.class);
    // From here the parameter points at the button instead of the root, so any lookup added after
    // this line would search inside the button; new lookups belong above it.
    view = Utils.findRequiredView(view, R.id.btn_again, "field 'btnAgain' and method 'onViewClicked'");
    activity.btnAgain = Utils.castView(view, R.id.btn_again, "field 'btnAgain'", AppCompatButton.class);
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    KeepBabyMeasureModeActivity activity = this.activity;
    // Clearing the target first makes a repeated unbind fail fast instead of nulling the fields
    // again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.back = null;
    activity.toolbarTitle = null;
    activity.toolRightTv = null;
    activity.toolBarImg = null;
    activity.toolbar = null;
    activity.tvWeight = null;
    activity.weightTips = null;
    activity.rcy = null;
    activity.clAgain = null;
    activity.btnAgain = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
