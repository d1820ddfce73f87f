/*
 * Connects a RulerMeasureActivity's fields to the views of its layout, sends clicks from nine
 * buttons to its onViewClicked, and undoes both in unbind. The constructor looks up every view by
 * id under source and casts it to the field's type. Utils throws if a view is missing or has the
 * wrong type, and the quoted description names the field in that error. Each clickable view is
 * also kept in a private field here, so unbind can still detach its listener after the activity's
 * own fields have been nulled. A binding can be released only once, because a second unbind
 * throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.widget.DashLineView;
import cn.daldenix.daldenix.widget.RulerView;

public class RulerMeasureActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the binding has already been
   * released, which is the state unbind checks for.
   */
  private RulerMeasureActivity target;
  
  /**
   * The clicked views are held here rather than read back from target.btnNeck and its siblings,
   * because unbind nulls those target fields before it removes the listeners.
   */
  private View viewBtnNeck;
  
  private View viewBtnShoulder;
  
  private View viewBtnArm;
  
  private View viewBtnChest;
  
  private View viewBtnWaist;
  
  private View viewBtnHip;
  
  private View viewBtnLeg;
  
  private View viewBtnShank;
  
  private View viewConfirmMeasureBoundaries;
  
  /**
   * source is the root that every id is looked up under. The annotation marks the constructor for
   * the main thread, since it touches views and sets listeners.
   */
  @UiThread
  public RulerMeasureActivity_ViewBinding(final RulerMeasureActivity target, View source) {
    this.target = target;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, 2131298345, "field 'toolbarTitle'", TextView.class);
    target.toolRightTv = Utils.<TextView>findRequiredViewAsType(source, 2131298343, "field 'toolRightTv'", TextView.class);
    target.rulerView = Utils.<RulerView>findRequiredViewAsType(source, 2131298068, "field 'rulerView'", RulerView.class);
    target.ruler_unit = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298093, "field 'ruler_unit'", AppCompatTextView.class);
    // For a clickable view, findRequiredView and castView are split so the same View reference is
    // cast into the field and also kept as the listener's owner. The description names both the
    // field and the method, so a failed lookup reports both.
    View view = Utils.findRequiredView(source, 2131296473, "field 'btnNeck' and method 'onViewClicked'");
    target.btnNeck = Utils.<AppCompatButton>castView(view, 2131296473, "field 'btnNeck'", AppCompatButton.class);
    this.viewBtnNeck = view;
    // All nine buttons share one handler, and onViewClicked receives the clicked View p0 so it can
    // tell them apart. Butterknife's DebouncingOnClickListener drops clicks that come in quick
    // succession, so a double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local variable view is reused for each button. It is always saved to its own field
    // before being overwritten, or its listener could not be removed later.
    view = Utils.findRequiredView(source, 2131296483, "field 'btnShoulder' and method 'onViewClicked'");
    target.btnShoulder = Utils.<AppCompatButton>castView(view, 2131296483, "field 'btnShoulder'", AppCompatButton.class);
    this.viewBtnShoulder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296452, "field 'btnArm' and method 'onViewClicked'");
    target.btnArm = Utils.<AppCompatButton>castView(view, 2131296452, "field 'btnArm'", AppCompatButton.class);
    this.viewBtnArm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296458, "field 'btnChest' and method 'onViewClicked'");
    target.btnChest = Utils.<AppCompatButton>castView(view, 2131296458, "field 'btnChest'", AppCompatButton.class);
    this.viewBtnChest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296487, "field 'btnWaist' and method 'onViewClicked'");
    target.btnWaist = Utils.<AppCompatButton>castView(view, 2131296487, "field 'btnWaist'", AppCompatButton.class);
    this.viewBtnWaist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296468, "field 'btnHip' and method 'onViewClicked'");
    target.btnHip = Utils.<AppCompatButton>castView(view, 2131296468, "field 'btnHip'", AppCompatButton.class);
    this.viewBtnHip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296471, "field 'btnLeg' and method 'onViewClicked'");
    target.btnLeg = Utils.<AppCompatButton>castView(view, 2131296471, "field 'btnLeg'", AppCompatButton.class);
    this.viewBtnLeg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296482, "field 'btnShank' and method 'onViewClicked'");
    target.btnShank = Utils.<AppCompatButton>castView(view, 2131296482, "field 'btnShank'", AppCompatButton.class);
    this.viewBtnShank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm button goes through the same onViewClicked as the body-part buttons rather than
    // a handler of its own.
    view = Utils.findRequiredView(source, 2131296611, "field 'confirmMeasureBoundaries' and method 'onViewClicked'");
    target.confirmMeasureBoundaries = Utils.<AppCompatButton>castView(view, 2131296611, "field 'confirmMeasureBoundaries'", AppCompatButton.class);
    this.viewConfirmMeasureBoundaries = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views only display content. findRequiredViewAsType does the lookup and the
    // cast in one call, no listener is attached, and so no private field is kept for them.
    target.neckLine = Utils.<DashLineView>findRequiredViewAsType(source, 2131297721, "field 'neckLine'", DashLineView.class);
    target.tvNeck = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298714, "field 'tvNeck'", AppCompatTextView.class);
    target.shoulderLine = Utils.<DashLineView>findRequiredViewAsType(source, 2131298179, "field 'shoulderLine'", DashLineView.class);
    target.tvShoulder = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298834, "field 'tvShoulder'", AppCompatTextView.class);
    target.chestLine = Utils.<DashLineView>findRequiredViewAsType(source, 2131296543, "field 'chestLine'", DashLineView.class);
    target.tvChest = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298440, "field 'tvChest'", AppCompatTextView.class);
    target.armLine = Utils.<DashLineView>findRequiredViewAsType(source, 2131296367, "field 'armLine'", DashLineView.class);
    target.tvArm = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298410, "field 'tvArm'", AppCompatTextView.class);
    target.waistLine = Utils.<DashLineView>findRequiredViewAsType(source, 2131299068, "field 'waistLine'", DashLineView.class);
    target.tvWaist = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298909, "field 'tvWaist'", AppCompatTextView.class);
    target.hipLine = Utils.<DashLineView>findRequiredViewAsType(source, 2131296945, "field 'hipLine'", DashLineView.class);
    target.tvHip = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298659, "field 'tvHip'", AppCompatTextView.class);
    target.thighLine = Utils.<DashLineView>findRequiredViewAsType(source, 2131298315, "field 'thighLine'", DashLineView.class);
    target.tvThigh = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298864, "field 'tvThigh'", AppCompatTextView.class);
    target.legLine = Utils.<DashLineView>findRequiredViewAsType(source, 2131297339, "field 'legLine'", DashLineView.class);
    target.tvLeg = Utils.<AppCompatTextView>findRequiredViewAsType(source, 2131298685, "field 'tvLeg'", AppCompatTextView.class);
    target.ruleCurse = Utils.<AppCompatImageView>findRequiredViewAsType(source, 2131298067, "field 'ruleCurse'", AppCompatImageView.class);
    target.body = Utils.<AppCompatImageView>findRequiredViewAsType(source, 2131296422, "field 'body'", AppCompatImageView.class);
  }
  
  @Override
  public void unbind() {
    // The target is copied to a local first so its fields can still be nulled after this.target is
    // cleared.
    RulerMeasureActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    // After this point every bound field in the activity reads null, so activity code that touches
    // these views after unbind gets null instead of a stale view.
    target.toolbarTitle = null;
    target.toolRightTv = null;
    target.rulerView = null;
    target.ruler_unit = null;
    target.btnNeck = null;
    target.btnShoulder = null;
    target.btnArm = null;
    target.btnChest = null;
    target.btnWaist = null;
    target.btnHip = null;
    target.btnLeg = null;
    target.btnShank = null;
    target.confirmMeasureBoundaries = null;
    target.neckLine = null;
    target.tvNeck = null;
    target.shoulderLine = null;
    target.tvShoulder = null;
    target.chestLine = null;
    target.tvChest = null;
    target.armLine = null;
    target.tvArm = null;
    target.waistLine = null;
    target.tvWaist = null;
    target.hipLine = null;
    target.tvHip = null;
    target.thighLine = null;
    target.tvThigh = null;
    target.legLine = null;
    target.tvLeg = null;
    target.ruleCurse = null;
    target.body = null;
    // The listener is removed before the reference is dropped. Each anonymous listener captures
    // the final target, so a view that kept its listener would keep the activity reachable.
    this.viewBtnNeck.setOnClickListener(null);
    this.viewBtnNeck = null;
    this.viewBtnShoulder.setOnClickListener(null);
    this.viewBtnShoulder = null;
    this.viewBtnArm.setOnClickListener(null);
    this.viewBtnArm = null;
    this.viewBtnChest.setOnClickListener(null);
    this.viewBtnChest = null;
    this.viewBtnWaist.setOnClickListener(null);
    this.viewBtnWaist = null;
    this.viewBtnHip.setOnClickListener(null);
    this.viewBtnHip = null;
    this.viewBtnLeg.setOnClickListener(null);
    this.viewBtnLeg = null;
    this.viewBtnShank.setOnClickListener(null);
    this.viewBtnShank = null;
    this.viewConfirmMeasureBoundaries.setOnClickListener(null);
    this.viewConfirmMeasureBoundaries = null;
  }
}
