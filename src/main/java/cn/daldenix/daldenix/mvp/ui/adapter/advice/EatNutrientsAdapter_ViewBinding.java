/*
 * Binds EatNutrientsAdapter's title and value text fields to a row's views by id. unbind sets them
 * to null and throws if called twice.
 */
package cn.daldenix.daldenix.mvp.ui.adapter.advice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class EatNutrientsAdapter_ViewBinding implements Unbinder {
  private EatNutrientsAdapter target;

  @UiThread
  public EatNutrientsAdapter_ViewBinding(EatNutrientsAdapter target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a non-TextView under it.
    target.tvEatNutrientsTitle = Utils.findRequiredViewAsType(source, R.id.tv_eat_nutrients_title, "field 'tvEatNutrientsTitle'", TextView.class);
    target.tvEatNutrientsValue = Utils.findRequiredViewAsType(source, R.id.tv_eat_nutrients_value, "field 'tvEatNutrientsValue'", TextView.class);
  }

  @Override
  public void unbind() {
    EatNutrientsAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEatNutrientsTitle = null;
    target.tvEatNutrientsValue = null;
  }
}
