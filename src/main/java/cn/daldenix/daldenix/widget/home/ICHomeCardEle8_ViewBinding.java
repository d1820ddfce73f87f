/*
 * Connects each annotated field of ICHomeCardEle8 to the view with the matching id, following
 * ButterKnife's binding pattern. The constructor looks every id up in the source view and casts it
 * to the field's type, writing straight into the target's package-private fields, so this class
 * must live in the same package. unbind reverses this by dropping the target reference and setting
 * every field to null; the card's hideMeasuringViews checks for that state before touching its
 * views.
 */
package cn.daldenix.daldenix.widget.home;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

/**
 * ButterKnife.bind finds this class by the target's class name plus _ViewBinding, so renaming
 * either side breaks the lookup.
 */
public class ICHomeCardEle8_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the fields; set to null once unbind has run, which is how a
   * second call is detected.
   */
  private ICHomeCardEle8 target;

  /**
   * In this code ButterKnife.bind(inflate) in ICHomeCardEle8.init supplies the card as both target
   * and source.
   */
  @UiThread
  public ICHomeCardEle8_ViewBinding(ICHomeCardEle8 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing from
    // the layout or has a different view class, so a layout change shows up at bind time instead
    // of as a later null dereference. The quoted string is used only in that message.
    target.root8Ele = Utils.findRequiredViewAsType(source, R.id.root_8_ele, "field 'root8Ele'", ConstraintLayout.class);
    target.leftHand = Utils.findRequiredViewAsType(source, R.id.left_hand, "field 'leftHand'", AppCompatTextView.class);
    target.leftHandMuscle = Utils.findRequiredViewAsType(source, R.id.left_hand_muscle, "field 'leftHandMuscle'", AppCompatTextView.class);
    target.rightHand = Utils.findRequiredViewAsType(source, R.id.right_hand, "field 'rightHand'", AppCompatTextView.class);
    target.rightHandMuscle = Utils.findRequiredViewAsType(source, R.id.right_hand_muscle, "field 'rightHandMuscle'", AppCompatTextView.class);
    target.centerBody = Utils.findRequiredViewAsType(source, R.id.center_body, "field 'centerBody'", AppCompatTextView.class);
    target.centerBodyMuscle = Utils.findRequiredViewAsType(source, R.id.center_body_muscle, "field 'centerBodyMuscle'", AppCompatTextView.class);
    target.leftLeg = Utils.findRequiredViewAsType(source, R.id.left_leg, "field 'leftLeg'", AppCompatTextView.class);
    target.leftLegMuscle = Utils.findRequiredViewAsType(source, R.id.left_leg_muscle, "field 'leftLegMuscle'", AppCompatTextView.class);
    target.rightLeg = Utils.findRequiredViewAsType(source, R.id.right_leg, "field 'rightLeg'", AppCompatTextView.class);
    target.rightLegMuscle = Utils.findRequiredViewAsType(source, R.id.right_leg_muscle, "field 'rightLegMuscle'", AppCompatTextView.class);
    target.heart = Utils.findRequiredViewAsType(source, R.id.heart, "field 'heart'", AppCompatTextView.class);
    target.heartIndex = Utils.findRequiredViewAsType(source, R.id.heart_index, "field 'heartIndex'", AppCompatTextView.class);
    target.bodyLoading = Utils.findRequiredViewAsType(source, R.id.body_loading, "field 'bodyLoading'", AppCompatImageView.class);
    target.tvEleMeasuringWeight = Utils.findRequiredViewAsType(source, R.id.tv_ele_measuring_weight, "field 'tvEleMeasuringWeight'", AppCompatTextView.class);
    target.tvEleMeasuringWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_ele_measuring_weight_unit, "field 'tvEleMeasuringWeightUnit'", AppCompatTextView.class);
    target.tvEleMeasuringWeightShadow = Utils.findRequiredViewAsType(source, R.id.tv_ele_measuring_weight_shadow, "field 'tvEleMeasuringWeightShadow'", AppCompatTextView.class);
    target.tvEleMeasuringWeightUnitShadow = Utils.findRequiredViewAsType(source, R.id.tv_ele_measuring_weight_unit_shadow, "field 'tvEleMeasuringWeightUnitShadow'", AppCompatTextView.class);
    target.rlEleWeight = Utils.findRequiredViewAsType(source, R.id.rl_ele_weight, "field 'rlEleWeight'", RelativeLayout.class);
    target.ele_measuring_bg = Utils.findRequiredViewAsType(source, R.id.ele_measuring_bg, "field 'ele_measuring_bg'", AppCompatImageView.class);
    target.ele_measuring_line = Utils.findRequiredViewAsType(source, R.id.ele_measuring_line, "field 'ele_measuring_line'", AppCompatImageView.class);
    target.animPartRoot = Utils.findRequiredViewAsType(source, R.id.anim_part_root, "field 'animPartRoot'", ConstraintLayout.class);
    target.iv_anim_lh = Utils.findRequiredViewAsType(source, R.id.iv_anim_lh, "field 'iv_anim_lh'", AppCompatImageView.class);
    target.iv_anim_rh = Utils.findRequiredViewAsType(source, R.id.iv_anim_rh, "field 'iv_anim_rh'", AppCompatImageView.class);
    target.iv_anim_body = Utils.findRequiredViewAsType(source, R.id.iv_anim_body, "field 'iv_anim_body'", AppCompatImageView.class);
    target.iv_anim_lf = Utils.findRequiredViewAsType(source, R.id.iv_anim_lf, "field 'iv_anim_lf'", AppCompatImageView.class);
    target.iv_anim_rf = Utils.findRequiredViewAsType(source, R.id.iv_anim_rf, "field 'iv_anim_rf'", AppCompatImageView.class);
    target.iv_anim_heart = Utils.findRequiredViewAsType(source, R.id.iv_anim_heart, "field 'iv_anim_heart'", AppCompatImageView.class);
    // These two are bound as plain TextView, matching the field types in the card; the cast type
    // here must stay in step with each field declaration.
    target.tvSegmentalFatRate = Utils.findRequiredViewAsType(source, R.id.tv_segmental_fat_rate, "field 'tvSegmentalFatRate'", TextView.class);
    target.tvSegmentalMuscleRate = Utils.findRequiredViewAsType(source, R.id.tv_segmental_muscle_rate, "field 'tvSegmentalMuscleRate'", TextView.class);
    target.llSegmental = Utils.findRequiredViewAsType(source, R.id.ll_segmental, "field 'llSegmental'", LinearLayoutCompat.class);
    target.rightIv1 = Utils.findRequiredViewAsType(source, R.id.right_iv1, "field 'rightIv1'", AppCompatImageView.class);
    target.rightIv2 = Utils.findRequiredViewAsType(source, R.id.right_iv2, "field 'rightIv2'", AppCompatImageView.class);
    target.leftIv1 = Utils.findRequiredViewAsType(source, R.id.left_iv1, "field 'leftIv1'", AppCompatImageView.class);
    target.leftIv2 = Utils.findRequiredViewAsType(source, R.id.left_iv2, "field 'leftIv2'", AppCompatImageView.class);
    target.llMeasureBar = Utils.findRequiredViewAsType(source, R.id.ll_measure_bar, "field 'llMeasureBar'", LinearLayoutCompat.class);
    target.doNotMove = Utils.findRequiredViewAsType(source, R.id.tv_do_not_move, "field 'doNotMove'", AppCompatTextView.class);
    target.measureProgressBar = Utils.findRequiredViewAsType(source, R.id.measure_progress_bar, "field 'measureProgressBar'", ProgressBar.class);
    // Each field declared with @BindView in the card has one line here; a new annotated field
    // needs a matching line here and a matching null in unbind.
    target.tvKoWtBfa = Utils.findRequiredViewAsType(source, R.id.tv_ko_wt_bfa, "field 'tvKoWtBfa'", AppCompatTextView.class);
  }

  /**
   * Meant to be called once: the local copy keeps the target reachable while this.target is
   * cleared first.
   */
  @Override
  public void unbind() {
    ICHomeCardEle8 target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the card's view fields are null; hideMeasuringViews checks three of
    // them for null and returns early in that state.
    target.root8Ele = null;
    target.leftHand = null;
    target.leftHandMuscle = null;
    target.rightHand = null;
    target.rightHandMuscle = null;
    target.centerBody = null;
    target.centerBodyMuscle = null;
    target.leftLeg = null;
    target.leftLegMuscle = null;
    target.rightLeg = null;
    target.rightLegMuscle = null;
    target.heart = null;
    target.heartIndex = null;
    target.bodyLoading = null;
    target.tvEleMeasuringWeight = null;
    target.tvEleMeasuringWeightUnit = null;
    target.tvEleMeasuringWeightShadow = null;
    target.tvEleMeasuringWeightUnitShadow = null;
    target.rlEleWeight = null;
    target.ele_measuring_bg = null;
    target.ele_measuring_line = null;
    target.animPartRoot = null;
    target.iv_anim_lh = null;
    target.iv_anim_rh = null;
    target.iv_anim_body = null;
    target.iv_anim_lf = null;
    target.iv_anim_rf = null;
    target.iv_anim_heart = null;
    target.tvSegmentalFatRate = null;
    target.tvSegmentalMuscleRate = null;
    target.llSegmental = null;
    target.rightIv1 = null;
    target.rightIv2 = null;
    target.leftIv1 = null;
    target.leftIv2 = null;
    target.llMeasureBar = null;
    target.doNotMove = null;
    target.measureProgressBar = null;
    target.tvKoWtBfa = null;
  }
}
