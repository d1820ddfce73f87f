/*
 * Holds process-wide SDK settings in one lazily built shared instance. The settings are the frame
 * size, SDK mode, timeout, an enabled flag, the device list and id set, and a map from device id
 * to ICDeviceMangerMIDeviceMap entries. Callers must set the Android Context; ICLoggerHandler
 * treats a null context as not yet set up and skips native logging.
 */
package cn.galvilio.icdevicemanager.common;

import android.content.Context;

import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceMangerMIDeviceMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ICConfigManager {
    private static ICConfigManager instance = null;
    /**
     * Boxed monitor for getInstance: the null check and the creation both happen under it, so
     * concurrent first calls build only one object.
     */
    private static final Integer lock = 1;
    private Context context;
    private List devices;

    // -----DeviceManager Param------
    public int frameWidth = 36;
    public int frameHeight = 48;
    public ICConstant.ICSDKMode sdkMode = ICConstant.ICSDKMode.ICSDKModeDefault;
    public int timeoutMs = 5000;
    public Set deviceIds = null;
    public boolean enabled = false;
    private Map deviceMap = null;

    private ICConfigManager() {
        deviceIds = new HashSet();
        deviceMap = new HashMap();
    }

    /**
     * Drops the instance without taking the lock, so the next getInstance builds a fresh one with
     * default field values and empty collections.
     */
    public static void reset() {
        instance = null;
    }

    public static ICConfigManager getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new ICConfigManager();
        }
        return instance;
    }

    public void addDeviceMap(ICDeviceMangerMIDeviceMap dm) {
        // A second entry with the same deviceId replaces the earlier one.
        deviceMap.put(dm.deviceId, dm);
    }

    public Context getContext() {
        return this.context;
    }

    public ICDeviceMangerMIDeviceMap getDeviceMap(int deviceID) {
        // Unknown ids give null instead of a map lookup.
        if (!deviceMap.containsKey(deviceID)) {
            return null;
        }
        return (ICDeviceMangerMIDeviceMap) deviceMap.get(deviceID);
    }

    public List getDevices() {
        return this.devices;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDevices(List devices) {
        this.devices = devices;
    }
}
