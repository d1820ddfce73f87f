/*
 * Links a WeightStandardListAdapter's name text and check icon fields to a row's views by id, and
 * throws if either view is missing. unbind clears both fields, and calling it a second time
 * throws.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class WeightStandardListAdapter_ViewBinding implements Unbinder {
  private WeightStandardListAdapter target;

  @UiThread
  public WeightStandardListAdapter_ViewBinding(WeightStandardListAdapter target, View source) {
    this.target = target;

    // Both lookups must succeed, and the error message names the field that could not be bound.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'ivChoose'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    WeightStandardListAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivChoose = null;
  }
}
