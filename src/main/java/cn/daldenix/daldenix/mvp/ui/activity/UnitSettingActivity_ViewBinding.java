/*
 * Looks up every view that UnitSettingActivity needs in the inflated layout, stores each one in
 * the activity's fields, and routes clicks on seventeen of them to the activity's single
 * onViewClicked(View) handler. The constructor does all lookups and listener wiring in one pass.
 * The clickable views are also kept in this object's own fields, so unbind can detach their
 * listeners later. unbind is meant to run once after construction: it clears the activity's view
 * fields, removes the listeners and then drops its own references, and a second call throws.
 * Because every listener calls the same handler, onViewClicked has to tell the views apart itself,
 * for example by id.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnitSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private UnitSettingActivity target;

  /**
   * Each ...ClickView field is the same View object as the matching activity field. It is kept
   * here only so unbind can still reach the view after the activity's field has been nulled, and
   * remove its listener.
   */
  private View unitCmClickView;
  private View ivUnitCmClickView;
  private View unitInchClickView;
  private View ivUnitInchClickView;
  private View unitKgClickView;
  private View ivUnitKgClickView;
  private View unitLbClickView;
  private View ivUnitLbClickView;
  private View unitStClickView;
  private View ivUnitStLbClickView;
  private View rlUnitCmClickView;
  private View rlUnitInchClickView;
  private View rlUnitKgClickView;
  private View rlUnitLbClickView;
  private View rlUnitStClickView;
  /**
   * Holds the view bound to rlUnitSt, which is a different view from rl_unit_st; the reference for
   * rl_unit_st is kept in rlUnitStClickView.
   */
  private View rlUnitStSecondClickView;
  private View tvUnitStClickView;

  /**
   * Must run on the main thread. If any id is missing from source, or the view there has the wrong
   * type, the Butterknife Utils call throws and its description string names the field. So a
   * layout change that drops or retypes one of these views fails here rather than later.
   */
  @UiThread
  public UnitSettingActivity_ViewBinding(UnitSettingActivity target, View source) {
    this.target = target;

    // Bound for the activity to use, with no click listener attached here.
    target.back = Utils.findRequiredViewAsType(source, 2131296392, "field 'back'", ImageView.class);
    // Reused for each clickable view, so the same object can be cast into the activity field,
    // remembered for unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, 2131298926, "field 'unitCm' and method 'onViewClicked'");
    target.unitCm = Utils.castView(view, 2131298926, "field 'unitCm'", AppCompatTextView.class);
    // Saved before the listener is attached, because unbind later calls setOnClickListener(null)
    // on this reference.
    unitCmClickView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
    // handled, so a fast double tap calls onViewClicked once. The view passed in lets the handler
    // see which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297276, "field 'ivUnitCm' and method 'onViewClicked'");
    target.ivUnitCm = Utils.castView(view, 2131297276, "field 'ivUnitCm'", AppCompatImageView.class);
    ivUnitCmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298927, "field 'unitInch' and method 'onViewClicked'");
    target.unitInch = Utils.castView(view, 2131298927, "field 'unitInch'", AppCompatTextView.class);
    unitInchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297277, "field 'ivUnitInch' and method 'onViewClicked'");
    target.ivUnitInch = Utils.castView(view, 2131297277, "field 'ivUnitInch'", AppCompatImageView.class);
    ivUnitInchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298928, "field 'unitKg' and method 'onViewClicked'");
    target.unitKg = Utils.castView(view, 2131298928, "field 'unitKg'", AppCompatTextView.class);
    unitKgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297279, "field 'ivUnitKg' and method 'onViewClicked'");
    target.ivUnitKg = Utils.castView(view, 2131297279, "field 'ivUnitKg'", AppCompatImageView.class);
    ivUnitKgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298929, "field 'unitLb' and method 'onViewClicked'");
    target.unitLb = Utils.castView(view, 2131298929, "field 'unitLb'", AppCompatTextView.class);
    unitLbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297280, "field 'ivUnitLb' and method 'onViewClicked'");
    target.ivUnitLb = Utils.castView(view, 2131297280, "field 'ivUnitLb'", AppCompatImageView.class);
    ivUnitLbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298930, "field 'unitSt' and method 'onViewClicked'");
    target.unitSt = Utils.castView(view, 2131298930, "field 'unitSt'", AppCompatTextView.class);
    unitStClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This image view is bound into ivUnitStLb and is clickable, while ivUnitSt further down is
    // bound without a listener.
    view = Utils.findRequiredView(source, 2131297281, "field 'ivUnitStLb' and method 'onViewClicked'");
    target.ivUnitStLb = Utils.castView(view, 2131297281, "field 'ivUnitStLb'", AppCompatImageView.class);
    ivUnitStLbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three are found and cast in one call and get no listener.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, 2131298345, "field 'toolbarTitle'", TextView.class);
    target.weightUnit = Utils.findRequiredViewAsType(source, 2131299088, "field 'weightUnit'", AppCompatTextView.class);
    target.heightUnit = Utils.findRequiredViewAsType(source, 2131296936, "field 'heightUnit'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, 2131298028, "field 'rl_unit_cm' and method 'onViewClicked'");
    target.rl_unit_cm = Utils.castView(view, 2131298028, "field 'rl_unit_cm'", RelativeLayout.class);
    rlUnitCmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298029, "field 'rl_unit_inch' and method 'onViewClicked'");
    target.rl_unit_inch = Utils.castView(view, 2131298029, "field 'rl_unit_inch'", RelativeLayout.class);
    rlUnitInchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Kept as plain View with no cast, so any view type under these ids is accepted.
    target.line1 = Utils.findRequiredView(source, 2131297347, "field 'line1'");
    target.line3 = Utils.findRequiredView(source, 2131297349, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, 2131297350, "field 'line4'");
    target.vLineJin = Utils.findRequiredView(source, 2131298997, "field 'vLineJin'");
    view = Utils.findRequiredView(source, 2131298031, "field 'rl_unit_kg' and method 'onViewClicked'");
    target.rl_unit_kg = Utils.castView(view, 2131298031, "field 'rl_unit_kg'", RelativeLayout.class);
    rlUnitKgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298032, "field 'rl_unit_lb' and method 'onViewClicked'");
    target.rl_unit_lb = Utils.castView(view, 2131298032, "field 'rl_unit_lb'", RelativeLayout.class);
    rlUnitLbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298033, "field 'rl_unit_st' and method 'onViewClicked'");
    target.rl_unit_st = Utils.castView(view, 2131298033, "field 'rl_unit_st'", RelativeLayout.class);
    rlUnitStClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A second clickable row, bound to rlUnitSt and separate from rl_unit_st above; both forward
    // to the same handler.
    view = Utils.findRequiredView(source, 2131298030, "field 'rlUnitSt' and method 'onViewClicked'");
    target.rlUnitSt = Utils.castView(view, 2131298030, "field 'rlUnitSt'", RelativeLayout.class);
    rlUnitStSecondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298886, "field 'tvUnitSt' and method 'onViewClicked'");
    target.tvUnitSt = Utils.castView(view, 2131298886, "field 'tvUnitSt'", AppCompatTextView.class);
    tvUnitStClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener, so taps on it never reach onViewClicked through this binding.
    target.ivUnitSt = Utils.findRequiredViewAsType(source, 2131297278, "field 'ivUnitSt'", AppCompatImageView.class);
  }

  /**
   * Releases the bindings when the activity's views go away. Afterwards the activity's view fields
   * are null and must not be used.
   */
  @Override
  public void unbind() {
    UnitSettingActivity t = this.target;
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second call fails at the check above even if this call
    // stops partway.
    this.target = null;
    // Nulling these fields drops the activity's references to the views, so the old view tree is
    // not kept alive through them.
    t.back = null;
    t.unitCm = null;
    t.ivUnitCm = null;
    t.unitInch = null;
    t.ivUnitInch = null;
    t.unitKg = null;
    t.ivUnitKg = null;
    t.unitLb = null;
    t.ivUnitLb = null;
    t.unitSt = null;
    t.ivUnitStLb = null;
    t.toolbarTitle = null;
    t.weightUnit = null;
    t.heightUnit = null;
    t.rl_unit_cm = null;
    t.rl_unit_inch = null;
    t.line1 = null;
    t.line3 = null;
    t.line4 = null;
    t.vLineJin = null;
    t.rl_unit_kg = null;
    t.rl_unit_lb = null;
    t.rl_unit_st = null;
    t.rlUnitSt = null;
    t.tvUnitSt = null;
    t.ivUnitSt = null;
    // Each anonymous listener captured the activity, so removing it stops the view from keeping
    // the activity reachable. The stored reference is nulled afterwards.
    this.unitCmClickView.setOnClickListener(null);
    this.unitCmClickView = null;
    this.ivUnitCmClickView.setOnClickListener(null);
    this.ivUnitCmClickView = null;
    this.unitInchClickView.setOnClickListener(null);
    this.unitInchClickView = null;
    this.ivUnitInchClickView.setOnClickListener(null);
    this.ivUnitInchClickView = null;
    this.unitKgClickView.setOnClickListener(null);
    this.unitKgClickView = null;
    this.ivUnitKgClickView.setOnClickListener(null);
    this.ivUnitKgClickView = null;
    this.unitLbClickView.setOnClickListener(null);
    this.unitLbClickView = null;
    this.ivUnitLbClickView.setOnClickListener(null);
    this.ivUnitLbClickView = null;
    this.unitStClickView.setOnClickListener(null);
    this.unitStClickView = null;
    this.ivUnitStLbClickView.setOnClickListener(null);
    this.ivUnitStLbClickView = null;
    this.rlUnitCmClickView.setOnClickListener(null);
    this.rlUnitCmClickView = null;
    this.rlUnitInchClickView.setOnClickListener(null);
    this.rlUnitInchClickView = null;
    this.rlUnitKgClickView.setOnClickListener(null);
    this.rlUnitKgClickView = null;
    this.rlUnitLbClickView.setOnClickListener(null);
    this.rlUnitLbClickView = null;
    this.rlUnitStClickView.setOnClickListener(null);
    this.rlUnitStClickView = null;
    this.rlUnitStSecondClickView.setOnClickListener(null);
    this.rlUnitStSecondClickView = null;
    this.tvUnitStClickView.setOnClickListener(null);
    this.tvUnitStClickView = null;
  }
}
