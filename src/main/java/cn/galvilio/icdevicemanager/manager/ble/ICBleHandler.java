/*
 * Drives Android Bluetooth LE for the device manager as a lazily created singleton: it listens for
 * publish events from ICNotificationCenter, turns each into a scan, search, connect, GATT or
 * advertising call, and reports outcomes as ICBleUploadEvent posts. Scan requests are
 * reference-counted, with filtered requests kept as service-UUID lists and unfiltered ones
 * counted, and each advertisement is classified on a worker task into a device model stored under
 * a generated identifier in the peripherals map, which is persisted through ICCacheManager. GATT
 * callbacks arrive on the stack's threads and mostly hand their work to the worker, where they
 * find the peripheral again by MAC address. Each identifier has at most one pending operation
 * timeout in timers, so starting an operation replaces the previous one's timeout, and most
 * results or failures cancel it. Notification setup waits for the descriptor write on a
 * per-address handler thread, coordinated through indicateLocks.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.ParcelUuid;
import android.util.Log;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCacheManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICScanRecord;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.err.ICErrorCode;
import cn.galvilio.icdevicemanager.manager.err.ICErrorManager;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceMangerMIDeviceMap;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePReadDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePSearchModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePSetNotifyModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Registered in init as a callback for both ICBlePublishEvent and ICGPublishEvent; onEvent routes
 * each kind to its handler. The instance lives until destroy, which also clears the singleton
 * reference so a later getInstance builds a new one.
 */
public class ICBleHandler implements ICNotificationCenter.ICNotificationCallBack
{
    private final  String  logTag   = "BleHanlder";
    /**
     * Monitor used by getInstance, so creating the singleton and running its init happen under one
     * lock.
     */
    private static final Integer INSTANCE_LOCK = 1;
    /**
     * Values of scanPhase toggled by onScanIntervalElapsed: idle means the next tick adds an
     * unfiltered scan reference, active means the next tick removes one.
     */
    private static final Integer PHASE_IDLE  = 0;
    private static final Integer PHASE_ACTIVE = 1;
    /**
     * Duration in milliseconds of every per-identifier timeout armed through startTimeout, whether
     * for connect, a postponed connect, disconnect, service or characteristic discovery, or set
     * notify.
     */
    private static final Integer CONNECT_TIMEOUT_MS = 7000;
    private static final Integer LONG_TIMEOUT_MS = 15000;

    /**
     * Key of the persisted peripheral list written by saveCache and read by loadCache; the version
     * key next to it must hold cacheVersion for the list to be loaded.
     */
    private String  cacheKey   = "ICBLE";
    private String  cacheVersionKey   = "ICBLE_VER";
    /**
     * Stored with each saveCache; a stored version different from this value makes loadCache
     * ignore the list, and the next saveCache overwrites it with entries from the map.
     */
    private Integer cacheVersion   = 16;

    /**
     * Number of advertisements dropped after clearCache marks a MAC: counts 0, 1 and 2 are below 3
     * and dropped, so the fourth advertisement from that address is classified again.
     */
    private Integer otaFilterLimit = 3;
    /**
     * MAC address to count of ignored advertisements; entries are added by clearCache(identifier)
     * at 0 and removed by processScanResult once the count reaches otaFilterLimit.
     */
    HashMap otaFilterCounts;
    /**
     * Identifiers passed to connect, removed on a clean disconnect, on an adapter state change or
     * by clearCache; clearCache(null) keeps the peripherals whose identifiers are listed here.
     */
    HashMap connectStates;
    /**
     * Device address to the lock of a pending descriptor write from setNotify; there is at most
     * one entry per address, signalled by onDescriptorWrite, disconnect, a connection change or a
     * newer setNotify.
     */
    HashMap  indicateLocks;

    private static ICBleHandler instance;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;
    private ScanCallback scanCallback;
    private BluetoothGattCallback gattCallback;
    private BluetoothStateBroadcastReceiver stateReceiver;
    /**
     * Adapter state as last posted; handlePublishEvent drops every request while this is not
     * powered on.
     */
    private ICConstant.ICBleState state;
    /**
     * Decoder for manufacturer data that start with 0xbc and come without service UUIDs;
     * processScanResult feeds it and marks the device as a broadcast scale when a packet decodes.
     */
    private ICBleProtocol protocol;

    /**
     * Holds PHASE_IDLE or PHASE_ACTIVE; only onScanIntervalElapsed reads or changes it.
     */
    private int     scanPhase    = 0;
    /**
     * True between a scanner start and the stop that brings scanRefCount to zero; startScan stops
     * the running scan first when it is set, so a restart can apply a new filter set.
     */
    private boolean scanning;
    /**
     * Open scan requests, filtered and unfiltered together; the scanner is only stopped when this
     * drops to zero.
     */
    private Integer scanRefCount;
    /**
     * How many open requests asked for no filter; while above zero getScanServiceUuids returns
     * null and every start runs unfiltered.
     */
    private Integer scanNoFilterCount;
    /**
     * MAC addresses from startSearch still waiting for an advertisement; processScanResult or
     * stopSearch removes one when it is answered or cancelled.
     */
    private ArrayList searchingIds;
    /**
     * One entry per open filtered request, each being the service UUID list it passed; stopScan
     * removes the first list that matches the request ignoring order and case.
     */
    private ArrayList scanFilterLists;
    /**
     * Identifier to ICPeripheral; the identifier is a generated UUID string, and several entries
     * can carry the same MAC when a device is classified differently from one advertisement to the
     * next.
     */
    private HashMap peripherals;
    /**
     * Identifier to the single pending timeout timer for that peripheral, managed by startTimeout
     * and cancelTimer.
     */
    private HashMap timers;

    /**
     * Time in milliseconds of the last scanner start or final stop, read by onScanIntervalElapsed
     * to skip ticks that come less than 3000 ms later.
     */
    private long lastScanTime = 0;


    /**
     * Fires every 3000 ms while scanning; startScan rearms it and stopScan clears it when the last
     * reference goes.
     */
    private ICTimer scanIntervalTimer;

    /**
     * Advertising state: broadcastQueue holds at most the newest payload, advertiseTimer polls
     * updateAdvertising every 50 ms, and advertising is true while the advertiser runs with
     * advertiseCallback.
     */
    boolean          advertising;
    AdvertiseCallback advertiseCallback;
    List broadcastQueue;
    ICTimer advertiseTimer;
    BluetoothLeAdvertiser advertiser;

    /**
     * Returns null, not an empty list, for a missing or empty list, so processScanResult can tell
     * an advertisement without service UUIDs from one with some and fall back to the UUIDs parsed
     * from the raw record.
     */
    private List convertParcelUuids(List uuids){
        if (uuids == null || uuids.size()==0) {
            return null;
        }
        ArrayList result = new ArrayList();
        for (Object item : uuids) {
            ParcelUuid uuid = (ParcelUuid)item;
            result.add(parcelUuidToString(uuid));
        }
        return result;
    }

    /**
     * Stops and forgets the pending timeout for the identifier; with no timer it does nothing, so
     * success paths call it without checking first.
     */
    private void cancelTimer(String identifier){
        ICTimer timer = (ICTimer)this.timers.get(identifier);
        if (timer != null) {
            timer.stop();
            this.timers.remove(identifier);
        }
    }

    /**
     * Arms a disconnect timeout and asks the stack to disconnect; onConnectionStateChange cancels
     * the timeout when the disconnect is reported, otherwise the timeout posts a ConnectChanged
     * error.
     */
    private void disconnect(String identifier){
        ICPeripheral peripheral = this.getPeripheral(identifier);
        if (null != peripheral)
        {
            final ICPeripheral tempPeripheral = peripheral;
            final String tempIdentifier = identifier;
            this.startTimeout(identifier, new ICTimer.ICTimerCallBack() {
                @Override
                public void onTick() {
                    ICLoggerHandler.warn(tempPeripheral.macAddr, "disconnect timeout");
                    Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_DISCONNECT_TIMEOUT);
                    ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, tempIdentifier, null,error);
                    ICNotificationCenter.post(event);
                }
            });

            if (peripheral.gatt == null) {
                ICLoggerHandler.warn(peripheral.macAddr, "gatt is null");
                Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_NO_CONNECT);
                ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, null,error);
                ICNotificationCenter.post(event);
            } else {

                ICLoggerHandler.info(peripheral.macAddr, "disconnect...");
                BluetoothGatt gatt = peripheral.gatt;
                ICConstant.ICDeviceConnectState lastState = peripheral.connectState;
                try {
                    String mac = gatt.getDevice().getAddress();
                    // Releases a setNotify waiter still pending for this address before
                    // disconnecting. Because the entry is removed before signal(), the released
                    // waiter finds no entry and posts nothing.
                    if (this.indicateLocks.containsKey(mac)) {
                        ICBleHandlerLock lock = (ICBleHandlerLock) this.indicateLocks.get(mac);
                        this.indicateLocks.remove(mac);
                        lock.signal();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                gatt.disconnect();
                // For a Connected peripheral the disconnect is reported by
                // onConnectionStateChange; any other state gets its Disconnected event here at
                // once.
                if (lastState != ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                    ICBleUConnectModel connectModel = new ICBleUConnectModel();
                    connectModel.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                    ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, connectModel,null);
                    ICNotificationCenter.post(event);
                }
            }
        }else {
            ICLoggerHandler.warn(logTag, " disconnect %s not found", identifier);
            Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, null,error);
            ICNotificationCenter.post(event);
        }
    }

    /**
     * Reads the characteristics from the service table the stack already holds, so a service is
     * only found after discoverServices has succeeded on this gatt. The result is posted
     * synchronously; the timeout armed first only matters when no result follows.
     */
    private void discoverCharacteristics(String identifier, String service){
        ICPeripheral peripheral = this.getPeripheral(identifier);
        if (peripheral != null) {
            final ICBleUScanCharacteristicModel scanModel = new ICBleUScanCharacteristicModel();
            scanModel.serviceUUID = service;
            final ICPeripheral tempPeripheral = peripheral;
            final String tempIdentifier = identifier;
            startTimeout(identifier, new ICTimer.ICTimerCallBack() {
                @Override
                public void onTick() {
                    ICLoggerHandler.warn(tempPeripheral.macAddr, "discover characteristics timeout");
                    Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_DISCOVER_CHARACTERISTIC_TIMEOUT);
                    ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, tempIdentifier, scanModel,error);
                    ICNotificationCenter.post(event);
                }
            });
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            BluetoothGatt gatt = peripheral.gatt;
            // UUID.fromString throws IllegalArgumentException on a malformed service string,
            // before any event for this request is posted.
            UUID uuid = this.toUuid(service);
            BluetoothGattService bluetoothService = gatt == null ? null : gatt.getService(uuid);
            if (bluetoothService == null) {
                ICLoggerHandler.warn(peripheral.macAddr, "gatt is null");
                Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_NOT_FOUND_SERVICE);
                ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, identifier, scanModel,error);
                ICNotificationCenter.post(event);
            }
            else
            {
                ICLoggerHandler.info(peripheral.macAddr, "discover characteristics");
                List<BluetoothGattCharacteristic> characteristics = bluetoothService.getCharacteristics();
                ArrayList uCharacteristics = new ArrayList();
                StringBuffer temp = new StringBuffer();
                // Each characteristic becomes a model with its lower-case UUID string and the
                // property mask from convertProperties; temp only collects the UUIDs for the log
                // line.
                for (BluetoothGattCharacteristic characteristic: characteristics)
                {
                    ICBleCharacteristicModel characteristicModel = new ICBleCharacteristicModel();
                    characteristicModel.uuid = this.uuidToString(characteristic.getUuid());
                    characteristicModel.property = this.convertProperties(characteristic.getProperties());
                    uCharacteristics.add(characteristicModel);
                    temp.append(characteristicModel.uuid+",");
                }

                scanModel.characteristics = uCharacteristics;
                ICLoggerHandler.info(peripheral.macAddr, "upload characteristics:%s", temp.toString());
                this.cancelTimer(identifier);
                ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, identifier, scanModel,null);
                ICNotificationCenter.post(event);
            }
        } else {

            ICLoggerHandler.warn(logTag, "discover characteristics, %s not found", identifier);
            Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, identifier, null,error);
            ICNotificationCenter.post(event);
        }
    }

    /**
     * Arms the timeout and starts discovery; the result arrives in onServicesDiscovered, which
     * cancels the timeout and posts the DiscoverService event.
     */
    private void discoverServices(String identifier){
        ICPeripheral peripheral = this.getPeripheral(identifier);
        if (peripheral != null) {
            final ICPeripheral tempPeripheral = peripheral;
            final String tempIdentifier = identifier;
            this.startTimeout(identifier, new ICTimer.ICTimerCallBack() {
                @Override
                public void onTick() {
                    ICLoggerHandler.warn(tempPeripheral.macAddr, "discover services timeout");
                    Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_DISCOVER_SERVICE_TIMEOUT);
                    ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, tempIdentifier, null,error);
                    ICNotificationCenter.post(event);
                }
            });

            if (peripheral.gatt == null) {
                ICLoggerHandler.warn(peripheral.macAddr, "gatt is null");
                Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_NO_CONNECT);
                ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, null,error);
                ICNotificationCenter.post(event);
            } else {
                ICLoggerHandler.info(peripheral.macAddr, "discover services");
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                peripheral.gatt.discoverServices();
            }
        }else {
            ICLoggerHandler.warn(logTag, "discover services, %s not found", identifier);
            Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, null,error);
            ICNotificationCenter.post(event);
        }
    }

    /**
     * Only STATE_ON counts as powered on; turning on, turning off and off all map to powered off.
     */
    private ICConstant.ICBleState toBleState(int state){
        ICConstant.ICBleState bleState = ICConstant.ICBleState.ICBleStatePoweredOff;
        if (BluetoothAdapter.STATE_ON == state) {
            bleState = ICConstant.ICBleState.ICBleStatePoweredOn;
        }
        return bleState;
    }

    /**
     * Returns null when the peripheral, its gatt or the service is missing; a non-null result
     * therefore means peripheral.gatt was set, which readValue, writeValue and setNotify rely on
     * when they use gatt without a check.
     */
    private BluetoothGattCharacteristic findCharacteristic(String identifier, String serviceUUID, String uuid){
        BluetoothGattService service = this.findService(identifier, serviceUUID);
        if (service == null) {
            return null;
        }
        UUID uuidObj = UUID.fromString(uuid);
        return service.getCharacteristic(uuidObj);
    }

    /**
     * Maps Android property bits onto ICBleCharacteristicProperty bits, starting from the
     * UnSupport value. Example: PROPERTY_READ | PROPERTY_INDICATE (0x02 | 0x20) gives UnSupport |
     * Read | Notify, since notify and indicate both map to Notify.
     */
    private int convertProperties(int properties){
        int ret = ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyUnSupport.getValue();
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        if ((properties&read)>0) {
            ret |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyRead.getValue();;
        }
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE;
        if ((properties&write)>0) {
            ret |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue();;
        }
        int writeNoResponse = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        if ((properties&writeNoResponse)>0) {
            ret |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue();;
        }

        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        int indicate = BluetoothGattCharacteristic.PROPERTY_INDICATE;
        if ((properties&notify)>0 || (properties&indicate)>0) {
            ret |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyNotify.getValue();;
        }
        return ret;
    }

    /**
     * Besides the lookup, refreshes peripheral.device from the adapter using the formatted MAC, so
     * callers get a device object from the current adapter; a null or unknown identifier returns
     * null.
     */
    private ICPeripheral getPeripheral(String identifier){
        if (identifier == null) {
            return null;
        }
        ICPeripheral peripheral = (ICPeripheral)this.peripherals.get(identifier);
        if (peripheral != null) {

            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(ICCommon.formatMacAddress(peripheral.macAddr));
            if (device != null) {
                peripheral.device = device;
                return peripheral;
            }
        }
        return null;
    }

    /**
     * Linear scan of peripherals comparing MACs with ICCommon.isSameMacAddress; when several
     * entries share the MAC, the first in HashMap iteration order wins. The hit's device is
     * refreshed the same way as in getPeripheral.
     */
    private ICPeripheral findPeripheralByMac(String mac){
        if (mac == null) {
            return null;
        }
        ICPeripheral peripheral = null;
        Iterator iter = this.peripherals.keySet().iterator();
        while(iter.hasNext()) {
            String key = (String)iter.next();
            peripheral = (ICPeripheral)this.peripherals.get(key);
            if (ICCommon.isSameMacAddress(peripheral.macAddr, mac))
            {
                break;
            }
            peripheral = null;
        }
        if (peripheral != null) {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(ICCommon.formatMacAddress(mac));
            if (device != null) {
                peripheral.device = device;
                return peripheral;
            }
        }
        return null;
    }

    /**
     * Maps a GATT callback's device back to an identifier through its MAC; null when the
     * peripheral was removed, for example by clearCache, and the callbacks then drop the event.
     */
    private String getIdentifier(BluetoothDevice device){
        String mac = device.getAddress();
        ICPeripheral peripheral = this.findPeripheralByMac(mac);
        if (peripheral != null) {
            return peripheral.identifier;
        }
        return null;
    }

    /**
     * Merges the lists of all open filtered requests into one set, so duplicate strings collapse.
     * Example: open filters [A] and [A, B] give {A, B}. Any open unfiltered request makes it
     * return null, which startScan reads as scan without filters.
     */
    private UUID[] getScanServiceUuids() {
        if (this.scanNoFilterCount > 0 ) {
            return null;
        }
        Set uuids = new HashSet();

        for (Object item : this.scanFilterLists) {
            List filters = (List)item;
            uuids.addAll(filters);
        }

        // UUID.fromString throws on an entry it cannot parse, so each stored filter string has to
        // be a full 36-character UUID.
        UUID temp[] = new UUID[uuids.size()];
        int uidx = 0;
        Iterator iter = uuids.iterator();
        while(iter.hasNext()) {
            String uid = iter.next().toString();

            UUID uuid = UUID.fromString(uid);
            if (uuid != null) {
                temp[uidx] = uuid;
                uidx++;
            }
        }
        return temp;
    }

    /**
     * Null when the peripheral is unknown or has no gatt; the lookup only sees services found by a
     * completed discovery.
     */
    private BluetoothGattService findService(String identifier, String serviceUUID) {
        ICPeripheral peripheral = this.getPeripheral(identifier);
        if (peripheral != null) {
            BluetoothGatt gatt = peripheral.gatt;
            if (gatt != null) {
                UUID uuid = UUID.fromString(serviceUUID);
                return gatt.getService(uuid);
            }
        }
        return null;
    }

    /**
     * Subscribes to both event classes handled by onEvent and registers stateReceiver for adapter
     * state broadcasts on the configured context; destroy undoes both.
     */
    private void registerStateReceiver(){
        ICNotificationCenter.register(ICBlePublishEvent.class, this);
        ICNotificationCenter.register(ICGPublishEvent.class, this);
        this.stateReceiver = new BluetoothStateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        ICConfigManager.getInstance().getContext().registerReceiver(this.stateReceiver, intentFilter);
    }

    /**
     * Runs once from getInstance. The receiver and all maps are set up before the adapter check,
     * so a device without Bluetooth still gets an Unsupported state posted, but bluetoothAdapter
     * stays null and the cache is not loaded.
     */
    private void init(){

        this.registerStateReceiver();
        this.otaFilterCounts = new HashMap();
        this.connectStates = new HashMap();
        this.indicateLocks = new HashMap();
        this.scanning = false;
        this.scanRefCount = 0;
        this.scanNoFilterCount = 0;
        this.scanNoFilterCount = 0;
        this.searchingIds = new ArrayList();
        this.scanFilterLists = new ArrayList();
        this.peripherals = new HashMap();
        this.timers = new HashMap<>();

        this.advertising = false;
        this.broadcastQueue = new ArrayList<>();
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15);
        this.bluetoothManager = (BluetoothManager) ICConfigManager.getInstance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (this.bluetoothManager == null){

            ICLoggerHandler.warn(this.logTag,  "ble not support");
            this.state = ICConstant.ICBleState.ICBleStateUnsupported;
            this.postState(this.state);
            return;
        }

        // initBluetooth needs the adapter, and the state is read after it so the first posted
        // state matches the adapter at init time.
        this.bluetoothAdapter = bluetoothManager.getAdapter();
        this.initBluetooth();
        this.state = this.toBleState(this.bluetoothAdapter.getState());
        this.postState(this.state);

        ICLoggerHandler.info(this.logTag, "BleHandler Init");
        // Loaded last, once the peripherals map exists.
        this.loadCache();
    }

    private boolean hasTimer(String identifier){
        ICTimer timer = (ICTimer)this.timers.get(identifier);
        return timer != null;
    }

    // Classifies an advertisement and reports supported devices as scan results.
    void processScanResult(final BluetoothDevice device, final String tempName, final List tempUuids, final Integer tempRssi, byte[] tempAdv_data){


        final byte[] advData = tempAdv_data;
        final byte[] mBytes = advData;
        final BluetoothDevice mBluetoothDevice = device;

        // All classification runs in a worker task, so peripherals, searchingIds and
        // otaFilterCounts are changed there and not on the scan callback thread.
        ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
            @Override
            public void run() {
                // destroy sets bluetoothAdapter to null, so tasks queued before it return without
                // touching the released state.
                if (bluetoothAdapter == null) {
                    return;
                }
                List uuids = tempUuids;
                String name = tempName;
                // Devices whose cache was just cleared are ignored for a few advertisements.
                if (otaFilterCounts.containsKey(device.getAddress())) {
                    // Example: after clearCache the count is 0; the next three advertisements see
                    // 0, 1 and 2, are dropped and bump the count, and the fourth sees 3, removes
                    // the entry and is classified.
                    int count = (int)otaFilterCounts.get(device.getAddress());
                    if (count < otaFilterLimit) {
                        ICLoggerHandler.info(logTag, "filter ota device ,count="+count);
                        otaFilterCounts.put(device.getAddress(), count+1);
                        return;
                    }else {
                        otaFilterCounts.remove(device.getAddress());
                    }
                }
                // The advertised name wins; the device's own name is asked for only when the
                // advertisement has none, and an exception from getName is logged and falls
                // through to the default name.
                if (name == null) {
                    try {
                        name = mBluetoothDevice.getName();
                    }catch (Exception ex) {
                        ICLoggerHandler.error(logTag, "get name error, " + ex.getMessage());
                    }
                }
                // From here the name is never null or empty, so the name checks below need no null
                // test.
                if (name == null || name.length() == 0) {
                    name = "blescale";
                }
                String address = mBluetoothDevice.getAddress();
                String macAddr = address.toUpperCase();
                String iottemp = "wliot.";
                // ICScanRecord parses the raw advertisement bytes again; its manufacturerData
                // field is replaced or modified below in several cases, so later checks see the
                // changed bytes.
                ICScanRecord record = ICScanRecord.parse(mBytes);
                // With two manufacturer entries the second becomes the working data and the first
                // is kept for the 7-byte prefix check further down; the service list is replaced
                // by the FFB0 UUID.
                if (record.manufacturerDataList.size() == 2) {
                    record.manufacturerData = (byte[])record.manufacturerDataList.get(1);
                    uuids = new ArrayList();
                    uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                }
                int bm15 = 0;
                int otaFlag = 0;

                // For the name tested here with 10 bytes starting 04 05, the first two bytes of
                // the record's own array are rewritten to AC 60, the service list becomes FFB0 and
                // otaFlag becomes 2.
                if (name.equalsIgnoreCase("PPlusOTA") ) {
                    byte[] temp = record.manufacturerData;
                    if (temp != null && temp.length == 10) {
                        if (temp[0] == 4 && temp[1] == 5) {
                            otaFlag = 2;
                            temp[0] = (byte)0xac;
                            temp[1] = (byte)0x60;
                            uuids = new ArrayList();
                            uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                        }
                    }
                }
                // Names with this prefix count only when their service data carry the FE95 key;
                // such advertisements with other service data are dropped, while ones without
                // service data go on as usual. bm15 243 sends them to the product id lookup below.
                if (name.startsWith(iottemp) && record.serviceData != null && record.serviceData.size() > 0) {
                    if (record.serviceData.containsKey("FE95") == false) {
                        return;
                    }
                    uuids = new ArrayList();
                    uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                    bm15 = 243;
                }

                // 20 bytes starting FD FD are tagged bm15 6, which later gives a connect-type fat
                // scale with subType 6.
                if (name.equalsIgnoreCase("Shouba") ) {
                    byte[] temp = record.manufacturerData;
                    if (temp != null && temp.length == 20) {
                        if (temp[0] == (byte)0xfd && temp[1] == (byte)0xfd) {
                            uuids = new ArrayList();
                            uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                            bm15 = 6;
                        }
                    }
                }
                // When neither the scan callback's list nor a rule above supplied UUIDs, the list
                // parsed from the raw record is used.
                if (uuids == null) {
                    uuids = record.serviceUuids;
                }
                // Names with the two prefixes tested here get the 180D UUID appended, which later
                // sets bm15 6157 once the device is reported.
                if (name.startsWith("Mi Smart Band") ||
                        name.startsWith("Amazfit")) {
                    if (uuids == null) {
                        uuids = new ArrayList();
                    }
                    uuids.add("0000180D-0000-1000-8000-00805F9B34FB");
                }

                byte[] mfrData = record.manufacturerData;
                // Only data of at least 7 bytes reach the prefix test; with two manufacturer
                // entries the first entry is tested, and a first entry shorter than 7 bytes drops
                // the whole advertisement.
                if (mfrData != null && mfrData.length >= 7) {
                    byte[] b = mfrData;
                    if (record.manufacturerDataList.size()==2) {
                        b = (byte[])record.manufacturerDataList.get(0);
                    }
                    if (b.length < 7) {
                        return;
                    }
                    byte[] c = new byte[7];
                    System.arraycopy(b, 0, c, 0, 7);
                    // The 7 bytes are turned into hex, spaces removed, and compared ignoring case
                    // with the two fixed prefixes, which select bm15 241 or 242 and add the FFB0
                    // UUID.
                    String mfc = ICCommon.bytesToHex(c);
                    mfc = mfc.replace(" ", "");

                    if (mfc.equalsIgnoreCase("7D02010500FFFF")) {
                        bm15 = 241;
                        if (uuids == null) {
                            uuids = new ArrayList<>();
                        }
                        uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                    }else if (mfc.equalsIgnoreCase("7D0201040500FF")){
                        bm15 = 242;
                        if (uuids == null) {
                            uuids = new ArrayList<>();
                        }
                        uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                    }
                }

                // ext decides whether the advertisement is reported at all; isMraw and
                // isBroadcastScale pick the mapping used for it, and isTemp only matters for
                // broadcast scales.
                boolean ext = false;
                boolean isMraw = false;
                boolean isBroadcastScale = false;
                boolean isTemp = true;
                // Devices with service UUIDs are reported when any of them equals, ignoring case,
                // an entry of the configured device list; both loops stop at the first match.
                if (uuids != null && uuids.size() > 0) {
                    boolean result = false;
                    List supports = ICConfigManager.getInstance().getDevices();
                    Iterator iter = supports.iterator();
                    while(iter.hasNext() && result == false) {
                        String obj = (String)iter.next();
                        Iterator iter2 = uuids.iterator();
                        while(iter2.hasNext() && result == false) {
                            String obj2 = (String)iter2.next();
                            if (obj.equalsIgnoreCase(obj2)) {
                                result = true;
                                if (obj.equalsIgnoreCase("FFB0")) {
                                    byte[] bytes2 = record.manufacturerData;
                                    if (bytes2 != null && bytes2.length == 16) {
                                        byte[] newBytes = new byte[16];

                                        // A 16-byte FFB0 payload ending AC 26 is reordered so
                                        // those two bytes come first: new[0..1] = old[14..15],
                                        // new[2..7] = old[8..13], new[8..15] = old[0..7].
                                        if (bytes2[14] == (byte)0xac && bytes2[15] == (byte)0x26)
                                        {
                                            System.arraycopy(bytes2, 14, newBytes, 0, 2);
                                            System.arraycopy(record.manufacturerData, 8, newBytes, 2, 6);
                                            System.arraycopy(record.manufacturerData, 0, newBytes, 8, 8);
                                            record.manufacturerData = newBytes;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Names containing this marker are reported as bm15 100 even when no UUID
                    // matched the configured list.
                    if (name.contains("InBody")) {
                        bm15 = 100;
                        result = true;
                    }
                    ext = result;
                }else {

                    // Without service UUIDs only manufacturer data longer than 5 bytes can
                    // qualify, by one of three tests on their first bytes.
                    if (record.manufacturerData != null) {
                        if (record.manufacturerData.length > 5) {
                            // The name tested here is tempName, the advertised one, not the
                            // fallback name chosen above.
                            if (record.manufacturerData[0] == (byte)0xbc && record.manufacturerData[1] == 1 &&
                                    ("MGV2060".equalsIgnoreCase(tempName) == true || "MGV2070".equalsIgnoreCase(tempName) == true)) {
                                ext = true;
                                isMraw = true;
                            }else if (record.manufacturerData[0] == (byte)0xbc && (uuids == null || uuids.size() == 0)) {
                                // Only a packet whose status is Perfect is decoded; the device
                                // qualifies when decoding yields at least one map, and a temp
                                // value of 0 in the first map marks a scale without temperature.
                                ICBleProtocolPacketData pacekt= protocol.addData(record.manufacturerData);
                                if (pacekt.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {

                                    List data = protocol.decodeData(pacekt.data, 0);
                                    if (data!= null && data.size() > 0) {

                                        ext = true;
                                        isBroadcastScale = true;
                                        if ((int)((Map)data.get(0)).get("temp") == 0) {
                                            isTemp = false;
                                        }
                                    }
                                }
                            }else {
                                // Otherwise data whose first byte is AC or CA qualify when bit 6
                                // of the second byte is set, as read by ICCommon.getBit.
                                byte b = record.manufacturerData[0];
                                if (b == (byte)0xac || b == (byte)0xca) {
                                    b = record.manufacturerData[1];
                                    if (ICCommon.getBit(Integer.valueOf(b), Integer.valueOf(6))==1) {
                                        ext = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // From here the advertisement is reported unless a check below returns; the model
                // starts with the name, RSSI, service list and working manufacturer data.
                if (ext) {
                    ICBleUScanDeviceModel model = new ICBleUScanDeviceModel();
                    model.name = name;
                    model.rssi = tempRssi;
                    model.services = uuids;
                    model.manufacturerData = record.manufacturerData;
                    // Any 00001530 UUID sets otaFlag 1 and any 180D UUID sets bm15 6157, replacing
                    // a value chosen earlier.
                    Iterator iter2 = uuids.iterator();
                    while(iter2.hasNext()) {
                        String obj2 = (String)iter2.next();
                        if (obj2.equalsIgnoreCase("00001530-0000-1000-8000-00805f9b34fb")) {
                            otaFlag = 1;
                        }else if (obj2.equalsIgnoreCase("0000180D-0000-1000-8000-00805F9B34FB")) {
                            bm15 = 6157;
                        }
                    }
                    // bm15 243: the FE95 service data replace the manufacturer data; bytes 2 and 3
                    // hold the product id, read with byte swap off, and the type fields come from
                    // the configured device map. A product id not in the map drops the device.
                    if (bm15 == 243) {
                        byte[] bytes = (byte[])record.serviceData.get("FE95");
                        if (bytes == null || bytes.length < 5) {
                            return;
                        }
                        ICStreamBuffer buffer = ICStreamBuffer.fromBytes(bytes);
                        buffer.setByteSwap(false);
                        buffer.readShort();
                        int productId = buffer.readShort();
                        buffer.readByte();

                        model.manufacturerData = bytes;
                        ICDeviceMangerMIDeviceMap item = ICConfigManager.getInstance().getDeviceMap(productId);
                        if (item == null) {
                            return;
                        }else {

                            model.deviceType = item.deviceType;
                            model.communicationType = item.communicationType;
                            model.deviceSubType = item.deviceSubType;
                            model.subType = item.subType;
                        }
                    }
                    else if(bm15== 242) {

                        // bm15 242 requires a name of exactly three dash-separated parts that also
                        // starts with the prefix tested next; such devices are reported as
                        // connect-type skip devices with the fixed subType.
                        String[] results = name.split("-");
                        if (results.length != 3) {
                            return;
                        }
                        model.subType = -268435457;

                        if (name.startsWith("galviLio-S2P-") == false) {
                            return;
                        }
                        model.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeSkip;
                    }
                    else if(bm15== 241) {

                        // bm15 241 has the same three-part name rule, but a name without the
                        // prefix tested next is still reported, as a connect-type skip device with
                        // the fixed subType and no nodeId set here.
                        String[] results = name.split("-");
                        if (results.length != 3) {
                            return;
                        }
                        model.subType = -268435457;

                        if (name.startsWith("galviLio-S2S-") == true) {
                            if (ICConfigManager.getInstance().sdkMode == ICConstant.ICSDKMode.ICSDKModeCompetitive){
                                model.subType = -268435459;
                            }
                            byte[] bytes = (byte[])record.manufacturerDataList.get(0);
                            // The nodeId comes from byte 10 of the first entry only when a second
                            // entry starts AC 66; otherwise it is 0xffff. bytes[10] is a signed
                            // Java byte, so only 0xFF maps to 0xffff and 0x80 to 0xFE give
                            // negative values.
                            if (record.manufacturerDataList.size() >= 2){
                                byte[] flagBytes = (byte[])record.manufacturerDataList.get(1);
                                if (flagBytes != null && flagBytes.length >= 2 && flagBytes[0] == (byte)0xac && flagBytes[1] == (byte)0x66) {
                                    if (bytes.length <= 10){
                                        return;
                                    }
                                    if (bytes[10] ==  (byte)0xff) {
                                        model.nodeId = 0xffff;
                                    }else {
                                        model.nodeId = bytes[10];
                                    }
                                    if (ICConfigManager.getInstance().sdkMode == ICConstant.ICSDKMode.ICSDKModeCompetitive){
                                        model.deviceSubType = 6;
                                    }
                                } else {
                                    model.nodeId = 0xffff;
                                }
                            }else {
                                model.nodeId = 0xffff;
                            }
                        }
                        model.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeSkip;

                    } else if (bm15 == 6) {
                        model.subType = 6;
                        model.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
                    }
                    else if (bm15 == 6157) {
                        model.subType = 6157;
                        model.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeHR;
                        model.deviceSubType = 6157;
                        model.macAddr = macAddr;
                    }
                    else if(bm15 == 100) {
                        model.subType = 100;
                        model.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
                        model.deviceSubType = 4;
                    }else if (isMraw) {
                        model.subType = 3;
                        model.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
                    }else if (!isBroadcastScale){
                        // Remaining devices that are not broadcast scales are classified from
                        // their own header byte, which must be AC or CA.
                        byte[] bytes = record.manufacturerData;
                        if (bytes == null || bytes.length < 2) {
                            return;
                        }
                        ICStreamBuffer buffer = ICStreamBuffer.fromBytes(bytes);
                        int head = buffer.readByte();
                        if (head != 0xac && head != 0xca) {
                            return;
                        }
                        // bit 7: broadcast flag, bits 4-6: device type, bits 0-3: sub type
                        int dataType = buffer.readByte();
                        dataType &= 0xff;
                        int bleType = ICCommon.getBit(dataType, 7);
                        // Example: a second byte of 0xA5 gives bit 7 = 1 (broadcast), devType
                        // (0xA5 & 0x70) >> 4 = 2 and subType 5, which the switch below maps to a
                        // fat scale with deviceSubType 5.
                        int devType = (dataType&0x70)>>4;
                        int subType = dataType&0x0f;
                        // devType 0 is decoded from the whole second byte: 0 and 1 are broadcast
                        // with subType 2, 2 and 3 connect; 0 and 2 are fat scales, 1 and 3 add
                        // temperature, 0xA is a ruler, 4 a kitchen scale, and anything else is
                        // unknown and dropped below.
                        if (devType==0) {
                            model.subType = 0;
                            if (dataType==0xa)
                            {
                                buffer.skip(3);
                            }
                            if (dataType==0||dataType==1) {
                                model.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                                model.subType = 2;
                            }else if (dataType==2||dataType==3)
                            {
                                model.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                            }else
                            {
                                model.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                            }

                            if (dataType==0||dataType==2) {
                                model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
                            }else if (dataType==1||dataType==3)
                            {
                                model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                            }else if(dataType==0xa)
                            {
                                model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeRuler;
                            }else if(dataType==4)
                            {
                                model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeKitchenScale;
                            }else
                            {
                                model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeUnKnown;
                            }

                        }else {
                            // Positions the shared buffer at byte 8, where the user id read for
                            // skip devices starts.
                            buffer.seek(ICStreamBuffer.ICStreamBufferSeek.IC_STREAM_BUFFER_SEEK_BEGIN, 8);
                            if (bleType == 0){
                                model.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                            }else {
                                model.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                            }
                            model.deviceSubType = subType;
                            // devType 2 with subType 0 is reported with subType 4; every other
                            // combination keeps the model's subType unless a case below sets it.
                            if (subType == 0 && devType==2)
                            {
                                model.subType = 4;
                            }
                            switch(devType) {
                                case 1: {

                                    model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeWeightScale;
                                    break;
                                }
                                case 2: {

                                    model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
                                    if (subType == 1) {
                                        model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                                    }else if (subType == 8 || subType == 11 || subType == 12) {

                                        // Sub types 8, 11 and 12 carry a 32-bit info word at byte
                                        // 8, so at least 12 bytes are needed; shorter data drop
                                        // the device.
                                        if (record.manufacturerData.length < 12) {
                                            return;
                                        }
                                        ICStreamBuffer streamBuffer = ICStreamBuffer.fromBytes(record.manufacturerData);
                                        streamBuffer.setByteSwap(true);
                                        streamBuffer.seek(ICStreamBuffer.ICStreamBufferSeek.IC_STREAM_BUFFER_SEEK_BEGIN, 8);
                                        int infoData = streamBuffer.readInt();
                                        ArrayList functions = new ArrayList();
                                        // Only sub types 11 and 12 with exactly 19 bytes have a
                                        // function word in the last 4 bytes; each set bit i adds
                                        // ICDeviceFunction.valueOf(i).
                                        if ((subType == 11 || subType == 12)&& (record.manufacturerData.length == 19)) {
                                            streamBuffer.seek(ICStreamBuffer.ICStreamBufferSeek.IC_STREAM_BUFFER_SEEK_END, -4);
                                            int functionData = streamBuffer.readInt();
                                            for (int i =0; i < 32 ; i++){
                                                if (ICCommon.getBit(functionData,i) == 1){
                                                    ICConstant.ICDeviceFunction function = ICConstant.ICDeviceFunction.valueOf(i);
                                                    functions.add(function);
                                                }
                                            }
                                        }
                                        boolean temp = false;
                                        boolean steelyard = false;
                                        boolean hmd = false;
                                        boolean aly = false;
                                        boolean ecg = false;

                                        temp = ICCommon.getBit(infoData, 6)==0? false:true;
                                        steelyard = ICCommon.getBit(infoData, 7)==0? false:true;
                                        hmd = ICCommon.getBit(infoData, 8)==0? false:true;
                                        aly = ICCommon.getBit(infoData, 9)==0? false:true;
                                        ecg = ICCommon.getBit(infoData, 10)==0? false:true;
                                        boolean ruler = ICCommon.getBit(infoData, 11)==0? false:true;
                                        boolean bp = ICCommon.getBit(infoData, 12)==0? false:true;
                                        boolean ppm = ICCommon.getBit(infoData, 20)==0? false:true;
                                        boolean ketaexp = ICCommon.getBit(infoData, 21)==0? false:true;
                                        boolean breath = ICCommon.getBit(infoData, 22)==0? false:true;
                                        boolean advance = ICCommon.getBit(infoData, 23)==0? false:true;
                                        boolean eightelectrode = ICCommon.getBit(infoData, 24)==0? false:true;
                                        // bits 25-27
                                        int ketaType = (0xe000000 & infoData) >> 25;
                                        boolean calorie = ICCommon.getBit(infoData, 28)==0? false:true;
                                        boolean dci = ICCommon.getBit(infoData, 29)==0? false:true;
                                        boolean freq50 = ICCommon.getBit(infoData, 30)==0? false:true;
                                        boolean weight_div = ICCommon.getBit(infoData, 31)==0? false:true;

                                        // Bit 24 selects 8 electrodes instead of 4 and also adds
                                        // the eight-electrode function.
                                        int scaleType = 4;
                                        if (eightelectrode){
                                            scaleType = 8;
                                        }

                                        model.electrodeCount = scaleType;
                                        if (eightelectrode){
                                            functions.add(ICConstant.ICDeviceFunction.ICDeviceFunctionEightElectrode);
                                        }
                                        // algorithmType is 1 plus bits 25-27; example: bits 25 and
                                        // 26 set give (0x06000000 >> 25) = 3, so algorithmType 4.
                                        // protocolVer is bit 31 of the same word.
                                        model.algorithmType = 1 + ketaType;
                                        model.protocolVer = weight_div == true ? 1 : 0;
                                        model.functions = functions;
                                    }else if (subType == 7)
                                    {
                                        // Sub type 7 defaults to protocolVer 0; only data of
                                        // exactly 9 bytes carry it, in byte 8.
                                        model.protocolVer = 0;
                                        byte[] bytes2 = record.manufacturerData;
                                        if (bytes2 != null && bytes2.length == 9) {
                                            ICStreamBuffer streamBuffer = ICStreamBuffer.fromBytes(bytes2);
                                            streamBuffer.setByteSwap(true);
                                            streamBuffer.seek(ICStreamBuffer.ICStreamBufferSeek.IC_STREAM_BUFFER_SEEK_BEGIN, 8);
                                            model.protocolVer = streamBuffer.readByte();
                                        }
                                    }
                                    break;
                                }
                                case 3: {

                                    model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeBalance;
                                    break;
                                }
                                case 4: {

                                    // Kitchen scales with subType 0 are reported with subType 2.
                                    if (subType == 0)
                                    {
                                        model.subType = 2;
                                    }
                                    model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeKitchenScale;
                                    break;
                                }
                                case 5: {

                                    model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeRuler;
                                    break;
                                }
                                case 6: {

                                    model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeSkip;
                                    // Sub types 5 and 6 need 11 bytes: bytes 8, 9 and 10 form a
                                    // 24-bit user id, so 01 02 03 gives 0x010203. The nodeId is
                                    // the 4-hex-digit part after the single underscore of the
                                    // name, so a name ending _0012 gives 18.
                                    if (subType == 5 || subType == 6)
                                    {
                                        if (bytes.length < 11) {
                                            return;
                                        }
                                        int userId = buffer.readByte();
                                        userId = (int)(userId<<8);
                                        int num = buffer.readByte();
                                        userId |= num;
                                        userId = (int)(userId<<8);
                                        num = buffer.readByte();
                                        userId |= num;
                                        model.userId = userId;
                                        String[] results = name.split("_");
                                        if (results.length!=2) {
                                            ICLoggerHandler.warn(logTag, "base station rope broadcast name error, %s", name);
                                            return;
                                        }
                                        String two = (String)results[1];
                                        if (two.length() != 4)
                                        {
                                            return;
                                        }
                                        try {
                                            model.nodeId = Integer.parseInt(two,16);
                                        } catch (NumberFormatException e) {
                                            ICLoggerHandler.warn(logTag, "base station rope broadcast name error, %s", name);
                                            return;
                                        }
                                        // nodeId 0xffff gives subType 0xFFFFFFFF (-1) and any
                                        // other gives 0xFFFFFFFE (-2); these and the fixed
                                        // negative subTypes mark skip entries that saveCache
                                        // leaves out and a disconnect removes.
                                        if (model.nodeId  ==0xffff) {
                                            model.subType = 0xFFFFFFFF;
                                        } else {
                                            model.subType = 0xFFFFFFFE;
                                        }
                                    }
                                    // In competitive SDK mode sub type 6 keeps its subType and
                                    // gets deviceSubType 6; otherwise the fixed subType replaces
                                    // it.
                                    if (subType == 6){
                                        if (ICConfigManager.getInstance().sdkMode == ICConstant.ICSDKMode.ICSDKModeCompetitive){
                                            model.deviceSubType = 6;
                                        } else {
                                            model.subType = -268435457;
                                        }
                                    }
                                    // Skip devices get otaFlag 2 unless a 00001530 UUID or the
                                    // name rule already set a value.
                                    if (otaFlag == 0) {
                                        otaFlag = 2;
                                    }
                                    // 12-byte data carry deviceFlag as the 32-bit value at byte 8,
                                    // read with byte swap on.
                                    byte[] bytes2 = record.manufacturerData;
                                    if (bytes2.length == 12) {
                                        ICStreamBuffer streamBuffer = ICStreamBuffer.fromBytes(bytes2);
                                        streamBuffer.setByteSwap(true);
                                        streamBuffer.seek(ICStreamBuffer.ICStreamBufferSeek.IC_STREAM_BUFFER_SEEK_BEGIN, 8);
                                        int msg = streamBuffer.readInt();
                                        model.deviceFlag = msg;
                                    }

                                    break;
                                }
                                default: {
                                    model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeUnKnown;
                                    break;
                                }
                            }
                        }
                    }else
                    {

                        // Broadcast scales decoded by the protocol get subType 1, with the
                        // temperature type unless the decoded temp was 0.
                        model.subType = 1;
                        model.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                        if (isTemp) {
                            model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                        }else {

                            model.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
                        }
                    }

                    // Unknown or unset types are logged with the raw advertisement and not
                    // reported, so they create no peripheral entry.
                    if (model.deviceType == null || model.deviceType == ICConstant.ICDeviceType.ICDeviceTypeUnKnown )
                    {
                        ICLoggerHandler.warn(logTag, "scan result[unknown], name=%s, manfacture=%s, services=%s",name, ICCommon.bytesToHex(advData), ICCommon.listToJson(uuids));
                        return;
                    }


                    model.macAddr = macAddr;
                    model.otaType = otaFlag;

                    ICLoggerHandler.info(logTag, "scan result, name=%s,mac=%s,type=%s,com_type=%s,rssi=%d, manfacture=%s, services=%s, bm15=%d",name,address,model.deviceType,model.communicationType, model.rssi, ICCommon.bytesToHex(advData), ICCommon.listToJson(uuids), model.subType);
                    // findOrAddPeripheral reuses the identifier only when all classified fields
                    // match the stored entry, so a device whose advertisement changes class gets a
                    // new identifier.
                    model.identifier = findOrAddPeripheral(mBluetoothDevice, uuids, address, name, model.deviceType,model.communicationType, model.subType, model.deviceSubType, model.deviceFlag,model.protocolVer,model.nodeId);

                    // Only the first pending search matching this MAC is answered: it is removed,
                    // one scan reference is released with the configured device list, and a Search
                    // event goes out before the ScanDevice event below.
                    Iterator iterator = searchingIds.iterator();
                    while(iterator.hasNext()) {
                        String temp1 = (String)iterator.next();
                        if (ICCommon.isSameMacAddress(macAddr, temp1)) {
                            searchingIds.remove(temp1);
                            ICLoggerHandler.info(logTag, "already search device:%s", address);
                            stopScan(ICConfigManager.getInstance().getDevices());
                            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSearch, model.identifier, model,null);
                            ICNotificationCenter.post(event);
                            break;
                        }
                    }

                    // Each reported advertisement is also posted as ScanDevice, including one that
                    // just answered a search.
                    ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeScanDevice, model.identifier, model,null);
                    ICNotificationCenter.post(event);
                }
            }
        });
    }

    /**
     * Dispatches publish events to the private operations; while the adapter is not powered on
     * each request is dropped without a reply event.
     */
    private void handlePublishEvent(ICBlePublishEvent event){

        if (this.state != ICConstant.ICBleState.ICBleStatePoweredOn) {
            return;
        }
        ICBlePBaseModel model = event.model;
        String identifier = event.identifier;
        switch (event.eventType) {
            case ICBlePublishEventTypeStartScan:
            {
                // A null scan model starts an unfiltered scan; the matching stop has to pass the
                // same services so stopScan releases the same filter entry.
                ICBlePScanModel scanModel = (ICBlePScanModel)model;
                if (scanModel == null){
                    this.startScan(new ArrayList());
                }else {
                    this.startScan(scanModel.getServices());
                }
                break;
            }
            case ICBlePublishEventTypePostAdv:
            {
                byte []  data = (byte[])event.data;
                this.postAdvertising(data);
                break;
            }
            case ICBlePublishEventTypeStopScan:
            {
                ICBlePScanModel scanModel = (ICBlePScanModel)model;
                if (model == null){
                    this.stopScan(new ArrayList());
                }else {
                    this.stopScan(scanModel.getServices());
                }

                break;
            }
            case ICBlePublishEventTypeSearch:
            {
                // Search MACs are normalized with ICCommon.formatMacAddress before they are stored
                // or compared.
                ICBlePSearchModel sModel = (ICBlePSearchModel)model;
                this.startSearch(ICCommon.formatMacAddress(sModel.macAddr));
                break;
            }
            case ICBlePublishEventTypeStopSearch:
            {
                ICBlePSearchModel sModel = (ICBlePSearchModel)model;
                this.stopSearch(ICCommon.formatMacAddress(sModel.macAddr));
                break;
            }
            case ICBlePublishEventTypeConnect:
            {

                this.connect(identifier);
                break;
            }
            case ICBlePublishEventTypeDisconnect:
            {

                this.disconnect(identifier);
                break;
            }
            case ICBlePublishEventTypeDiscoverService:
            {

                ICBlePScanModel scanModel = (ICBlePScanModel)model;
                if (scanModel == null)
                {
                    this.discoverServices(identifier);
                }else {
                    this.discoverServices(identifier);
                }

                break;
            }
            case ICBlePublishEventTypeDiscoverCharacteristic:
            {

                // Only one service is used: the first key in the map's order whose characteristic
                // list is non-null, or the last key seen when none is. The listed characteristic
                // ids are not passed on; discoverCharacteristics reports every characteristic of
                // that service.
                String serviceId = null;
                ICBlePScanModel scanModel = (ICBlePScanModel)model;
                Map characteristics = scanModel.getCharacteristicMap();
                Iterator iter = characteristics.keySet().iterator();
                List chIds = null;
                while(iter.hasNext()) {
                    serviceId = (String)iter.next();
                    chIds = (List)characteristics.get(serviceId);
                    if (chIds != null) {
                        break;
                    }
                }
                if (chIds != null) {
                    chIds.size();
                }
                this.discoverCharacteristics(identifier, serviceId);
                break;
            }
            case ICBlePublishEventTypeReadValue:
            {

                ICBlePReadDataModel readModel = (ICBlePReadDataModel)model;
                if (readModel == null) {
                    Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_READDATA_MODEL_NIL);
                    ICBleUploadEvent event1 = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, null,error);
                    ICNotificationCenter.post(event1);
                    return;
                }
                this.readValue(identifier, readModel.serviceUUID,readModel.characteristicUUID);
                break;
            }
            case ICBlePublishEventTypeWriteValue:
            {

                ICBlePWriteDataModel writeModel = (ICBlePWriteDataModel)model;
                if (writeModel == null) {
                    Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_READDATA_MODEL_NIL);
                    ICBleUploadEvent event1 = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null,error);
                    ICNotificationCenter.post(event1);
                    return;
                }
                this.writeValue(writeModel.data,identifier, writeModel.serviceUUID,writeModel.characteristicUUID,writeModel.writeType,writeModel.delay);
                break;
            }
            case ICBlePublishEventTypeSetNotify:
            {

                ICBlePSetNotifyModel notifyModel = (ICBlePSetNotifyModel)model;
                if (model == null) {
                    Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_WRITEDATA_MODEL_NIL);
                    ICBleUploadEvent event1 = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null,error);
                    ICNotificationCenter.post(event1);
                    return;
                }
                this.setNotify(notifyModel.enable,identifier, notifyModel.serviceUUID,notifyModel.characteristicUUID);
                break;
            }
            case ICBlePublishEventTypeReadRSSI:
            {
                this.readRssi(identifier);
                break;
            }
            case ICBlePublishEventTypeRequestMTU:
            {
                // event.data has to hold an Integer; it is unboxed to the requested MTU.
                int mtu = (int)event.data;
                this.requestMtu(identifier, mtu);
                break;
            }
            default:
                break;
        }
    }

    /**
     * An SDK mode change clears the whole cache like a ClearCache event without identifier; a
     * ClearCache event with an identifier in its data map clears just that peripheral.
     */
    private void handleGlobalEvent(ICGPublishEvent event){

        if (event.eventType == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeMemoryWaring) {
            this.onMemoryWarning();
        }else if (event.eventType == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeSDKModeChanged) {
            this.clearCache(null);
        }else if (event.eventType == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache) {
            String tempIdentifier = null;
            HashMap data = (HashMap)event.data;
            if (data != null) {
                tempIdentifier = (String)data.get("identifier");
            }
            this.clearCache(tempIdentifier);
        }else if (event.eventType == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeSDKInitFinish) {

        }
    }

    /**
     * Restores peripherals saved by saveCache when the stored version equals cacheVersion. Enum
     * fields are stored as ordinals and mapped back with values()[n], so the constant order of
     * ICDeviceType and ICDeviceCommunicationType must match what was saved.
     */
    private void loadCache(){

        int myver = cacheVersion.intValue();
        int version = ICCacheManager.getInstance().getInt(this.cacheVersionKey).intValue();
        if (version != myver) {
            ICLoggerHandler.info(this.logTag, "refresh ble cache");
            return;
        }
        List data = ICCacheManager.getInstance().getList(this.cacheKey);
        if (data == null) {
            return;
        }
        for (Object item : data) {
            Map temp = (Map)item;
            int comType = Integer.parseInt(temp.get("communicationType").toString());
            ICConstant.ICDeviceCommunicationType communicationType = ICConstant.ICDeviceCommunicationType.values()[comType];
            int type = Integer.parseInt(temp.get("deviceType").toString());
            // Loaded entries get no device, gatt, connectState or nodeId from the cache;
            // getPeripheral fills device from the MAC on first use.
            ICPeripheral peripheral = new ICPeripheral();
            peripheral.name = temp.get("name").toString();
            peripheral.macAddr = temp.get("macAddr").toString();
            peripheral.identifier = temp.get("identifier").toString();
            peripheral.deviceType = ICConstant.ICDeviceType.values()[type];
            peripheral.communicationType = communicationType;
            peripheral.services = (List)temp.get("services");
            peripheral.subType = Integer.parseInt(temp.get("subType").toString());
            peripheral.deviceSubType = Integer.parseInt(temp.get("deviceSubType").toString());
            peripheral.deviceFlag = Integer.parseInt(temp.get("deviceFlag").toString());
            peripheral.protocolVer = Integer.parseInt(temp.get("protocolVer").toString());
            this.peripherals.put(peripheral.identifier, peripheral);
        }
    }

    /**
     * No timeout is armed; the result arrives in onReadRemoteRssi, and only a missing gatt or
     * identifier is reported here.
     */
    private void readRssi(String identifier){

        ICPeripheral peripheral = this.getPeripheral(identifier);
        if (peripheral != null) {
            ICLoggerHandler.info(peripheral.macAddr, "read rssi");
            BluetoothGatt gatt = peripheral.gatt;
            if (gatt != null) {
                gatt.readRemoteRssi();
            }else {
                ICLoggerHandler.info(peripheral.macAddr, "read rssi error");
                Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_NO_CONNECT);
                ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI, identifier, null,error);
                ICNotificationCenter.post(event);
            }
        }else {
            ICLoggerHandler.warn(logTag, "read rssi failed, %s not found", identifier);
            Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI, identifier, null,error);
            ICNotificationCenter.post(event);
        }
    }

    /**
     * Checks the read property, then starts the read; a started read reports through
     * onCharacteristicRead, and no timeout is armed here.
     */
    private void readValue(final String identifier, String serviceUUID, final String uuid){

        final ICPeripheral peripheral = this.getPeripheral(identifier);
        if (peripheral != null) {
            ICLoggerHandler.info(peripheral.macAddr, "read value ,service=%s, characteristic=%s", serviceUUID, uuid);
            final BluetoothGattCharacteristic characteristic = this.findCharacteristic(identifier, serviceUUID, uuid);
            if (null != characteristic) {

                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {

                    BluetoothGatt gatt = peripheral.gatt;
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A read that fails to start is reported as a ReadData event with null data
                    // and a read error attached.
                    if (gatt.readCharacteristic(characteristic) == false) {
                        ICLoggerHandler.warn(peripheral.macAddr, "read value error");
                        String uuidStr = uuidToString(characteristic.getUuid());
                        ICBleUReadDataModel readModel = new ICBleUReadDataModel();
                        ICBleCharacteristicModel characteristicModel = new ICBleCharacteristicModel();
                        characteristicModel.uuid = uuidStr;
                        characteristicModel.property = this.convertProperties(characteristic.getProperties());
                        readModel.characteristic = characteristicModel;
                        readModel.serviceUUID = serviceUUID;
                        readModel.data = null;
                        Exception error = ICErrorManager.createException(-15663102, "Read Exception:-15663102");
                        ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, readModel,error);
                        ICNotificationCenter.post(event);
                    }


                } else {
                    ICLoggerHandler.warn(peripheral.macAddr, "read value error, not support read");
                    Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_READDATA_CHARACTERISTIC_NOT_READ);
                    ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, null,error);
                    ICNotificationCenter.post(event);
                }
            }else {
                ICLoggerHandler.warn(peripheral.macAddr, "read value error, not found");
                Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_NOT_FOUND_CHARACTERISTIC);
                ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, null,error);
                ICNotificationCenter.post(event);
            }
        }else {
            ICLoggerHandler.warn(logTag, "read value, %s not found", identifier);
            Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, null,error);
            ICNotificationCenter.post(event);
        }
    }

    /**
     * Rewrites the whole list from peripherals on each call, together with the version key, so the
     * stored list matches the map at the time of the call minus the skipped entries.
     */
    private void saveCache(){

        List data = new ArrayList();
        Iterator iter = peripherals.values().iterator();
        while(iter.hasNext()) {
            ICPeripheral peripheral = (ICPeripheral)iter.next();
            if (peripheral.identifier == null ||
                    peripheral.name == null ||
                    peripheral.macAddr == null ||
                    peripheral.services == null) {
                continue;
            }
            // A skip-type peripheral with deviceSubType 6, or with one of the listed sub types,
            // is skipped, so it is not written to the list.
            if (peripheral.deviceType == ICConstant.ICDeviceType.ICDeviceTypeSkip) {
                if (peripheral.deviceSubType == 6) {
                    continue;
                }
                int subType = peripheral.subType;
                if (subType == -268435459|| subType == -268435457 || subType == 0xFFFFFFFF|| subType == 0xFFFFFFFE){

                    continue;
                }

            }

            // Enums are stored by ordinal and loadCache reads them back the same way;
            // lastConnectTime, nodeId and the live gatt are not stored.
            HashMap<String, Object> temp = new HashMap();
            temp.put("identifier",peripheral.identifier);
            temp.put("deviceType",peripheral.deviceType.ordinal());
            temp.put("name",peripheral.name);
            temp.put("macAddr",peripheral.macAddr);
            temp.put("subType",peripheral.subType);
            temp.put("deviceSubType",peripheral.deviceSubType);
            temp.put("deviceFlag",peripheral.deviceFlag);
            temp.put("communicationType",peripheral.communicationType.ordinal());
            temp.put("services",peripheral.services);
            temp.put("protocolVer",peripheral.protocolVer);
            data.add(temp);
        }

        ICCacheManager.getInstance().putList(this.cacheKey, data);
        ICCacheManager.getInstance().putInt(this.cacheVersionKey, this.cacheVersion);
    }

    /**
     * Creates a fresh scanner handle and both callback objects; onBleStateChanged calls it again,
     * so connections opened earlier keep reporting to the older gattCallback instance, which calls
     * the same handler methods.
     */
    private void initBluetooth(){

        ICLoggerHandler.info(this.logTag, "refresh bluetooth");

        this.leScanner = bluetoothAdapter.getBluetoothLeScanner();
        this.scanCallback = new ScanCallback() {
            @Override
            public void onBatchScanResults(List<ScanResult> results) {

                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {

                ICLoggerHandler.debug(logTag, "scan device failed "+errorCode);


                super.onScanFailed(errorCode);
            }

            // Extracts name, service UUIDs and raw bytes on the scan callback thread and hands
            // them to processScanResult, which queues the classification on the worker.
            @Override
            public void onScanResult(int callbackType, ScanResult result) {

                BluetoothDevice device = result.getDevice();
                String tempName = result.getScanRecord().getDeviceName();
                List<ParcelUuid> serviceUuids = result.getScanRecord().getServiceUuids();
                List uuids = convertParcelUuids(serviceUuids);
                byte[] tempAdv_data = result.getScanRecord().getBytes();
                processScanResult(device, tempName, uuids, result.getRssi(), tempAdv_data);
            }

        };


        this.gattCallback = new BluetoothGattCallback() {

            @Override
            public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {

                // The value is copied before the worker runs, since the characteristic object
                // belongs to the stack and its value can be updated by the next notification.
                byte[] cValue = characteristic.getValue();
                final byte[]  value = Arrays.copyOf(cValue, cValue.length);
                ICLoggerHandler.info(gatt.getDevice().getAddress(), "upload data3: %s", ICCommon.bytesToHex(value));
                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {
                        if (bluetoothAdapter == null) {
                            return;
                        }
                        // Notifications from a device no longer in peripherals are dropped.
                        String identifier = getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        String suuid = uuidToString(characteristic.getService().getUuid());
                        String cuuid = uuidToString(characteristic.getUuid());
                        ICBleUReadDataModel readModel = new ICBleUReadDataModel();
                        ICBleCharacteristicModel characteristicModel = new ICBleCharacteristicModel();
                        characteristicModel.uuid = cuuid;
                        characteristicModel.property = convertProperties(characteristic.getProperties());
                        readModel.characteristic = characteristicModel;
                        readModel.serviceUUID = suuid;
                        readModel.data = value;
                        ICPeripheral peripheral = getPeripheral(identifier);
                        ICLoggerHandler.info(peripheral.macAddr, "upload data2: %s, uuid:%s", ICCommon.bytesToHex(value), characteristicModel.uuid);
                        ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, readModel, null);
                        ICNotificationCenter.post(event);
                    }
                });

            }

            @Override
            public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {

                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {
                        byte[] value = characteristic.getValue();
                        byte[] tempValue = null;
                        if (value != null) {
                            tempValue = Arrays.copyOf(value, value.length);
                        }
                        final String identifier = getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        ICPeripheral peripheral = getPeripheral(identifier);
                        String suuid = uuidToString(characteristic.getService().getUuid());
                        String cuuid = uuidToString(characteristic.getUuid());
                        ICBleUReadDataModel readModel = new ICBleUReadDataModel();
                        ICBleCharacteristicModel characteristicModel = new ICBleCharacteristicModel();
                        characteristicModel.uuid = cuuid;
                        characteristicModel.property = convertProperties(characteristic.getProperties());
                        readModel.characteristic = characteristicModel;
                        readModel.serviceUUID = suuid;
                        // A failed read posts the ReadData event with the model but no data, the
                        // error carrying the GATT status as its code.
                        Exception error = null;
                        if (BluetoothGatt.GATT_SUCCESS == status) {
                            readModel.data = tempValue;
                            ICLoggerHandler.info(peripheral.macAddr, "upload data: %s", ICCommon.bytesToHex(tempValue));
                        }
                        else
                        {
                            ICLoggerHandler.warn(peripheral.macAddr, "upload data error: %d", status);
                            String message = "GATT Exception:"+status;
                            error = ICErrorManager.createException(status, message);
                        }
                        ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, readModel,error);
                        ICNotificationCenter.post(event);
                    }
                });

            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

                // Builds the result on the callback thread and only posts the event from the
                // worker; peripheral.gatt is refreshed from the callback's gatt object.
                String suuid = uuidToString(characteristic.getService().getUuid());
                ICBleUWriteDataResultModel resultModel = new ICBleUWriteDataResultModel();
                ICBleCharacteristicModel characteristicModel = new ICBleCharacteristicModel();
                characteristicModel.uuid = uuidToString(characteristic.getUuid());
                characteristicModel.property = convertProperties(characteristic.getProperties());
                resultModel.characteristic = characteristicModel;
                resultModel.serviceUUID = suuid;
                String identifier = getIdentifier(gatt.getDevice());
                if (identifier == null) {
                    return;
                }
                ICPeripheral peripheral = getPeripheral(identifier);
                peripheral.gatt = gatt;
                Exception error = null;
                if (BluetoothGatt.GATT_SUCCESS != status) {
                    ICLoggerHandler.warn(peripheral.macAddr, "write data error:%d, %d,%s", status, characteristicModel.property,characteristic.getUuid().toString());
                    // Clears the system's cached GATT table through the hidden refresh().
                    try{
                        Method localMethod = gatt.getClass().getMethod("refresh");
                        if (localMethod != null) {
                            boolean bool = ((Boolean) localMethod.invoke(gatt, new Object[0])).booleanValue();
                        }
                    }catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    String message = "GATT Exception:"+status;
                    error = ICErrorManager.createException(status, message);
                }else {
                    ICLoggerHandler.info(peripheral.macAddr, "write data success");
                }
                final ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, getIdentifier(gatt.getDevice()), resultModel,error);
                // On the work thread, as every other GATT event: the workers' write queues are not shared across threads.
                ICThreadManager.getInstance().postToWorker(() -> ICNotificationCenter.post(event));
            }

            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {

                if (bluetoothAdapter == null) {
                    return;
                }
                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {
                        String identifier = getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        ICPeripheral peripheral = getPeripheral(identifier);
                        ICConstant.ICDeviceConnectState lastState = peripheral.connectState;

                        // Connecting and disconnecting are logged and ignored without cancelling
                        // the timeout; only connected and disconnected reach the code below.
                        if (BluetoothProfile.STATE_CONNECTED == newState){
                            ICLoggerHandler.info(peripheral.macAddr, "connected, gatt=%d, lastState=%s", status, lastState);
                        }
                        else if (BluetoothProfile.STATE_CONNECTING == newState){
                            ICLoggerHandler.info(peripheral.macAddr, "connecting, gatt=%d, lastState=%s", status, lastState);
                            return;
                        }
                        else if ( BluetoothProfile.STATE_DISCONNECTED == newState){
                            ICLoggerHandler.info(peripheral.macAddr, "disconnected, gatt=%d, lastState=%s", status, lastState);

                            // Skip devices with deviceSubType 6 or the listed subTypes are removed
                            // on disconnect, matching the entries saveCache leaves out, so their
                            // next advertisement creates a new identifier.
                            if (peripheral.deviceType == ICConstant.ICDeviceType.ICDeviceTypeSkip) {
                                if (peripheral.deviceSubType == 6) {
                                    peripherals.remove(identifier);
                                }else {
                                    int subType = peripheral.subType;
                                    if (subType == -268435459|| subType == -268435457 || subType == 0xFFFFFFFF|| subType == 0xFFFFFFFE){

                                        peripherals.remove(identifier);
                                    }
                                }
                            }

                        }
                        else if(BluetoothProfile.STATE_DISCONNECTING == newState){
                            ICLoggerHandler.info(peripheral.macAddr, "disconnecting, gatt=%d, lastState=%s", status, lastState);
                            return;
                        }

                        // A final state ends the pending connect or disconnect timeout for this
                        // identifier.
                        cancelTimer(identifier);
                        if (status == BluetoothGatt.GATT_SUCCESS) {

                            // Any pending descriptor wait for this address is released and its
                            // entry removed, so a waiter blocked across the state change posts
                            // nothing.
                            try{
                                    String mac = gatt.getDevice().getAddress();
                                    if (indicateLocks.containsKey(mac)) {
                                        ICBleHandlerLock lock = (ICBleHandlerLock)indicateLocks.get(mac);
                                        indicateLocks.remove(mac);
                                        if (lock != null) {
                                            lock.signal();
                                        }
                                    }
                                }catch(Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            if (newState == BluetoothProfile.STATE_CONNECTED) {
                                peripheral.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected;
                                peripheral.gatt = gatt;
                            }else{
                                connectStates.remove(identifier);
                                peripheral.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                                // The gatt is closed only on a change into Disconnected, so a
                                // repeated disconnect report does not close it again.
                                if (lastState != peripheral.connectState){
                                    try {
                                        gatt.disconnect();
                                        gatt.close();
                                        ICLoggerHandler.info(peripheral.macAddr, "close gatt");
                                    }catch (Exception e) {
                                        ICLoggerHandler.warn(peripheral.macAddr, "close gatt error, " + e.getMessage());
                                    }
                                }
                            }

                        }else{
                            // A non-success status closes the gatt and marks the peripheral
                            // disconnected whatever newState says; connectStates keeps the
                            // identifier in this path, so clearCache(null) still retains the
                            // peripheral.
                            gatt.disconnect();
                            gatt.close();
                            ICLoggerHandler.info(peripheral.macAddr, "close gatt");
                            peripheral.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                        }

                        // Posted for both connected and disconnected outcomes, carrying the state
                        // now stored on the peripheral.
                        ICBleUConnectModel model = new ICBleUConnectModel();
                        model.connectState = peripheral.connectState;
                        ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, model,null);
                        ICNotificationCenter.post(event);
                    }
                });
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                // Runs on the callback thread and only signals; the waiter started by setNotify
                // removes the entry. The status is not checked, so setNotify reports the result of
                // setCharacteristicNotification.
                super.onDescriptorWrite(gatt, descriptor, status);
                String macAddr = gatt.getDevice().getAddress();
                ICLoggerHandler.info(macAddr, "onDescriptorWrite "+status);
                ICBleHandlerLock lock = (ICBleHandlerLock)indicateLocks.get(macAddr);
                if (lock != null) {
                    lock.signal();
                }
                ICLoggerHandler.info(macAddr, "onDescriptorWriteEEE "+status);
            }

            @Override
            public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
                super.onMtuChanged(gatt, mtu, status);
                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {

                        String identifier = getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        ICBleUScanCharacteristicModel model = new ICBleUScanCharacteristicModel();
                        ICPeripheral peripheral = getPeripheral(identifier);
                        Exception error = null;
                        // ATT header takes 3 bytes of the MTU
                        int tempMtu = mtu - 3;
                        // Example: an MTU of 247 is reported as 244 usable bytes; on failure the
                        // model is posted without its mtu set, together with the status error.
                        if (BluetoothGatt.GATT_SUCCESS == status) {
                            ICLoggerHandler.info(peripheral.macAddr, "upload mtu: %d", tempMtu);
                            model.mtu = tempMtu;
                        }else {
                            ICLoggerHandler.warn(peripheral.macAddr, "upload mtu error: %d", status);
                            String message = "GATT Exception:"+status;
                            error = ICErrorManager.createException(status, message);
                        }
                        ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeMTUChanged, identifier, model,error);
                        ICNotificationCenter.post(event);
                    }
                });
            }

            @Override
            public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {

                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {

                        String identifier = getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        ICBleUReadRSSIModel model = new ICBleUReadRSSIModel();
                        ICPeripheral peripheral = getPeripheral(identifier);
                        Exception error = null;
                        if (BluetoothGatt.GATT_SUCCESS == status) {
                            model.rssi = rssi;
                            ICLoggerHandler.info(peripheral.macAddr, "upload rssi: %d", rssi);
                        }else {
                            ICLoggerHandler.warn(peripheral.macAddr, "upload rssi error: %d", status);
                            String message = "GATT Exception:"+status;
                            error = ICErrorManager.createException(status, message);
                        }
                        ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI, identifier, model,error);
                        ICNotificationCenter.post(event);
                    }
                });

            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {

                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {

                        String identifier = getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        ICBleUploadEvent event;
                        // The timeout is cancelled before the status check, so a failed discovery
                        // also ends it.
                        cancelTimer(identifier);
                        ICPeripheral peripheral = getPeripheral(identifier);
                        if (BluetoothGatt.GATT_SUCCESS == status) {

                            // Service UUIDs are reported as the lower-case strings from
                            // UUID.toString, in the order the stack lists them.
                            List<BluetoothGattService> services = gatt.getServices();
                            List uServices = new ArrayList();
                            for (BluetoothGattService service : services) {
                                String uuid = uuidToString(service.getUuid());
                                uServices.add(uuid);
                            }
                            ICLoggerHandler.info(peripheral.macAddr, "upload discover services, %s", ICCommon.listToJson(uServices));
                            ICBleUScanServiceModel model = new ICBleUScanServiceModel();
                            model.services = uServices;
                            event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, model,null);
                        }else {
                            ICLoggerHandler.warn(peripheral.macAddr, "upload discover services err=%d", status);
                            String message = "GATT Exception:"+status;
                            Exception error = ICErrorManager.createException(status, message);
                            event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, null,error);
                        }
                        ICNotificationCenter.post(event);
                    }
                });
            }
        };
    }

    /**
     * The result arrives in onMtuChanged; no timeout is armed here.
     */
    private void requestMtu(String identifier, int mtu){

        ICPeripheral peripheral = this.getPeripheral(identifier);
        if (peripheral != null) {
            ICLoggerHandler.info(peripheral.macAddr, "request mtu");
            BluetoothGatt gatt = peripheral.gatt;
            if (gatt != null) {
                gatt.requestMtu(mtu);
            }else {
                ICLoggerHandler.info(peripheral.macAddr, "request mtu error");
                Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_NO_CONNECT);
                ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeMTUChanged, identifier, null,error);
                ICNotificationCenter.post(event);
            }
        }else {
            ICLoggerHandler.warn(logTag, "request mtu failed, %s not found", identifier);
            Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeMTUChanged, identifier, null,error);
            ICNotificationCenter.post(event);
        }
    }

    /**
     * The timer is rearmed first, so the cycle keeps going even when this tick is skipped. Ticks
     * alternately add and remove one unfiltered reference: with one filtered request open, the
     * first tick restarts the scanner unfiltered with refCount 2, and the next drops it to 1
     * without touching the scanner.
     */
    private void onScanIntervalElapsed(){

        ICLoggerHandler.info(this.logTag,"scan interval timeout");
        this.startScanIntervalTimer();
        long current = System.currentTimeMillis();
        // Ticks less than 3000 ms after the last scanner start or final stop are skipped and leave
        // scanPhase unchanged.
        if (current - this.lastScanTime < 3000){
            ICLoggerHandler.info(this.logTag,"last scan interval is too short");
            return;
        }
        if (this.scanPhase == PHASE_IDLE) {

            this.scanPhase = PHASE_ACTIVE;
            this.startScan(null);
        } else {

            this.scanPhase = PHASE_IDLE;
            this.stopScan(null);
        }
    }

    /**
     * A MAC already being searched is ignored with a warning and no event. A cached peripheral
     * answers at once with rssi 0 and no manufacturer data, except subType 6157, which is searched
     * by scanning every time.
     */
    private void startSearch(String uuid){
        ICLoggerHandler.info(this.logTag, "start search %s", uuid);
        Iterator iterator = searchingIds.iterator();
        while(iterator.hasNext()) {
            String temp = (String)iterator.next();
            if (ICCommon.isSameMacAddress(uuid, temp)) {
                ICLoggerHandler.warn(this.logTag, "%s already in cache", uuid);

                return;
            }
        }
        ICPeripheral peripheral = this.findPeripheralByMac(uuid);
        if (peripheral != null && peripheral.subType != 6157) {

            ICLoggerHandler.info(this.logTag, "already search device:%s", uuid);
            ICBleUScanDeviceModel model = new ICBleUScanDeviceModel();
            model.identifier = peripheral.identifier;
            model.services = peripheral.services;
            model.name = peripheral.name;
            model.macAddr = peripheral.macAddr;
            model.deviceType = peripheral.deviceType;
            model.communicationType = peripheral.communicationType;
            model.rssi = 0;

            model.subType = peripheral.subType;
            model.deviceSubType = peripheral.deviceSubType;
            model.deviceFlag = peripheral.deviceFlag;
            model.manufacturerData = null;
            model.protocolVer = peripheral.protocolVer;
            model.nodeId = peripheral.nodeId;
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSearch, peripheral.identifier, model,null);
            ICNotificationCenter.post(event);
            return;
        }else {

            ICLoggerHandler.info(this.logTag, "cache no device:%s, start scan", uuid);
            // The MAC stays in searchingIds until processScanResult sees it or stopSearch removes
            // it; the scan reference added here is unfiltered.
            searchingIds.add(uuid);
            this.startScan(new ArrayList());
        }
    }

    /**
     * Arms a timeout and enables local notification; when the characteristic has the configuration
     * descriptor it writes that descriptor and waits for onDescriptorWrite before posting the
     * SetNotify event, otherwise it posts at once.
     */
    private void setNotify(final boolean notify, final String identifier, final String serviceUUID, final String uuid){

        final ICPeripheral peripheral = this.getPeripheral(identifier);
        if (peripheral != null) {
            ICLoggerHandler.info(peripheral.macAddr, "set notify  "+notify+", characteristic:%s", uuid);
            final BluetoothGattCharacteristic characteristic = this.findCharacteristic(identifier, serviceUUID, uuid);

            if (characteristic != null) {

                final ICBleUSetNotifyModel notifyModel = new ICBleUSetNotifyModel();
                ICBleCharacteristicModel characteristicModel = new ICBleCharacteristicModel();
                notifyModel.characteristic = characteristicModel;
                characteristicModel.uuid = uuid;
                characteristicModel.property = this.convertProperties(characteristic.getProperties());

                notifyModel.serviceUUID = serviceUUID;
                notifyModel.enable = notify;

                if ((characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 || (characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {

                    startTimeout(identifier, new ICTimer.ICTimerCallBack() {
                        @Override
                        public void onTick() {
                            ICLoggerHandler.info(peripheral.macAddr, "set notify timeout, characteristic:%s", uuid);

                            Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_SETNOTIFY_TIMEOUT);
                            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, notifyModel,error);
                            ICNotificationCenter.post(event);
                        }
                    });

                    BluetoothGatt gatt = peripheral.gatt;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The reported result is this call's return value; the status of the
                    // descriptor write is not consulted.
                    boolean result = gatt.setCharacteristicNotification(characteristic, notify);
                    boolean finish = false;
                    final String mac = gatt.getDevice().getAddress();
                    final ICBleHandlerLock lock = new ICBleHandlerLock();
                    if (result) {

                        // The Client Characteristic Configuration descriptor switches notify/indicate.
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                        if (descriptor != null) {
                            // Registered before the descriptor write: onDescriptorWrite may come
                            // first, and would find no lock to release.
                            // There is one pending descriptor wait per MAC address. Registering a new
                            // one first signals the old waiter so its handler thread is released.
                            if (indicateLocks.containsKey(mac)) {
                                ICLoggerHandler.warn(peripheral.macAddr, "already last indicate key");
                                ICBleHandlerLock tempLock = (ICBleHandlerLock)indicateLocks.get(mac);
                                indicateLocks.remove(mac);
                                if (tempLock != null) {
                                    tempLock.signal();
                                }
                            }
                            indicateLocks.put(mac, lock);
                            byte[] temp = null;

                            // With both properties set the indication value wins because it is
                            // assigned second; disabling writes DISABLE_NOTIFICATION_VALUE in both
                            // cases.
                            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                temp = notify? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                            }

                            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                                temp = notify ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                            }
                            descriptor.setValue(temp);
                            // One write, so the one onDescriptorWrite releases the lock. finish
                            // only records that the write was issued, not that it succeeded.
                            gatt.writeDescriptor(descriptor);
                            finish = true;

                        }
                    }
                    if (finish) {

                        // Waits on a per-device handler until onDescriptorWrite releases the lock.
                        // The handler is named after the address, and the waiter removes it by the
                        // same name once it has been released.
                        ICThreadManager.getInstance().postToHandler(ICThreadManager.getInstance().createHandlerThread("ICIndicateMapHandler-" + mac), new ICThreadManager.ICThreadTask() {
                            @Override
                            public void run() {
                                // A new model is built inside the task from the same captured
                                // arguments; the outer notifyModel is used by the timeout, the
                                // immediate path and the unsupported path.
                                final ICBleUSetNotifyModel notifyModel = new ICBleUSetNotifyModel();
                                ICBleCharacteristicModel characteristicModel = new ICBleCharacteristicModel();
                                notifyModel.characteristic = characteristicModel;
                                characteristicModel.uuid = uuid;
                                characteristicModel.property = convertProperties(characteristic.getProperties());
                                notifyModel.serviceUUID = serviceUUID;
                                notifyModel.enable = notify;
                                lock.await();
                                final boolean finalResult = result;
                                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                                    @Override
                                    public void run() {
                                        // The entry is still present only when onDescriptorWrite
                                        // released the lock; a release by disconnect, a connection
                                        // change or a newer setNotify removes it first, and then
                                        // this task posts nothing and leaves the handler thread
                                        // running.
                                        if (indicateLocks.containsKey(mac)) {
                                            ICThreadManager.getInstance().quitHandlerThread("ICIndicateMapHandler-" + mac);
                                            indicateLocks.remove(mac);
                                        } else {
                                            return;
                                        }
                                        notifyModel.enable = notify;
                                        cancelTimer(identifier);
                                        ICBleUploadEvent event;
                                        if (finalResult) {
                                            ICLoggerHandler.info(peripheral.macAddr, "set notify success");
                                            event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, notifyModel, null);
                                        } else {
                                            ICLoggerHandler.warn(peripheral.macAddr, "set notify error");
                                            Exception error = ICErrorManager.createException(-15663104, "GATT Exception:-15663104");
                                            event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, null, error);
                                        }
                                        ICNotificationCenter.post(event);
                                    }
                                });
                            }
                        });
                    }else{
                        // Without that descriptor there is no onDescriptorWrite to wait for, so the
                        // result is reported at once and the timeout is cancelled.
                        cancelTimer(identifier);
                        notifyModel.enable = notify;
                        ICBleUploadEvent event;
                        if (result) {
                            ICLoggerHandler.info(peripheral.macAddr, "set notify success");
                            event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, notifyModel,null);
                        }else {
                            ICLoggerHandler.warn(peripheral.macAddr, "set notify error");
                            Exception error = ICErrorManager.createException(-15663104, "GATT Exception:-15663104");
                            event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, null,error);
                        }
                        ICNotificationCenter.post(event);
                    }
                }else{
                    ICLoggerHandler.warn(peripheral.macAddr, "set notify error, not support");
                    Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_SETNOTIFY_CHARACTERISTIC_NOT_SUPPORT);
                    ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, notifyModel,error);
                    ICNotificationCenter.post(event);
                }
            }else {
                ICLoggerHandler.warn(peripheral.macAddr, "set notify error, not found");
                Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_SETNOTIFY_CHARACTERISTIC_NIL);
                ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, null,error);
                ICNotificationCenter.post(event);
            }
        }else {
            ICLoggerHandler.warn(logTag, "set notify failed, %s not found", identifier);
            Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, null,error);
            ICNotificationCenter.post(event);
        }
    }


    /**
     * Creates and initializes the singleton under INSTANCE_LOCK, so a concurrent caller waits
     * until init has registered the receiver and loaded the cache; after destroy the next call
     * builds a new instance.
     */
    static public  ICBleHandler getInstance(){

        synchronized (ICBleHandler.INSTANCE_LOCK) {
                if (ICBleHandler.instance == null) {
                    ICBleHandler.instance = new ICBleHandler();
                    ICBleHandler.instance.init();
                }
        }
        return ICBleHandler.instance;
    }

    /**
     * A payload equal byte for byte to one already queued is ignored. Otherwise the queue is
     * emptied and the new payload queued with a 2000 ms duration, so only the newest payload is
     * advertised and one already on air is replaced on the next timer tick.
     */
    private void postAdvertising(byte[] data){

        Iterator iter = broadcastQueue.iterator();
        while(iter.hasNext()) {
            ICBleAppBroadcastData broadcastData = (ICBleAppBroadcastData)iter.next();
            if (data.length != broadcastData.data.length) {
                continue;
            }
            boolean result = true;
            for (int i = 0; i < data.length; i++) {
                if (data[i] != broadcastData.data[i]) {
                    result = false;
                }
            }
            if (result == true) {
                return;
            }
        }

        ICBleAppBroadcastData broadcastData = new ICBleAppBroadcastData();
        broadcastData.data = data;
        broadcastData.duration = 2000;
        ArrayList uuids = new ArrayList();
        // Each pair of bytes is advertised as a 16-bit service UUID.
        for (int i = 0; i != data.length/2 ; i++) {
            byte[] b = new byte[2];
            b[0] = data[2*i];
            b[1] = data[2*i+1];
            String uuid = String.format("0000%s-0000-1000-8000-00805F9B34FB", ICCommon.bytesToHex(b));
            ParcelUuid uuidobj = ParcelUuid.fromString(uuid);
            uuids.add(uuidobj);
        }
        broadcastData.uuids = uuids;
        broadcastQueue.clear();
        broadcastQueue.add(broadcastData);
        this.startAdvertiseTimer();
    }

    /**
     * Registers one scan reference, filtered or not, and restarts the scanner with the union of
     * open filters. A call with filters while an unfiltered request is open still scans unfiltered
     * because getScanServiceUuids returns null.
     */
    private void startScan(List cServiceIds){

        if (this.scanRefCount < 0) {
            this.scanRefCount = 0;
        }
        if (this.scanNoFilterCount < 0) {
            this.scanNoFilterCount = 0;
        }
        if (cServiceIds != null && cServiceIds.size() > 0) {
            this.scanFilterLists.add(cServiceIds);
        }else {
            this.scanNoFilterCount += 1;
        }

        UUID   scanServices[] = this.getScanServiceUuids();

        // A running scan is stopped before the restart so the new filter set takes effect; stop
        // errors are only logged.
        if (this.scanning) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                this.leScanner.stopScan(this.scanCallback);
            }catch (Exception ex) {
                ICLoggerHandler.info(logTag, "stop scan exception: "+ex.getLocalizedMessage());
            }
        }
        this.scanRefCount += 1;
        this.scanning = true;
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // An unfiltered request, or any unfiltered one still active (no combined filters), starts
        // without filters, even when others asked for filters.
        if (scanServices == null || cServiceIds == null || cServiceIds.size() == 0) {
            ICLoggerHandler.info(logTag, "start scan1, refCount=%d", this.scanRefCount);
            ArrayList filters = new ArrayList();
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            ICLoggerHandler.info(logTag, "start scan2, refCount=%d", this.scanRefCount);
            this.lastScanTime = System.currentTimeMillis();
            this.startScanIntervalTimer();
            try {
                this.leScanner.startScan(filters, settings, this.scanCallback);
            }catch (Exception ex) {
                ICLoggerHandler.info(logTag, "start scan exception: "+ex.getLocalizedMessage());
            }
        }else {
            List filters = new ArrayList();
            for (UUID uuid:scanServices) {
                android.bluetooth.le.ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid.toString())).build();
                filters.add(scanFilter);
            }
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            ICLoggerHandler.info(logTag, "start scan2, refCount=%d", this.scanRefCount);
            this.lastScanTime = System.currentTimeMillis();
            this.startScanIntervalTimer();
            try {
                this.leScanner.startScan(filters, settings, this.scanCallback);
            }catch (Exception ex) {
                ICLoggerHandler.info(logTag, "start scan exception: "+ex.getLocalizedMessage());
            }
        }
    }

    /**
     * Returns the existing identifier when the first entry with the same MAC matches on
     * protocolVer, deviceFlag, deviceType, nodeId, subType and deviceSubType. Otherwise a new
     * entry with a fresh identifier is added beside the old one and the cache saved; name,
     * services and communication type are not compared.
     */
    private String findOrAddPeripheral(BluetoothDevice device, List uuids, String mac, String name, ICConstant.ICDeviceType type, ICConstant.ICDeviceCommunicationType comType,int subType, int deviceSubType, int deviceFlag, int protVer, int nodeId){

        String key = null;
        ICPeripheral peripheral = null;
        Iterator iter = this.peripherals.keySet().iterator();
        while(iter.hasNext()) {
            key = (String)iter.next();
            peripheral = (ICPeripheral)this.peripherals.get(key);
            if (ICCommon.isSameMacAddress(peripheral.macAddr, mac))
            {
                break;
            }
            peripheral = null;
        }

        if (peripheral != null) {
            if (peripheral.protocolVer == protVer && peripheral.deviceFlag == deviceFlag && peripheral.deviceType == type && peripheral.nodeId == nodeId &&
                    peripheral.subType == subType &&
                    peripheral.deviceSubType == deviceSubType) {
                return key;
            }
        }
        String uuid = ICCommon.generateUuid();
        String peripheralName = name;
        // A null name falls back to the device's name; processScanResult, the caller here, passes
        // a non-empty name.
        if (peripheralName == null) {
            peripheralName = device.getName();
        }
        peripheral = new ICPeripheral();
        peripheral.name = peripheralName;
        peripheral.macAddr = mac;
        peripheral.identifier = uuid;
        peripheral.services = uuids;
        peripheral.deviceType = type;
        peripheral.subType = subType;
        peripheral.communicationType = comType;
        peripheral.device = device;
        peripheral.deviceSubType = deviceSubType;
        peripheral.deviceFlag = deviceFlag;
        peripheral.protocolVer = protVer;
        peripheral.connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
        peripheral.nodeId = nodeId;
        this.peripherals.put(uuid, peripheral);
        this.saveCache();
        return uuid;
    }

    /**
     * Replaces any pending timer for the identifier, so only the newest operation on a peripheral
     * can time out. The wrapper stops the timer and removes it from timers before calling back, so
     * a callback may arm a new timeout, as the postponed connect does.
     */
    private void startTimeout(final String identifier, final ICTimer.ICTimerCallBack callback){

        if (this.hasTimer(identifier)) {
            this.cancelTimer(identifier);
        }
        ICTimer timer = ICTimer.create(CONNECT_TIMEOUT_MS, new ICTimer.ICTimerCallBack() {
            @Override
            public void onTick() {
                ICTimer timer = (ICTimer) ICBleHandler.this.timers.get(identifier);
                timer.stop();
                ICBleHandler.this.timers.remove(identifier);
                if (callback != null) {
                    callback.onTick();
                }
            }
        });
        this.timers.put(identifier, timer);
        timer.start();
    }

    /**
     * Without an identifier each peripheral not in connectStates is dropped and the stored list
     * emptied directly; the kept entries are written again only by the next saveCache. With an
     * identifier that entry is removed, its MAC enters otaFilterCounts at 0 and the cache is
     * rewritten.
     */
    private void clearCache(String identifier){

        if (identifier == null) {
            int count = this.peripherals.size();
            if (count == 0) {
                return;
            }
            // Devices with a pending connection stay cached.
            HashMap oldPeripheral = new HashMap();

            Iterator iter = this.connectStates.keySet().iterator();
            while(iter.hasNext()) {
                String key = (String)iter.next();
                if (this.peripherals.containsKey(key)) {
                    ICPeripheral temp = (ICPeripheral)this.peripherals.get(key);
                    oldPeripheral.put(key, temp);
                }
            }

            ICLoggerHandler.info(this.logTag, "already cache count="+count);
            this.peripherals.clear();
            this.peripherals.putAll(oldPeripheral);

            ICCacheManager.getInstance().putList(this.cacheKey, new ArrayList());
        } else {
            ICPeripheral peripheral = this.getPeripheral(identifier);
            this.peripherals.remove(identifier);
            this.connectStates.remove(identifier);
            if (peripheral != null) {
                if (peripheral.macAddr != null) {
                    otaFilterCounts.put(peripheral.macAddr, 0);
                }
            }
            ICLoggerHandler.info(this.logTag, "clear cache, "+identifier);
            this.saveCache();
        }
    }

    /**
     * Marks the identifier in connectStates, then connects at most once every 5 seconds per
     * peripheral: an attempt is made only when lastConnectTime, in whole seconds, is at least 5
     * behind now.
     */
    private void connect(final String identifier){

        final ICPeripheral peripheral = this.getPeripheral(identifier);
        if (peripheral != null) {
            // The value 1 only marks presence; connectStates is only read by key.
            connectStates.put(identifier, 1);
            final BluetoothDevice device = peripheral.device;
            ICLoggerHandler.info(peripheral.macAddr, "start connect...");

            int now = (int) (System.currentTimeMillis() / 1000L);
            // Connection attempts closer than 5 seconds apart are postponed.
            if (now - peripheral.lastConnectTime >= 5) {
                final ICPeripheral tempPeripheral = peripheral;
                // The connect timeout disconnects an open gatt and posts
                // BLE_ERROR_CONNECT_TIMEOUT; a connection state callback with a final state
                // cancels it first.
                this.startTimeout(identifier, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onTick() {
                        if (tempPeripheral.gatt != null) {
                            ICLoggerHandler.info(tempPeripheral.macAddr, "close gatt");
                            tempPeripheral.gatt.disconnect();
                        }
                        ICLoggerHandler.warn(tempPeripheral.macAddr, "connect timeout...");
                        Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_CONNECT_TIMEOUT);
                        ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, null, error);
                        ICNotificationCenter.post(event);
                    }
                });
                peripheral.lastConnectTime = now;
                // A previous gatt is closed before a new one is opened, since peripheral.gatt
                // holds a single gatt object per peripheral.
                BluetoothGatt gatt = peripheral.gatt;
                if (gatt != null) {
                    gatt.close();
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // connectGatt runs on the main thread with autoConnect false and gattCallback;
                // until that task runs, peripheral.gatt still holds the closed object.
                ICThreadManager.getInstance().postToMain(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {
                        BluetoothGatt gatt = device.connectGatt(ICConfigManager.getInstance().getContext(), false, gattCallback);
                        peripheral.gatt = gatt;
                    }
                });
            }else {

                ICLoggerHandler.info(peripheral.macAddr, "connect speed too fast, wait connect...");
                // Example: an attempt at second 102 after one at 100 is postponed by the 7000 ms
                // timer; the retry at about 109 is 9 seconds after 100 and goes ahead.
                this.startTimeout(identifier, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onTick() {
                        connect(identifier);
                    }
                });
            }
        }else {
            ICLoggerHandler.warn("BleHanlder", "connect %s not found", identifier);
            Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, null, error);
            ICNotificationCenter.post(event);
        }
    }

    private UUID toUuid(String uuid){
        return UUID.fromString(uuid);
    }

    private String parcelUuidToString(ParcelUuid uuid){
        return uuid.toString();
    }

    /**
     * UUID.toString gives the lower-case 36-character form used for the UUIDs in upload models
     * built from stack objects.
     */
    private String uuidToString(UUID uuid){
        return uuid.toString();
    }

    /**
     * Removes the first pending search for the MAC and releases one scan reference with the
     * configured device list; an unknown MAC changes nothing.
     */
    private void stopSearch(String uuid){
        ICLoggerHandler.info(this.logTag, "stop search %s", uuid);
        Iterator iterator = searchingIds.iterator();
        while(iterator.hasNext()) {
            String temp = (String)iterator.next();
            if (ICCommon.isSameMacAddress(uuid, temp)) {
                searchingIds.remove(temp);
                ICLoggerHandler.info(this.logTag, "remove search %s", uuid);
                this.stopScan(ICConfigManager.getInstance().getDevices());
                break;
            }
        }
    }

    /**
     * Publish events go to handlePublishEvent and global ones to handleGlobalEvent; other event
     * types are ignored.
     */
    @Override
    public void onEvent(ICBaseEvent event2) {
        if (event2 instanceof ICBlePublishEvent)
        {
            ICBlePublishEvent event = (ICBlePublishEvent)event2;
            this.handlePublishEvent(event);
            return;
        }
        if (event2 instanceof ICGPublishEvent)
        {
            ICGPublishEvent event = (ICGPublishEvent)event2;
            this.handleGlobalEvent(event);
        }
    }

    /**
     * Undoes init: unregisters from the notification center and the receiver, stops scanning,
     * advertising and all timers, then drops the adapter and the singleton. Worker tasks already
     * queued check bluetoothAdapter and return; peripherals and open gatt objects are left as they
     * are.
     */
    public void destroy()
    {
        ICNotificationCenter.unregister(this);
        if (this.stateReceiver != null) {
            if (ICConfigManager.getInstance().getContext() != null) {
                ICConfigManager.getInstance().getContext().unregisterReceiver(this.stateReceiver);
            } else {
                ICLoggerHandler.error(this.logTag, "context is null, receiver can not unregister!!!!");
                Log.e("ICDeviceManagerSDK", "context is null, receiver can not unregister!!!!");
            }
            this.stateReceiver = null;
        }
        try {
            // Any exception from stopping the scanner, including one from a null scanner, is
            // ignored.
            this.leScanner.stopScan(this.scanCallback);
        }catch (Exception ex ) {

        }
        if (this.advertiseTimer != null) {
            this.advertiseTimer.stop();
            this.advertiseTimer = null;
        }
        if (this.scanIntervalTimer != null) {
            this.scanIntervalTimer.stop();
            this.scanIntervalTimer = null;
        }
        if (this.advertiser != null) {
            this.advertiser.stopAdvertising(this.advertiseCallback);
            this.advertiser = null;
        }
        Iterator iter = this.timers.values().iterator();
        while(iter.hasNext()) {
            ICTimer timer = (ICTimer)iter.next();
            if (timer != null) {
                timer.stop();
            }
        }
        this.connectStates.clear();
        this.timers.clear();
        this.bluetoothManager = null;
        this.bluetoothAdapter = null;
        ICBleHandler.instance = null;
    }

    public void onMemoryWarning(){

    }

    /**
     * A report that is not powered on stops the interval timer even when the state is unchanged. A
     * real change clears connection marks, resets the scan bookkeeping, creates a new scanner and
     * callbacks and posts the new state; peripherals stay cached.
     */
    public void onBleStateChanged(int tempState){

        ICConstant.ICBleState newState = this.toBleState(tempState);
        ICLoggerHandler.info(this.logTag, "ble state changed: old %s, new %d", this.state, tempState);
        if (newState != ICConstant.ICBleState.ICBleStatePoweredOn) {
            this.stopScanIntervalTimer();
        }
        if (newState == this.state) {
            return;
        }
        this.state = newState;
        this.connectStates.clear();
        this.reInit();
        this.initBluetooth();
        this.postState(newState);
    }

    /**
     * The state event carries no identifier, only the model with the new state.
     */
    public void postState(ICConstant.ICBleState state){
        ICBleUStateModel model = new ICBleUStateModel();
        model.state = state;
        ICBleUploadEvent event = new ICBleUploadEvent();
        event.eventType = ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeStateChanged;
        event.data = model;
        ICNotificationCenter.post(event);
    }

    /**
     * Resets scan reference counts, filters and searches and stops every pending timeout without
     * posting timeout errors; the scanner itself is not stopped here, and onBleStateChanged
     * follows this with initBluetooth.
     */
    public void reInit() {
        ICLoggerHandler.info(this.logTag, "re-init");
        this.scanRefCount = 0;
        this.scanNoFilterCount = 0;
        this.scanning = false;
        this.stopScanIntervalTimer();
        this.searchingIds = new ArrayList();
        this.scanFilterLists = new ArrayList();
        Iterator iter = this.timers.values().iterator();
        while(iter.hasNext()) {
            ICTimer timer = (ICTimer)iter.next();
            timer.stop();
        }
        this.timers.clear();
    }

    /**
     * Releases one scan reference. An unfiltered stop decrements scanNoFilterCount; a filtered
     * stop removes the first stored list of the same size whose ids each match a stored id
     * ignoring case. Example: stored [[A, B], [c]] and a stop with [b, a] removes the first list.
     */
    public void stopScan(List cServiceIds)
    {
        // With no open reference the scanner is not touched; only the interval timer is cleared.
        if (this.scanRefCount <= 0){
            ICLoggerHandler.info(this.logTag, "no start scan, so no stop scan");
            this.scanRefCount = 0;
            this.stopScanIntervalTimer();
            return;
        }
        if (cServiceIds == null || cServiceIds.size() == 0) {
            this.scanNoFilterCount -= 1;
        }else {
            int index = -1;
            boolean result = false;

            Iterator iter = this.scanFilterLists.iterator();
            while(iter.hasNext()) {
                index += 1;
                List tempFilters = (List)iter.next();
                if (cServiceIds.size() != tempFilters.size()) {
                    continue;
                }
                result = true;

                Iterator iter2 = cServiceIds.iterator();
                while(result == true && iter2.hasNext()) {
                    String obj = (String)iter2.next();
                    boolean result2 = false;

                    Iterator iter3 = tempFilters.iterator();
                    while(result2 == false && iter3.hasNext()) {
                        String obj2 = iter3.next().toString();
                        if (obj.equalsIgnoreCase(obj2)) {
                            result2 = true;
                        }
                    }
                    if (result2 == false) {
                        result = false;
                    }
                }
                if (result == true) {
                    break;
                }
            }
            if (result == true && index >= 0) {
                this.scanFilterLists.remove(index);
            }
        }

        // The reference is released even when no stored filter list matched.
        this.scanRefCount -= 1;
        ICLoggerHandler.info(this.logTag, "stop scan, ref count = %d", this.scanRefCount);

        if (this.scanNoFilterCount <= 0) {
            this.scanNoFilterCount = 0;
        }
        // The last reference stops the scanner and resets both counters; scanFilterLists keeps any
        // lists that no stop matched.
        if (this.scanRefCount <= 0){
            this.stopScanIntervalTimer();
            this.scanRefCount = 0;
            this.scanNoFilterCount = 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.lastScanTime = System.currentTimeMillis();
            this.leScanner.stopScan(this.scanCallback);
            this.scanning = false;
            ICLoggerHandler.info(this.logTag, "no scan ref count , so stop scan");
        }
    }

    /**
     * Runs on each advertise timer tick: it retires the head entry once its time is up, stops the
     * timer when the queue is empty, and otherwise starts advertising the head if it has not
     * started yet.
     */
    void updateAdvertising(){

        if (this.broadcastQueue.size() == 0)
        {
            if (this.advertiseTimer != null) {
                this.advertiseTimer.stop();
                this.advertiseTimer = null;
            }
            if (this.advertiser != null && advertising) {
                this.advertiser.stopAdvertising(advertiseCallback);
                advertising = false;
            }
            return;
        }
        if (this.advertiser == null) {
            this.advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        }
        ICBleAppBroadcastData broadcastData = (ICBleAppBroadcastData)this.broadcastQueue.get(0);
        // Times are in whole seconds, so the 2000 ms duration lasts between 1 and 2 seconds of
        // real time: started at 10.9 s the entry is retired at 12.0 s, started at 10.0 s it is
        // also retired at 12.0 s.
        int now = (int)(System.currentTimeMillis()/1000L);
        // An entry whose startTime is not above 0 has not been advertised yet, so a newly queued
        // payload starts on the next tick.
        if (broadcastData.startTime > 0) {
            int elapsed = now - broadcastData.startTime;
            elapsed *= 1000;
            if (elapsed < broadcastData.duration) {
                return;
            }
            this.broadcastQueue.remove(0);
            if (this.advertising) {
                this.advertiser.stopAdvertising(this.advertiseCallback);
                this.advertising = false;
            }
        }
        if (this.broadcastQueue.size() == 0) {
            if (this.advertiseTimer != null) {
                this.advertiseTimer.stop();
                this.advertiseTimer = null;
            }
            return;
        }
        if (this.advertising) {
            this.advertiser.stopAdvertising(this.advertiseCallback);
            this.advertising = false;
        }

        // Non-connectable, low-latency, high-power advertising with no timeout; the payload is
        // only the service UUID list plus the TX power level.
        AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
        builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        builder.setConnectable(false);
        builder.setTimeout(0);
        builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        AdvertiseSettings advSettings = builder.build();

        AdvertiseData.Builder advertiseBuilder = new AdvertiseData.Builder();
        advertiseBuilder.setIncludeDeviceName(false);
        advertiseBuilder.setIncludeTxPowerLevel(true);
        for (Object item : broadcastData.uuids) {
            ParcelUuid uuid = (ParcelUuid)item;
            advertiseBuilder.addServiceUuid((uuid));
        }
        AdvertiseData advData = advertiseBuilder.build();

        // A new callback is created for each start so the next stopAdvertising call refers to the
        // advertisement started here; start success and failure are not acted on.
        this.advertiseCallback = new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                super.onStartSuccess(settingsInEffect);

            }

            @Override
            public void onStartFailure(int errorCode) {

            }
        };
        Log.e("Test", "change unit "+ICCommon.bytesToHex(broadcastData.data));
        this.advertiser.startAdvertising(advSettings, advData, this.advertiseCallback);
        broadcastData.startTime = now;
        this.advertising = true;
    }

    /**
     * Creates the 50 ms polling timer only when none exists; updateAdvertising stops and clears it
     * once the queue empties.
     */
    void startAdvertiseTimer(){

        if (this.advertiseTimer == null) {
            this.advertiseTimer = ICTimer.create(50, new ICTimer.ICTimerCallBack() {
                @Override
                public void onTick() {
                    updateAdvertising();
                }
            });
            this.advertiseTimer.start();
        }
    }

    /**
     * Replaces any running interval timer, so each scanner start or interval tick resets the 3000
     * ms cycle.
     */
    private void startScanIntervalTimer() {
        if (this.scanIntervalTimer != null) {
            this.scanIntervalTimer.stop();
            this.scanIntervalTimer = null;
        }
        this.scanIntervalTimer = ICTimer.create(3000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onTick() {
                onScanIntervalElapsed();
            }
        });
        this.scanIntervalTimer.start();
        ICLoggerHandler.info(this.logTag, "start scan interval timer");
    }

    private void stopScanIntervalTimer() {
        if (this.scanIntervalTimer != null) {
            ICLoggerHandler.info(this.logTag, "stop scan interval timer");
            this.scanIntervalTimer.stop();
            this.scanIntervalTimer = null;
        }
    }

    /**
     * Sleeps wait milliseconds on the calling thread before looking up the peripheral. A write
     * that starts reports through onCharacteristicWrite; one the stack refuses is reported from
     * the worker with the identifier looked up from the gatt's device.
     */
    private void writeValue(byte[] data, String identifier, String service, String uuid, ICBlePWriteDataModel.ICBlePWriteDataType writeType, int wait){


        // Null or empty data are rejected before the wait and before any lookup.
        if (data == null || data.length == 0) {
            Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_WRITEDATA_DATA_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null, error);
            ICNotificationCenter.post(event);
            return;
        }
        if (wait != 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        ICPeripheral peripheral = this.getPeripheral(identifier);
        if (peripheral != null) {
            final BluetoothGattCharacteristic characteristic = this.findCharacteristic(identifier, service, uuid);

            if (characteristic != null) {
                // Either write property is enough to attempt the write; a characteristic with
                // neither gets the not-writable error.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0|| (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                    final BluetoothGatt gatt = peripheral.gatt;

                    characteristic.setValue(data);
                    if (gatt.writeCharacteristic(characteristic) == false) {
                        ICLoggerHandler.warn(peripheral.macAddr, "write value fail");
                        final ICBleUWriteDataResultModel resultModel = new ICBleUWriteDataResultModel();
                        ICBleCharacteristicModel characteristicModel = new ICBleCharacteristicModel();
                        characteristicModel.uuid = uuidToString(characteristic.getUuid());
                        characteristicModel.property = this.convertProperties(characteristic.getProperties());
                        resultModel.characteristic = characteristicModel;
                        resultModel.serviceUUID = service;
                        ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                            @Override
                            public void run() {
                                Exception error = ICErrorManager.createException(-15663103, "Write Exception:  0xFF110001");
                                ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, getIdentifier(gatt.getDevice()), resultModel,error);
                                ICNotificationCenter.post(event);
                            }
                        });

                    }
                } else{
                    ICLoggerHandler.warn(peripheral.macAddr, "write value error, not support write");
                    Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_WRITEDATA_CHARACTERISTIC_NOT_WRITE);
                    ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null, error);
                    ICNotificationCenter.post(event);
                }
            }
            else {
                ICLoggerHandler.warn(peripheral.macAddr, "write value error, not found");
                Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_NOT_FOUND_CHARACTERISTIC);
                ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null, error);
                ICNotificationCenter.post(event);
            }
        }else {
            ICLoggerHandler.warn(logTag, "write value, %s not found", identifier);
            Exception error = ICErrorManager.createExceptionFromCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            ICBleUploadEvent event = ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null, error);
            ICNotificationCenter.post(event);
        }
    }
}
