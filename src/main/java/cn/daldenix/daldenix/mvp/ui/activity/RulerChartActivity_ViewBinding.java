/*
 * Fills RulerChartActivity's chart, part list, tab, date and history fields from the root view and
 * attaches two click listeners that call its onViewClicked. unbind sets the fields to null and
 * detaches both listeners through the views it saved.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the girth chart screen's views (the ButterKnife binder its @BindView/@OnClick fields ask
 * for; without it every field stayed null and the screen crashed as it opened); back and the
 * history button go to onViewClicked.
 */
public class RulerChartActivity_ViewBinding implements Unbinder {
  private RulerChartActivity target;

  /**
   * backView and historyView are kept only so that unbind can remove the listeners set here.
   */
  private View backView;

  private View historyView;

  @UiThread
  public RulerChartActivity_ViewBinding(final RulerChartActivity target, View source) {
    this.target = target;

    View view;
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.lc_weight, "field 'mLineChart'", LineChart.class);
    target.rcyParts = Utils.findRequiredViewAsType(source, R.id.rcy_part, "field 'rcyParts'", RecyclerView.class);
    // btn_history is looked up once as a plain View and then cast to the field type, so a single
    // lookup serves both the field and its click listener.
    view = Utils.findRequiredView(source, R.id.btn_history, "field 'history' and method 'onViewClicked'");
    target.history = Utils.castView(view, R.id.btn_history, "field 'history'", AppCompatButton.class);
    historyView = view;
    // The debouncing listener lets one click through and ignores further clicks until the main
    // thread has run again, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.teb = Utils.findRequiredViewAsType(source, R.id.teb_title, "field 'teb'", TabLayout.class);
    target.chartDate = Utils.findRequiredViewAsType(source, R.id.tv_chart_date, "field 'chartDate'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RulerChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineChart = null;
    target.rcyParts = null;
    target.history = null;
    target.teb = null;
    target.chartDate = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reach it through them.
    historyView.setOnClickListener(null);
    historyView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
