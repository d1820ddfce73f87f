/*
 * Connects the ruler measuring screen's views to the fields of RulerMeasureNewActivity and sends
 * taps on five of them to its single onViewClicked(View) handler. The constructor looks up each
 * view by id in source and casts it to the field's declared type. For each clickable view it also
 * keeps a private reference, so that unbind can detach the listener later. unbind may run only
 * once, after the constructor: it clears the activity's sixteen view fields and the five
 * listeners, then drops its own references.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.RulerView;

public class RulerMeasureNewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private RulerMeasureNewActivity target;

  /**
   * Views that were given click listeners, kept only so unbind can remove them; by then the
   * matching activity fields have already been cleared.
   */
  private View rulerSetView;

  private View connectStatueView;

  private View toolBarImgView;

  private View confirmView;

  private View clickableView;

  /**
   * Must run on the UI thread. Each lookup fails at once if an id is absent from source or the
   * view is not of the expected class, and the quoted string names the field in that error.
   */
  @UiThread
  public RulerMeasureNewActivity_ViewBinding(RulerMeasureNewActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: it is looked up once, cast into
    // the field, then stored for unbind.
    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvRulerUnit = Utils.findRequiredViewAsType(source, R.id.tv_ruler_unit, "field 'tvRulerUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ruler_connect_statue, "field 'tvRulerConnectStatue' and method 'onViewClicked'");
    target.tvRulerConnectStatue = Utils.castView(view, R.id.tv_ruler_connect_statue, "field 'tvRulerConnectStatue'", TextView.class);
    connectStatueView = view;
    // Every listener in this constructor forwards the tapped view to the same onViewClicked, so
    // that method has to tell the views apart itself, for example by id. The debouncing base class
    // drops a click that arrives before an earlier one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRulerValue = Utils.findRequiredViewAsType(source, R.id.tv_ruler_value, "field 'tvRulerValue'", TextView.class);
    target.ivRulerTriangle = Utils.findRequiredViewAsType(source, R.id.iv_ruler_triangle, "field 'ivRulerTriangle'", ImageView.class);
    target.rulerView = Utils.findRequiredViewAsType(source, R.id.ruler_view, "field 'rulerView'", RulerView.class);
    target.llRuler = Utils.findRequiredViewAsType(source, R.id.ll_ruler, "field 'llRuler'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.rcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'rcy'", RecyclerView.class);
    target.tvRulerSet = Utils.findRequiredViewAsType(source, R.id.tv_ruler_set, "field 'tvRulerSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ruler_set, "field 'rlRulerSet' and method 'onViewClicked'");
    target.rlRulerSet = Utils.castView(view, R.id.rl_ruler_set, "field 'rlRulerSet'", LinearLayoutCompat.class);
    rulerSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tool_bar_img, "field 'rlToolBarImg' and method 'onViewClicked'");
    target.rlToolBarImg = Utils.castView(view, R.id.rl_tool_bar_img, "field 'rlToolBarImg'", RelativeLayout.class);
    toolBarImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.svRuler = Utils.findRequiredViewAsType(source, R.id.sv_ruler, "field 'svRuler'", NestedScrollView.class);
    target.llRulerInside = Utils.findRequiredViewAsType(source, R.id.ll_ruler_inside, "field 'llRulerInside'", LinearLayoutCompat.class);
    // This view gets only a click handler and no field, so the activity can reach it only through
    // the view passed to onViewClicked. It is the reset icon, whose id (2131297246) onViewClicked
    // handles.
    view = Utils.findRequiredView(source, R.id.iv_ruler_reset, "method 'onViewClicked'");
    clickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RulerMeasureNewActivity target = this.target;
    // A second unbind finds target already null and fails here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view reference on the activity is nulled, so the activity no longer holds the view
    // hierarchy after unbind.
    target.back = null;
    target.toolbarTitle = null;
    target.tvRulerUnit = null;
    target.tvRulerConnectStatue = null;
    target.tvRulerValue = null;
    target.ivRulerTriangle = null;
    target.rulerView = null;
    target.llRuler = null;
    target.tvConfirm = null;
    target.rlBottom = null;
    target.rcy = null;
    target.tvRulerSet = null;
    target.rlRulerSet = null;
    target.rlToolBarImg = null;
    target.svRuler = null;
    target.llRulerInside = null;

    // Listeners are removed through the stored views rather than the activity fields, which were
    // just set to null; each stored reference is then dropped.
    connectStatueView.setOnClickListener(null);
    connectStatueView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    rulerSetView.setOnClickListener(null);
    rulerSetView = null;
    toolBarImgView.setOnClickListener(null);
    toolBarImgView = null;
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
