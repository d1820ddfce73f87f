/*
 * Connects the health-tool card to its layout. The constructor looks up each required view by id
 * and stores it on the card. It then attaches click listeners to the eat, drink and exercise
 * containers that forward to onViewClicked. It keeps its own references to those three containers
 * so unbind can detach the listeners. unbind works once: it clears every field and listener, and a
 * second call throws.
 */
package cn.daldenix.daldenix.widget.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ICHomeCardHealthTool_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private ICHomeCardHealthTool target;

  private View view2131297391;

  private View view2131297385;

  private View view2131297392;

  @UiThread
  public ICHomeCardHealthTool_ViewBinding(ICHomeCardHealthTool target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view has a different type, so the layout and the field declarations must match.
    target.ivAdviceEat = Utils.findRequiredViewAsType(source, R.id.iv_advice_eat, "field 'ivAdviceEat'", ImageView.class);
    target.ivAdviceExercise = Utils.findRequiredViewAsType(source, R.id.iv_advice_exercise, "field 'ivAdviceExercise'", ImageView.class);
    target.ivAdviceDrink = Utils.findRequiredViewAsType(source, R.id.iv_advice_drink, "field 'ivAdviceDrink'", ImageView.class);
    target.tvAdviceEat = Utils.findRequiredViewAsType(source, R.id.tv_advice_eat, "field 'tvAdviceEat'", TextView.class);
    target.tvAdviceExercise = Utils.findRequiredViewAsType(source, R.id.tv_advice_exercise, "field 'tvAdviceExercise'", TextView.class);
    target.tvAdviceDrink = Utils.findRequiredViewAsType(source, R.id.tv_advice_drink, "field 'tvAdviceDrink'", TextView.class);
    target.tvMeasureHealthTools = Utils.findRequiredViewAsType(source, R.id.tv_measure_tools, "field 'tvMeasureHealthTools'", TextView.class);
    target.ivMeasureHealthTools = Utils.findRequiredViewAsType(source, R.id.iv_measure_tools, "field 'ivMeasureHealthTools'", ImageView.class);
    target.llAdviceRoot = Utils.findRequiredViewAsType(source, R.id.ll_advice_root, "field 'llAdviceRoot'", LinearLayoutCompat.class);
    view2131297391 = Utils.findRequiredView(source, R.id.ll_advice_eat, "method 'onViewClicked'");
    // ButterKnife's DebouncingOnClickListener filters rapid repeated taps before they reach
    // onViewClicked, which tells the three containers apart by view id.
    view2131297391.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131297385 = Utils.findRequiredView(source, R.id.ll_advice_drink, "method 'onViewClicked'");
    view2131297385.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131297392 = Utils.findRequiredView(source, R.id.ll_advice_exercise, "method 'onViewClicked'");
    view2131297392.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ICHomeCardHealthTool target = this.target;
    // Guards against a double unbind. target is cleared before the fields so this check works on
    // the next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdviceEat = null;
    target.ivAdviceExercise = null;
    target.ivAdviceDrink = null;
    target.tvAdviceEat = null;
    target.tvAdviceExercise = null;
    target.tvAdviceDrink = null;
    target.tvMeasureHealthTools = null;
    target.ivMeasureHealthTools = null;
    target.llAdviceRoot = null;

    // Each listener captured the card passed to the constructor. Removing it stops the container
    // from keeping the card reachable and from forwarding further clicks.
    view2131297391.setOnClickListener(null);
    view2131297391 = null;
    view2131297385.setOnClickListener(null);
    view2131297385 = null;
    view2131297392.setOnClickListener(null);
    view2131297392 = null;
  }
}
