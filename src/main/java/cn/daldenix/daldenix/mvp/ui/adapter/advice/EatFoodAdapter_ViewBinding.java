/*
 * Points EatFoodAdapter's four text fields at the matching views of a row. It throws if any id is
 * missing or is not a TextView, and unbind sets the fields to null.
 */
package cn.daldenix.daldenix.mvp.ui.adapter.advice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class EatFoodAdapter_ViewBinding implements Unbinder {
  private EatFoodAdapter target;

  @UiThread
  public EatFoodAdapter_ViewBinding(EatFoodAdapter target, View source) {
    this.target = target;

    // The quoted field name appears in the error message when a lookup fails.
    target.tvEatFoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_eat_food_title, "field 'tvEatFoodTitle'", TextView.class);
    target.tvEatFoodPerWeight = Utils.findRequiredViewAsType(source, R.id.tv_eat_food_per_weight, "field 'tvEatFoodPerWeight'", TextView.class);
    target.tvEatFoodHeatUnit = Utils.findRequiredViewAsType(source, R.id.tv_eat_food_heat_unit, "field 'tvEatFoodHeatUnit'", TextView.class);
    target.tvEatFoodHeatValue = Utils.findRequiredViewAsType(source, R.id.tv_eat_food_heat_value, "field 'tvEatFoodHeatValue'", TextView.class);
  }

  @Override
  public void unbind() {
    EatFoodAdapter target = this.target;
    // A cleared binding cannot be unbound again, because target is set to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEatFoodTitle = null;
    target.tvEatFoodPerWeight = null;
    target.tvEatFoodHeatUnit = null;
    target.tvEatFoodHeatValue = null;
  }
}
