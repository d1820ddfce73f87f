/*
 * Binds a chart-share list row's views into ChartShareListAdapter's fields and nulls them on
 * unbind. The views are a line chart; name, time, value and comparison texts; head texts; highest
 * and lowest texts with tips; a divider; and a trend layout. Unlike the other bindings here, each
 * lookup is optional: a field is set to null when source lacks its id. One binding therefore
 * serves whatever subset of these views a row layout holds, and code reading these fields must
 * allow for null.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.github.mikephil.charting.charts.LineChart;

public class ChartShareListAdapter_ViewBinding implements Unbinder {
  private ChartShareListAdapter target;

  @UiThread
  public ChartShareListAdapter_ViewBinding(ChartShareListAdapter target, View source) {
    this.target = target;

    // Optional lookups still check the type: a view found under the id but not of the given class
    // causes an exception rather than a null.
    target.mLineChart = Utils.findOptionalViewAsType(source, R.id.chart_share_linechart, "field 'mLineChart'", LineChart.class);
    target.historyItemName = Utils.findOptionalViewAsType(source, R.id.history_item_name, "field 'historyItemName'", AppCompatTextView.class);
    target.historyItemTime = Utils.findOptionalViewAsType(source, R.id.history_item_time, "field 'historyItemTime'", AppCompatTextView.class);
    target.historyItemValue = Utils.findOptionalViewAsType(source, R.id.history_item_value, "field 'historyItemValue'", AppCompatTextView.class);
    target.historyItemValueCompareLast = Utils.findOptionalViewAsType(source, R.id.history_item_value_compare_last, "field 'historyItemValueCompareLast'", AppCompatTextView.class);
    target.ivCompareResult = Utils.findOptionalViewAsType(source, R.id.iv_compare_result, "field 'ivCompareResult'", AppCompatImageView.class);
    target.chart_share_head = Utils.findOptionalViewAsType(source, R.id.chart_share_head, "field 'chart_share_head'", AppCompatTextView.class);
    target.chart_share_head_right = Utils.findOptionalViewAsType(source, R.id.chart_share_head_right, "field 'chart_share_head_right'", AppCompatTextView.class);
    target.chart_share_max = Utils.findOptionalViewAsType(source, R.id.chart_share_max, "field 'chart_share_max'", AppCompatTextView.class);
    target.chart_share_max_tip = Utils.findOptionalViewAsType(source, R.id.chart_share_max_tip, "field 'chart_share_max_tip'", AppCompatTextView.class);
    target.chart_share_min = Utils.findOptionalViewAsType(source, R.id.chart_share_min, "field 'chart_share_min'", AppCompatTextView.class);
    target.chart_share_min_tip = Utils.findOptionalViewAsType(source, R.id.chart_share_min_tip, "field 'chart_share_min_tip'", AppCompatTextView.class);
    // Plain findViewById with no type check, since the field takes whatever View the id names; it
    // is null when the id is absent, like the others.
    target.divider_line = source.findViewById(R.id.divider_line);
    target.chart_trend = Utils.findOptionalViewAsType(source, R.id.chart_trend, "field 'chart_trend'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChartShareListAdapter target = this.target;
    // Calling unbind a second time throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineChart = null;
    target.historyItemName = null;
    target.historyItemTime = null;
    target.historyItemValue = null;
    target.historyItemValueCompareLast = null;
    target.ivCompareResult = null;
    target.chart_share_head = null;
    target.chart_share_head_right = null;
    target.chart_share_max = null;
    target.chart_share_max_tip = null;
    target.chart_share_min = null;
    target.chart_share_min_tip = null;
    target.divider_line = null;
    target.chart_trend = null;
  }
}
