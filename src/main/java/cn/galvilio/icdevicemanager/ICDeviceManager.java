/*
 * Acts as a hub between the app and the notification center: once set up it receives worker and
 * BLE upload events, and it turns app calls into published scan and user-info events. Added
 * devices live in devices under their upper-case mac. When a scan reports one without a worker,
 * createWorker picks a class, the worker is stored in workers and started, and updateSearch keeps
 * an internal scan going only while some added device still lacks a worker. A worker that ends or
 * asks to reconnect leaves workers, which restarts the search, unless otaFiles holds a file for
 * its mac, in which case an OTA worker takes its place. Every delegate call is posted to the main
 * thread through notifyDelegate.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.algorithms.ICBodyFatAlgorithmsImpl;
import cn.galvilio.icdevicemanager.manager.ble.ICBleHandler;
import cn.galvilio.icdevicemanager.manager.setting.ICSettingManagerImpl;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.manager.worker.hr.ICHRWorker;
import cn.galvilio.icdevicemanager.manager.worker.kitchen.ICKitchenScaleGeneralWorker;
import cn.galvilio.icdevicemanager.manager.worker.kitchen.ICKitchenScaleWorker;
import cn.galvilio.icdevicemanager.manager.worker.ota.ICBaseSTOTAWorker;
import cn.galvilio.icdevicemanager.manager.worker.ota.ICNrfOTAWorker;
import cn.galvilio.icdevicemanager.manager.worker.ota.ICSkipOTAWorker;
import cn.galvilio.icdevicemanager.manager.worker.ruler.ICRulerGeneralWorker;
import cn.galvilio.icdevicemanager.manager.worker.ruler.ICRulerWorker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICBalanceBroadcastScaleWoker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICBalanceScaleWoker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICInbodyH20Worker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleA4Worker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastBM02Woker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastBM15Woker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastWoker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleMiguWorker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleShoubaWorker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleV3Worker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleWoker;
import cn.galvilio.icdevicemanager.manager.worker.skip.ICBaseStationWorker;
import cn.galvilio.icdevicemanager.manager.worker.skip.ICSkipS2Worker;
import cn.galvilio.icdevicemanager.manager.worker.skip.ICSkipWorker;
import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUStateModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.ICWUUploadDataExModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备管理: the SDK's entry point. It scans, keeps one worker per added device that it has seen,
 * and reports what the workers upload to the delegate, on the main thread.
 */
public class ICDeviceManager implements ICNotificationCenter.ICNotificationCallBack {

    private static final String TAG = "ICDeviceManager";
    /**
     * Monitor for the lazy creation in shared().
     */
    private static final Integer lock = 1;
    private static ICDeviceManager instance = null;

    /**
     * Services a scan looks for: the scales' FFB0/FFF0/FFC0, the rulers' FEB0, heart-rate 180D.
     */
    private static final List SUPPORTED_SERVICES = Arrays.asList(
            "0000FFB0-0000-1000-8000-00805F9B34FB",
            "0000FFF0-0000-1000-8000-00805F9B34FB",
            "0000FFC0-0000-1000-8000-00805F9B34FB",
            "0000FEB0-0000-1000-8000-00805F9B34FB",
            "0000180D-0000-1000-8000-00805F9B34FB");

    private ICDeviceManagerDelegate delegate;
    private ICScanDeviceDelegate scanDelegate;
    private boolean initialized = false;
    /**
     * scanning tracks the app's scan and searching tracks the one updateSearch runs. Both use the
     * same start and stop events, and each flag only stops repeated events from its own side.
     */
    private boolean scanning = false;
    private boolean searching = false;
    /**
     * Handed to each new worker at start; updateUserInfo replaces it with a clone.
     */
    private ICUserInfo userInfo = new ICUserInfo();
    private List userInfoList = new ArrayList();
    /**
     * Added devices by mac (upper case), and the worker of each device that has one.
     */
    private final Map<String, ICDevice> devices = new HashMap<>();
    private final Map<String, ICBaseWorker> workers = new HashMap<>();
    /**
     * The firmware file of each device whose worker is letting go of it for an upgrade.
     */
    private final Map<String, String> otaFiles = new HashMap<>();

    /**
     * Created once under the lock; later calls return the same instance.
     */
    public static ICDeviceManager shared() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ICDeviceManager();
            }
        }
        return instance;
    }

    public void setDelegate(ICDeviceManagerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 初始化SDK. The result reaches the delegate's onInitFinish.
     */
    public void initMgrWithConfig(ICDeviceManagerConfig config) {
        // A missing config or context reports failure and sets nothing up.
        if (config == null || config.context == null) {
            notifyDelegate(d -> d.onInitFinish(false));
            return;
        }
        // Setup runs once; later calls skip straight to reporting success.
        if (!initialized) {
            // Prefers the application context, and falls back to the given one when that is null.
            ICConfigManager.getInstance().setContext(config.context.getApplicationContext() != null ? config.context.getApplicationContext() : config.context);
            ICConfigManager.getInstance().sdkMode = config.sdkMode;
            // Stores the supported service list in the config, where publishScan reads it for
            // every scan.
            ICConfigManager.getInstance().setDevices(new ArrayList(SUPPORTED_SERVICES));
            ICLoggerHandler.init(ICConfigManager.getInstance().getContext());
            // From here on, onEvent receives worker and BLE upload events.
            ICNotificationCenter.register(ICWUploadEvent.class, this);
            ICNotificationCenter.register(ICBleUploadEvent.class, this);
            // These getInstance calls create the setting manager and BLE handler now, ahead of
            // first use.
            ICSettingManagerImpl.getInstance();
            ICBleHandler.getInstance();
            initialized = true;
            ICNotificationCenter.post(ICGPublishEvent.create(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeSDKInitFinish, null));
        }
        ICLoggerHandler.info(TAG, "init finish");
        notifyDelegate(d -> d.onInitFinish(true));
    }

    /**
     * 扫描设备; every supported device found reaches the scan delegate until stopScan.
     */
    public void scanDevice(ICScanDeviceDelegate scanDelegate) {
        // The delegate is replaced even while a scan runs, which redirects results without another
        // start event.
        this.scanDelegate = scanDelegate;
        if (!scanning) {
            scanning = true;
            publishScan(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan);
            notifyDelegate(d -> d.onScanStateChanged(true));
        }
    }

    public void stopScan() {
        // Cleared first, so scan results after this are not forwarded, while the matching of added
        // devices in onBleEvent goes on.
        this.scanDelegate = null;
        if (scanning) {
            scanning = false;
            publishScan(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan);
            notifyDelegate(d -> d.onScanStateChanged(false));
        }
    }

    /**
     * 添加设备: the devices are connected when a scan finds them, and again after each
     * disconnect, until they are removed.
     */
    public void addDevices(List list, ICConstant.ICAddDeviceCallBack callBack) {
        // The map updates and updateSearch run as one task on the worker thread, and each callback
        // is posted back to the main thread.
        ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
            @Override
            public void run() {
                for (Object item : list) {
                    ICDevice device = (ICDevice) item;
                    // Keys are upper case, so mac case does not matter; adding the same mac again
                    // replaces the stored device.
                    devices.put(device.getMac().toUpperCase(), device);
                    if (callBack != null) {
                        ICThreadManager.getInstance().postToMain(new ICThreadManager.ICThreadTask() {
                            @Override
                            public void run() {
                                callBack.onCallBack(device, ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess);
                            }
                        });
                    }
                }
                // Starts the internal search if a newly added device has no worker yet.
                updateSearch();
            }
        });
    }

    /**
     * 删除设备: a connected device is disconnected.
     */
    public void removeDevices(List list, ICConstant.ICRemoveDeviceCallBack callBack) {
        ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
            @Override
            public void run() {
                for (Object item : list) {
                    ICDevice device = (ICDevice) item;
                    String mac = device.getMac().toUpperCase();
                    devices.remove(mac);
                    // The worker leaves workers before disconnectByUser, so when its end event
                    // arrives the identity check finds nothing to remove.
                    ICBaseWorker worker = workers.remove(mac);
                    if (worker != null) {
                        worker.disconnectByUser();
                    }
                    if (callBack != null) {
                        ICThreadManager.getInstance().postToMain(new ICThreadManager.ICThreadTask() {
                            @Override
                            public void run() {
                                callBack.onCallBack(device, ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess);
                            }
                        });
                    }
                }
                // Stops the internal search once every remaining device has a worker.
                updateSearch();
            }
        });
    }

    /**
     * 更新用户信息, for every worker.
     */
    public void updateUserInfo(ICUserInfo userInfo) {
        // Stores one clone and publishes another, so the stored copy and the event never share an
        // object with each other or with the caller.
        this.userInfo = userInfo.clone();
        ICNotificationCenter.post(ICGPublishEvent.create(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo, userInfo.clone()));
    }

    public void setUserList(List userInfoList) {
        // The manager keeps its own list and publishes a second copy.
        this.userInfoList = new ArrayList(userInfoList);
        ICNotificationCenter.post(ICGPublishEvent.create(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfoList, new ArrayList(userInfoList)));
    }

    /**
     * 升级设备: the device's worker lets go of it, then an OTA worker sends it the firmware file
     * at filePath; progress and result reach the delegate's onUpgradeStatusChanged.
     */
    public void upgradeDevice(ICDevice device, String filePath) {
        ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
            @Override
            public void run() {
                String mac = device.getMac().toUpperCase();
                ICBaseWorker worker = workers.get(mac);
                // With no worker for the mac, the upgrade fails at once with 0 percent.
                if (worker == null) {
                    notifyDelegate(d -> d.onUpgradeStatusChanged(device, ICConstant.ICUpgradeStatus.ICUpgradeStatusFail, 0));
                    return;
                }
                // The file is stored before the disconnect, so the WorkerOver or ReConnect event
                // that follows finds it and starts the OTA worker.
                otaFiles.put(mac, filePath);
                worker.disconnectByUser();
            }
        });
    }

    public ICDeviceManagerSettingManager getSettingManager() {
        return ICSettingManagerImpl.getInstance();
    }

    public ICBodyFatAlgorithmsManager getBodyFatAlgorithmsManager() {
        return ICBodyFatAlgorithmsImpl.getInstance();
    }

    public String version() {
        return "1.0.0";
    }

    private void publishScan(ICBlePublishEvent.ICBlePublishEventType type) {
        // Each scan event carries a fresh copy of the configured service list.
        ICBlePScanModel model = new ICBlePScanModel();
        model.scanType = ICBlePScanModel.ICBlePScanType.ICBlePScanTypeScanDevice;
        model.setServices(new ArrayList(ICConfigManager.getInstance().getDevices()));
        ICNotificationCenter.post(ICBlePublishEvent.createWithModel(type, null, model));
    }

    /**
     * Keeps one filtered scan running while an added device has no worker.
     */
    private void updateSearch() {
        // waiting is true when any added mac lacks a worker: devices {A, B} with workers {A} gives
        // true.
        boolean waiting = false;
        for (String mac : devices.keySet()) {
            if (!workers.containsKey(mac)) {
                waiting = true;
                break;
            }
        }
        // Only a change of state publishes, so repeated calls send no duplicate start or stop.
        if (waiting && !searching) {
            searching = true;
            publishScan(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan);
        } else if (!waiting && searching) {
            searching = false;
            publishScan(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan);
        }
    }

    @Override
    public void onEvent(ICBaseEvent event) {
        if (event instanceof ICBleUploadEvent) {
            onBleEvent((ICBleUploadEvent) event);
        } else if (event instanceof ICWUploadEvent) {
            onWorkerEvent((ICWUploadEvent) event);
        }
    }

    private void onBleEvent(ICBleUploadEvent event) {
        if (event.eventType == ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeStateChanged) {
            // A Bluetooth state change is forwarded and nothing else is done.
            ICConstant.ICBleState state = ((ICBleUStateModel) event.data).state;
            notifyDelegate(d -> d.onBleStateChanged(state));
            return;
        }
        if (event.eventType != ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeScanDevice) {
            return;
        }
        ICBleUScanDeviceModel model = (ICBleUScanDeviceModel) event.data;
        String mac = model.macAddr.toUpperCase();
        // Read once, so the null check and the posted task use the same delegate.
        ICScanDeviceDelegate scanCallback = this.scanDelegate;
        if (scanCallback != null) {
            ICScanDeviceInfo info = toScanDeviceInfo(model);
            ICThreadManager.getInstance().postToMain(new ICThreadManager.ICThreadTask() {
                @Override
                public void run() {
                    scanCallback.onScanResult(info);
                }
            });
        }
        ICDevice device = devices.get(mac);
        // Skips devices that were never added or already have a worker, such as repeated
        // advertisements from a connected scale.
        if (device == null || workers.containsKey(mac)) {
            return;
        }
        ICBaseWorker worker = createWorker(model);
        // An unsupported type gets no worker, so the device stays waiting and the search
        // continues.
        if (worker == null) {
            ICLoggerHandler.warn(TAG, "no worker for %s", mac);
            return;
        }
        // Stored before it starts, so updateSearch can stop the search when this was the last
        // waiting device.
        workers.put(mac, worker);
        updateSearch();
        worker.initWorker(model.identifier, device, model, userInfo, userInfoList, 0);
    }

    private void onWorkerEvent(ICWUploadEvent event) {
        ICDevice device = event.device;
        Object data = event.data;
        switch (event.eventType) {
            // Connection changes are only forwarded; the maps are left as they are.
            case ICWUploadEventTypeConnected:
                notifyDelegate(d -> d.onConnectStateChanged(device, ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected));
                break;
            case ICWUploadEventTypeDisConnected:
                notifyDelegate(d -> d.onConnectStateChanged(device, ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected));
                break;
            case ICWUploadEventTypeWorkerOver:
            case ICWUploadEventTypeReConnect: {
                // The device is looked for again, so it reconnects while it stays added.
                String mac = device.getMac().toUpperCase();
                // The identity check keeps a late event from an older worker from removing its
                // replacement.
                if (workers.get(mac) == data) {
                    workers.remove(mac);
                }
                // A device let go for an upgrade gets its OTA worker now that the link is free.
                String otaFile = otaFiles.remove(mac);
                if (otaFile != null) {
                    ICBaseWorker old = (ICBaseWorker) data;
                    // The old worker's scan model supplies otaType, which picks the OTA class.
                    ICBaseWorker ota = createOtaWorker(old.scanDevice);
                    Map otaData = new HashMap();
                    otaData.put("ota_file_path", otaFile);
                    // Registering the OTA worker under the mac keeps updateSearch from starting a
                    // search for this device during the upgrade.
                    workers.put(mac, ota);
                    ota.initOtaWorker(old.deviceMac, old.device, old.scanDevice, userInfo, userInfoList, otaData);
                }
                updateSearch();
                break;
            }
            case ICWUploadEventTypeUploadDeviceInfo:
                notifyDelegate(d -> d.onDeviceInfo(device, (ICDeviceInfo) data));
                break;
            case ICWUploadEventTypeUploadHistoryData:
                // History records go to the callback for their class; other classes are dropped.
                if (data instanceof ICRulerData) {
                    notifyDelegate(d -> d.onRulerDataFinished(device, (ICRulerData) data));
                } else if (data instanceof ICWeightHistoryData) {
                    notifyDelegate(d -> d.onWeightHistoryData(device, (ICWeightHistoryData) data));
                }
                break;
            case ICWUploadEventTypeUploadDataEx: {
                ICWUUploadDataExModel model = (ICWUUploadDataExModel) data;
                notifyDelegate(d -> d.onMeasureStepChanged(device, model.step, model.data));
                break;
            }
            case ICWUploadEventTypeUploadData:
                onUploadData(device, data);
                break;
            default:
                break;
        }
    }

    /**
     * Measurement data goes to the callback of its type; a map carries a setting the device
     * changed: "type" 1 the weight unit, 2 the ruler unit, 3 the ruler mode, 10 the Wi-Fi state;
     * "type" 5 is an upgrade's status and percent.
     */
    private void onUploadData(ICDevice device, Object data) {
        if (data instanceof ICWeightData) {
            notifyDelegate(d -> d.onWeightData(device, (ICWeightData) data));
        } else if (data instanceof ICWeightCenterData) {
            notifyDelegate(d -> d.onWeightCenterData(device, (ICWeightCenterData) data));
        } else if (data instanceof ICRulerData) {
            notifyDelegate(d -> d.onRulerMeasureData(device, (ICRulerData) data));
        } else if (data instanceof ICKitchenScaleData) {
            notifyDelegate(d -> d.onKitchenScaleData(device, (ICKitchenScaleData) data));
        } else if (data instanceof ICSkipData) {
            ICSkipData skipData = (ICSkipData) data;
            // A stabilized record goes to the finished callback, any other to the live one.
            if (skipData.isStabilized) {
                notifyDelegate(d -> d.onSkipDataFinished(device, skipData));
            } else {
                notifyDelegate(d -> d.onSkipData(device, skipData));
            }
        } else if (data instanceof ICCoordData) {
            notifyDelegate(d -> d.onCoordData(device, (ICCoordData) data));
        } else if (data instanceof Map) {
            Map map = (Map) data;
            Object type = map.get("type");
            // A missing or non-Integer type becomes -1, which ends in onDeviceMessage.
            int code = type instanceof Integer ? (Integer) type : -1;
            if (code == 1 && map.get("unit") instanceof Integer) {
                int unit = (Integer) map.get("unit");
                notifyDelegate(d -> d.onWeightUnitChanged(device, ICConstant.ICWeightUnit.valueOf(unit)));
            } else if (code == 2 && map.get("unit") instanceof ICConstant.ICRulerUnit) {
                notifyDelegate(d -> d.onRulerUnitChanged(device, (ICConstant.ICRulerUnit) map.get("unit")));
            } else if (code == 3 && map.get("mode") instanceof ICConstant.ICRulerMeasureMode) {
                notifyDelegate(d -> d.onRulerMeasureModeChanged(device, (ICConstant.ICRulerMeasureMode) map.get("mode")));
            } else if (code == 10 && map.get("state") instanceof Integer) {
                int state = (Integer) map.get("state");
                // State 0 maps to success, any other state to failure.
                ICConstant.ICConfigWifiState wifiState = state == 0 ? ICConstant.ICConfigWifiState.ICConfigWifiStateSuccess : ICConstant.ICConfigWifiState.ICConfigWifiStateFail;
                notifyDelegate(d -> d.onConfigWifiStateChanged(device, wifiState));
            } else if (code == 5 && map.get("status") instanceof ICConstant.ICUpgradeStatus) {
                ICConstant.ICUpgradeStatus status = (ICConstant.ICUpgradeStatus) map.get("status");
                int percent = (Integer) map.get("percent");
                notifyDelegate(d -> d.onUpgradeStatusChanged(device, status, percent));
            } else {
                // Unknown codes, and known codes whose values have unexpected types, reach the
                // delegate as the raw map.
                notifyDelegate(d -> d.onDeviceMessage(device, code, map));
            }
        }
    }

    /**
     * Chooses the worker for a scanned device from its type, how it talks and its protocol
     * category.
     */
    private ICBaseWorker createWorker(ICBleUScanDeviceModel model) {
        // Several branches below choose their worker on whether the scan reported a broadcast
        // device.
        boolean broadcast = model.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
        switch (model.deviceType) {
            case ICDeviceTypeRuler:
                // Only a non-broadcast ruler with deviceSubType 0 gets the plain ruler worker;
                // every other ruler gets the general one.
                return model.deviceSubType == 0 && !broadcast ? new ICRulerWorker() : new ICRulerGeneralWorker();
            case ICDeviceTypeKitchenScale:
                return model.deviceSubType == 0 ? new ICKitchenScaleWorker() : new ICKitchenScaleGeneralWorker();
            case ICDeviceTypeBalance:
                return broadcast ? new ICBalanceBroadcastScaleWoker() : new ICBalanceScaleWoker();
            case ICDeviceTypeHR:
                return new ICHRWorker();
            case ICDeviceTypeSkip:
                // Two subType values select the base-station worker and two others the S2 worker;
                // every other skip device gets the plain skip worker.
                if (model.subType == 0xFFFFFFFF || model.subType == 0xFFFFFFFE) {
                    return new ICBaseStationWorker();
                }
                return model.subType == -268435457 || model.subType == -268435459 ? new ICSkipS2Worker() : new ICSkipWorker();
            case ICDeviceTypeWeightScale:
            case ICDeviceTypeFatScale:
            case ICDeviceTypeFatScaleWithTemperature:
                // These subType checks come before the broadcast check, so a broadcast scale with
                // subType 243 gets the BM02 worker, not the generic broadcast one.
                if (model.subType == 6) {
                    return new ICWeightScaleShoubaWorker();
                } else if (model.subType == 100) {
                    return new ICInbodyH20Worker();
                } else if (model.subType == 3) {
                    return new ICWeightScaleMiguWorker();
                } else if (model.subType == 241 || model.subType == 242) {
                    return new ICWeightScaleBroadcastBM15Woker();
                } else if (model.subType == 243) {
                    return new ICWeightScaleBroadcastBM02Woker();
                } else if (broadcast) {
                    return new ICWeightScaleBroadcastWoker();
                } else if (model.deviceSubType == 8 || model.deviceSubType == 11 || model.deviceSubType == 12) {
                    return new ICWeightScaleV3Worker();
                } else if (model.deviceSubType == 7) {
                    return new ICWeightScaleA4Worker();
                }
                return new ICWeightScaleWoker();
            default:
                // Other device types get no worker, and onBleEvent logs and drops them.
                return null;
        }
    }

    /**
     * The OTA worker the scan announced: otaType 1 (the device advertises Nordic's DFU service
     * 1530) Nordic DFU, 2 (PPlus OTA names, skip ropes) the skip ropes' OTA, else the FE00 one.
     */
    private ICBaseWorker createOtaWorker(ICBleUScanDeviceModel model) {
        if (model.otaType == 1) {
            return new ICNrfOTAWorker();
        }
        return model.otaType == 2 ? new ICSkipOTAWorker() : new ICBaseSTOTAWorker();
    }

    private ICScanDeviceInfo toScanDeviceInfo(ICBleUScanDeviceModel model) {
        ICScanDeviceInfo info = new ICScanDeviceInfo();
        info.setName(model.name);
        info.setMacAddr(model.macAddr);
        info.setRssi(model.rssi);
        info.setType(model.deviceType);
        info.setCommunicationType(model.communicationType);
        info.setServices(model.services);
        info.setNodeId(model.nodeId);
        info.setDeviceFlag(model.deviceFlag);
        info.setDeviceFunctions(model.functions);
        ICConstant.ICDeviceSubType subType = ICConstant.ICDeviceSubType.ICDeviceSubTypeDefault;
        // A ruler with deviceSubType 1 reports Height. Otherwise 8 electrodes report
        // EightElectrode, or EightElectrode2 when deviceSubType is 12, and everything else reports
        // Default.
        if (model.deviceType == ICConstant.ICDeviceType.ICDeviceTypeRuler && model.deviceSubType == 1) {
            subType = ICConstant.ICDeviceSubType.ICDeviceSubTypeHeight;
        } else if (model.electrodeCount == 8) {
            subType = model.deviceSubType == 12 ? ICConstant.ICDeviceSubType.ICDeviceSubTypeEightElectrode2 : ICConstant.ICDeviceSubType.ICDeviceSubTypeEightElectrode;
        }
        info.setSubType(subType);
        return info;
    }

    private interface DelegateCall {
        void call(ICDeviceManagerDelegate delegate);
    }

    private void notifyDelegate(DelegateCall call) {
        // Read once, so the call goes to the delegate set when the event came; with no delegate
        // the call is dropped.
        ICDeviceManagerDelegate target = this.delegate;
        if (target == null) {
            return;
        }
        // Posted, so delegate methods always run on the main thread, after the event that caused
        // them.
        ICThreadManager.getInstance().postToMain(new ICThreadManager.ICThreadTask() {
            @Override
            public void run() {
                call.call(target);
            }
        });
    }
}
