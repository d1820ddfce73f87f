/*
 * Supplies the device settings menu as a fixed list of ids with localized titles, and seeds the
 * stored settings of a new device. saveDeviceInfoIfNew stores the default menu order under the
 * device identifier only when nothing is stored for it yet, then posts an EventBus event.
 * getMenuTitle needs setContext to be called first, since titles are read through the held
 * context.
 */
package app.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import device.DeviceTypeChecker;

import org.greenrobot.eventbus.EventBus;

public class DeviceSettingsManager {
    private static DeviceSettingsManager instance;
    private Context context;

    public static DeviceSettingsManager getInstance() {
        if (instance == null) instance = new DeviceSettingsManager();
        return instance;
    }

    /**
     * Returns a new list on each call, in display order 1, 3, 2, 4, 5, 6, 7, so history comes
     * first, then user profile, then system.
     */
    public List getMenuIds() {
        List nIDs = new ArrayList();
        nIDs.add(1);
        nIDs.add(3);
        nIDs.add(2);
        nIDs.add(4);
        nIDs.add(5);
        nIDs.add(6);
        nIDs.add(7);
        return nIDs;
    }

    public String getMenuTitle(int nID) {
        // An id without a matching case falls through to an empty title.
        String strRet = "";
        switch (nID) {
            case 1:
                strRet = ViewHelper.getResString(context, R.string.TxtHistory);
                break;
            case 2:
                strRet = ViewHelper.getResString(context, R.string.TxtSystem);
                break;
            case 3:

                strRet = ViewHelper.getResString(context, R.string.user_profile);
                break;
            case 4:

                strRet = ViewHelper.getResString(context, R.string.TxtUnit);
                break;
            case 5:

                strRet = ViewHelper.getResString(context, R.string.TxtWarnings);
                break;
            case 6:

                strRet = ViewHelper.getResString(context, R.string.TxtAutoStandby);
                break;
            case 7:

                strRet = ViewHelper.getResString(context, R.string.TxtRefresh_Rate);
                break;
        }
        return strRet;
    }

    /**
     * Returns the shared instance so calls can chain, e.g.
     * getInstance().setContext(ctx).getMenuTitle(1).
     */
    public DeviceSettingsManager setContext(Context context) {
        this.context = context;
        return instance;
    }

    /**
     * 如果不存在设备（未连接过）则初始化默认的设备配色方案
     */
    public void saveDeviceInfoIfNew(DeviceInfo device) {
        String strDeviceKey = DeviceTypeChecker.getDeviceIdentifier(device);
        if (TextUtils.isEmpty(strDeviceKey)) return;
        // 存在配置，不需要再次保存
        if (SpHelper.getColorSsSetting(strDeviceKey) != null) return;
        saveDeviceInfo(device);
    }

    private void saveDeviceInfo(DeviceInfo device) {
        final String strDeviceKey = DeviceTypeChecker.getDeviceIdentifier(device);
        if (TextUtils.isEmpty(strDeviceKey)) return;
        // Stores the default menu ids with an empty second list and overwrites any existing entry,
        // so in this class it is reached only through the existence check above.
        SpHelper.putColorSsSetting(strDeviceKey, getMenuIds(), new ArrayList());
        EventBus.getDefault().post(new WeightListItem(788, -1L));
    }
}
