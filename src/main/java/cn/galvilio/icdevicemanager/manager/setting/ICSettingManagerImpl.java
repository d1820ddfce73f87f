/*
 * Turns setting requests for a device into ICSettingPublishEvent posts and routes the matching
 * feedback back to the caller. Each public setter logs, packs its arguments and calls publish,
 * which on the work thread files the callback under the event's sessionId as a decimal string and
 * posts the event. When an ICSettingFeedbackEvent for that session arrives, onSettingFeedback
 * removes the callback and runs it on the main thread. The instance also watches global events to
 * note when SDK initialization has finished.
 */
package cn.galvilio.icdevicemanager.manager.setting;

import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingFeedbackEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICSettingManagerImpl implements ICDeviceManagerSettingManager, ICNotificationCenter.ICNotificationCallBack {

    private static ICSettingManagerImpl instance = null;
    private static final Integer lock = 1;
    /**
     * Pending callbacks keyed by session id string; an entry lives from publish until its feedback
     * arrives or clear runs.
     */
    HashMap<String, ICDeviceManagerSettingManager.ICSettingCallback> callbacks;
    /**
     * Becomes true when the SDK-init-finish global event arrives.
     */
    boolean sdkInitFinished;

    private void onSettingFeedback(ICSettingFeedbackEvent event) {
        ICLoggerHandler.info("SettingMgr", "setting result, mac=%s, code=%s", event.device.getMac(), event.code);
        String si = String.format("%d", event.sessionId);
        // The entry is removed before the null check, so a session is answered at most once and
        // feedback for an unknown session just ends here.
        ICDeviceManagerSettingManager.ICSettingCallback cb = callbacks.get(si);
        ICConstant.ICSettingCallBackCode code = event.code;
        callbacks.remove(si);
        if (cb == null) {
            return;
        }

        // The result is delivered on the main thread, not on the thread that posted the feedback.
        ICThreadManager.getInstance().postToMain(new ICThreadManager.ICThreadTask() {
            @Override
            public void run() {
                cb.onSettingResult(code);
            }
        });
    }

    private void onGlobalPublish(ICGPublishEvent event) {
        switch (event.eventType) {
            case ICGPublishEventTypeSDKInitFinish: {
                sdkInitFinished = true;
                break;
            }
            default:
                break;
        }
    }

    private void publish(ICDevice device, ICSettingPublishEvent.ICSettingPublishCode code, Object obj, ICDeviceManagerSettingManager.ICSettingCallback cb) {
        ICSettingPublishEvent event = new ICSettingPublishEvent();
        event.device = device;
        event.code = code;
        event.data = obj;
        // The key is taken now so the worker task and the later feedback use the same string, e.g.
        // sessionId 42 becomes "42".
        String si = String.format("%d", event.sessionId);
        ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
            @Override
            public void run() {
                // The callback is filed before the event goes out, so feedback produced while the
                // event is handled can find it; a null callback is stored too and later skipped.
                callbacks.put(si, cb);
                ICNotificationCenter.post(event);
            }
        });
    }

    /**
     * Creates the instance and registers it for feedback and global events in one locked step.
     */
    public static ICSettingManagerImpl getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ICSettingManagerImpl();
                instance.init();
            }
        }
        return instance;
    }

    @Override
    public void onEvent(ICBaseEvent event) {
        if (event instanceof ICGPublishEvent) {
            onGlobalPublish((ICGPublishEvent) event);
        } else if (event instanceof ICSettingFeedbackEvent) {
            onSettingFeedback((ICSettingFeedbackEvent) event);
        }
    }

    @Override
    public void setDeviceOption(ICDevice device, int cmd, Object params, ICSettingCallback callback) {
        // Packs cmd and params under "cmd" and "param", with a null params replaced by an empty
        // string; device must not be null since its mac is logged.
        ICLoggerHandler.info("SettingMgr","set command, %d, mac=%s", cmd, device.mac);
        HashMap data = new HashMap();
        data.put("cmd", cmd);
        data.put("param", params == null ? "" : params);
        publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCommand, data, callback);
    }

    @Override
    public void sendData(ICDevice device, ICConstant.ICSendDataType sendDataType, long userId, Object obj, ICSettingCallback callback) {
        ICLoggerHandler.info("SettingMgr","send data, type:%s, userId:%d mac=%s", sendDataType, userId, device.mac);

        // A null payload fails at once: the callback runs synchronously on the caller's thread
        // with the failed code and nothing is published.
        if (obj == null) {
            ICLoggerHandler.info("SettingMgr", "send data fail, obj is null, mac=%s", sendDataType, device.mac);
            if (callback != null) {
                callback.onSettingResult(ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            }
            return;
        }
        HashMap data = new HashMap();
        data.put("type", sendDataType);
        // userId is narrowed to int, keeping only its low 32 bits, so 4294967297 becomes 1.
        data.put("userId", (int) userId);
        data.put("obj", obj);

        publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSendData, data, callback);
    }

    @Override
    public void setMeasureList(ICDevice device, List list, ICSettingCallback callback) {
        ICLoggerHandler.info("SettingMgr","set user list = %d, mac=%s", list.size(), device.mac);
        HashMap data = new HashMap();
        List nl = new ArrayList();
        // Every element must be an ICUserInfo; the published list holds their clones rather than
        // the caller's objects.
        for (int i = 0; i < list.size(); i++) {
            ICUserInfo u = (ICUserInfo) list.get(i);
            nl.add(u.clone());
        }

        publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserList, nl, callback);
    }

    @Override
    public void setWeightUnit(ICDevice device, ICConstant.ICWeightUnit weightUnit, ICSettingCallback callback) {
        ICLoggerHandler.info("SettingMgr","set scale unit=%s, mac=%s", weightUnit, device.getMac());
        publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit, weightUnit, callback);
    }

    @Override
    public void configWifi(ICDevice device, ICConstant.ICConfigWifiMode mode, String ssid, String password, ICSettingCallback callback) {
        // Logs only the lengths of ssid and password, not their values; both must be non-null.
        ICLoggerHandler.info("SettingMgr","config wifi ssid len = %d, password len=%d, %d, mac=%s", ssid.length(), password.length(), mode.ordinal(), device.mac);

        HashMap lm = new HashMap();
        lm.put("ssid", ssid);
        lm.put("password", password);
        lm.put("mode", mode);
        publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleConfigWifi, lm, callback);
    }

    @Override
    public void setUserInfo(ICDevice device, ICUserInfo user, ICSettingCallback callback) {
        ICLoggerHandler.info("SettingMgr","set user info = %s, mac=%s", user, device.mac);
        HashMap lm = new HashMap();
        // The user object itself is published, as passed in.
        publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo, user, callback);
    }
    @Override
    public void setSoundSetting(ICDevice device, ICScaleSoundSettingData model, ICSettingCallback callback){
        ICLoggerHandler.info("SettingMgr","set scale sound mac=%s", device.mac);
        publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleSoundSetting, model, callback);
    }

    @Override
    public void setUserList(ICDevice device, List list, ICSettingCallback callback) {
        HashMap data = new HashMap();
        // The caller's list is placed under "items" as is and sent with the scale UI item code.
        data.put("items", list);
        ICLoggerHandler.info("SettingMgr","set ui items mac=%s", device.mac);

        publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUIItem, data, callback);
    }

    @Override
    public void setRulerBodyPartsType(ICDevice device, ICConstant.ICRulerBodyPartsType bodyPartsType, ICSettingCallback callback) {
        ICLoggerHandler.info("SettingMgr","set ruler body parts type =%s, mac=%s", bodyPartsType, device.getMac());
        publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerBodyPartsType, bodyPartsType, callback);
    }

    @Override
    public void setRulerUnit(ICDevice device, ICConstant.ICRulerUnit rulerUnit, ICSettingCallback callback) {
        ICLoggerHandler.info("SettingMgr","set ruler unit=%s, mac=%s", rulerUnit, device.getMac());
        publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerUnit, rulerUnit, callback);
    }

    public void clear() {
        // Drops pending callbacks and the singleton; the next getInstance builds and registers a
        // new instance, while holders of this one keep using it.
        callbacks.clear();
        instance = null;
    }

    /**
     * Registers with ICNotificationCenter for both event types that onEvent dispatches.
     */
    public void init() {
        callbacks = new HashMap<>();
        ICNotificationCenter.register(ICSettingFeedbackEvent.class, this);
        ICNotificationCenter.register(ICGPublishEvent.class, this);
    }
}
