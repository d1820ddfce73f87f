/*
 * Binds HistoryComparisonActivity's view fields and routes clicks from nine views to its single
 * onViewClicked. Seven of those views are both cast into activity fields and held in private
 * fields here. date_switch_left and date_switch_right are held only here, because the activity has
 * no field for them. Each click passes through a DebouncingOnClickListener, which ignores repeated
 * clicks in quick succession and hands the tapped View to onViewClicked, so the activity can tell
 * which view was tapped. unbind clears the activity fields, detaches all nine listeners and drops
 * the held views.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.chart.ChartFooterLayout;
import cn.daldenix.daldenix.widget.chart.ChartHeaderSelectLayout;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class HistoryComparisonActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private HistoryComparisonActivity target;

  /**
   * These private fields exist so unbind can remove click listeners, including those on the two
   * date-switch views that the activity never stores.
   */
  private View tvRightView;

  private View btnDataComparisonView;

  private View chooseIvView;

  private View backIvView;

  private View comparisonDataOneView;

  private View comparisonDataTipsView;

  private View comparisonDataTwoView;

  private View dateSwitchLeftView;

  private View dateSwitchRightView;

  /**
   * source must contain every id looked up here. A missing id or a wrong view type throws, and the
   * quoted field or method text appears in the message.
   */
  @UiThread
  public HistoryComparisonActivity_ViewBinding(HistoryComparisonActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // Lookup and cast are separate steps so the same View can be stored in a field, held here and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // Every listener in this constructor forwards to the same onViewClicked, passing the view that
    // was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // CalendarView is bound under its capitalised name as it stands. This view and the others
    // without listeners are only looked up and cast.
    target.CalendarView = Utils.findRequiredViewAsType(source, R.id.CalendarView, "field 'CalendarView'", MaterialCalendarView.class);
    target.tvCalendarDate = Utils.findRequiredViewAsType(source, R.id.tv_calendar_date, "field 'tvCalendarDate'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_dataComparison, "field 'btnDataComparison' and method 'onViewClicked'");
    target.btnDataComparison = Utils.castView(view, R.id.btn_dataComparison, "field 'btnDataComparison'", AppCompatTextView.class);
    btnDataComparisonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_iv, "field 'chooseIv' and method 'onViewClicked'");
    target.chooseIv = Utils.castView(view, R.id.choose_iv, "field 'chooseIv'", AppCompatImageView.class);
    chooseIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", AppCompatImageView.class);
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcyComparison = Utils.findRequiredViewAsType(source, R.id.rcy_comparison, "field 'rcyComparison'", RecyclerView.class);
    target.headerSelectLayout = Utils.findRequiredViewAsType(source, R.id.header_select_layout, "field 'headerSelectLayout'", ChartHeaderSelectLayout.class);
    target.chartFooterLayout = Utils.findRequiredViewAsType(source, R.id.chart_footer_layout, "field 'chartFooterLayout'", ChartFooterLayout.class);
    target.layoutDataEmpty = Utils.findRequiredViewAsType(source, R.id.layout_data_empty, "field 'layoutDataEmpty'", ConstraintLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", AppCompatTextView.class);
    target.relativeLayoutFooter = Utils.findRequiredViewAsType(source, R.id.relativeLayout_footer, "field 'relativeLayoutFooter'", RelativeLayout.class);
    target.footerExport = Utils.findRequiredViewAsType(source, R.id.footer_export, "field 'footerExport'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.comparison_data_one, "field 'comparisonDataOne' and method 'onViewClicked'");
    target.comparisonDataOne = Utils.castView(view, R.id.comparison_data_one, "field 'comparisonDataOne'", AppCompatTextView.class);
    comparisonDataOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comparison_data_tips, "field 'comparisonDataTips' and method 'onViewClicked'");
    target.comparisonDataTips = Utils.castView(view, R.id.comparison_data_tips, "field 'comparisonDataTips'", AppCompatImageView.class);
    comparisonDataTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comparison_data_two, "field 'comparisonDataTwo' and method 'onViewClicked'");
    target.comparisonDataTwo = Utils.castView(view, R.id.comparison_data_two, "field 'comparisonDataTwo'", AppCompatTextView.class);
    comparisonDataTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The date-switch views only serve as click targets: they are kept in this class and never
    // assigned to the activity.
    view = Utils.findRequiredView(source, R.id.date_switch_left, "method 'onViewClicked'");
    dateSwitchLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_switch_right, "method 'onViewClicked'");
    dateSwitchRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryComparisonActivity target = this.target;
    // A second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first. Each held view is then nulled right after its listener is
    // removed.
    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvRight = null;
    target.CalendarView = null;
    target.tvCalendarDate = null;
    target.btnDataComparison = null;
    target.chooseIv = null;
    target.backIv = null;
    target.rcyComparison = null;
    target.headerSelectLayout = null;
    target.chartFooterLayout = null;
    target.layoutDataEmpty = null;
    target.tvNoData = null;
    target.relativeLayoutFooter = null;
    target.footerExport = null;
    target.comparisonDataOne = null;
    target.comparisonDataTips = null;
    target.comparisonDataTwo = null;

    // The anonymous listener captures the activity. Setting the listener to null means these views
    // no longer reference it.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    btnDataComparisonView.setOnClickListener(null);
    btnDataComparisonView = null;
    chooseIvView.setOnClickListener(null);
    chooseIvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    comparisonDataOneView.setOnClickListener(null);
    comparisonDataOneView = null;
    comparisonDataTipsView.setOnClickListener(null);
    comparisonDataTipsView = null;
    comparisonDataTwoView.setOnClickListener(null);
    comparisonDataTwoView = null;
    dateSwitchLeftView.setOnClickListener(null);
    dateSwitchLeftView = null;
    dateSwitchRightView.setOnClickListener(null);
    dateSwitchRightView = null;
  }
}
