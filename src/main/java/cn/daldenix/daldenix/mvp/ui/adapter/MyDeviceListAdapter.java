/*
 * Lists the user's bound devices, showing a logo, a display name and an SN or MAC line for each,
 * and can start an on-screen guide once. convert looks up the stored DeviceInfo for the binding.
 * It chooses the logo by device type when that record has a product id and by the binding's own
 * type otherwise, with a customer icon URL overriding the default drawable. With pendingCheck set,
 * the first row whose device has body fat function stores its item and manual view in public
 * fields and starts the guide for the activity.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import app.guide.GuideHelper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import device.DeviceType;
import device.DeviceTypeChecker;

import java.util.List;

public class MyDeviceListAdapter extends BaseQuickAdapter<BindInfo, BaseViewHolder> {

    @BindView(R.id.my_device_logo)
    AppCompatImageView myDeviceLogo;
    @BindView(R.id.dev_bfa_name)
    AppCompatTextView devBfaName;

    private String userKey = "";
    private int themeColor;
    /**
     * Item and view of the row chosen for the guide, set before the guide helper is called with
     * this adapter.
     */
    public BindInfo bindInfo;
    public View actionView;
    /**
     * Cleared after the first match, so the guide starts at most once per adapter.
     */
    private boolean pendingCheck;
    private MyDeviceActivity activity;
    private DeviceInfo deviceInfo;

    public MyDeviceListAdapter(List<BindInfo> data, boolean pendingCheck, MyDeviceActivity activity) {
        super(R.layout.my_device_list_item, data);
        userKey = SpHelper.getLanguage();
        this.pendingCheck = pendingCheck;
        this.activity = activity;
    }

    /**
     * Uses the URL mapped to bindName in the customer icon map when it is present and non-empty,
     * loading it tinted with themeColor; otherwise shows defaultId and tints the bound logo view.
     * Relies on ButterKnife having bound myDeviceLogo to this row first.
     */
    private void loadLogo(BaseViewHolder helper, String bindName, int defaultId) {
        String customerUrl = null;
        if (!TextUtils.isEmpty(bindName) && SpHelper.getCustomerIconMap().containsKey(bindName)) {
            customerUrl = (String) SpHelper.getCustomerIconMap().get(bindName);
        }

        if (TextUtils.isEmpty(customerUrl)) {
            helper.setImageResource(R.id.my_device_logo, defaultId); // 默认
            // 设置图标颜色
            myDeviceLogo.setColorFilter(themeColor);
        } else {
            // 加载自定义图标 tint
            ImageLoader2.loadTintedImage(mContext, customerUrl, (ImageView) helper.getView(R.id.my_device_logo), themeColor);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BindInfo item) {
        ButterKnife.bind(this, helper.itemView);

        // Held in a field, so it refers to the most recently bound row's device.
        deviceInfo = GreenDaoManager.getDeviceByDeviceId(item.getDevice_id());

        // 仅对首个符合的体脂设备显示引导
        if (pendingCheck) {
            if (DeviceTypeChecker.hasBodyFatFunction(deviceInfo)) {
                pendingCheck = false;
                bindInfo = item;
                actionView = helper.getView(R.id.device_manual);
                GuideHelper.showDeviceAvatarGuide(activity, this);
            }
        }

        if (deviceInfo != null && !StringUtils.isEmpty(deviceInfo.getProduct_id())) {

            // Logo
            DeviceType deviceType = DataUtil.getDeviceType(item);
            // Specific device types are checked before the general body fat test, so those types
            // keep their own logo whatever hasBodyFatFunction reports.
            if (deviceType.equals(DeviceType.Device_Ruler)) { // 身尺合一
                loadLogo(helper, item.getName(), R.drawable.bfa_ruler);
            } else if (deviceType.equals(DeviceType.Device_1905)) {
                loadLogo(helper, item.getName(), R.drawable.bfa_1902);
            } else if (deviceType.equals(DeviceType.Device_1901)) {
                loadLogo(helper, item.getName(), R.drawable.bfa_1901);
            } else if (deviceType.equals(DeviceType.Device_1913)) {
                loadLogo(helper, item.getName(), 2131231268);
            } else if (deviceType.equals(DeviceType.Device_Ble_Wifi)) {
                loadLogo(helper, item.getName(), R.drawable.bfa_weifeng);
            } else if (DeviceTypeChecker.hasBodyFatFunction(deviceInfo)) { // 体脂秤
                loadLogo(helper, item.getName(), R.drawable.bfa1);
            } else {
                loadLogo(helper, item.getName(), R.drawable.bfa2);
            }

            // Mac
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getProduct_id())) {
                // The SN line is written only when a product matches the device's product id;
                // otherwise device_mac is not set in this branch.
                if (GreenDaoManager.getProductByHardwareCode(deviceInfo.getProduct_id()) != null) {
                    helper.setText(R.id.device_mac, "SN:" + deviceInfo.getSn());
                }
            }

            // Name
            helper.setText(R.id.device_name, item.getRemark_name());
        } else {
            // Logo
            if (item.getType() == 4) { // 身尺合一
                loadLogo(helper, item.getName(), R.drawable.bfa_ruler);
            } else if (item.getType() == 7) {
                // Type 7 uses a separate drawable when the binding name is exactly Kyranno.
                loadLogo(helper, item.getName(), "Kyranno".equals(item.getName()) ? R.drawable.forehead : R.drawable.bfa4);
            } else if (DeviceTypeChecker.isPicaDevice(deviceInfo)) {
                loadLogo(helper, item.getName(), R.drawable.pica);
            } else if (DeviceTypeChecker.hasBodyFatFunction(deviceInfo)) { // 体脂秤
                loadLogo(helper, item.getName(), R.drawable.bfa1);
            } else {
                loadLogo(helper, item.getName(), R.drawable.bfa2);
            }

            // Name
            if (StringUtils.isEmpty(item.getRemark_name())) {
                helper.setText(R.id.device_name, item.getName());
            } else {
                helper.setText(R.id.device_name, item.getRemark_name());
            }

            helper.setText(R.id.device_mac, "MAC:" + item.getMac());
        }

        // Checked last, so a cat claw device overrides the logo and the SN/MAC line chosen above.
        if (DeviceTypeChecker.isCatClawDevice(deviceInfo)) {
            helper.setText(R.id.device_mac, "SN:" + deviceInfo.getSn());
            loadLogo(helper, item.getName(), R.drawable.cat_claw);
        }


        if (helper.itemView.getContext() == null) {
            devBfaName.setVisibility(View.GONE);
        } else {
            devBfaName.setVisibility(View.GONE);
        }
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
