/*
 * Shows each found DeviceInfo with its name, MAC, a logo and a signal icon chosen from its RSSI.
 * The logo comes from a per-name icon URL map held in SpHelper when one exists. Otherwise it is a
 * default drawable picked by device type, with a further name check for type 7. The logo and
 * signal icon are both tinted with themeColor.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AddDeviceListAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

  @BindView(R.id.device_name)
  AppCompatTextView   deviceName;
  @BindView(R.id.device_mac)
  AppCompatTextView   deviceMac;
  @BindView(R.id.wifi_status)
  AppCompatImageView  wifiStatus;
  @BindView(R.id.logo)
  AppCompatImageView  logo;

  /**
   * Tint applied to the logo and the signal icon.
   */
  private int themeColor;

  // uses the configured icon for this device name if there is one, else the default drawable
  private void loadDeviceLogo(BaseViewHolder helper, String deviceName, int defaultResId) {
    String url = null;
    // A missing or empty name, or a name with no entry in the map, leaves url null and falls back
    // to the default drawable.
    if(!TextUtils.isEmpty(deviceName) && SpHelper.getCustomerIconMap().containsKey(deviceName)){
      url = (String) SpHelper.getCustomerIconMap().get(deviceName);
    }

    if(TextUtils.isEmpty(url)){
      helper.setImageResource(R.id.logo, defaultResId);
      // A drawable set from resources is tinted through the bound logo field, which after
      // convert's bind is the same view as R.id.logo.
      logo.setColorFilter(themeColor);
    }else {
      // Remote icons are tinted by the loader instead, using the same theme color.
      ImageLoader2.loadTintedImage(mContext, url, helper.getView(R.id.logo), themeColor);
    }
  }


  protected AddDeviceListAdapter() {
    super(0);
  }

  @Override
  protected void convert(BaseViewHolder helper, DeviceInfo deviceInfo) {
    ButterKnife.bind(this, helper.itemView);

    deviceName.setText(deviceInfo.getName());
    deviceMac.setText(deviceInfo.getMac());
    // Type 4 and type 7 each have their own default logo, type 7 has a second one for one exact
    // device name, and all other types share a third.
    if(deviceInfo.getDevice_type() == 4) {
      loadDeviceLogo(helper, deviceInfo.getName(), 2131231386);
    }else if(deviceInfo.getDevice_type() == 7){
      int defaultResId = 2131231391;
      if(deviceInfo.getName().equals("Kyranno")){
        defaultResId = 2131231392;
      }
      loadDeviceLogo(helper, deviceInfo.getName(), defaultResId);
    }else {
      loadDeviceLogo(helper, deviceInfo.getName(), 2131231372);
    }

    // RSSI is bucketed as -40 and above, -41 to -60, -61 to -70, and below -70. For example, -55
    // falls in the second bucket and -75 in the last.
    int rssi = deviceInfo.getRssi();
    if (rssi >= -40) {
      wifiStatus.setImageResource(2131231830);
    } else if (rssi < -40 && rssi >= -60) {
      wifiStatus.setImageResource(2131231829);
    } else if (rssi < -60 && rssi >= -70) {
      wifiStatus.setImageResource(2131231828);
    } else {
      wifiStatus.setImageResource(2131231827);
    }
    wifiStatus.setColorFilter(themeColor);
  }
}
