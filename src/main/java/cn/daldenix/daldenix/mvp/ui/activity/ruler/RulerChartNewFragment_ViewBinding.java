/*
 * Connects RulerChartNewFragment's view fields to the views of its layout and routes clicks on the
 * history button to onViewClicked. The constructor looks up each required view by id and type and
 * fails if one is missing or of another type. unbind clears those fields and the click listener,
 * and it can run only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

public class RulerChartNewFragment_ViewBinding implements Unbinder {
  private RulerChartNewFragment target;

  private View btHistoryView;

  @UiThread
  public RulerChartNewFragment_ViewBinding(final RulerChartNewFragment target, View source) {
    this.target = target;

    View view;
    target.tebLayout = Utils.findRequiredViewAsType(source, R.id.teb_layout, "field 'tebLayout'", TabLayout.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.rcyParts = Utils.findRequiredViewAsType(source, R.id.rcy_parts, "field 'rcyParts'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_history, "field 'btHistory' and method 'onViewClicked'");
    target.btHistory = Utils.castView(view, R.id.bt_history, "field 'btHistory'", AppCompatButton.class);
    btHistoryView = view;
    // The debouncing listener drops a click that closely follows another, so the history screen is
    // not opened twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RulerChartNewFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tebLayout = null;
    target.lineChart = null;
    target.rcyParts = null;
    target.btHistory = null;

    btHistoryView.setOnClickListener(null);
    btHistoryView = null;
  }
}
