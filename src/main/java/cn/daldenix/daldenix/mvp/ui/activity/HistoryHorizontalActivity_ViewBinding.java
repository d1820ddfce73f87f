/*
 * Fills six view fields of HistoryHorizontalActivity from the view tree and routes clicks on the
 * back button to onViewClicked, passing the tapped view. unbind nulls those fields, detaches the
 * listener and throws if called a second time. Each lookup fails when its id is missing or the
 * view has another type, so the layout must contain all six.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

/**
 * ButterKnife binding for HistoryHorizontalActivity: its @BindView fields and the back button's
 * click to onViewClicked.
 */
public class HistoryHorizontalActivity_ViewBinding implements Unbinder {
  private HistoryHorizontalActivity target;

  private View viewBack;

  @UiThread
  public HistoryHorizontalActivity_ViewBinding(final HistoryHorizontalActivity target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    // line is kept as a plain View, so a view of any type with that id is accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", AppCompatTextView.class);
    target.teb = Utils.findRequiredViewAsType(source, R.id.teb, "field 'teb'", TabLayout.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.mLineChart, "field 'mLineChart'", LineChart.class);
    target.scroll_tips = Utils.findRequiredViewAsType(source, R.id.scroll_tips, "field 'scroll_tips'", AppCompatTextView.class);
    // The back button has no field in the activity; it is held in viewBack only so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryHorizontalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.root = null;
    target.line = null;
    target.itemName = null;
    target.teb = null;
    target.mLineChart = null;
    target.scroll_tips = null;

    // The anonymous listener holds the activity through target, so it must be detached for the
    // view to stop referring to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
