/*
 * Binds the height chart activity's views. The constructor looks up each view by id in source,
 * casts it into the activity's field, and routes clicks on the history button and back button to
 * onViewClicked through debouncing listeners. unbind reverses this by nulling the fields and
 * detaching both listeners.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

public class HeightChartActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private HeightChartActivity target;

  private View viewHeightHisBtn;

  private View viewBackButton;

  @UiThread
  public HeightChartActivity_ViewBinding(final HeightChartActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has a different type, so
    // layout mismatches fail at bind time.
    target.heightTeb = Utils.findRequiredViewAsType(source, R.id.height_teb, "field 'heightTeb'", TabLayout.class);
    target.heightChartName = Utils.findRequiredViewAsType(source, R.id.height_chart_name, "field 'heightChartName'", AppCompatTextView.class);
    target.heightChartAvt = Utils.findRequiredViewAsType(source, R.id.height_chart_avt, "field 'heightChartAvt'", AppCompatImageView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'mLineChart'", LineChart.class);
    // The history button is both a field and a click source, so the view is kept to detach its
    // listener later.
    view = Utils.findRequiredView(source, R.id.height_his_btn, "field 'heightHisBtn' and method 'onViewClicked'");
    target.heightHisBtn = Utils.castView(view, R.id.height_his_btn, "field 'heightHisBtn'", AppCompatButton.class);
    viewHeightHisBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.heightStandardTv = Utils.findRequiredViewAsType(source, R.id.height_standard_tv, "field 'heightStandardTv'", AppCompatTextView.class);
    target.weightStandardTv = Utils.findRequiredViewAsType(source, R.id.weight_standard_tv, "field 'weightStandardTv'", AppCompatTextView.class);
    target.heardStandardTv = Utils.findRequiredViewAsType(source, R.id.heard_standard_tv, "field 'heardStandardTv'", AppCompatTextView.class);
    // The back button has no field; it is kept only so unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onViewClicked'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HeightChartActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heightTeb = null;
    target.heightChartName = null;
    target.heightChartAvt = null;
    target.mLineChart = null;
    target.heightHisBtn = null;
    target.heightStandardTv = null;
    target.weightStandardTv = null;
    target.heardStandardTv = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    viewHeightHisBtn.setOnClickListener(null);
    viewHeightHisBtn = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
