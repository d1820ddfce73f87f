/*
 * Assigns SaveWeightUserAdapter's avatar, name, time and weight views from one row by id, throwing
 * with the field name if any id is absent or has another class. It keeps the adapter until unbind
 * nulls those four fields.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class SaveWeightUserAdapter_ViewBinding implements Unbinder {
  private SaveWeightUserAdapter target;

  @UiThread
  public SaveWeightUserAdapter_ViewBinding(SaveWeightUserAdapter target, View source) {
    this.target = target;

    target.myDeviceLogo = Utils.findRequiredViewAsType(source, R.id.my_device_logo, "field 'myDeviceLogo'", AppCompatImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", AppCompatTextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // The reference is cleared before the fields, so a repeated unbind throws
    // IllegalStateException.
    SaveWeightUserAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDeviceLogo = null;
    target.name = null;
    target.time = null;
    target.weight = null;
  }
}
