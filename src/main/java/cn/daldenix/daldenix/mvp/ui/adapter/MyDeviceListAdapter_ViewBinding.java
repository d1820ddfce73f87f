/*
 * Binds the logo image and the name text of a device row into MyDeviceListAdapter's fields,
 * failing if either view is missing; unbind() drops both references and throws if called a second
 * time.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class MyDeviceListAdapter_ViewBinding implements Unbinder {
  private MyDeviceListAdapter target;

  @UiThread
  public MyDeviceListAdapter_ViewBinding(MyDeviceListAdapter target, View source) {
    this.target = target;

    target.myDeviceLogo = Utils.findRequiredViewAsType(source, R.id.my_device_logo, "field 'myDeviceLogo'", AppCompatImageView.class);
    target.devBfaName = Utils.findRequiredViewAsType(source, R.id.dev_bfa_name, "field 'devBfaName'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MyDeviceListAdapter target = this.target;
    // The target is nulled first so this check catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDeviceLogo = null;
    target.devBfaName = null;
  }
}
