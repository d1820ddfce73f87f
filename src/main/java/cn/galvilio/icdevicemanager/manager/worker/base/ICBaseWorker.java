/*
 * Base for per-device workers that sit on the notification bus: it publishes BLE requests (scan,
 * connect, discovery, notify, read, write, MTU, RSSI) tagged with the worker's mac, and takes
 * upload, setting and global events through onEvent. Incoming events are turned into calls to
 * no-op hook methods that subclasses override, while the base keeps shared state in step:
 * connection flags, MTU, the current user and the user list. One of the two init methods must run
 * first; it sets the device fields and owner, registers for three event classes, may start an RSSI
 * polling timer, then calls onInit. release, finishWorker and reconnect unregister from the bus;
 * only the first two stop the timer.
 */
package cn.galvilio.icdevicemanager.manager.worker.base;

import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePReadDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePSetNotifyModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUConnectModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUReadDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUReadRSSIModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanServiceModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUSetNotifyModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUStateModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUWriteDataResultModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingFeedbackEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ICBaseWorker implements ICNotificationCenter.ICNotificationCallBack {

    public ICDevice device;
    public ICUserInfo userInfo;
    /**
     * Identifier that outgoing BLE events carry and that incoming upload events are matched
     * against, case-insensitively.
     */
    public String deviceMac;
    public int workerMode;
    /**
     * Set to 20 by both init methods and replaced only by a successful MTU-changed event.
     */
    public int mtu;
    /**
     * RSSI polling timer; null unless init started one, and reset to null whenever it is stopped.
     */
    private ICTimer timer;
    public List userInfoList;
    public ICConstant.ICDeviceConnectState connectState;
    /**
     * True only while the last connect-state event for this mac reported Connected; any adapter
     * state change clears it. The polling timer reads it.
     */
    private boolean connected = false;
    public ICConstant.ICBleState bleState;
    // when set, scanned devices are only reported if their mac matches this device
    private boolean scanning;
    public ICBleUScanDeviceModel scanDevice;
    public boolean stopped;
    public String otaFilePath;

    /**
     * The 5000 default is replaced by the configured value in both init methods.
     */
    private int timeoutMs = 5000;

    /**
     * Wraps a raw value with createWithValue, unlike publishBleEvent, which takes a publish model.
     */
    private void postBleEvent(ICBlePublishEvent.ICBlePublishEventType eventType, Object value) {
        ICBlePublishEvent publishEvent = ICBlePublishEvent.createWithValue(eventType, this.deviceMac, value);
        ICNotificationCenter.post(publishEvent);
    }

    public void postAdvData(byte[] data) {
        this.postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypePostAdv, data);
    }

    /**
     * Builds the reply for a settings request, tagged with the session that asked and with this
     * worker's device. Settings handlers reach it through owner.
     */
    public void sendSettingFeedback(Integer sessionId, ICConstant.ICSettingCallBackCode code) {
        ICSettingFeedbackEvent feedbackEvent = new ICSettingFeedbackEvent();
        feedbackEvent.sessionId = sessionId;
        feedbackEvent.code = code;
        feedbackEvent.device = this.device;
        ICNotificationCenter.post(feedbackEvent);
    }
    /**
     * Both init methods set this to the worker itself, so it is null before init and anything that
     * calls through it would fail.
     */
    public ICBaseWorker owner;

    /**
     * Inner class grouping a session, a uuid and a list of values to be written, with a cursor
     * into that list.
     */
    public class ICBleWriteDataObject {
        public Integer sessionId;
        public String uuid;
        public List values;
        /**
         * Index of the next value to write, and the kind of write the queue owner gives it.
         */
        public int index;
        public int type;
    }

    /**
     * Splits on the event's identifier. Events with no identifier or another mac only matter as
     * adapter state changes; events for this mac are unpacked by type and passed to the hooks. A
     * state-changed event that does carry this mac falls to the default case of the second switch
     * and is ignored.
     */
    private void onBleUploadEvent(ICBleUploadEvent e) {
        if (e.identifier == null || !e.identifier.equalsIgnoreCase(this.deviceMac)) {
            // events not addressed to this device: only adapter state changes matter
            switch (e.eventType) {
                case ICBleUploadEventTypeStateChanged:
                {
                    ICBleUStateModel state = (ICBleUStateModel) e.data;
                    this.bleState = state.state;
                    // An adapter state change drops the connected flag whatever the new state is,
                    // which stops RSSI polling until a new Connected event arrives.
                    this.connected = false;
                    this.onBleStateChanged(state.state);
                    break;
                }
                default:
                    break;
            }
        } else {
            switch (e.eventType) {
                case ICBleUploadEventTypeScanDevice:
                {
                    ICBleUScanDeviceModel device = (ICBleUScanDeviceModel) e.data;
                    // Matching uses device.getMac(), not deviceMac. After
                    // startScanWithFilter(false), every scan result addressed to this mac reaches
                    // the hook.
                    if (this.scanning) {
                        if (ICCommon.isSameMacAddress(this.device.getMac(), device.macAddr)) {
                            this.onScanDevice(device);
                        }
                    } else {
                        this.onScanDevice(device);
                    }
                    break;
                }
                case ICBleUploadEventTypeConnectChanged:
                {
                    ICBleUConnectModel model = (ICBleUConnectModel) e.data;
                    Exception error = e.error;
                    // An error overrides the model: the state becomes Disconnected even if the
                    // model says otherwise, and the error is still passed on to the hook.
                    if (error != null) {
                        this.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                    } else {
                        this.connectState = model.connectState;
                    }
                    if (this.connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                        this.connected = true;
                    } else {
                        this.connected = false;
                    }
                    this.onConnectStateChanged(this.connectState, error);
                    break;
                }
                case ICBleUploadEventTypeDiscoverService:
                {
                    ICBleUScanServiceModel model = (ICBleUScanServiceModel) e.data;
                    List services = null;
                    // A missing model still reaches the hook, with null services and the event's
                    // error.
                    if (model != null) {
                        services = model.services;
                    }
                    this.onServicesDiscovered(services, e.error);
                    break;
                }
                case ICBleUploadEventTypeDiscoverCharacteristic:
                {
                    ICBleUScanCharacteristicModel model = (ICBleUScanCharacteristicModel) e.data;
                    String serviceUUID = "";
                    List characteristics = null;
                    // With no model, the hook gets an empty service UUID and null characteristics.
                    if (model != null) {
                        serviceUUID = model.serviceUUID;
                        characteristics = model.characteristics;
                    }
                    this.onCharacteristicsDiscovered(serviceUUID, characteristics, e.error);
                    break;
                }
                case ICBleUploadEventTypeSetNotify:
                {
                    ICBleUSetNotifyModel model = (ICBleUSetNotifyModel) e.data;
                    String uuid = "";
                    ICBleCharacteristicModel characteristicModel = null;
                    // The model's serviceUUID is what reaches onSetNotify's first parameter.
                    if (model != null) {
                        uuid = model.serviceUUID;
                        characteristicModel = model.characteristic;
                    }
                    this.onSetNotify(uuid, characteristicModel, e.error);
                    break;
                }
                case ICBleUploadEventTypeWriteData:
                {
                    ICBleUWriteDataResultModel model = (ICBleUWriteDataResultModel) e.data;
                    String uuid = null;
                    ICBleCharacteristicModel characteristicModel = null;
                    if (model != null) {
                        uuid = model.serviceUUID;
                        characteristicModel = model.characteristic;
                    }
                    this.onWriteDataResult(uuid, characteristicModel, e.error);
                    break;
                }
                case ICBleUploadEventTypeReadData:
                {
                    ICBleUReadDataModel model = (ICBleUReadDataModel) e.data;
                    byte[] value = null;
                    String uuid = null;
                    ICBleCharacteristicModel characteristicModel = null;
                    if (model != null) {
                        value = model.data;
                        uuid = model.serviceUUID;
                        characteristicModel = model.characteristic;
                    }
                    this.onReadData(value, uuid, characteristicModel, e.error);
                    break;
                }
                case ICBleUploadEventTypeReadRSSI:
                {
                    ICBleUReadRSSIModel model = (ICBleUReadRSSIModel) e.data;
                    // With no model nothing happens. Otherwise the RSSI is first posted upward as
                    // a worker event and then given to the hook.
                    if (model != null) {
                        this.uploadRssi(model.rssi);
                        this.onReadRssi(model.rssi, e.error);
                    }
                    break;
                }
                case ICBleUploadEventTypeMTUChanged:
                {
                    ICBleUScanCharacteristicModel model = (ICBleUScanCharacteristicModel) e.data;
                    // The stored MTU changes only on success, but the hook is called in both cases
                    // with the model's value.
                    if (e.error == null) {
                        this.mtu = model.mtu;
                    }
                    this.onMtuChanged(model.mtu, e.error);
                    break;
                }
                default:
                    break;
            }
        }
    }
    /**
     * Posts the RSSI as a worker upload event carrying this worker's device and mac.
     */
    public void uploadRssi(int rssi) {
        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadRSSI, Integer.valueOf(rssi));
    }
    /**
     * Hooks from here to onScanDevice do nothing in the base class. The event handlers above and
     * below call them, so a subclass overrides only those it needs.
     */
    public void onWriteDataResult(String characteristicUUID, ICBleCharacteristicModel characteristic, Exception error) {
    }
    public void onReadRssi(Integer rssi, Exception error) {}
    public void onReadData(byte[] data, String characteristicUUID, ICBleCharacteristicModel characteristic, Exception error) {}
    public void onSetNotify(String characteristicUUID, ICBleCharacteristicModel characteristic, Exception error) {}
    public void onMemoryWarning() {}
    public void onMtuChanged(Integer mtu, Exception error){}
    public void onCharacteristicsDiscovered(String serviceUUID, List characteristics, Exception error) {}
    public void onServicesDiscovered(List services, Exception error) {}
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {}
    public void onUserInfoListChanged(List userInfoList) {}
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception error) {}
    public void onBleStateChanged(ICConstant.ICBleState state) {}
    public void onScanDevice(ICBleUScanDeviceModel scanDeviceModel) {}




    /**
     * Global events are not filtered by mac, so every registered worker runs these updates.
     */
    private void onGlobalPublishEvent(ICGPublishEvent e) {
        ICGPublishEvent.ICGPublishEventType type = e.eventType;
        if (type == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeMemoryWaring) {
            this.onMemoryWarning();
        } else if (type == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo) {
            ICUserInfo cui = (ICUserInfo) e.data;
            // An equal user causes no change and no hook call. Otherwise the old user is kept as a
            // clone so the hook can compare old and new.
            if (!cui.equals(this.userInfo)) {
                ICUserInfo oldCui = this.userInfo.clone();
                this.userInfo = cui.clone();
                ICLoggerHandler.info(this.device.getMac(), "update user info:%s", cui);
                this.onUserInfoChanged(this.userInfo, oldCui);
            }
        } else if (type == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfoList) {
            List list = (List) e.data;
            boolean needUpdate = false;
            // The list counts as changed if the sizes differ or if any new entry has no equals
            // match in the old list. Order is ignored, so [A,B] against [B,A] is unchanged. The
            // check runs one way only, so a new [A,A] against an old [A,B] also counts as
            // unchanged.
            if (list.size() != this.userInfoList.size()) {
                needUpdate = true;
            } else {
                for (Object value : list) {
                    ICUserInfo userInfo = (ICUserInfo) value;
                    boolean isFind = false;
                    for (Object o : this.userInfoList) {
                        ICUserInfo oldUserInfo = (ICUserInfo) o;
                        if (userInfo.equals(oldUserInfo)) {
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        needUpdate = true;
                        break;
                    }
                }
            }
            if (needUpdate) {
                // Refills the existing list object rather than replacing it, so the hook receives
                // the worker's own list.
                this.userInfoList.clear();
                for (Object o : list) {
                    ICUserInfo userInfo = (ICUserInfo)o;
                    this.userInfoList.add(userInfo.clone());
                }
                this.onUserInfoListChanged(this.userInfoList);
            }
        }
    }

    /**
     * Addresses the request to deviceMac; values may be null for requests that need no data, such
     * as connect or read RSSI.
     */
    public void publishBleEvent(ICBlePublishEvent.ICBlePublishEventType ICBlePublishEventType, ICBlePBaseModel values) {
        ICBlePublishEvent publishEvent = ICBlePublishEvent.createWithModel(ICBlePublishEventType, this.deviceMac, values);
        ICNotificationCenter.post(publishEvent);
    }

    /**
     * Global events carry no mac, so every registered listener receives them.
     */
    public void publishGlobalEvent(ICGPublishEvent.ICGPublishEventType eventType, Object value) {
        ICGPublishEvent publishEvent = ICGPublishEvent.create(eventType, value);
        publishEvent.data = value;
        ICNotificationCenter.post(publishEvent);
    }

    public void uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType type, Object value) {
        ICWUploadEvent e = ICWUploadEvent.create(type, this.device, this.deviceMac, value, null);
        ICNotificationCenter.post(e);
    }

    /**
     * Handles settings only for this worker's device. Set-user replies Success whether or not
     * anything changed; any other code is handed to onUnsupportedSetting.
     */
    private void onSettingPublishEvent(ICSettingPublishEvent e) {
        if (ICCommon.isSameMacAddress(this.device.getMac(), e.device.getMac())) {
            ICSettingPublishEvent.ICSettingPublishCode code = e.code;
            if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
                ICUserInfo cui = (ICUserInfo) e.data;
                // An equal user is acknowledged at once without calling onUserInfoChanged.
                if (cui.equals(this.userInfo)) {
                    this.owner.sendSettingFeedback(e.sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                    return;
                }

                ICUserInfo oldCui = this.userInfo.clone();
                this.userInfo = cui.clone();
                ICLoggerHandler.info(this.device.getMac(), "update user info:%s", cui);
                this.onUserInfoChanged(this.userInfo, oldCui);
                this.owner.sendSettingFeedback(e.sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserList) {
                List list = (List) e.data;
                boolean needUpdate = false;
                // Uses the same one-way comparison as the global list update. Success is sent
                // below whether or not the list changed.
                if (list.size() != this.userInfoList.size()) {
                    needUpdate = true;
                } else {
                    for (Object value : list) {
                        ICUserInfo userInfo = (ICUserInfo) value;
                        boolean isFind = false;
                        for (Object o : this.userInfoList) {
                            ICUserInfo oldUserInfo = (ICUserInfo) o;
                            if (userInfo.equals(oldUserInfo)) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            needUpdate = true;
                            break;
                        }
                    }
                }
                if (needUpdate) {
                    this.userInfoList.clear();
                    for (Object o : list) {
                        ICUserInfo userInfo = (ICUserInfo)o;
                        this.userInfoList.add(userInfo.clone());
                    }
                    this.onUserInfoListChanged(this.userInfoList);
                }
                this.owner.sendSettingFeedback(e.sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else {
                this.onUnsupportedSetting(e.sessionId, code, e.data);
            }
        }
    }

    /**
     * The default reply is FunctionIsNotSupport; subclasses that handle more setting codes
     * override this method.
     */
    public void onUnsupportedSetting(Integer sessionId, ICSettingPublishEvent.ICSettingPublishCode settingCode, Object value) {
        this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    /**
     * The result comes back as a read-RSSI upload event, which onBleUploadEvent posts upward and
     * passes to onReadRssi.
     */
    public void readRssi() {
        this.publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeReadRSSI, null);
    }

    /**
     * Stops polling before the disconnect request so no RSSI read is sent for a link being torn
     * down. Unlike disconnectByUser, this leaves stopped unchanged.
     */
    public void disconnect() {
        if (this.timer != null) {
            this.timer.stop();
            this.timer = null;
        }
        this.publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDisconnect, null);
    }

    /**
     * Logs the hex payload, characteristic and write type, then publishes a write model with no
     * timeout set.
     */
    public void writeData(byte[] data, String serviceUuid, String characteristicUuid, ICBlePWriteDataModel.ICBlePWriteDataType writeDataType) {
        ICLoggerHandler.info(this.device.getMac(), "write data:%s,characteristic=%s,type=%s", ICCommon.bytesToHex(data), characteristicUuid, writeDataType);

        ICBlePWriteDataModel model = new ICBlePWriteDataModel();
        model.serviceUUID = serviceUuid;
        model.characteristicUUID = characteristicUuid;
        model.data = data;
        model.writeType = writeDataType;
        publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, model);
    }

    public void connect() {
        this.publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeConnect, null);
    }

    public void setNotify(boolean notify, String serviceUUID, String characteristicUUID) {
        ICBlePSetNotifyModel nm = new ICBlePSetNotifyModel();
        nm.serviceUUID = serviceUUID;
        nm.characteristicUUID = characteristicUUID;
        nm.enable = notify;

        this.publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeSetNotify, nm);
    }

    public void readValue(String serviceUUID, String characteristicUUID) {
        ICBlePReadDataModel rm = new ICBlePReadDataModel();
        rm.serviceUUID = serviceUUID;
        rm.characteristicUUID = characteristicUUID;
        this.publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeReadValue, rm);
    }



    /**
     * The MTU goes out as a raw value rather than a model; the answer arrives as an MTU-changed
     * event.
     */
    public void requestMtu(int mtu) {
        this.postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeRequestMTU, mtu);
    }

    public void discoverServices() {
        ICBlePScanModel ssm = new ICBlePScanModel();
        this.publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDiscoverService, ssm);
    }

    public void discoverCharacteristics(String serviceUUID) {
        ICBlePScanModel sc = new ICBlePScanModel();
        // Asks for the characteristics of one service by pairing it with an empty list.
        sc.setServiceCharacteristics(serviceUUID, new ArrayList());
        this.publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDiscoverCharacteristic, sc);
    }

    /**
     * Filters scan results to this device's mac.
     */
    public void startScan() {
        this.startScanWithFilter(true);
    }
    public void startScanWithFilter(boolean filter) {
        // Sets the filter flag checked by the scan-device handler; the request itself carries an
        // empty service list.
        this.scanning = filter;
        ICBlePScanModel s = new ICBlePScanModel();
        s.scanType = ICBlePScanModel.ICBlePScanType.ICBlePScanTypeScanDevice;
        s.setServices(new ArrayList());
        this.publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan, s);
    }

    public void stopScan() {
        ICBlePScanModel s = new ICBlePScanModel();
        s.scanType = ICBlePScanModel.ICBlePScanType.ICBlePScanTypeScanDevice;
        // Unlike startScan, the stop request carries the devices from the config manager as its
        // services.
        s.setServices(ICConfigManager.getInstance().getDevices());
        this.publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan, s);
    }

    /**
     * Marks the worker stopped before stopping the timer and asking for a disconnect.
     */
    public void disconnectByUser() {
        this.stopped = true;
        if (this.timer != null) {
            this.timer.stop();
            this.timer = null;
        }
        this.publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDisconnect, null);
    }

    /**
     * Leaves the bus but not the timer, then hands itself up in a ReConnect worker event.
     */
    public void reconnect() {
        ICNotificationCenter.unregister(this);
        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeReConnect, this);
    }

    /**
     * release runs first, so this worker gets no more events after it reports WorkerOver.
     */
    public void finishWorker() {
        this.release();
        ICLoggerHandler.info(this.device.getMac(), "worker over");
        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeWorkerOver, this);
    }

    public void release() {
        ICNotificationCenter.unregister(this);
        if (this.timer != null) {
            this.timer.stop();
            this.timer = null;
        }
    }

    /**
     * Called last by both init methods, after registration and timer setup, so a subclass sees
     * fully initialized state.
     */
    public void onInit() {}

    /**
     * userInfo must be non-null because it is cloned; userInfoList may be null, which leaves an
     * empty list. Clones are stored, not the caller's objects.
     */
    public void initWorker(String mac, ICDevice device, ICBleUScanDeviceModel scanDevice, ICUserInfo userInfo, List userInfoList, int workerMode) {
        ICLoggerHandler.info(device.getMac(), "create %s worker, userInfo:%s", this.getClass().getSimpleName(), userInfo);
        this.owner = this;
        this.scanning = true;
        this.deviceMac = mac;
        this.device = device;
        this.userInfo = userInfo.clone();
        this.scanDevice = scanDevice;
        this.workerMode = workerMode;
        this.mtu = 20;
        this.userInfoList = new ArrayList();
        if (userInfoList != null) {
            for (Object value : userInfoList) {
                ICUserInfo ui = (ICUserInfo)value;
                this.userInfoList.add(ui.clone());
            }
        }
        this.stopped = false;
        this.bleState = ICConstant.ICBleState.ICBleStatePoweredOn;
        // Registers for exactly the three event classes that onEvent dispatches.
        ICNotificationCenter.register(ICBleUploadEvent.class, this);
        ICNotificationCenter.register(ICSettingPublishEvent.class, this);
        ICNotificationCenter.register(ICGPublishEvent.class, this);
        this.timeoutMs = ICConfigManager.getInstance().timeoutMs;
        // periodically read the RSSI of connected devices
        if (this.timeoutMs >= 1000) {
            if (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                this.timer = ICTimer.create(this.timeoutMs, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onTick() {
                        if (ICBaseWorker.this.connected) {
                            ICBaseWorker.this.readRssi();
                        }
                    }
                });
                this.timer.start();
            }
        }
        this.onInit();
    }


    /**
     * Same setup as initWorker except that workerMode is not set and the OTA file path is taken
     * from the "ota_file_path" key; otaData must be non-null.
     */
    public void initOtaWorker(String mac, ICDevice device, ICBleUScanDeviceModel scanDevice, ICUserInfo userInfo, List userInfoList, Map otaData) {
        ICLoggerHandler.info(device.getMac(), "create %s worker, userInfo:%s", this.getClass().getSimpleName(), userInfo);
        this.owner = this;
        this.scanning = true;
        this.deviceMac = mac;
        this.device = device;
        this.scanDevice = scanDevice;
        this.userInfo = userInfo.clone();
        this.userInfoList = new ArrayList();
        if (userInfoList != null) {
            for (Object value : userInfoList) {
                ICUserInfo ui = (ICUserInfo)value;
                this.userInfoList.add(ui.clone());
            }
        }
        this.otaFilePath = (String) otaData.get("ota_file_path");
        this.mtu = 20;
        this.stopped = false;
        this.bleState = ICConstant.ICBleState.ICBleStatePoweredOn;
        ICNotificationCenter.register(ICBleUploadEvent.class, this);
        ICNotificationCenter.register(ICSettingPublishEvent.class, this);
        ICNotificationCenter.register(ICGPublishEvent.class, this);
        this.timeoutMs = ICConfigManager.getInstance().timeoutMs;
        // periodically read the RSSI of connected devices
        if (this.timeoutMs >= 1000) {
            if (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                this.timer = ICTimer.create(this.timeoutMs, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onTick() {
                        if (ICBaseWorker.this.connected) {
                            ICBaseWorker.this.readRssi();
                        }
                    }
                });
                this.timer.start();
            }
        }
        this.onInit();
    }


    @Override
    public void onEvent(ICBaseEvent e) {
        if (e instanceof ICBleUploadEvent) {
            this.onBleUploadEvent((ICBleUploadEvent) e);
        }  else if (e instanceof ICSettingPublishEvent) {
            this.onSettingPublishEvent((ICSettingPublishEvent) e);
        } else if (e instanceof ICGPublishEvent) {
            this.onGlobalPublishEvent((ICGPublishEvent) e);
        }
    }
}
