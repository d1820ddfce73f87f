/*
 * Looks up AddDeviceListAdapter's name, MAC, signal and logo views in a row, assigns them to the
 * adapter, and nulls them in unbind. Because the adapter keeps one set of fields, each new binding
 * overwrites the previous row's references.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class AddDeviceListAdapter_ViewBinding implements Unbinder {
  private AddDeviceListAdapter target;

  @UiThread
  public AddDeviceListAdapter_ViewBinding(AddDeviceListAdapter target, View source) {
    this.target = target;

    // Each call fails with an error naming the field when the id is missing or the view class
    // differs.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", AppCompatTextView.class);
    target.deviceMac = Utils.findRequiredViewAsType(source, R.id.device_mac, "field 'deviceMac'", AppCompatTextView.class);
    target.wifiStatus = Utils.findRequiredViewAsType(source, R.id.wifi_status, "field 'wifiStatus'", AppCompatImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    AddDeviceListAdapter target = this.target;
    // Only one unbind per instance: the second call sees a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.deviceMac = null;
    target.wifiStatus = null;
    target.logo = null;
  }
}
