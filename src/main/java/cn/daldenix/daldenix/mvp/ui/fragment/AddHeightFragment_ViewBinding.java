/*
 * Binds an AddHeightFragment to its layout. The constructor looks up the date label, unit label,
 * ruler, marker image, result text and add button by id and stores them in the fragment. Both the
 * date label and the add button send clicks to the fragment's onViewClicked(View). unbind clears
 * all of these and may run only once.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.HeightView;

public class AddHeightFragment_ViewBinding implements Unbinder {
  private AddHeightFragment target;

  private View pickDateView;

  private View addBtnView;

  /**
   * Each lookup throws IllegalStateException naming the quoted field when the id is missing or the
   * view has the wrong type. The ruler is looked up under the id ruler_bmi_weight.
   */
  @UiThread
  public AddHeightFragment_ViewBinding(final AddHeightFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.height_pick_date, "field 'heightPickDate' and method 'onViewClicked'");
    target.heightPickDate = Utils.castView(view, R.id.height_pick_date, "field 'heightPickDate'", AppCompatTextView.class);
    // Both clickable views are kept so unbind can remove their listeners, which capture the
    // fragment.
    pickDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because the fragment's onViewClicked tells the two buttons
        // apart by id.
        target.onViewClicked(v);
      }
    });
    target.heightUnit = Utils.findRequiredViewAsType(source, R.id.height_unit, "field 'heightUnit'", AppCompatTextView.class);
    target.heightRuler = Utils.findRequiredViewAsType(source, R.id.ruler_bmi_weight, "field 'heightRuler'", HeightView.class);
    target.heightRsPoint = Utils.findRequiredViewAsType(source, R.id.height_rs_point, "field 'heightRsPoint'", AppCompatImageView.class);
    target.heightMeasureMidResult = Utils.findRequiredViewAsType(source, R.id.height_measure_mid_result, "field 'heightMeasureMidResult'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.height_add_btn, "field 'heightAddBtn' and method 'onViewClicked'");
    target.heightAddBtn = Utils.castView(view, R.id.height_add_btn, "field 'heightAddBtn'", AppCompatButton.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws because target was nulled by the first. All six fragment fields are
   * cleared, and then both click listeners are removed.
   */
  @Override
  public void unbind() {
    AddHeightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heightPickDate = null;
    target.heightUnit = null;
    target.heightRuler = null;
    target.heightRsPoint = null;
    target.heightMeasureMidResult = null;
    target.heightAddBtn = null;

    pickDateView.setOnClickListener(null);
    pickDateView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}
