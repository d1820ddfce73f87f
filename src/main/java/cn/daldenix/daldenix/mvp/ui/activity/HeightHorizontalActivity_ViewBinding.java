/*
 * Connects HeightHorizontalActivity to its inflated layout in the ButterKnife way. The constructor
 * finds each required view in source, stores it in the activity's field, and wires the back and
 * add buttons to onViewClicked. unbind undoes all of this and can run only once per binding.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

public class HeightHorizontalActivity_ViewBinding implements Unbinder {
  private HeightHorizontalActivity target;

  private View backButtonView;

  private View addRecordButtonView;

  @UiThread
  public HeightHorizontalActivity_ViewBinding(final HeightHorizontalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so a layout change shows up at bind time.
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.mLineChart, "field 'mLineChart'", LineChart.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.teb = Utils.findRequiredViewAsType(source, R.id.teb, "field 'teb'", TabLayout.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'itemName'", AppCompatTextView.class);
    target.sCrollTips = Utils.findRequiredViewAsType(source, R.id.sCrollTips, "field 'sCrollTips'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onViewClicked'");
    backButtonView = view;
    // DebouncingOnClickListener drops a second click that arrives while the first is still being
    // handled, so a double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.addRecordButton, "method 'onViewClicked'");
    addRecordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HeightHorizontalActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineChart = null;
    target.root = null;
    target.teb = null;
    target.itemName = null;
    target.sCrollTips = null;

    // Removing the listeners stops the buttons from keeping a reference to the activity through
    // their click handlers.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    addRecordButtonView.setOnClickListener(null);
    addRecordButtonView = null;
  }
}
