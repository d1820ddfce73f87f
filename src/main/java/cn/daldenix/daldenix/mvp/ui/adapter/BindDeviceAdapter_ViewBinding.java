/*
 * Binds the five views of a device list row into BindDeviceAdapter's fields and clears them on
 * unbind. BindDeviceAdapter.convert triggers it through ButterKnife.bind for each row it fills.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class BindDeviceAdapter_ViewBinding implements Unbinder {
  private BindDeviceAdapter target;

  @UiThread
  public BindDeviceAdapter_ViewBinding(BindDeviceAdapter target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is of another type.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", AppCompatTextView.class);
    target.tvDeviceMac = Utils.findRequiredViewAsType(source, R.id.tv_device_mac, "field 'tvDeviceMac'", AppCompatTextView.class);
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'ivSignal'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'tvConnect'", TextView.class);
  }

  @Override
  public void unbind() {
    BindDeviceAdapter target = this.target;
    // Throws when called twice, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvDeviceMac = null;
    target.ivSignal = null;
    target.ivLogo = null;
    target.tvConnect = null;
  }
}
