/*
 * Fills each row of a device list for binding: name, MAC address, a connect label outlined in the
 * theme color, a logo, and a four-step signal icon chosen from the RSSI. For every row, convert
 * first binds the annotated fields to that row's views, so the fields always refer to the row most
 * recently bound. loadLogo and the signal code then work through those fields. The adapter holds
 * the theme color, which is set from outside through setThemeColor.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BindDeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    @BindView(R.id.tv_device_name)
    AppCompatTextView tvDeviceName;
    @BindView(R.id.tv_device_mac)
    AppCompatTextView tvDeviceMac;
    @BindView(R.id.iv_signal)
    ImageView ivSignal;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_connect)
    TextView tvConnect;
    /**
     * RSSI cut-offs in dBm, checked from the strongest down; a reading at or above a cut-off gets
     * that step.
     */
    private final int rssiExcellentThreshold = -40;
    private final int rssiGoodThreshold = -60;
    private final int rssiFairThreshold = -70;
    /**
     * Stays 0 until setThemeColor is called, so set it before rows are bound or the label, logo
     * and icons get a color of 0.
     */
    private int themeColor;

    public BindDeviceAdapter(@Nullable List<DeviceInfo> data) {
        super(R.layout.item_bind_device_list, data);
    }

    /**
     * Uses the logo name registered for this device name in SpHelper's customer icon map and loads
     * it tinted through ImageLoader2. With no entry, or an empty one, it shows defaultResource
     * tinted with themeColor instead.
     */
    private void loadLogo(BaseViewHolder helper,String deviceName,int defaultResource) {

        String logoName = "";

        if(!TextUtils.isEmpty(deviceName) && SpHelper.getCustomerIconMap().containsKey(deviceName)){//先去查是否有设置其他logo
            logoName = (String) SpHelper.getCustomerIconMap().get(deviceName);
        }

        if(TextUtils.isEmpty(logoName)){
            helper.setImageResource(R.id.iv_logo, defaultResource);
            ivLogo.setColorFilter(themeColor);
        }else{
            ImageLoader2.loadTintedImage(mContext, logoName, ((ImageView) helper.getView(R.id.iv_logo)), themeColor);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfo item) {
        // Re-points the annotated fields at this row's views; every step below depends on this
        // running first.
        ButterKnife.bind(this, helper.itemView);
        tvDeviceName.setText(item.getName());
        tvDeviceMac.setText(item.getMac());
        tvConnect.setText(ViewHelper.getStringByName("bind_connect", helper.itemView.getContext(), R.string.bind_connect));
        tvConnect.setBackground(ThemeColorUtils.createStrokeBackground(themeColor,0, SizeUtils.dp2px(13), SizeUtils.dp2px(1)));
        ThemeColorUtils.applyTextColor(themeColor, helper.itemView.getContext(),tvConnect);
        // Device types 4 and 7 get their own default logos, and a type 7 named exactly "Kyranno"
        // gets a third one; any other type gets the generic logo.
        if (item.getDevice_type() == 4) {
            loadLogo(helper, item.getName(), R.drawable.icon_xiaopang_d1);
        } else if (item.getDevice_type() == 7) {
            if(item.getName().equals("Kyranno")){
                loadLogo(helper, item.getName(), R.drawable.icon_kyranno_dimensions_dex);
            }else{
                loadLogo(helper, item.getName(), R.drawable.icon_dimensions_dex);
            }
        } else {
            loadLogo(helper, item.getName(), R.drawable.icon_s606);
        }


        // Example: -50 fails the -40 test but passes -60, giving ic_bluetooth_3; -75 passes none
        // of the tests, giving ic_bluetooth_1.
        int rssi = item.getRssi();
        if (rssi >= rssiExcellentThreshold) {
            ivSignal.setImageResource(R.mipmap.ic_bluetooth_4);
        } else if (rssi >= rssiGoodThreshold) {
            ivSignal.setImageResource(R.mipmap.ic_bluetooth_3);
        } else if (rssi >= rssiFairThreshold) {
            ivSignal.setImageResource(R.mipmap.ic_bluetooth_2);
        } else {
            ivSignal.setImageResource(R.mipmap.ic_bluetooth_1);
        }
        ivSignal.setColorFilter(themeColor);
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
