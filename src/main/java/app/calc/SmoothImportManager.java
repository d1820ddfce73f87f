/*
 * Decides whether a device's model counts as smooth-supported, by matching a fixed set of three
 * model names or a model map stored as JSON in settings, through one lazily created shared
 * instance. isSmoothSupported is the entry point: for a device without a model it takes the one
 * stored for its MAC address, writes it onto the device and persists the device with
 * GreenDaoManager before checking. The settings readers parse the JSON on every call and keep no
 * cache.
 */
package app.calc;

import android.text.TextUtils;

import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmoothImportManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance; the
     * second null check inside the lock stops two threads from each creating one.
     */
    private static volatile SmoothImportManager instance;
    private int retryLimit = 3;
    private int maxRetryLimit = 6;
    private int shortIntervalSec = 10 * 60;
    private int mediumIntervalSec = 30 * 60;
    private int longIntervalSec = 60 * 60;
    private int extraLongIntervalSec = 4 * 60 * 60;
    private String logTag = "ICSmoothImpManger";

    public static SmoothImportManager getInstance() {
        if (instance == null) {
            synchronized (SmoothImportManager.class) {
                if (instance == null) {
                    instance = new SmoothImportManager();
                }
            }
        }
        return instance;
    }

    private boolean isSpecialModel(String model) {
        if (TextUtils.isEmpty(model)) return false;
        // Compared case-insensitively, unlike the exact matching in isInSmoothList.
        return "FG2001B-A".equalsIgnoreCase(model) ||
               "FI2001WB-A".equalsIgnoreCase(model) ||
               "FG2001UWB".equalsIgnoreCase(model);
    }

    /**
     * Returns an empty list when the setting is empty; otherwise whatever GsonUtil.parseStringList
     * yields.
     */
    public List getSmoothUserList() {
        String smoothUserListJson = SpHelper.getStringSetting("SETTING_USER_SMOOTH");
        List<String> smoothUserList = new ArrayList<>();
        if (!TextUtils.isEmpty(smoothUserListJson)) {
            smoothUserList = GsonUtil.parseStringList(smoothUserListJson);
        }
        return smoothUserList;
    }


    public boolean isInSmoothList(String model) {
        if (TextUtils.isEmpty(model)) return false;

        String smoothListJson = SpHelper.getStringSetting("SETTING_SMOOTH_LIST");
        if (TextUtils.isEmpty(smoothListJson)) return false;

        // Map keys are ignored; the model matches when any value list contains it with exact,
        // case-sensitive equality.
        HashMap<String, List<String>> smoothModels = GsonUtil.parseStringStringListMap(smoothListJson);
        if (smoothModels.isEmpty()) return false;

        for (Map.Entry<String, List<String>> entry : smoothModels.entrySet()) {
            List<String> list = entry.getValue();
            if (list.contains(model)) return true;
        }

        return false;
    }


    /**
     * When the model is blank, it is recovered from the stored MAC map and the device is saved.
     * That path then checks whether the recovered model is supported.
     */
    public boolean isSmoothSupported(DeviceInfo info) {
        if(info==null){
            LogUtils.log(logTag,"deviceInfo == null");
            return false;
        }
        String model = info.getModel();
        LogUtils.log(logTag,"model:"+model);
        if(TextUtils.isEmpty(model)){
            String modelByMac = (String) SpHelper.getDeviceModelMap().get(info.getMac());
            if(TextUtils.isEmpty(modelByMac)){
                LogUtils.log(logTag,"mapValue==null");
                return false;
            }
            // The model is set before saving so the stored device record carries the recovered
            // value.
            info.setModel(modelByMac);
            GreenDaoManager.saveDevice(info);
            return isSpecialModel(modelByMac) || isInSmoothList(modelByMac);
        }
        return isSpecialModel(model) || isInSmoothList(model);
    }


}
