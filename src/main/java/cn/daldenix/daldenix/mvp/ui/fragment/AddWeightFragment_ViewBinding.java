/*
 * Binds the fragment's annotated view fields to views in the inflated layout and routes the
 * confirm button's click to onViewClicked. The constructor looks up every view as required, so a
 * missing id fails at bind time. unbind clears the same fields and the click listener.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.CustomSeekBar;
import cn.daldenix.daldenix.widget.RulerView;

/**
 * Holds the fragment only between construction and unbind; a second unbind finds it null and
 * throws.
 */
public class AddWeightFragment_ViewBinding implements Unbinder {
  private AddWeightFragment target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View viewBtnConfirmTargetWeight;

  @UiThread
  public AddWeightFragment_ViewBinding(final AddWeightFragment target, View source) {
    this.target = target;

    View view;
    // The button view is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm_target_weight, "field 'btnConfirmTargetWeight' and method 'onViewClicked'");
    target.btnConfirmTargetWeight = Utils.castView(view, R.id.btn_confirm_target_weight, "field 'btnConfirmTargetWeight'", AppCompatButton.class);
    viewBtnConfirmTargetWeight = view;
    // DebouncingOnClickListener filters repeated clicks, which helps keep a quick double tap from
    // running saveWeight twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.lastWeight = Utils.findRequiredViewAsType(source, R.id.last_weight, "field 'lastWeight'", AppCompatTextView.class);
    target.weightLeft = Utils.findRequiredViewAsType(source, R.id.weight_left, "field 'weightLeft'", AppCompatTextView.class);
    target.weightMid = Utils.findRequiredViewAsType(source, R.id.weight_mid, "field 'weightMid'", AppCompatTextView.class);
    target.barStandard = Utils.findRequiredViewAsType(source, R.id.bar_standard, "field 'barStandard'", CustomSeekBar.class);
    target.llWeightStatusThin = Utils.findRequiredViewAsType(source, R.id.ll_weight_status_thin, "field 'llWeightStatusThin'", AppCompatTextView.class);
    target.llWeightStatusStandard = Utils.findRequiredViewAsType(source, R.id.ll_weight_status_standard, "field 'llWeightStatusStandard'", AppCompatTextView.class);
    target.llWeightStatusOverweight = Utils.findRequiredViewAsType(source, R.id.ll_weight_status_overweight, "field 'llWeightStatusOverweight'", AppCompatTextView.class);
    target.llWeightStatus = Utils.findRequiredViewAsType(source, R.id.ll_weight_status, "field 'llWeightStatus'", LinearLayout.class);
    target.rulerView = Utils.findRequiredViewAsType(source, R.id.rulerView, "field 'rulerView'", RulerView.class);
    target.targetResult = Utils.findRequiredViewAsType(source, R.id.target_result, "field 'targetResult'", AppCompatTextView.class);
    target.targetResultUnit = Utils.findRequiredViewAsType(source, R.id.target_result_unit, "field 'targetResultUnit'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AddWeightFragment target = this.target;
    // Clearing the target first makes unbind usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirmTargetWeight = null;
    target.lastWeight = null;
    target.weightLeft = null;
    target.weightMid = null;
    target.barStandard = null;
    target.llWeightStatusThin = null;
    target.llWeightStatusStandard = null;
    target.llWeightStatusOverweight = null;
    target.llWeightStatus = null;
    target.rulerView = null;
    target.targetResult = null;
    target.targetResultUnit = null;

    // Removing the listener drops the button's reference to the fragment.
    viewBtnConfirmTargetWeight.setOnClickListener(null);
    viewBtnConfirmTargetWeight = null;
  }
}
