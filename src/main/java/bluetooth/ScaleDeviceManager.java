/*
 * Bridges the scale SDK's delegate callbacks to the app's own listeners, and pushes user profiles,
 * member lists and settings down to scales. init stores the context and registers this singleton
 * as the SDK delegate. onInitFinish then records whether the SDK started and tells the init
 * listeners. Connect-state and measurement callbacks keep connectedMacs current and reformat MACs
 * that lack colons. They filter, zero or copy readings before fanning them out, in registration
 * order, to the listener lists. Profile builders read accounts, users and weights from the
 * database and preferences and send either one profile, a member list for a bound scale, or the
 * global SDK user list. addDevices2 does nothing while any MAC is recorded as connected, so after
 * a disconnect reloadBoundDevices re-adds the bound scales.
 */
package bluetooth;

import advice.LanguageIdResolver;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import app.calc.AgeCalculator;
import app.calc.BodyUnits;
import app.calc.WeightFormatter;
import app.manager.DeviceManualManager;
import app.manager.ScaleUserManager;
import app.manager.UserListSorter;

import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserTargetInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.galvilio.icdevicemanager.ICBodyFatAlgorithmsManager;
import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.ICDeviceManagerDelegate;
import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager;
import cn.galvilio.icdevicemanager.common.ICCrc;
import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICScaleDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import device.DeviceTypeChecker;
import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;
import action.ActionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Registered as the SDK delegate in initSdk2. It also serves as the settings callback that
 * setHeightUnit and setWeightUnit pass to the SDK, so their results arrive in onSettingResult
 * below.
 */
public class ScaleDeviceManager implements ICDeviceManagerDelegate, ICDeviceManagerSettingManager.ICSettingCallback {
    private static final String TAG = "r";
    /**
     * Assigned by init or lazily by getDeviceManager. initSdk2 uses the field directly, so it only
     * works after init has assigned it.
     */
    private ICDeviceManager deviceManager = null;//SDK管理类
    private Context context = null;  //上下文
    /**
     * Assigned only in onInitFinish with the SDK's reported result. While it is false, every call
     * to initSdk2 runs the SDK initialisation again.
     */
    private boolean sdkInitialized = false;//是否初始化成功
    private boolean historyDisabled = false; //是否禁止历史数据同步
    /**
     * Holds MAC strings in insertion order, which getLastConnectedMac relies on. Re-adding a MAC
     * that is already present keeps its old position. onBleStateChanged replaces the whole set
     * with an empty one.
     */
    private LinkedHashSet connectedMacs = new LinkedHashSet<>();//已经连接的mac列表
    private ConfigWifiListener configWifiListener = null;  //配网回调

    /**
     * Each list is filled through its add method, which skips an entry equal to one already
     * present. Callbacks notify entries in the order they were added.
     */
    private final ArrayList<DeviceDelegate> weightListeners = new ArrayList<>();
    private final ArrayList<RulerUnitListener> rulerListeners = new ArrayList<>();
    private final ArrayList<BluetoothEnableListener> initListeners = new ArrayList<>(); //SDK初始化回调
    private final ArrayList<BleStateListener> bleStateListeners = new ArrayList<>(); //蓝牙开关监听
    private final ArrayList<ConnectStateListener> connectionListeners = new ArrayList<>(); //连接状态监听

    /**
     * Set by startScan2 and cleared by stopScan2. onScanResult drops results while it is null.
     */
    private DeviceScanListener scanListener = null;         //扫描回调
    private WeightHistoryListener weightHistoryListener = null;//历史数据回调
    /**
     * Starts as powered off and is overwritten on every onBleStateChanged call.
     */
    private ICConstant.ICBleState bleState = ICConstant.ICBleState.ICBleStatePoweredOff;//当前蓝牙状态

    /**
     * Wall-clock milliseconds of the last unit change forwarded by onWeightUnitChanged. Starting
     * at 0 lets the first change through.
     */
    private long lastWeightUnitTime;  //最近一次切换单位时间
    /**
     * Maps a broadcast name to the display name that onScanResult uses. It is filled by
     * setDeviceNameMap, or from the "configMap" preference the first time startScan2 runs while it
     * is still null.
     */
    private HashMap deviceNameMap; //广播名到设备名的映射

    /**
     * The null check and the creation both happen inside the LOCK block, so concurrent first calls
     * still produce a single instance.
     */
    public static ScaleDeviceManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ScaleDeviceManager();
            }
        }
        return instance;
    }

    /**
     * One shared monitor guards both singleton creation and initSdk2.
     */
    private static final Integer LOCK = 1;
    private static ScaleDeviceManager instance = null;

    //最近一次更新的用户
    private User user;
    /**
     * Only stored and returned through setSyncEnabled and isSyncEnabled.
     */
    private boolean syncEnabled;
    /**
     * Cached by updateUserInfo2 and setUserList2. onConnectStateChanged reads it together with
     * user to resend profiles when a device connects.
     */
    private AccountInfo accountInfo;//账号信息

    /**
     * 稳定数据阻抗异常时清空身体成分数据
     */
    private void resetOverflowWeight(ICWeightData weightData) {
        // Only stabilised readings with impedance at or above 2000 are cleared. Unstable readings
        // pass unchanged. For example, a stable reading with imp 2150 ends with every
        // body-composition field, heart rate and imp set to 0, while weight and BMI stay as
        // received. The object is changed in place, so every listener sees the zeroed values.
        if (weightData.isStabilized && weightData.imp >= 2000.0) {
            weightData.bmr = 0;
            weightData.bodyFatPercent = 0.0;
            weightData.boneMass = 0.0;
            weightData.imp = 0.0;
            weightData.hr = 0;
            weightData.moisturePercent = 0.0;
            weightData.musclePercent = 0.0;
            weightData.physicalAge = 0.0;
            weightData.proteinPercent = 0.0;
            weightData.subcutaneousFatPercent = 0.0;
            weightData.visceralFat = 0.0;
            weightData.smPercent = 0.0;
        }
    }

    /**
     * Wraps the MAC exactly as given. Unlike addDevices2 and removeDevices2, it does not insert
     * colon separators.
     */
    public static ICDevice createDevice(String mac) {
        ICDevice device = new ICDevice();
        device.setMac(mac);
        return device;
    }

    /**
     * Builds the SDK profile for one member slot. index is zero-based and is stored as userIndex
     * index + 1, so slot 0 becomes 1. Callers are updateScaleUserInfo (always index 0 with an
     * empty lock map), setScaleUserList and setUserList2. weightInfo may be null, in which case
     * weight stays 0.0.
     */
    private ICUserInfo buildUserInfo(int index, User user,
                                     AccountInfo account, HashMap lockStatusMap,
                                     WeightInfo weightInfo, HashMap userTargetMap) {

        ICUserInfo icUserInfo = new ICUserInfo();
        // Zero defaults. targetWeight is overwritten from the user below. startWeight keeps 0.0
        // unless userTargetMap holds an entry for this suid.
        icUserInfo.targetWeight = 0.0;
        icUserInfo.startWeight = 0.0;

        // Weight direction comes from lockStatusMap, keyed by the suid as a string. Only the exact
        // strings "0" and "1" are parsed. For example, "1" gives 1, while "2", blank or a missing
        // key leave 0.
        int lockStatus = 0;
        if (lockStatusMap != null) {
            String lockStr = (String) lockStatusMap.get(String.valueOf(user.getSuid()));
            if (!StringUtils.isTrimEmpty(lockStr) && (lockStr.equals("1") || lockStr.equals("0"))) {
                lockStatus = Integer.parseInt(lockStr);
            }
        }
        icUserInfo.setWeightDirection(lockStatus);

        // The lock BFA type is applied only when the account value is not 100 and the stored
        // SP_LOCK_BFA setting is neither 100 nor -1. The stored setting only gates this step; the
        // type itself always comes from the account.
        if (account.getLock_bfa() != 100) {
            int lockBfaSp = SpHelper.getIntSetting("SP_LOCK_BFA");
            if (lockBfaSp != 100
                    && lockBfaSp != -1
            ) {
                ICConstant.ICBFAType lockBfaType = ICConstant.ICBFAType.valueOf(account.getLock_bfa());
                icUserInfo.lockBfaType = lockBfaType;
            }
        }

        icUserInfo.userId = user.getSuid();
        icUserInfo.userIndex = index + 1;

        ICConstant.ICSexType icSexType;
        // Sex code 0 maps to male. Every other value maps to female.
        if (user.getSex() == 0) {
            icSexType = ICConstant.ICSexType.ICSexTypeMale;
        } else {
            icSexType = ICConstant.ICSexType.ICSexTypeFemal;
        }
        icUserInfo.sex = icSexType;

        ICConstant.ICPeopleType icPeopleType;
        // people_type 1 selects the sportsman type. Any other value selects normal.
        if (user.getPeople_type() == 1) {
            icPeopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        } else {
            icPeopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        }
        icUserInfo.peopleType = icPeopleType;

        icUserInfo.weight = 0.0;
        icUserInfo.targetWeight = user.getTarget_weight();

        // The BFA type here comes from the account, while updateUserInfo2 and updateBaseUserInfo2
        // read it from the stored preference instead.
        ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.valueOf(account.getBfa_type());
        icUserInfo.bfaType = bfaType;
        icUserInfo.height = user.getHeight();

        // A latest weight is used only when it is strictly positive. Otherwise the 0.0 set above
        // remains.
        if (weightInfo != null && weightInfo.getWeight_kg() > 0) {
            icUserInfo.weight = weightInfo.getWeight_kg();
        }

        int age = AgeCalculator.getAge(user.getBirthday());
        icUserInfo.age = age;

        ICConstant.ICRulerUnit icRulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
        // Ruler unit 1 maps to inch here, whereas updateUserInfo2 maps the same value to
        // feet-and-inch. Any other value keeps centimetres.
        if (account.getRuler_unit() == 1) {
            icRulerUnit = ICConstant.ICRulerUnit.ICRulerUnitInch;
        }

        icUserInfo.rulerUnit = icRulerUnit;
        icUserInfo.kitchenUnit = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;

        ICConstant.ICWeightUnit weightUnit = WeightFormatter.fromUnitCode(account.getWeight_unit());
        icUserInfo.weightUnit = weightUnit;

        // The nickname checksum is CRC16 over the nickname's bytes in the platform default
        // charset. A null nickname leaves nickNameCS at the SDK default.
        if (user.getNickname() != null) {
            int crc = ICCrc.crc16(user.getNickname().getBytes());
            icUserInfo.nickNameCS = crc;
        }

        icUserInfo.headType = 1;

        // enableMeasureImpedance has not been assigned on this fresh object, so this branch
        // follows the SDK's default for that field. When the account has a bound device, BFA
        // measurement is enabled only for baseline type 2 on second-baseline devices, and only for
        // baseline type 1 otherwise.
        if (icUserInfo.enableMeasureImpedance) {
            BindInfo bindInfo = ScaleUserManager.getInstance().getScaleBindInfo(account.getUid());
            if (bindInfo != null) {
                DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());

                int baseline_type = DeviceTypeChecker.getBaselineType(deviceInfo);
                if (DeviceTypeChecker.usesSecondBaseline(deviceInfo)) {
                    icUserInfo.enableMeasureBfa = baseline_type == 2;
                } else {
                    icUserInfo.enableMeasureBfa = baseline_type == 1;
                }
            }
        }

        LogUtils.log(TAG, "getSdkUer() user :" + user + "  icUserInfo:" + icUserInfo.toString() + " index " + icUserInfo.userIndex + " target " + icUserInfo.targetWeight);
        // The lookup uses the suid string as key. A matching entry supplies startWeight, which
        // takes its stored weight.
        UserTargetInfo userTargetInfo = (UserTargetInfo) userTargetMap.get(String.valueOf(user.getSuid()));
        if (userTargetInfo != null) {
            icUserInfo.startWeight = userTargetInfo.getWeight();
        }
        return icUserInfo;
    }

    /**
     * 初始化SDK
     */
    private void initSdk2() {
        // Called only from init, after deviceManager has been assigned.
        LogUtils.log(TAG, "initSdk()");
        // The check and the start run under LOCK, but sdkInitialized only becomes true when
        // onInitFinish reports success. A second init before that callback, or after a failed
        // start, therefore calls initMgrWithConfig again.
        synchronized (LOCK) {
            if (!sdkInitialized) {
                LogUtils.log(TAG, "initSdk() start init");
                ICDeviceManagerConfig config = new ICDeviceManagerConfig();
                config.context = context;
                // The delegate is set before initialisation so that onInitFinish and every later
                // callback reach this object.
                deviceManager.setDelegate(this);
                deviceManager.initMgrWithConfig(config);
            }
        }
    }

    /**
     * 判断蓝牙是否已开启
     *
     * @return true：蓝牙开启
     */
    public static boolean isBluetoothEnabled() {
        // A device without a Bluetooth adapter returns null here and the method returns false.
        // Otherwise the adapter must report enabled and be in STATE_ON.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null &&
                bluetoothAdapter.isEnabled() &&
                bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * 扫描回调
     *
     * @param icScanDeviceInfo 扫描设备信息
     */
    private void onScanResult(ICScanDeviceInfo icScanDeviceInfo) {
        // Converts one scan hit into an app DeviceInfo and hands it to the current scanListener. A
        // null hit, or a type rejected by isSupportedType, is dropped.
        if (icScanDeviceInfo != null) {
            LogUtils.log(TAG, "startScan() ICScanDeviceDelegate mac:" + icScanDeviceInfo.getMacAddr() + " type:" + icScanDeviceInfo.getType() +
                    " sub type:" + icScanDeviceInfo.getSubType() +
                    " name:" + icScanDeviceInfo.getName() +
                    " rssi:" + icScanDeviceInfo.getRssi());
            if (isSupportedType(icScanDeviceInfo.getType())) {
                DeviceInfo deviceInfo = new DeviceInfo();
                DeviceExtInfo deviceExtInfo = new DeviceExtInfo();
                deviceExtInfo.setDeviceFunctions(DeviceTypeChecker.toFunctionValues(icScanDeviceInfo.getDeviceFunctions()));
                deviceInfo.setName(icScanDeviceInfo.getName());
                // Name resolution order: the broadcast name first, then a fixed fallback when it
                // is empty, then the deviceNameMap entry for the raw broadcast name if one exists.
                // The broadcast id below always keeps the raw broadcast name.
                if (TextUtils.isEmpty(deviceInfo.getName()))
                    deviceInfo.setName("galvilio");
                if (deviceNameMap != null && deviceNameMap.containsKey(icScanDeviceInfo.getName())) {
                    deviceInfo.setName((String) deviceNameMap.get(icScanDeviceInfo.getName()));
                }
                deviceExtInfo.setBroadcast_id(icScanDeviceInfo.getName());
                deviceInfo.setMac(icScanDeviceInfo.getMacAddr());
                deviceInfo.setRssi(icScanDeviceInfo.getRssi());
                // The broadcast communication type maps to 0. Connect and every other type map to
                // 1.
                switch (icScanDeviceInfo.getCommunicationType()) {
                    case ICDeviceCommunicationTypeBroadcast:
                        deviceInfo.setCommunication_type(0);
                        break;
                    case ICDeviceCommunicationTypeConnect:
                        deviceInfo.setCommunication_type(1);
                        break;
                    default:
                        deviceInfo.setCommunication_type(1);
                        break;
                }
                // Sets a first device-type code from the main type. The subtype switch and the
                // function check below can overwrite it.
                switch (icScanDeviceInfo.getType()) {
                    case ICDeviceTypeUnKnown:
                        deviceInfo.setDevice_type(9);
                        break;
                    case ICDeviceTypeWeightScale:
                        deviceInfo.setDevice_type(0);
                        break;
                    case ICDeviceTypeFatScale:
                        // For fat scales the subtype picks between codes 12, 15 and 2. Only
                        // subtype 15 also records the model in the ext info, so it is serialised
                        // with the ext data.
                        if (icScanDeviceInfo.getSubType() == ICConstant.ICDeviceSubType.ICDeviceSubTypeScaleDual) {
                            deviceInfo.setDevice_type(12);
                            deviceInfo.setModel("FG300BF");
                        } else if (icScanDeviceInfo.getSubType() == ICConstant.ICDeviceSubType.ICDeviceSubTypeColor) {
                            deviceInfo.setDevice_type(15);
                            deviceInfo.setModel("WL_SCA_2107_01");
                            deviceExtInfo.setModel("WL_SCA_2107_01");
                        } else {
                            deviceInfo.setDevice_type(2);
                        }
                        break;
                    case ICDeviceTypeFatScaleWithTemperature:
                        deviceInfo.setDevice_type(3);
                        break;
                    case ICDeviceTypeKitchenScale:
                        deviceInfo.setDevice_type(6);
                        break;
                    case ICDeviceTypeRuler:
                        deviceInfo.setDevice_type(4);
                        break;
                    case ICDeviceTypeBalance:
                        deviceInfo.setDevice_type(5);
                        break;
                    case ICDeviceTypeSkip:
                        deviceInfo.setDevice_type(10);
                        break;
                }
                // A non-null subtype overrides the code set from the main type. For example, a fat
                // scale reporting the eight-electrode subtype ends as 8 rather than 2, and the
                // height subtype ends as 7.
                if (icScanDeviceInfo.getSubType() != null) {
                    switch (icScanDeviceInfo.getSubType()) {
                        case ICDeviceSubTypeEightElectrode:
                            deviceInfo.setDevice_type(8);
                            break;
                        case ICDeviceSubTypeHeight:
                            deviceInfo.setDevice_type(7);
                            break;
                        case ICDeviceSubTypeScaleDual:
                            deviceInfo.setDevice_type(12);
                            break;
                        case ICDeviceSubTypeEightElectrode2:
                            deviceInfo.setDevice_type(16);
                            break;
                        case ICDeviceSubTypeNewScale:
                            deviceInfo.setDevice_type(15);
                            break;
                    }
                }
                LogUtils.log(TAG, "startScan() ICScanDeviceDelegate device deviceInfo mac:" + icScanDeviceInfo.getMacAddr()
                        + " config name:"
                        + deviceInfo.getName()
                        + " Communication_type:"
                        + deviceInfo.getCommunication_type()
                        + " Device type:" + deviceInfo.getDevice_type());
                // The ext info is serialised here. Only the functions, the broadcast id and, for
                // one subtype, the model are ever set on it.
                deviceInfo.setExt_data(GsonUtil.toJson2(deviceExtInfo));
                // Checked last, so a device advertising both the volume and the WiFi function ends
                // as type 15, whatever the two switches chose.
                if (icScanDeviceInfo.getDeviceFunctions() != null && icScanDeviceInfo.getDeviceFunctions().contains(ICConstant.ICDeviceFunction.ICDeviceFunctionVolume) && icScanDeviceInfo.getDeviceFunctions().contains(ICConstant.ICDeviceFunction.ICDeviceFunctionWiFi)) {
                    deviceInfo.setDevice_type(15);
                }
                if (scanListener != null) {
                    scanListener.onScanResult(deviceInfo);
                }
            }
        }
    }


    /**
     * 移除除指定设备外的所有已绑定设备
     */
    private void removeBoundDevicesExcept(String ignoreMac) {
        // The current uid comes from SpHelper here, while reloadBoundDevices reads the "uid" key
        // through SPUtils. Bound MACs are compared case-insensitively and passed on unformatted;
        // removeDevices2 reformats them. A null ignoreMac or a null binding list removes nothing.
        long uid = SpHelper.getUid();
        List<BindInfo> bindInfos = GreenDaoManager.getBindInfos(uid);
        if (bindInfos == null || ignoreMac == null)
            return;
        ArrayList<ICDevice> devices = new ArrayList<>();
        for (BindInfo bindInfo : bindInfos) {
            if (!ignoreMac.equalsIgnoreCase(bindInfo.getMac())) {
                ICDevice icDevice = new ICDevice();
                icDevice.setMac(bindInfo.getMac());
                devices.add(icDevice);
            }
        }
        removeDevices2(devices);
    }

    /**
     * 接收设备电量变化回调
     *
     * @param device 设备
     * @param i      电量值
     * @param o      其他数据
     */
    @Override
    public void onDeviceMessage(ICDevice device, int i, Object o) {
        // The integer is forwarded to every weight listener as the battery value. The object
        // argument is not used. Events without a MAC are dropped.
        if (device == null || TextUtils.isEmpty(device.getMac()))
            return;
        LogUtils.log(TAG, "onReceiveBattery() mac:" + device.getMac() + " i:" + i);
        for (DeviceDelegate delegate : weightListeners) {
            delegate.onReceiveBattery(device, i);
        }
    }


    /**
     * 删除指定的设备
     *
     * @param device 设备
     */
    public void removeDevice2(ICDevice device) {
        // A null device or empty MAC is ignored. Otherwise the single device is routed through
        // removeDevices2, so the same MAC formatting and local cleanup apply.
        LogUtils.log(TAG, "removeDevice() mac: " + ((device == null) ? "null" : device.getMac()));
        if (device == null || TextUtils.isEmpty(device.getMac()))
            return;
        ArrayList<ICDevice> icDeviceList = new ArrayList<>();
        icDeviceList.add(device);
        removeDevices2(icDeviceList);
    }

    /**
     * 初始化SDK
     */
    public void init(Context context) {
        // Must run before any SDK callback is expected, because initSdk2 registers this object as
        // the delegate. Each call replaces deviceManager with the SDK's shared manager.
        this.context = context;
        deviceManager = ICDeviceManager.shared();
        initSdk2();
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    public boolean isSyncEnabled() {
        return this.syncEnabled;
    }

    /**
     * 设置是否禁止历史数据同步
     */

    public void setHistoryDisabled(boolean confHistoryDisabled) {
        this.historyDisabled = confHistoryDisabled;
    }

    public boolean isHistoryDisabled() {
        return this.historyDisabled;
    }

    public boolean isConnected(ICDevice device) {
        // Matches device.mac exactly as stored on the device. Callbacks record MACs with colons,
        // so a MAC without separators will not match. A null device throws.
        return connectedMacs.contains(device.mac);
    }

    public List getConnectedMacs() {
        // Copies the set into a new list in insertion order, so changes to the returned list do
        // not touch connectedMacs.
        List list = new ArrayList();
        Iterator it = connectedMacs.iterator();
        while (it.hasNext()) {
            String mac = (String) it.next();
            list.add(mac);
        }
        return list;
    }

    public String getLastConnectedMac() {
        // Returns the last element in insertion order, which is the most recently added MAC that
        // was not already present. Returns null when the set is empty.
        if (connectedMacs.size() > 0) {
            ArrayList<String> macList = new ArrayList<>(connectedMacs);
            return (String) macList.get(macList.size() - 1);
        }
        return null;
    }


    /**
     * 删除多个设备
     *
     * @param list 多个ICDevice，可以是不同的设备类型
     */
    public void removeDevices2(List<ICDevice> list) {
        // Each ICDevice in the caller's list has its MAC rewritten in place to the formatted form.
        // That MAC is then removed from connectedMacs and scaleUserLists before the SDK is asked
        // to remove the devices, so local state is cleared even if the SDK reports a failure. The
        // SDK callback only logs.
        LogUtils.log(TAG, "removeDevices() list size: " + ((list == null) ? "null" : ("" + list.size())));
        if (list == null || list.size() == 0)
            return;
        for (ICDevice device : list) {
            String formatMac = BodyUnits.insertColonSeparators(device.mac);
            device.mac = formatMac;
            connectedMacs.remove(formatMac);
            scaleUserLists.remove(device.mac);
        }
        getDeviceManager().removeDevices(list, (device, code) -> {
            if (device != null && device.getMac() != null) {
                LogUtils.log(TAG, "removeDevices() ICRemoveDeviceCallBack mac:" + device.getMac() + " Callback code:" + String.valueOf(code));
            }
        });
    }

    /**
     * 重新连接所有已绑定的设备
     */
    public void reloadBoundDevices() {
        // onConnectStateChanged calls this after every non-connected state. It rebuilds ICDevice
        // objects from the stored bindings and passes them to addDevices2, which ignores them
        // while another MAC is still connected.
        long uid = SPUtils.getInstance().getLong("uid");
        List<BindInfo> bindInfos = GreenDaoManager.getBindInfos(uid);
        if (bindInfos == null || bindInfos.size() == 0)
            return;
        ArrayList<ICDevice> devices = new ArrayList<>();
        for (BindInfo bindInfo : bindInfos) {
            ICDevice icDevice = new ICDevice();
            icDevice.setMac(bindInfo.getMac());
            devices.add(icDevice);
        }
        addDevices2(devices);
    }


    public void addDeviceByMac(String mac) {
        // A null MAC is ignored. Formatting happens later in addDevices2.
        if (mac == null)
            return;
        LogUtils.log(TAG, "addDevice():" + mac);
        ICDevice device = new ICDevice();
        device.setMac(mac);
        ArrayList<ICDevice> icDeviceList = new ArrayList<>();
        icDeviceList.add(device);
        addDevices2(icDeviceList);
    }


    /**
     * 添加多个设备，已有连接的设备时不添加
     *
     * @param list 多个ICDevice，可以是不同的设备类型
     */
    public void addDevices2(List<ICDevice> list) {
        // This check runs before the null check, the logging and the formatting. For example, once
        // scale A has connected, reloadBoundDevices adds nothing until A drops out of
        // connectedMacs through a disconnect, removal or Bluetooth state change.
        if (connectedMacs.size() > 0) {
            return;
        }
        LogUtils.log(TAG, "addDev{ices() list size: " + ((list == null) ? "null" : ("" + list.size())));
        if (list == null || list.size() == 0)
            return;
        for (ICDevice device : list) {
            // MACs are rewritten in place on the caller's ICDevice objects before they are handed
            // to the SDK.
            String formatMac = BodyUnits.insertColonSeparators(device.mac);
            device.mac = formatMac;
        }
        getDeviceManager().addDevices(list, (device, code) -> {
            if (device != null) {
                LogUtils.log(TAG, "addDevices() ICAddDeviceCallBack mac:" + device.getMac() + " Callback code:" + String.valueOf(code));
            }
        });
    }

    public void setDeviceNameMap(HashMap history) {
        deviceNameMap = history;
    }

    /**
     * Exact, case-sensitive string match against the recorded MACs.
     */
    public boolean isConnectedMac(String macAddress) {
        return connectedMacs.contains(macAddress);
    }

    /**
     * 开始扫描
     *
     * @param scanListener 扫描的结果回调
     */
    public void startScan2(DeviceScanListener scanListener) {
        // The name map is loaded even when Bluetooth is off. In that case the method returns
        // without replacing scanListener, so an earlier listener stays installed.
        if (deviceNameMap == null) {
            String history = SPUtils.getInstance().getString("configMap");
            deviceNameMap = GsonUtil.parseStringMap(history);
        }
        if (!isBluetoothEnabled()) {
            LogUtils.log(TAG, "isBluetoothAvailable: false");
            return;
        }
        // Only one scan listener is kept. A new scan replaces the previous listener's target.
        this.scanListener = scanListener;
        LogUtils.log(TAG, "startScan() start");
        getDeviceManager().scanDevice(info -> onScanResult(info));
    }

    /**
     * 停止扫描
     */
    public void stopScan2() {
        // Stops only when a listener is set and Bluetooth is enabled. If Bluetooth is already off,
        // the listener stays set.
        if (scanListener != null && isBluetoothEnabled()) {
            LogUtils.log(TAG, "stopScan()");
            getDeviceManager().stopScan();
            scanListener = null;
        }
    }

    public void addDevice2(ICDevice device) {
        // The device is dereferenced for logging, so it must not be null. It then goes through
        // addDevices2 and is ignored while any MAC is connected.
        LogUtils.log(TAG, "addDevice():" + device.getMac());
        ArrayList<ICDevice> icDeviceList = new ArrayList<>();
        icDeviceList.add(device);
        addDevices2(icDeviceList);
    }


    /**
     * 配网
     *
     * @param device ：设备
     * @param mode   ：配网模式
     * @param ssid   ：Wi-Fi名称
     * @param pwd    ：Wi-Fi密码
     */
    public void configWifi2(ICDevice device, ICConstant.ICConfigWifiMode mode, String ssid, String pwd) {
        // The inline callback only logs the setting result code. The provisioning outcome reaches
        // configWifiListener through onConfigWifiStateChanged.
        ICDeviceManager.shared().getSettingManager().configWifi(device, mode, ssid, pwd, code -> {
            if (device == null)
                return;
            LogUtils.log(TAG, "configWifi() ICSettingCallback mac:" + device.getMac() + " ssid:" + ssid + " icSettingCallBackCode:" + String.valueOf(code) + "  mode: " + mode);
        });
    }

    /**
     * 更新基础用户信息
     */
    public void updateBaseUserInfo2(User user, AccountInfo account, boolean isCalcFat, String deviceMac) {
        // Sends a reduced profile to slot 1, without weight, target or ruler unit. isCalcFat turns
        // impedance and BFA measurement on or off together. A null user or account sends nothing.
        if (user == null)
            return;
        if (account == null)
            return;
        ICUserInfo icUserInfo = new ICUserInfo();
        icUserInfo.setLang(LanguageIdResolver.languageIdOf(SpHelper.getLanguage()));
        icUserInfo.userIndex = 1;
        icUserInfo.sex = (user.getSex() == 0) ? ICConstant.ICSexType.ICSexTypeMale : ICConstant.ICSexType.ICSexTypeFemal;
        icUserInfo.userId = (user.getSuid());
        icUserInfo.bfaType = ICConstant.ICBFAType.valueOf(SpHelper.getBfaType());
        icUserInfo.height = (user.getHeight());
        int age = AgeCalculator.getAge(user.getBirthday());
        icUserInfo.age = (age);
        icUserInfo.weightUnit = (WeightFormatter.fromUnitCode(account.getWeight_unit()));
        // The language checks run in order and the first match wins: simplified Chinese selects
        // CN, then Asian languages select ASIA, and everything else selects WHO.
        if (SpHelper.isSimplifiedChinese()) {
            icUserInfo.bmiStandard = (ICConstant.ICBMIStandard.ICBMIStandardCN);
        } else if (SpHelper.isAsianLanguage()) {
            icUserInfo.bmiStandard = (ICConstant.ICBMIStandard.ICBMIStandardASIA);
        } else {
            icUserInfo.bmiStandard = (ICConstant.ICBMIStandard.ICBMIStandardWHO);
        }
        icUserInfo.enableMeasureImpedance = (isCalcFat);
        icUserInfo.enableMeasureBfa = (isCalcFat);
        LogUtils.log(TAG, "updateBaseUserInfo():" + icUserInfo.toString());
        // An empty MAC updates the SDK's global user info. Otherwise the profile is sent to that
        // one device through the settings manager, and the result code is only logged.
        if (TextUtils.isEmpty(deviceMac)) {
            ICDeviceManager.shared().updateUserInfo(icUserInfo);
        } else {
            ICDevice device = new ICDevice();
            device.setMac(deviceMac);
            ICDeviceManager.shared().getSettingManager().setUserInfo(device, icUserInfo,
                    code -> LogUtils.log(TAG, "updateBaseUserInfo下发SDK 用户信息:" + code.toString()));
        }
    }

    public boolean isSupportedType(ICConstant.ICDeviceType icDeviceType) {
        // Six device types pass this check. Kitchen scales and skipping devices, among others,
        // return false, so onScanResult never reports them.
        if (ICConstant.ICDeviceType.ICDeviceTypeUnKnown == icDeviceType || ICConstant.ICDeviceType.ICDeviceTypeWeightScale == icDeviceType ||
                ICConstant.ICDeviceType.ICDeviceTypeFatScale == icDeviceType || ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature == icDeviceType ||
                ICConstant.ICDeviceType.ICDeviceTypeRuler == icDeviceType ||
                ICConstant.ICDeviceType.ICDeviceTypeBalance == icDeviceType) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Every listed id must be present, or nothing is sent and the cached user and account are left
     * unchanged. Once they are cached, onConnectStateChanged can resend this profile when a scale
     * connects.
     */
    public void updateUserInfo2(User user, AccountInfo account) {
        if (user == null
                || account == null
                || user.getSuid() == null
                || user.getUid() == null
                || account.getUid() == null
                || account.getActive_suid() == null
        ) {
            return;
        }
        this.user = user;
        this.accountInfo = account;
        LogUtils.log(TAG, "updateUserInfo():" + user.toString());

        ICUserInfo icUserInfo = new ICUserInfo();

        icUserInfo.setLang(LanguageIdResolver.languageIdOf(SpHelper.getLanguage()));

        // The latest weight is read for the account's active suid, not for the suid of the user
        // passed in.
        WeightInfo weightInfo = GreenDaoManager.getRoundedWeightLatest(account.getUid(), account.getActive_suid());
        double currentWeight = 0.0;
        if (weightInfo != null && weightInfo.getWeight_kg() > 0) {
            currentWeight = weightInfo.getWeight_kg();
        }

        // Defaults to 0 and is then replaced only by a "0" or "1" entry in the stored
        // TargetWeightStatusMap for this suid, the same rule buildUserInfo applies.
        icUserInfo.setWeightDirection(0);

        String JsonMap = SpHelper.getStringSetting("TargetWeightStatusMap");
        HashMap lockStatusMap = null;
        if (!StringUtils.isTrimEmpty(JsonMap)) {
            lockStatusMap = GsonUtil.parseStringMap(JsonMap);
        }
        if (lockStatusMap != null) {
            String lockStr = (String) lockStatusMap.get(String.valueOf(user.getSuid()));
            if (!StringUtils.isTrimEmpty(lockStr) && (lockStr.equals("1") || lockStr.equals("0"))) {
                icUserInfo.setWeightDirection(Integer.parseInt(lockStr));
            }
        }
        icUserInfo.userIndex = 1;
        icUserInfo.setUserId(user.getSuid());
        icUserInfo.sex = (user.getSex() == 0) ? ICConstant.ICSexType.ICSexTypeMale : ICConstant.ICSexType.ICSexTypeFemal;
        if (user.getPeople_type() == 1) {
            icUserInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        } else {
            icUserInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        }

        icUserInfo.bfaType = ICConstant.ICBFAType.valueOf(SpHelper.getBfaType());

        icUserInfo.height = (user.getHeight());
        icUserInfo.weight = (currentWeight);
        icUserInfo.targetWeight = (user.getTarget_weight());
        int age = AgeCalculator.getAge(user.getBirthday());
        icUserInfo.age = (age);
        ICConstant.ICRulerUnit rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
        // Here ruler unit 1 selects feet-and-inch, while buildUserInfo maps 1 to inch.
        if (account.getRuler_unit() == 1) {
            rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitFtInch;
        }
        icUserInfo.rulerUnit = (rulerUnit);
        icUserInfo.kitchenUnit = (ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG);
        icUserInfo.weightUnit = (WeightFormatter.fromUnitCode(account.getWeight_unit()));

        if (SpHelper.isSimplifiedChinese()) {
            icUserInfo.bmiStandard = (ICConstant.ICBMIStandard.ICBMIStandardCN);
        } else if (SpHelper.isAsianLanguage()) {
            icUserInfo.bmiStandard = (ICConstant.ICBMIStandard.ICBMIStandardASIA);
        } else {
            icUserInfo.bmiStandard = (ICConstant.ICBMIStandard.ICBMIStandardWHO);
        }
        // The same gating as in buildUserInfo: the account value and the stored SP_LOCK_BFA
        // setting must both be usable before the account's lock type is applied.
        if (account.getLock_bfa() != 100) {
            int lockBfaSp = SpHelper.getIntSetting("SP_LOCK_BFA");
            if (lockBfaSp != 100
                    && lockBfaSp != -1
            ) {
                ICConstant.ICBFAType lockBfaType = ICConstant.ICBFAType.valueOf(account.getLock_bfa());
                icUserInfo.lockBfaType = lockBfaType;
            }
        }

        UserTargetInfo targetInfo = (UserTargetInfo) SpHelper.getUserTargetWeightMap().get(String.valueOf(user.getSuid()));
        if (targetInfo != null) {
            icUserInfo.startWeight = (targetInfo.getWeight());
        }
        icUserInfo.headType = 1;
        LogUtils.log(TAG, "updateUserInfo():" + icUserInfo.toString() + " weightDirection:" + icUserInfo.weightDirection + " index:" + icUserInfo.userIndex + " targetWeight:" + icUserInfo.targetWeight);

        // Reset on every call that passes the id checks, whichever branch is taken below.
        SPUtils.getInstance().put("is_need_sync", false);
        //查看用户数据是否有绑定设备
        BindInfo bindInfo = ScaleUserManager.getInstance().getScaleBindInfo(account.getUid());
        // With a bound scale, the profile built above is not sent. updateScaleUserInfo rebuilds
        // one through buildUserInfo and sends it to the bound MAC. Only without a binding does the
        // SDK's global updateUserInfo receive this profile.
        if (bindInfo != null) {
            List<MeasureData> userList = (List<MeasureData>) ScaleUserManager.getInstance().getUsersByDevice().get(bindInfo.getDevice_id());
            MeasureData current = null;
            if (userList != null) {
                // Compares suids numerically. If several entries share the suid, the loop keeps
                // the last one, and current stays null when none matches.
                for (MeasureData user2 : userList) {
                    if (user2.getSuid() == user.getSuid().longValue()) {
                        current = user2;
                    }
                }
            }
            getInstance().updateScaleUserInfo(account, user, current, bindInfo.getMac());
        } else {
            LogUtils.log(TAG, "updateUserInfo："+icUserInfo.toString());
            ICDeviceManager.shared().updateUserInfo(icUserInfo);
        }
    }

    /**
     * 下发其他参数
     */
    public void setCommand(String mac, int what, Object obj, ICDeviceManagerSettingManager.ICSettingCallback callback) {
        // An empty MAC is ignored. what and obj are passed unchanged to setDeviceOption with the
        // caller's callback.
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        LogUtils.log(TAG, "setCommand: " + what);
        ICDevice device = new ICDevice();
        device.setMac(mac);
        getDeviceManager().getSettingManager().setDeviceOption(device, what, obj, callback);
    }

    /**
     * 增加监听，注意：用完移除
     *
     * @param listener 通知监听
     */
    public void addInitListener(BluetoothEnableListener listener) {
        // Duplicates are detected with equals. A listener stays registered until
        // removeInitListener is called.
        for (BluetoothEnableListener lstr : this.initListeners) {
            if (lstr.equals(listener))
                return;
        }
        this.initListeners.add(listener);
    }

    /**
     * 删除监听
     *
     * @param listener 通知监听
     */
    public void removeInitListener(BluetoothEnableListener listener) {
        // Removing inside the for-each is followed at once by a return, so the iterator is never
        // advanced after the list changes.
        for (BluetoothEnableListener lstr : this.initListeners) {
            if (lstr.equals(listener)) {
                this.initListeners.remove(listener);
                return;
            }
        }
    }

    /**
     * 添加连接状态监听
     *
     * @param listener
     */
    public void addConnectionListener(ConnectStateListener listener) {
        // Same equals-based duplicate check as the other add methods. Connection listeners are
        // notified on every connect-state callback.
        for (ConnectStateListener lstr : this.connectionListeners) {
            if (lstr.equals(listener))
                return;
        }
        this.connectionListeners.add(listener);
    }

    /**
     * 删除连接状态监听
     *
     * @param listener
     */
    public void removeConnectionListener(ConnectStateListener listener) {
        // Removes the first equal entry and stops iterating right away.
        for (ConnectStateListener lstr : this.connectionListeners) {
            if (lstr.equals(listener)) {
                this.connectionListeners.remove(listener);
                return;
            }
        }
    }

    /**
     * 添加尺子监听
     *
     * @param listener
     */
    public void addRulerListener(RulerUnitListener listener) {
        // Ruler listeners receive unit, mode, live and history ruler events.
        for (RulerUnitListener lstr : this.rulerListeners)
            if (lstr.equals(listener))
                return;
        this.rulerListeners.add(listener);
    }


    /**
     * 删除尺子监听
     *
     * @param listener
     */
    public void removeRulerListener(RulerUnitListener listener) {
        // Removes the first equal entry and returns before the loop continues.
        for (RulerUnitListener lstr : this.rulerListeners) {
            if (lstr.equals(listener)) {
                this.rulerListeners.remove(listener);
                return;
            }
        }
    }

    /**
     * 添加称重监听
     *
     * @param listener
     */
    public void addWeightListener(DeviceDelegate listener) {
        // Weight listeners receive battery, upgrade, step, weight, unit, centre-of-gravity and
        // device-info events.
        for (DeviceDelegate lstr : this.weightListeners)
            if (lstr.equals(listener))
                return;
        this.weightListeners.add(listener);
    }


    /**
     * 删除称重监听
     *
     * @param listener
     */
    public void removeWeightListener(DeviceDelegate listener) {
        // Removes the first equal entry and returns immediately.
        for (DeviceDelegate lstr : this.weightListeners) {
            if (lstr.equals(listener)) {
                this.weightListeners.remove(listener);
                return;
            }
        }
    }

    /**
     * 添加蓝牙开关监听
     *
     * @param listener
     */
    public void addBleStateListener(BleStateListener listener) {
        // BLE state listeners hear every adapter state change, mapped to On, Off or UnAuth.
        for (BleStateListener lstr : this.bleStateListeners)
            if (lstr.equals(listener))
                return;
        this.bleStateListeners.add(listener);
    }

    /**
     * 删除蓝牙开关监听
     *
     * @param listener
     */
    public void removeBleStateListener(BleStateListener listener) {
        // Removes the first equal entry and returns immediately.
        for (BleStateListener lstr : this.bleStateListeners) {
            if (lstr.equals(listener)) {
                this.bleStateListeners.remove(listener);
                return;
            }
        }
    }

    public ICBodyFatAlgorithmsManager getBodyFatAlgorithmsManager() {
        // Delegates to the SDK manager, creating it lazily if init has not run.
        return getDeviceManager().getBodyFatAlgorithmsManager();
    }

    public boolean isConnectEndPending() {
        // Set through setConnectEndPending. The next connected callback tracks the
        // DeviceConnectEnd analytics event and clears the flag.
        return connectEndPending;
    }

    public void setConnectEndPending(boolean connectEndPending) {
        this.connectEndPending = connectEndPending;
    }

    /**
     * Read by onConnectStateChanged, where false allows the cached profile and user list to be
     * resent on connect.
     */
    private boolean userInfoSent = false; //是否已下发过用户信息

    /**
     * 已下发到设备的用户列表
     */
    private HashMap scaleUserLists = new HashMap();
    private HashMap targetWeightMap;
    private boolean connectEndPending;
    /**
     * Created on first use. Holds the ruler history times, as strings, that have already been
     * forwarded, and grows for the life of the singleton.
     */
    private ArrayList reportedHistoryIds;

    /**
     * Returns the live map, keyed by MAC with the ICUserInfo lists last sent as member lists, not
     * a copy.
     */
    public HashMap getScaleUserLists() {
        return scaleUserLists;
    }

    public void setColorScaleUi(DeviceInfo deviceInfo, List listShowDataParams) {
        // Needs a MAC and a non-empty list. The list is passed as-is to the settings manager's
        // setUserList, and the result is only logged.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getMac())) {
            return;
        }
        if (listShowDataParams == null || listShowDataParams.size() <= 0)
            return;
        LogUtils.log(TAG, "setColorScaleUIItem() deviceInfo mac:" + deviceInfo.getMac() + " listShowDataParams size:" + listShowDataParams.size());
        ICDevice icDevice = new ICDevice();
        icDevice.setMac(deviceInfo.getMac());
        getInstance().getDeviceManager().getSettingManager().setUserList(icDevice, listShowDataParams, code -> LogUtils.log(TAG, "setColorScaleUIItem() icSettingCallBackCode:" + String.valueOf(code)));
    }

    public void setHeightUnit(String mac, int heightUnit) {
        LogUtils.log(TAG, "setHeightUint() mac:" + mac + " unit:" + heightUnit);
        ICDevice icDevice = new ICDevice();
        icDevice.setMac(mac);
        // 0 selects centimetres and every other value selects feet-and-inch. The result is logged
        // by this class's onSettingResult.
        if (heightUnit == 0) {
            getInstance().getDeviceManager().getSettingManager().setRulerUnit(icDevice, ICConstant.ICRulerUnit.ICRulerUnitCM, this);
        } else {
            getInstance().getDeviceManager().getSettingManager().setRulerUnit(icDevice, ICConstant.ICRulerUnit.ICRulerUnitFtInch, this);
        }
    }

    /**
     * 下发称端语音设置
     */
    public void setScaleSoundSetting(String mac, ICScaleSoundSettingData soundSettingData) {
        // A null MAC or null settings are ignored. The result name is only logged.
        if (mac == null || soundSettingData == null) {
            return;
        }
        ICDevice icDevice = new ICDevice();
        icDevice.setMac(mac);
        LogUtils.log(TAG, "setScaleSoundsSetting " + soundSettingData);
        getInstance().getDeviceManager().getSettingManager().setSoundSetting(icDevice, soundSettingData, new ICDeviceManagerSettingManager.ICSettingCallback() {
            @Override
            public void onSettingResult(ICConstant.ICSettingCallBackCode code) {
                LogUtils.log(TAG, "setScaleSoundsSetting " + code.name());
            }
        });
    }

    /**
     * 更新称端单个用户信息
     */
    public void updateScaleUserInfo(AccountInfo account, User user, MeasureData measureData, String deviceMac) {
        // Sends one profile to the given MAC. buildUserInfo is called with index 0 (userIndex 1)
        // and an empty lock map, so weight direction stays 0. The latest weight is read for the
        // user's own uid and suid.
        if (deviceMac == null || user == null || account == null) {
            return;
        }
        HashMap userTargetMap = SpHelper.getUserTargetWeightMap();
        ICDevice icDevice = new ICDevice();
        icDevice.setMac(deviceMac);
        WeightInfo weightInfo = GreenDaoManager.getRoundedWeightLatest(user.getUid(), user.getSuid());
        ICUserInfo icUserInfo = this.buildUserInfo(0, user, account, new HashMap(), weightInfo, userTargetMap);
        // The avatar index is copied only when measureData belongs to the same suid.
        if (measureData != null && user.getSuid().longValue() == measureData.getSuid()) {
            icUserInfo.headIndex = measureData.getAvatar_icon();
        }
        icUserInfo.headType = 1;

        //其他账号共用称端的成员
        if (measureData != null && measureData.getAccount_id() != account.getUid().longValue()) {
            icUserInfo.targetWeight = measureData.getTarget_weight();
            icUserInfo.startWeight = measureData.getStart_weight();
            icUserInfo.weight = measureData.getCurrent_weight();
        }
        LogUtils.log(TAG, "updateScaleUserInfo：" + icUserInfo.toString() + " startWeight" + icUserInfo.startWeight);
        getDeviceManager().getSettingManager().setUserInfo(icDevice, icUserInfo, new ICDeviceManagerSettingManager.ICSettingCallback() {
            @Override
            public void onSettingResult(ICConstant.ICSettingCallBackCode code) {
                LogUtils.log(TAG, "updateScaleUserInfo：" + "onCallBack" + code.toString());
            }
        });
    }

    /**
     * 设置称端共用
     * @param list
     * @param mac
     */
    public void setScaleUserList(List list,String mac) {
        // The account is loaded before the null checks and is used without its own check. Members
        // are sorted by UserListSorter and at most eight are sent.
        AccountInfo account = AccountHelper.loadAccount();
        if (mac == null || list == null) {
            LogUtils.log(TAG, "setScaleUserList:" + "list==null");
            return;
        }
        HashMap userTargetMap = SpHelper.getUserTargetWeightMap();

        ArrayList<ICUserInfo> sdkUserList = new ArrayList<>();
        ICDevice icDevice = new ICDevice();
        icDevice.setMac(mac);
        //排序
        List sortedList = UserListSorter.getInstance().sortUsersByActive(list, account);
        // i runs from 0 to 7, so at most eight members are sent. For example, ten sorted members
        // fill slots 1 to 8 and the last two are left out.
        for (int i = 0; i < sortedList.size() && i <= 7; i++) {
            MeasureData data = (MeasureData) sortedList.get(i);
            User tempUser = null;
            WeightInfo tempWeight = null;
            // Only members of this account are looked up locally. For others, and for own members
            // missing from the database, a User is rebuilt from the MeasureData fields, and the
            // weight from its current weight.
            if (data.getAccount_id() == account.getUid().longValue()) {
                tempUser = GreenDaoManager.getUser(data.getAccount_id(), data.getSuid());
                tempWeight = GreenDaoManager.getRoundedWeightLatest(data.getAccount_id(), data.getSuid());
            }
            if (tempUser == null) {
                tempUser = new User();
                tempUser.setSex(data.getSex());
                tempUser.setTarget_weight(data.getTarget_weight());
                tempUser.setSuid(data.getSuid());
                tempUser.setUid(data.getAccount_id());
                tempUser.setBirthday(data.getBirthday());
                tempUser.setHeight(data.getHeight());
                tempUser.setPeople_type(data.getPeople_type());

            }
            if (tempWeight == null) {
                tempWeight = new WeightInfo();
                tempWeight.setWeight_kg(data.getCurrent_weight());
            }

            // An empty lock map is passed, so weight direction is 0 for every member in this list.
            ICUserInfo info = this.buildUserInfo(i, tempUser, account, new HashMap<String, String>(), tempWeight, userTargetMap);
            info.headIndex = data.getAvatar_icon();
            info.headType = 1;
            //其他账号共用称端的成员
            if (data.getAccount_id() != account.getUid().longValue()) {
                info.targetWeight = data.getTarget_weight();
                info.startWeight = data.getStart_weight();
                info.weight = data.getCurrent_weight();
            }

            LogUtils.log(TAG, " 称端用户: starWeight:" + info.startWeight);
            sdkUserList.add(info);

        }
        LogUtils.log(TAG, "setScaleUserList:Mac:" + mac + " setScaleUserList:" + sdkUserList);
        // The list is recorded under the MAC exactly as given, without reformatting, before the
        // SDK call. removeDevices2 removes entries by the formatted MAC.
        scaleUserLists.put(icDevice.getMac(), sdkUserList);
        getDeviceManager().getSettingManager().setMeasureList(icDevice, sdkUserList, settingCallback);
    }

    /**
     * 下发成员列表
     */
    private ICDeviceManagerSettingManager.ICSettingCallback settingCallback = new ICDeviceManagerSettingManager.ICSettingCallback() {
        // Only logs the result code. Every setMeasureList call in this class uses this callback.
        @Override
        public void onSettingResult(ICConstant.ICSettingCallBackCode code) {
            LogUtils.log(TAG, "setScaleUserList：" + "onCallBack" + code.toString());
        }
    };

    public void setHeightMap(HashMap map) {
        // Stores the caller's map by reference. getHeightMap returns the same object.
        this.heightMap = map;
    }

    public void setTargetWeightMap(HashMap targetWeightMap) {
        // Stored by reference and returned unchanged by getTargetWeightMap.
        this.targetWeightMap = targetWeightMap;
    }

    public HashMap getTargetWeightMap() {
        return this.targetWeightMap;
    }


    @Override
    public void onBleStateChanged(ICConstant.ICBleState bleState) {
        // Every state change, on or off, empties connectedMacs. isConnected stays false until a
        // connect, step or weight callback adds the MAC again. Powered-on maps to On, powered-off
        // to Off, and every other state to UnAuth.
        LogUtils.log(TAG, "onBleState() bleState:" + bleState.toString());
        this.bleState = bleState;
        this.connectedMacs = new LinkedHashSet();
        BluetoothState bluetoothState = null;
        if (bleState == ICConstant.ICBleState.ICBleStatePoweredOn) {
            bluetoothState = BluetoothState.On;
        } else if (bleState == ICConstant.ICBleState.ICBleStatePoweredOff) {
            bluetoothState = BluetoothState.Off;
        } else {
            bluetoothState = BluetoothState.UnAuth;
        }
        for (BleStateListener listener : this.bleStateListeners) {
            listener.onBleState(bluetoothState);
        }
    }

    @Override
    public void onSettingResult(ICConstant.ICSettingCallBackCode icSettingCallBackCode) {
        // Receives the results of setHeightUnit and setWeightUnit, which pass this object as their
        // callback. Results are only logged.
        LogUtils.log(TAG, "setWeightOrHeightUnit() icSettingCallBackCode:" + icSettingCallBackCode);
    }

    private HashMap userInfoMap;

    private HashMap heightMap;

    public HashMap getHeightMap() {
        return heightMap;
    }

    public void setUserInfoMap(HashMap map) {
        // Stored by reference and returned unchanged by getUserInfoMap.
        this.userInfoMap = map;
    }

    public HashMap getUserInfoMap() {
        return userInfoMap;
    }

    /**
     * 设置体重单位
     */
    public void setWeightUnit(String mac, int weightUnit) {
        LogUtils.log(TAG, "setWeightUint()  mac:" + mac + " unit:" + weightUnit);
        ICDevice icDevice = new ICDevice();
        icDevice.setMac(mac);
        // The numeric unit is converted with WeightFormatter.fromUnitCode, the same mapping the
        // profile builders use.
        getInstance().getDeviceManager().getSettingManager().setWeightUnit(icDevice, WeightFormatter.fromUnitCode(weightUnit), this);
    }

    public void updateScaleUserList(String mac, List scaleUserList) {
        // Sends the list as given, without recording it in scaleUserLists, unlike setScaleUserList
        // and clearScaleUserList.
        LogUtils.log(TAG, "updateScaleUserList " + mac + " list " + scaleUserList);
        ICDevice device = new ICDevice();
        device.mac = BodyUnits.insertColonSeparators(mac);
        getDeviceManager().getSettingManager().setMeasureList(device, scaleUserList, settingCallback);
    }

    public void clearScaleUserList(String mac) {
        // Records an empty list under the formatted MAC, then sends an empty member list to the
        // scale. A null MAC is ignored.
        if (mac == null) {
            return;
        }
        LogUtils.log(TAG, "clearScaleUserList " + mac);
        ICDevice icDevice = new ICDevice();
        icDevice.mac = BodyUnits.insertColonSeparators(mac);

        scaleUserLists.put(icDevice.getMac(), new ArrayList<>());
        getDeviceManager().getSettingManager().setMeasureList(icDevice, new ArrayList<>(), settingCallback);
    }

    /**
     * 获取设备管理者
     *
     * @return ICDeviceManager
     */
    public ICDeviceManager getDeviceManager() {
        // Lazily fetches the SDK's shared manager, so callers work even before init.
        if (deviceManager == null) {
            deviceManager = ICDeviceManager.shared();
        }
        return deviceManager;
    }


    /**
     * 检测初始化状态
     *
     * @return true：已初始化   false：未初始化
     */
    public boolean isSdkInitialized() {
        // Reflects the last onInitFinish result. It stays false until that callback arrives.
        return sdkInitialized;
    }

    /**
     * 下发称设备属性值
     *
     * @param icSendDataType ICSendDataType
     * @param mac            设备MAC
     * @param suid           用户的SUID值
     * @param obj            下发的数据
     * @param setCallback    ICSettingCallback
     */
    public void sendData(ICConstant.ICSendDataType icSendDataType, String mac, long suid, Object obj, ICDeviceManagerSettingManager.ICSettingCallback setCallback) {
        // A null type, MAC or object is ignored. Only nickname sends are logged. The suid and
        // object go to the SDK unchanged.
        if (icSendDataType == null || mac == null || obj == null) {
            return;
        }
        ICDevice icDevice = new ICDevice();
        icDevice.setMac(mac);

        if (icSendDataType.equals(ICConstant.ICSendDataType.ICSendDataTypeNickName)) {
            LogUtils.log(TAG, "设置昵称：suid:" + suid + " MAC:" + mac + " obj:" + obj.toString());
        }
        getDeviceManager().getSettingManager().sendData(icDevice, icSendDataType, suid, obj, setCallback);
    }

    /**
     * 设置配网监听
     *
     * @param lis 配网监听
     */
    public void setConfigWifiListener(ConfigWifiListener lis) {
        // Only one provisioning listener is kept. Without one, onConfigWifiStateChanged drops
        // results.
        this.configWifiListener = lis;
    }

    /**
     * 设置称历史数据监听
     *
     * @param listener 称历史数据监听
     */
    public void setWeightHistoryListener(WeightHistoryListener listener) {
        // Only one history listener is kept. onWeightHistoryData forwards records only while it is
        // set.
        this.weightHistoryListener = listener;
    }

    /**
     * 清除称历史数据监听
     */
    public void clearWeightHistoryListener() {
        this.weightHistoryListener = null;
    }

    /**
     * Holds the history timestamps already forwarded, so the same record is reported once per
     * process. It grows without being cleared.
     */
    private final HashSet reportedWeightTimes = new HashSet();

    /**
     * Maps a MAC to the model reported in onDeviceInfo. The getter returns this live map.
     */
    private HashMap deviceModels = new HashMap();

    public HashMap getDeviceModels() {
        return deviceModels;
    }

    /**
     * 尺子单位改变
     */
    @Override
    public void onRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit icRulerUnit) {
        // Both arguments must be present. Every ruler listener receives the new unit.
        if (device != null && icRulerUnit != null) {
            LogUtils.log(TAG, "onReceiveRulerUnitChanged() mac:" + device.getMac() + " unit:" + icRulerUnit.name());
            for (RulerUnitListener listener : rulerListeners) {
                SPUtils.getInstance().getString("language");
                listener.onReceiveRulerUnitChanged(device, icRulerUnit);
            }
        }
    }

    /**
     * 尺子测量数据
     */
    /**
     * 扫描状态变化; scan results come through startScan2's listener instead.
     */
    @Override
    public void onScanStateChanged(boolean isScanning) {
    }

    @Override
    public void onRulerMeasureData(ICDevice device, ICRulerData rulerData) {
        if (device != null && rulerData != null) {
            // Readings whose distance field is above 35000 are dropped before logging. Live
            // readings have no time or duplicate checks.
            if (rulerData.distance > 35000) {
                return;
            }
            LogUtils.log(TAG, "onReceiveRulerData() mac:" + device.getMac() + " distance_cm:" + rulerData.distanceCm + " time:" + rulerData.time);
            for (RulerUnitListener listener : rulerListeners) {
                listener.onReceiveRulerData(device, rulerData);
            }
        }
    }

    @Override
    public void onRulerMeasureModeChanged(ICDevice icDevice, ICConstant.ICRulerMeasureMode icRulerMeasureMode) {
        // Forwards mode changes to ruler listeners when both arguments are present.
        if (icDevice != null && icRulerMeasureMode != null) {
            LogUtils.log(TAG, "onReceiveRulerMeasureModeChanged() mac:" + icDevice.getMac() + " ICRulerMeasureMode:" + icRulerMeasureMode.name());
            for (RulerUnitListener listener : rulerListeners) {
                listener.onReceiveRulerMeasureModeChanged(icDevice, icRulerMeasureMode);
            }
        }
    }

    /**
     * 尺子历史数据
     */
    @Override
    public void onRulerDataFinished(ICDevice device, ICRulerData rulerData) {
        if (device != null && rulerData != null) {
            // The same distance cut-off as live readings. Times more than 3600 s after now, or
            // below the fixed lower bound, are also dropped.
            if (rulerData.distance > 35000) {
                return;
            }
            LogUtils.log(TAG, "onReceiveRulerHistoryData() mac:" + device.getMac() + " distance_cm:" + rulerData.distanceCm + " time:" + rulerData.time);
            long currentTime = (System.currentTimeMillis() / 1000);

            if (rulerData.time > (currentTime + 3600L) ||
                    rulerData.time < 1483200000L//2017年1月1日
            ) {
                LogUtils.log(TAG, "onReceiveRulerHistoryData() time out of range   time:" + rulerData.time);
                return;
            }
            // Records are de-duplicated by time. For example, two records with the same time are
            // forwarded once even if their distances differ.
            if (reportedHistoryIds == null) {
                reportedHistoryIds = new ArrayList();
            }
            if (reportedHistoryIds.contains(String.valueOf(rulerData.time))) {
                return;
            }
            reportedHistoryIds.add(String.valueOf(rulerData.time));
            for (RulerUnitListener listener : rulerListeners) {
                listener.onReceiveRulerHistoryData(device, rulerData);
            }
        }
    }

    /**
     * 接收设备升级百分比
     */
    @Override
    public void onUpgradeStatusChanged(ICDevice icDevice, ICConstant.ICUpgradeStatus icUpgradeStatus, int percent) {
        // Forwards upgrade status and percent to every weight listener. The device and status are
        // dereferenced for logging, so both must be non-null.
        LogUtils.log(TAG, "onReceiveUpgradePercent() mac:" + icDevice.getMac() + " icUpgradeStatus:" + icUpgradeStatus.name() + " percent:" + percent);
        for (DeviceDelegate delegate : this.weightListeners) {
            delegate.onReceiveUpgradePercent(icDevice, icUpgradeStatus, percent);
        }
    }

    /**
     * 连接状态变化回调
     */
    @Override
    public void onConnectStateChanged(ICDevice device, ICConstant.ICDeviceConnectState state) {
        // MACs without colons are reformatted first, so connectedMacs and scaleUserLists use the
        // same keys that addDevices2 and removeDevices2 produce. Any state other than connected is
        // handled as a disconnect.
        LogUtils.log(TAG, "onDeviceConnectionChanged() mac:" + device.getMac() + " state:" + state);
        ConnectionState connectState = ConnectionState.Disconnected;
        if (!device.mac.contains(":")) {
            device.mac = BodyUnits.insertColonSeparators(device.mac);
        }
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            connectState = ConnectionState.Connnected;
            connectedMacs.add(device.mac);
            // Other bound scales are removed from the SDK as soon as one connects. The comparison
            // in removeBoundDevicesExcept ignores case.
            removeBoundDevicesExcept(device.mac);
            // Both calls run on this same singleton and use the profile and account cached by the
            // last successful updateUserInfo2 or setUserList2.
            if (this.user != null && this.accountInfo != null && !this.userInfoSent) {
                getInstance().updateUserInfo2(this.user, this.accountInfo);
                getInstance().setUserList2(AccountHelper.loadAccount());
            }
            if (isConnectEndPending()) {
                AnalyticsTracker.getInstance().track(AnalyticsEvent.DeviceConnectEnd, device.mac);
                setConnectEndPending(false);
            }
        } else {
            // After the MAC is removed, reloadBoundDevices can re-add the bound scales, but only
            // if no other MAC is still recorded as connected.
            connectedMacs.remove(device.mac);
            reloadBoundDevices();
        }

        // Listeners get a fresh ConnectedDevice that holds only the normalised MAC.
        ConnectedDevice connectedDevice = new ConnectedDevice();
        connectedDevice.setMac(device.getMac());
        for (ConnectStateListener lis : connectionListeners) {
            lis.onDeviceConnectionChanged(connectedDevice, connectState);
        }
    }

    /**
     * 接收分步测量数据
     */
    @Override
    public void onMeasureStepChanged(ICDevice device, ICConstant.ICMeasureStep step, Object data) {
        // Events with a null device, step or payload are dropped before the MAC is normalised.
        if (device == null || step == null || data == null)
            return;
        if (!device.mac.contains(":")) {
            device.mac = BodyUnits.insertColonSeparators(device.mac);
        }

        LogUtils.log(TAG, "onReceiveMeasureStepData()  mac:" + device.getMac() + " ICMeasureStep" + step.name());
        if (data instanceof ICWeightData) {
            ICWeightData weightData = ((ICWeightData) data);
            LogUtils.log(TAG, "onReceiveMeasureStepData() mac:" + device.getMac() + " time:" + weightData.time + " weight_kg:" + weightData.weightKg + " Bfa:" + weightData.bfaType + " Electrode:" + weightData.electrode + " BMI:" + weightData.bmi + " BFR:" + weightData.bodyFatPercent + " imp:" + weightData.imp
                    + " imp list:" + DataUtil.listToCsv(weightData.impedances)
                    + " 是否稳定:" + weightData.isStabilized);
        }
        // Any step event records the MAC as connected, even without an earlier connect callback.
        connectedMacs.add(device.mac);

        if (step.equals(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver)) {
            // For the over step, the payload is cast to ICWeightData without a type check, so it
            // must be weight data.
            ICWeightData icWeightData = (ICWeightData) data;
            // A finished measurement with no time is dropped entirely, so listeners never
            // see the over step.
            if (icWeightData.time <= 0) {
                return;
            }
            // Stable readings with impedance of 2000 or more reach listeners with their
            // body-composition fields zeroed.
            resetOverflowWeight(((ICWeightData) data));
        }
        for (DeviceDelegate delegate : weightListeners) {
            delegate.onReceiveMeasureStepData(device, step, data);
        }
    }

    /**
     * 接收测量数据
     */
    @Override
    public void onWeightData(ICDevice device, ICWeightData weightData) {
        // No null checks here. The MAC is normalised and recorded as connected before the reading
        // is processed.
        if (!device.mac.contains(":")) {
            device.mac = BodyUnits.insertColonSeparators(device.mac);
        }
        connectedMacs.add(device.mac);
        LogUtils.log(TAG, "onReceiveWeightData() mac:" + device.getMac() +
                " bfa:" + weightData.bfaType
                + " weight_kg:" + weightData.weightKg
                + " imp:" + weightData.imp
                + " BFR:" + weightData.bodyFatPercent
                + "  isStabilized:" + weightData.isStabilized);
        // Overflowing impedance is cleared before copying, so the ActionInfo already carries the
        // zeroed fields.
        resetOverflowWeight(weightData);
        ConnectedDevice connectedDevice = new ConnectedDevice();
        connectedDevice.setMac(device.getMac());
        // Listeners receive the app's ActionInfo built field by field, not the SDK object. Fields
        // not copied here do not reach them.
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.bmi = weightData.bmi;
        actionInfo.dataCalcType = weightData.dataCalcType;
        actionInfo.bmr = weightData.bmr;
        actionInfo.bodyFatPercent = weightData.bodyFatPercent;
        actionInfo.boneMass = weightData.boneMass;
        actionInfo.imp = weightData.imp;
        actionInfo.hr = weightData.hr;
        actionInfo.moisturePercent = weightData.moisturePercent;
        actionInfo.musclePercent = weightData.musclePercent;
        actionInfo.physicalAge = weightData.physicalAge;
        actionInfo.proteinPercent = weightData.proteinPercent;
        actionInfo.subcutaneousFatPercent = weightData.subcutaneousFatPercent;
        actionInfo.visceralFat = weightData.visceralFat;
        actionInfo.weightKg = weightData.weightKg;
        actionInfo.weightLb = weightData.weightLb;
        actionInfo.weightG = weightData.weightG;
        actionInfo.smPercent = weightData.smPercent;
        actionInfo.kgScaleDivision = weightData.kgScaleDivision;
        actionInfo.lbScaleDivision = weightData.lbScaleDivision;
        actionInfo.precisionKg = weightData.precisionKg;
        actionInfo.time = weightData.time;
        actionInfo.isStabilized = weightData.isStabilized;
        actionInfo.bfaType = weightData.bfaType;
        actionInfo.impedances = weightData.impedances;
        for (DeviceDelegate delegate : weightListeners) {
            delegate.onReceiveWeightData(connectedDevice, actionInfo);
        }
    }

    /**
     * 接收切换单位信息，连接秤和一秒内的重复回调不处理
     */
    @Override
    public void onWeightUnitChanged(ICDevice icDevice, ICConstant.ICWeightUnit icWeightUnit) {
        if (icDevice == null || icWeightUnit == null)
            return;
        LogUtils.log(TAG, "onReceiveWeightUnitChanged() mac:" + icDevice.getMac() + " unit:" + icWeightUnit.name());
        // Unit changes are forwarded only for bound scales whose binding and device record both
        // report a communication type other than 1. If the lookup throws, the exception is logged
        // and the debounce check still runs.
        try {
            BindInfo bindInfo = GreenDaoManager.getBindInfoByMac(icDevice.getMac());
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByMac(icDevice.getMac());
            if (bindInfo == null || deviceInfo == null) {
                LogUtils.log(TAG, "onReceiveWeightUnitChanged()  没有绑定过设备");
                return;
            }
            if (bindInfo.getCommunicationType() == 1 || deviceInfo.getCommunication_type() == 1) {
                LogUtils.log(TAG, "onReceiveWeightUnitChanged()   连接秤不需要切换单位");
                return;
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "onReceiveWeightUnitChanged()  Exception");

        }
        // Debounce: a change within 1000 ms of the last forwarded one is dropped. The timestamp
        // moves only when a change is forwarded. For example, events at 0, 400 and 1200 ms forward
        // the first and the third.
        if (System.currentTimeMillis() - lastWeightUnitTime < 1000L) {
            LogUtils.log(TAG, "onReceiveWeightUnitChanged() Time out of range time:" + lastWeightUnitTime);
            return;
        }
        lastWeightUnitTime = System.currentTimeMillis();
        for (DeviceDelegate delegate : weightListeners) {
            delegate.onReceiveWeightUnitChanged(icDevice, icWeightUnit);
        }
    }

    /**
     * 接收重心数据
     */
    @Override
    public void onWeightCenterData(ICDevice device, ICWeightCenterData icWeightCenterData) {
        // Both arguments must be present. The centre-of-gravity data goes unchanged to every
        // weight listener.
        if (device == null || icWeightCenterData == null)
            return;
        LogUtils.log(TAG, "onReceiveWeightCenterData() mac:" + device.getMac() + " left_weight_kg:" + icWeightCenterData.leftWeightKg + " leftPercent:" + icWeightCenterData.leftPercent + " right_weight_kg:" + icWeightCenterData.rightWeightKg + " rightPercent:" + icWeightCenterData.rightPercent);
        for (DeviceDelegate delegate : this.weightListeners) {
            delegate.onReceiveWeightCenterData(device, icWeightCenterData);
        }
    }

    /**
     * Kitchen-scale data is accepted and ignored, like the unit, skip, coordinate and progress
     * callbacks below.
     */
    @Override
    public void onKitchenScaleData(ICDevice device, ICKitchenScaleData icKitchenScaleData) {

    }

    @Override
    public void onKitchenScaleUnitChanged(ICDevice device, ICConstant.ICKitchenScaleUnit icKitchenScaleUnit) {

    }

    @Override
    public void onSkipData(ICDevice device, ICSkipData skipData) {
    }

    @Override
    public void onSkipDataFinished(ICDevice device, ICSkipData skipData) {
    }

    @Override
    public void onCoordData(ICDevice device, ICCoordData coordData) {
    }

    @Override
    public void onProgress(ICDevice device, int progress) {
    }

    /**
     * 接收设备信息
     */
    @Override
    public void onDeviceInfo(ICDevice device, ICDeviceInfo info) {
        // A null device or null info is ignored. For scale info, sound settings that list at least
        // one supported language are stored per MAC before any other check.
        if (device == null || info == null) {
            return;
        }
        LogUtils.log(TAG, "onReceiveDeviceInfo()" + info.toString());
        if (info instanceof ICScaleDeviceInfo) {
            ICScaleDeviceInfo icScaleDeviceInfo = (ICScaleDeviceInfo) info;
            ICScaleSoundSettingData soundSettingData = icScaleDeviceInfo.soundSettingData;
            if (soundSettingData != null && soundSettingData.supportedLanguages.size() > 0) {
                LogUtils.log(TAG, "SDK回调保存语音配置" + ((ICScaleDeviceInfo) info).soundSettingData.toString());
                DeviceManualManager.getInstance().putSoundData(device.mac, ((ICScaleDeviceInfo) info).soundSettingData);
            }
        }
        if (TextUtils.isEmpty(device.getMac()))
            return;
        // Needs a MAC, a firmware version and a hardware version. A firmware version string whose
        // first byte is 0 is also rejected.
        if (TextUtils.isEmpty(info.getFirmwareVer()) || TextUtils.isEmpty(info.getHardwareVer()))
            return;
        byte[] hardwareB = info.getFirmwareVer().getBytes();
        if (hardwareB != null && hardwareB.length > 0) {
            if (hardwareB[0] == 0) {
                return;
            }
        }
        // The model is cached for every device that passes the version checks, bound or not, and
        // it may be empty.
        deviceModels.put(device.getMac(), info.getModel());

        // Continues only for a device bound to the current uid. An empty reported model falls back
        // to the model of the product found by the device's product id. If the model is still
        // empty, nothing is saved.
        DeviceInfo bindDeviceInfo = GreenDaoManager.getDeviceForBind(SpHelper.getUid(), device.getMac());
        if (bindDeviceInfo == null)
            return;
        String model = info.getModel();
        if (TextUtils.isEmpty(model) && !TextUtils.isEmpty(bindDeviceInfo.getProduct_id())) {
            ProductInfo productInfo = GreenDaoManager.getProductByHardwareCode(bindDeviceInfo.getProduct_id());
            if (productInfo != null) {
                model = productInfo.getModel();
            }
        }
        if (TextUtils.isEmpty(model)) {
            return;
        }
        LogUtils.log(TAG, "onReceiveDeviceInfo()  +strModel: " + model);

        // Versions and model are saved to the bound device record before listeners are told.
        // Devices that are not bound never reach the listeners.
        bindDeviceInfo.setFirmware_ver(info.getFirmwareVer());
        bindDeviceInfo.setHardware_ver(info.getHardwareVer());
        bindDeviceInfo.setSoftware_ver(info.getSoftwareVer());
        bindDeviceInfo.setModel(model);
        GreenDaoManager.saveDevice(bindDeviceInfo);
        for (DeviceDelegate delegate : this.weightListeners) {
            delegate.onReceiveDeviceInfo(device, info);
        }
    }

    /**
     * 接收称配网结果
     */
    @Override
    public void onConfigWifiStateChanged(ICDevice device, ICConstant.ICConfigWifiState state) {
        // Results are dropped when no provisioning listener is set. The state is dereferenced for
        // logging.
        if (configWifiListener == null || device == null)
            return;
        LogUtils.log(TAG, "onReceiveConfigWifiResult() mac:" + device.getMac() + " icConfigWifiState:" + state.toString());
        configWifiListener.onReceiveConfigWifiResult(device, state);
    }

    /**
     * 接收历史数据
     */
    @Override
    public void onWeightHistoryData(ICDevice device, ICWeightHistoryData data) {
        LogUtils.log(TAG, "onReceiveWeightHistoryData() mac:" + device.mac + " weight_kg:" + data.weightKg + " time:" + data.time + " imp:" + data.imp);
        long currentTime = (System.currentTimeMillis() / 1000);
        // Times more than 3600 s after now, or below the fixed lower bound, are dropped.
        if (data.time > (currentTime + 3600L) ||
                data.time < 1483200000//2017年1月1日
        ) {
            LogUtils.log(TAG, "onReceiveWeightHistoryData() time out of range   time:" + data.time);
            return;
        }
        // A negative impedance drops the record. Impedance of 2000 or more is zeroed, but unlike
        // resetOverflowWeight the other body fields are kept.
        if (data.imp < 0) {
            return;
        }
        if (data.imp >= 2000.0) {
            data.imp = 0.0;
        }
        // A record whose time matches a stored weight is treated as already saved and dropped.
        WeightInfo weightInfo = GreenDaoManager.getWeightByMeasuredTime(data.time);
        if (weightInfo != null) {
            LogUtils.log(TAG, "onReceiveWeightHistoryData() weightInfo!=null");
            return;
        }

        // Forwarded only with a listener set and a weight above 0.01 kg. The time is recorded only
        // when forwarded, so records that arrive while no listener is set can still be reported
        // later.
        if (weightHistoryListener != null && data.weightKg > 0.01) {
            if (reportedWeightTimes.contains(data.time)) {
                return;
            }
            reportedWeightTimes.add(data.time);
            weightHistoryListener.onReceiveWeightHistoryData(device, data);
        }
    }

    /**
     * Coded connect-state, status, event and user-info callbacks are accepted and ignored.
     */
    @Override
    public void onConnectStateWithCode(ICDevice icDevice, int i, ICConstant.ICDeviceConnectState state) {

    }

    @Override
    public void onDeviceStatus(ICDevice iCDevice, int i) {

    }

    @Override
    public void onDeviceEvent(ICDevice icDevice, int i, Object o) {

    }

    @Override
    public void onUserInfo(ICDevice icDevice, ICUserInfo icUserInfo) {

    }

    /**
     * SDK初始化完成
     */
    @Override
    public void onInitFinish(boolean bl) {
        // The result is stored before the listeners run, so isSdkInitialized already reflects it
        // inside their callbacks. The listeners hear failures as well as successes.
        this.sdkInitialized = bl;
        ScaleDeviceManager sdk = ScaleDeviceManager.getInstance();
        String sdkVer = sdk.getDeviceManager().version();
        LogUtils.log(TAG, "onInitFinish() sdk version:" + sdkVer + " isInit:" + bl);
        for (BluetoothEnableListener listener : this.initListeners) {
            listener.onInitFinish(bl);
        }
    }

    @Override
    public void onDeviceList(ICDevice icDevice, List list) {
        // The device list is compared using the MAC as reported, without the normalisation done in
        // other callbacks.
        LogUtils.log(TAG, icDevice.getMac() + "onReceiveUserInfoList " + list);
        ScaleUserManager.getInstance().compareUserList(icDevice.mac, list);
    }

    /**
     * Builds up to eight profiles: the active user first, then the other users, newest created
     * first. With a bound scale, these profiles are not sent, and a member list for that scale is
     * sent instead.
     */
    public void setUserList2(AccountInfo account) {
        if (account == null) {
            return;
        }
        this.accountInfo = account;
        LogUtils.log(TAG, "setUserList() account:" + account.toString());

        String JsonMap = SpHelper.getStringSetting("TargetWeightStatusMap");
        HashMap lockStatusMap = null;
        if (!StringUtils.isTrimEmpty(JsonMap)) {
            lockStatusMap = GsonUtil.parseStringMap(JsonMap);
        }

        ICDeviceManager manager = ScaleDeviceManager.getInstance().getDeviceManager();
        List<ICUserInfo> icUserInfos = new ArrayList<>();
        // Without an active user nothing is sent, though the account has already been cached
        // above.
        User activeUser = GreenDaoManager.getUser(account.getUid(), account.getActive_suid());
        if (activeUser == null) {
            LogUtils.log(TAG, "user == null");
            new User();
            return;
        }
        List<User> users = GreenDaoManager.getUsersSortedByCreated(account.getUid(), account.getActive_suid());

        // Sorts by creation time in seconds, newest first. For example, users created at 100 s and
        // 200 s come out as the 200 s user, then the 100 s user.
        Collections.sort(users, (o1, o2) -> (int) (DateTimeUtils.parseDateTimeMillis(o2.getCreated_at()) / 1000L -
                DateTimeUtils.parseDateTimeMillis(o1.getCreated_at()) / 1000L));
        // The active user is inserted at index 0, so buildUserInfo gives it userIndex 1.
        users.add(0, activeUser);
        HashMap all_users = ScaleUserManager.getInstance().getFirstDeviceUserMap();
        HashMap userTargetMap = SpHelper.getUserTargetWeightMap();
        // i is capped at 7, so at most eight profiles are built, in slots 1 to 8.
        for (int i = 0; i < users.size() && i <= 7; i++) {
            WeightInfo weightInfo = GreenDaoManager.getRoundedWeightLatest(users.get(i).getUid(), users.get(i).getSuid());
            ICUserInfo icUserInfo = this.buildUserInfo(i, users.get(i), account, lockStatusMap, weightInfo, userTargetMap);
            // The avatar comes from the first-device user map, looked up by the profile's user id.
            MeasureData data = (MeasureData) all_users.get(icUserInfo.getUserId());
            if (data != null) {
                icUserInfo.headIndex = data.getAvatar_icon();
            }
            icUserInfos.add(icUserInfo);
        }

        //查看用户数据是否有绑定设备
        BindInfo bindInfo = ScaleUserManager.getInstance().getScaleBindInfo(account.getUid());
        //如果绑定称端共用，发列表
        if (bindInfo != null) {
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
            // For devices that DeviceTypeChecker.isWl2107Device accepts, a zero offline-measure
            // flag sends an empty member list and records it in scaleUserLists. Any other flag
            // sends the bound scale's member list.
            if (DeviceTypeChecker.isWl2107Device(deviceInfo)) {
                if (DeviceTypeChecker.getOfflineMeasureFlag(deviceInfo) != 0) {
                    List userList = (List) ScaleUserManager.getInstance().getUsersByDevice().get(bindInfo.getDevice_id());
                    getInstance().setScaleUserList(userList, bindInfo.getMac());
                } else {
                    LogUtils.log(TAG, "关闭离线测量 下发空列表");
                    ArrayList<ICUserInfo> sdkUserList = new ArrayList<>();
                    ICDevice device = new ICDevice();
                    device.setMac(deviceInfo.getMac());
                    scaleUserLists.put(device.getMac(), sdkUserList);
                    getDeviceManager().getSettingManager().setMeasureList(device, sdkUserList, settingCallback);
                }
                return;
            }
            // Every other bound device gets the member list stored for its device id, through
            // setScaleUserList.
            List userList = (List) ScaleUserManager.getInstance().getUsersByDevice().get(bindInfo.getDevice_id());
            getInstance().setScaleUserList(userList, bindInfo.getMac());
            return;
        }
        LogUtils.log(TAG, "setUserList:" + icUserInfos);
        // Reached only without a binding: the profiles built above become the SDK's global user
        // list.
        manager.setUserList(icUserInfos);
    }
}
