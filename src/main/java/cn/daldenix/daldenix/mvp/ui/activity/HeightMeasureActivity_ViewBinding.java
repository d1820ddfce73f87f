/*
 * Attaches the activity's views from a layout root to its fields and wires four of them to the
 * activity's click handler, then reverses all of it in unbind. The constructor looks up each view
 * by id through ButterKnife's Utils, which throws if a view is missing or has the wrong type. The
 * four clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners. unbind clears the target first, so it works once per binding and a second call
 * throws.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.HeightView;

/**
 * One instance serves one activity and one layout root; the constructor does all the binding and
 * unbind is the only teardown step.
 */
public class HeightMeasureActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind and also used there as the "already cleared" flag.
   */
  private HeightMeasureActivity target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  private View ivHistoryView;

  private View heightCompareView;

  private View confirmBtnView;

  private View clamHeightBtnView;

  @UiThread
  public HeightMeasureActivity_ViewBinding(HeightMeasureActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the exception message when the id is absent or the view
    // has another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
    target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.babyHeightAvt = Utils.findRequiredViewAsType(source, R.id.baby_height_avt, "field 'babyHeightAvt'", AppCompatImageView.class);
    target.babyName = Utils.findRequiredViewAsType(source, R.id.baby_name, "field 'babyName'", AppCompatTextView.class);
    target.heightMeasureResult = Utils.findRequiredViewAsType(source, R.id.height_measure_result, "field 'heightMeasureResult'", AppCompatTextView.class);
    target.heightMeasureResultTitle = Utils.findRequiredViewAsType(source, R.id.height_measure_result_title, "field 'heightMeasureResultTitle'", AppCompatTextView.class);
    target.heightMeasureResultUnit = Utils.findRequiredViewAsType(source, R.id.height_measure_result_unit, "field 'heightMeasureResultUnit'", AppCompatTextView.class);
    // Lookup and cast are split so the raw View is kept for the listener; the description names
    // both the field and the method, so a missing id in the layout points at the click handler as
    // well.
    view = Utils.findRequiredView(source, R.id.iv_history, "field 'ivHistory' and method 'onViewClicked'");
    target.ivHistory = Utils.castView(view, R.id.iv_history, "field 'ivHistory'", AppCompatTextView.class);
    ivHistoryView = view;
    // ButterKnife's debouncing listener drops a click that arrives before clicks are re-enabled on
    // the main thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views call the same target method, so the activity must tell them apart by view
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.height_compare, "field 'heightCompare' and method 'onViewClicked'");
    target.heightCompare = Utils.castView(view, R.id.height_compare, "field 'heightCompare'", AppCompatTextView.class);
    heightCompareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.heightMeasureTopCl = Utils.findRequiredViewAsType(source, R.id.height_measure_top_cl, "field 'heightMeasureTopCl'", ConstraintLayout.class);
    target.heightRuler = Utils.findRequiredViewAsType(source, R.id.height_ruler, "field 'heightRuler'", HeightView.class);
    target.heightUnit = Utils.findRequiredViewAsType(source, R.id.height_unit, "field 'heightUnit'", AppCompatTextView.class);
    target.heightRsPoint = Utils.findRequiredViewAsType(source, R.id.height_rs_point, "field 'heightRsPoint'", AppCompatImageView.class);
    target.heightMeasureMidResult = Utils.findRequiredViewAsType(source, R.id.height_measure_mid_result, "field 'heightMeasureMidResult'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", AppCompatButton.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clam_height_btn, "field 'clamHeightBtn' and method 'onViewClicked'");
    target.clamHeightBtn = Utils.castView(view, R.id.clam_height_btn, "field 'clamHeightBtn'", AppCompatImageView.class);
    clamHeightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The copy to a local lets the field be nulled before the fields are cleared; when it is
    // already null the method throws instead of clearing twice.
    HeightMeasureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to the bound views.
    target.back = null;
    target.toolbarTitle = null;
    target.toolRightTv = null;
    target.toolBarImg = null;
    target.toolbar = null;
    target.babyHeightAvt = null;
    target.babyName = null;
    target.heightMeasureResult = null;
    target.heightMeasureResultTitle = null;
    target.heightMeasureResultUnit = null;
    target.ivHistory = null;
    target.heightCompare = null;
    target.heightMeasureTopCl = null;
    target.heightRuler = null;
    target.heightUnit = null;
    target.heightRsPoint = null;
    target.heightMeasureMidResult = null;
    target.confirmBtn = null;
    target.clamHeightBtn = null;

    // Each anonymous listener holds the activity, so it is removed before the view reference is
    // dropped.
    ivHistoryView.setOnClickListener(null);
    ivHistoryView = null;
    heightCompareView.setOnClickListener(null);
    heightCompareView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    clamHeightBtnView.setOnClickListener(null);
    clamHeightBtnView = null;
  }
}
