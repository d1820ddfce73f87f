/*
 * Finds the three views the adapter declares and assigns them to its fields, and clears them on
 * unbind. ButterKnife.bind(this, itemView) in the adapter's convert creates one of these for each
 * bind call.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class DeviceColorSSCustomSetAdapter_ViewBinding implements Unbinder {
  private DeviceColorSSCustomSetAdapter target;

  @UiThread
  public DeviceColorSSCustomSetAdapter_ViewBinding(DeviceColorSSCustomSetAdapter target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into the message.
    target.ivOperate = Utils.findRequiredViewAsType(source, R.id.ivOperate, "field 'ivOperate'", ImageView.class);
    target.tvDataName = Utils.findRequiredViewAsType(source, R.id.tvDataName, "field 'tvDataName'", TextView.class);
    target.ivDisplay = Utils.findRequiredViewAsType(source, R.id.ivDisplay, "field 'ivDisplay'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceColorSSCustomSetAdapter target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOperate = null;
    target.tvDataName = null;
    target.ivDisplay = null;
  }
}
