/*
 * Fills each bound field of ICMEle8DollView with the view found under its id in the source view,
 * cast to the field's declared type, and clears the fields again on unbind. The constructor must
 * run before the doll view touches any of those fields, and unbind may be called only once.
 */
package cn.daldenix.daldenix.widget.doll;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ICMEle8DollView_ViewBinding implements Unbinder {
  private ICMEle8DollView target;

  /**
   * Every lookup is required: if an id is absent from source, ButterKnife throws with the quoted
   * field description in its message, so the layout must contain all fifteen ids.
   */
  @UiThread
  public ICMEle8DollView_ViewBinding(ICMEle8DollView target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ConstraintLayout.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", AppCompatTextView.class);
    target.headerContent = Utils.findRequiredViewAsType(source, R.id.header_content, "field 'headerContent'", AppCompatTextView.class);
    target.headerArrow = Utils.findRequiredViewAsType(source, R.id.header_arrow, "field 'headerArrow'", AppCompatImageView.class);
    target.dollTitle = Utils.findRequiredViewAsType(source, R.id.doll_title, "field 'dollTitle'", AppCompatTextView.class);
    target.ivDoll = Utils.findRequiredViewAsType(source, R.id.iv_doll, "field 'ivDoll'", AppCompatImageView.class);
    target.vLeftHand = Utils.findRequiredViewAsType(source, R.id.v_left_hand, "field 'vLeftHand'", ICMEle8DollLeftPartView.class);
    target.vLeftLeg = Utils.findRequiredViewAsType(source, R.id.v_left_leg, "field 'vLeftLeg'", ICMEle8DollLeftPartView.class);
    target.vBody = Utils.findRequiredViewAsType(source, R.id.v_body, "field 'vBody'", ICMEle8DollLeftPartView.class);
    target.vRightHand = Utils.findRequiredViewAsType(source, R.id.v_right_hand, "field 'vRightHand'", ICMEle8DollRightPartView.class);
    target.vRightLeg = Utils.findRequiredViewAsType(source, R.id.v_right_leg, "field 'vRightLeg'", ICMEle8DollRightPartView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.standardTitle = Utils.findRequiredViewAsType(source, R.id.standard_title, "field 'standardTitle'", AppCompatTextView.class);
    target.muscleTitle = Utils.findRequiredViewAsType(source, R.id.muscle_title, "field 'muscleTitle'", AppCompatTextView.class);
    target.compareTitle = Utils.findRequiredViewAsType(source, R.id.compare_title, "field 'compareTitle'", AppCompatTextView.class);
  }

  /**
   * Nulling target first marks this binding as used, so a second call fails at the check instead
   * of clearing fields twice; the fields are then set to null so the doll view drops its
   * references to the child views.
   */
  @Override
  public void unbind() {
    ICMEle8DollView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.headerTitle = null;
    target.headerContent = null;
    target.headerArrow = null;
    target.dollTitle = null;
    target.ivDoll = null;
    target.vLeftHand = null;
    target.vLeftLeg = null;
    target.vBody = null;
    target.vRightHand = null;
    target.vRightLeg = null;
    target.container = null;
    target.standardTitle = null;
    target.muscleTitle = null;
    target.compareTitle = null;
  }
}
