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
import cn.daldenix.daldenix.app.utils.LogUtils3;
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

import devices.DeviceTypeChecker;
import model.MeasureData;
import scale.ActionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class ScaleDeviceManager implements ICDeviceManagerDelegate, ICDeviceManagerSettingManager.ICSettingCallback {
    private static final String TAG = "r";
    private ICDeviceManager deviceManager = null;//SDK管理类
    private Context context = null;  //上下文
    private boolean sdkInitialized = false;//是否初始化成功
    private boolean historyDisabled = false; //是否禁止历史数据同步
    private LinkedHashSet connectedMacs = new LinkedHashSet<>();//已经连接的mac列表
    private ConfigWifiListener configWifiListener = null;  //配网回调

    private final ArrayList<DeviceDelegate> weightListeners = new ArrayList<>();
    private final ArrayList<RulerUnitListener> rulerListeners = new ArrayList<>();
    private final ArrayList<BluetoothEnableListener> initListeners = new ArrayList<>(); //SDK初始化回调
    private final ArrayList<BleStateListener> bleStateListeners = new ArrayList<>(); //蓝牙开关监听
    private final ArrayList<ConnectStateListener> connectionListeners = new ArrayList<>(); //连接状态监听

    private DeviceScanListener scanListener = null;         //扫描回调
    private WeightHistoryListener weightHistoryListener = null;//历史数据回调
    private ICConstant.ICBleState bleState = ICConstant.ICBleState.ICBleStatePoweredOff;//当前蓝牙状态

    private long lastWeightUnitTime;  //最近一次切换单位时间
    private HashMap deviceNameMap; //广播名到设备名的映射

    /**
     * Lazy singleton guarded by the shared LOCK object, which initSdk2 also uses.
     */
    public static ScaleDeviceManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ScaleDeviceManager();
            }
        }
        return instance;
    }

    private static final Integer LOCK = 1;
    private static ScaleDeviceManager instance = null;

    //最近一次更新的用户
    private User user;
    private boolean syncEnabled;
    private AccountInfo accountInfo;//账号信息

    /**
     * 稳定数据阻抗异常时清空身体成分数据
     */
    private void resetOverflowWeight(ICWeightData weightData) {
        // Applies only to a stable reading whose impedance (B0) is 2000 or more. Every
        // body-composition field, including the impedance itself, is zeroed. The weight field d is
        // left alone, so listeners still get the weight.
        if (weightData.b && weightData.B0 >= 2000.0) {
            weightData.w = 0;
            weightData.s = 0.0;
            weightData.x = 0.0;
            weightData.B0 = 0.0;
            weightData.p = 0;
            weightData.y = 0.0;
            weightData.v = 0.0;
            weightData.z = 0.0;
            weightData.A = 0.0;
            weightData.t = 0.0;
            weightData.u = 0.0;
            weightData.B = 0.0;
        }
    }

    public static ICDevice createDevice(String mac) {
        ICDevice device = new ICDevice();
        device.b(mac);
        return device;
    }

    private ICUserInfo buildUserInfo(int index, User user,
                                     AccountInfo account, HashMap lockStatusMap,
                                     WeightInfo weightInfo, HashMap userTargetMap) {

        ICUserInfo icUserInfo = new ICUserInfo();
        icUserInfo.n = 0.0;
        icUserInfo.o = 0.0;

        int lockStatus = 0;
        if (lockStatusMap != null) {
            String lockStr = (String) lockStatusMap.get(String.valueOf(user.getSuid()));
            // Only "0" or "1" are accepted. Anything else leaves the lock status at 0.
            if (!StringUtils.isTrimEmpty(lockStr) && (lockStr.equals("1") || lockStr.equals("0"))) {
                lockStatus = Integer.parseInt(lockStr);
            }
        }
        icUserInfo.g(lockStatus);

        // A locked BFA type applies only when neither the account value nor the stored SP_LOCK_BFA
        // is 100, and the stored value is not -1.
        if (account.getLock_bfa() != 100) {
            int lockBfaSp = SpHelper.getInt("SP_LOCK_BFA");
            if (lockBfaSp != 100
                    && lockBfaSp != -1
            ) {
                ICConstant.ICBFAType lockBfaType = ICConstant.ICBFAType.valueOf(account.getLock_bfa());
                icUserInfo.s = lockBfaType;
            }
        }

        icUserInfo.b = user.getSuid();
        // The SDK index is 1-based: list position 0 becomes user 1.
        icUserInfo.a = index + 1;

        ICConstant.ICSexType icSexType;
        if (user.getSex() == 0) {
            icSexType = ICConstant.ICSexType.ICSexTypeMale;
        } else {
            icSexType = ICConstant.ICSexType.ICSexTypeFemal;
        }
        icUserInfo.u = icSexType;

        ICConstant.ICPeopleType icPeopleType;
        if (user.getPeople_type() == 1) {
            icPeopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        } else {
            icPeopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        }
        icUserInfo.t = icPeopleType;

        icUserInfo.m = 0.0;
        icUserInfo.n = user.getTarget_weight();

        ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.valueOf(account.getBfa_type());
        icUserInfo.r = bfaType;
        icUserInfo.l = user.getHeight();

        // Without a positive latest weight the current weight stays 0.
        if (weightInfo != null && weightInfo.getWeight_kg() > 0) {
            icUserInfo.m = weightInfo.getWeight_kg();
        }

        int age = AgeCalculator.getAge(user.getBirthday());
        icUserInfo.p = age;

        ICConstant.ICRulerUnit icRulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
        // A ruler unit of 1 maps to inch here.
        if (account.getRuler_unit() == 1) {
            icRulerUnit = ICConstant.ICRulerUnit.ICRulerUnitInch;
        }

        icUserInfo.w = icRulerUnit;
        icUserInfo.y = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;

        ICConstant.ICWeightUnit weightUnit = WeightFormatter.fromUnitCode(account.getWeight_unit());
        icUserInfo.v = weightUnit;

        if (user.getNickname() != null) {
            // The nickname is sent only as a CRC of its bytes in the platform default charset.
            int crc = ICCrc.a(user.getNickname().getBytes());
            icUserInfo.d = crc;
        }

        icUserInfo.f = 1;

        if (icUserInfo.A) {
            BindInfo bindInfo = ScaleUserManager.getInstance().findScaleBindInfo(account.getUid());
            if (bindInfo != null) {
                DeviceInfo deviceInfo = GreenDaoManager.getDeviceInfoById(bindInfo.getDevice_id());

                int baseline_type = DeviceTypeChecker.getBaselineType(deviceInfo);
                if (DeviceTypeChecker.usesSecondBaseline(deviceInfo)) {
                    icUserInfo.B = baseline_type == 2;
                } else {
                    icUserInfo.B = baseline_type == 1;
                }
            }
        }

        LogUtils3.log(TAG, "getSdkUer() user :" + user + "  icUserInfo:" + icUserInfo.toString() + " index " + icUserInfo.a + " target " + icUserInfo.n);
        // userTargetMap must not be null. A stored target overrides the start weight o that was
        // set to 0 above.
        UserTargetInfo userTargetInfo = (UserTargetInfo) userTargetMap.get(String.valueOf(user.getSuid()));
        if (userTargetInfo != null) {
            icUserInfo.o = userTargetInfo.getWeight();
        }
        return icUserInfo;
    }

    /**
     * 初始化SDK
     */
    private void initSdk2() {
        LogUtils3.log(TAG, "initSdk()");
        synchronized (LOCK) {
            // Runs only until onInitFinish (z) reports success. Until then every call re-registers
            // the delegate and starts initialization again.
            if (!sdkInitialized) {
                LogUtils3.log(TAG, "initSdk() start init");
                ICDeviceManagerConfig config = new ICDeviceManagerConfig();
                config.c = context;
                deviceManager.N(this);
                deviceManager.C(config);
            }
        }
    }

    /**
     * 判断蓝牙是否已开启
     *
     * @return true：蓝牙开启
     */
    public static boolean isBluetoothEnabled() {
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
        if (icScanDeviceInfo != null) {
            LogUtils3.log(TAG, "startScan() ICScanDeviceDelegate mac:" + icScanDeviceInfo.c() + " type:" + icScanDeviceInfo.g() +
                    " sub type:" + icScanDeviceInfo.f() +
                    " name:" + icScanDeviceInfo.d() +
                    " rssi:" + icScanDeviceInfo.e());
            // Kitchen scales and skip devices are filtered out here, so their cases below are
            // never reached.
            if (isSupportedType(icScanDeviceInfo.g())) {
                DeviceInfo deviceInfo = new DeviceInfo();
                DeviceExtInfo deviceExtInfo = new DeviceExtInfo();
                deviceExtInfo.setDeviceFunctions(DeviceTypeChecker.convertFunctions(icScanDeviceInfo.b()));
                deviceInfo.setName(icScanDeviceInfo.d());
                if (TextUtils.isEmpty(deviceInfo.getName()))
                    deviceInfo.setName("galvilio");
                if (deviceNameMap != null && deviceNameMap.containsKey(icScanDeviceInfo.d())) {
                    deviceInfo.setName((String) deviceNameMap.get(icScanDeviceInfo.d()));
                }
                deviceExtInfo.setBroadcast_id(icScanDeviceInfo.d());
                deviceInfo.setMac(icScanDeviceInfo.c());
                deviceInfo.setRssi(icScanDeviceInfo.e());
                // Unknown communication types are treated as connect devices (1).
                switch (icScanDeviceInfo.a()) {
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
                switch (icScanDeviceInfo.g()) {
                    case ICDeviceTypeUnKnown:
                        deviceInfo.setDevice_type(9);
                        break;
                    case ICDeviceTypeWeightScale:
                        deviceInfo.setDevice_type(0);
                        break;
                    case ICDeviceTypeFatScale:
                        if (icScanDeviceInfo.f() == ICConstant.ICDeviceSubType.ICDeviceSubTypeScaleDual) {
                            deviceInfo.setDevice_type(12);
                            deviceInfo.setModel("FG300BF");
                        } else if (icScanDeviceInfo.f() == ICConstant.ICDeviceSubType.ICDeviceSubTypeColor) {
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
                // A subtype overrides the type set above.
                if (icScanDeviceInfo.f() != null) {
                    switch (icScanDeviceInfo.f()) {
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
                LogUtils3.log(TAG, "startScan() ICScanDeviceDelegate device deviceInfo mac:" + icScanDeviceInfo.c()
                        + " config name:"
                        + deviceInfo.getName()
                        + " Communication_type:"
                        + deviceInfo.getCommunication_type()
                        + " Device type:" + deviceInfo.getDevice_type());
                deviceInfo.setExt_data(GsonUtil.toJson(deviceExtInfo));
                // Devices with both volume and Wi-Fi functions are always type 15, whatever was
                // set before.
                if (icScanDeviceInfo.b() != null && icScanDeviceInfo.b().contains(ICConstant.ICDeviceFunction.ICDeviceFunctionVolume) && icScanDeviceInfo.b().contains(ICConstant.ICDeviceFunction.ICDeviceFunctionWiFi)) {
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
        long uid = SpHelper.getUid();
        List<BindInfo> bindInfos = GreenDaoManager.getBindInfos(uid);
        // With no bindings or no MAC to keep, nothing is removed.
        if (bindInfos == null || ignoreMac == null)
            return;
        ArrayList<ICDevice> devices = new ArrayList<>();
        for (BindInfo bindInfo : bindInfos) {
            if (!ignoreMac.equalsIgnoreCase(bindInfo.getMac())) {
                ICDevice icDevice = new ICDevice();
                icDevice.b(bindInfo.getMac());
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
    public void A(ICDevice device, int i, Object o) {
        if (device == null || TextUtils.isEmpty(device.a()))
            return;
        LogUtils3.log(TAG, "onReceiveBattery() mac:" + device.a() + " i:" + i);
        // Battery changes are ignored for a null device or one without a MAC.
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
        LogUtils3.log(TAG, "removeDevice() mac: " + ((device == null) ? "null" : device.a()));
        if (device == null || TextUtils.isEmpty(device.a()))
            return;
        ArrayList<ICDevice> icDeviceList = new ArrayList<>();
        icDeviceList.add(device);
        removeDevices2(icDeviceList);
    }

    /**
     * 初始化SDK
     */
    public void init(Context context) {
        this.context = context;
        deviceManager = ICDeviceManager.P();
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
        return connectedMacs.contains(device.a);
    }

    /**
     * Returns a copy, so callers cannot change the connected set.
     */
    public List getConnectedMacs() {
        List list = new ArrayList();
        Iterator it = connectedMacs.iterator();
        while (it.hasNext()) {
            String mac = (String) it.next();
            list.add(mac);
        }
        return list;
    }

    public String getLastConnectedMac() {
        // LinkedHashSet keeps insertion order, so the last element is the most recently added MAC.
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
        LogUtils3.log(TAG, "removeDevices() list size: " + ((list == null) ? "null" : ("" + list.size())));
        // A null or empty list is a no-op.
        if (list == null || list.size() == 0)
            return;
        for (ICDevice device : list) {
            // MACs are normalized to colon form before removal, so they match the keys stored in
            // connectedMacs and scaleUserLists.
            String formatMac = BodyUnits.insertColonSeparators(device.a);
            device.a = formatMac;
            connectedMacs.remove(formatMac);
            scaleUserLists.remove(device.a);
        }
        getDeviceManager().K(list, (device, code) -> {
            if (device != null && device.a() != null) {
                LogUtils3.log(TAG, "removeDevices() ICRemoveDeviceCallBack mac:" + device.a() + " Callback code:" + String.valueOf(code));
            }
        });
    }

    /**
     * 重新连接所有已绑定的设备
     */
    public void reloadBoundDevices() {
        long uid = SPUtils.getInstance().getLong("uid");
        List<BindInfo> bindInfos = GreenDaoManager.queryBindInfos(uid);
        if (bindInfos == null || bindInfos.size() == 0)
            return;
        ArrayList<ICDevice> devices = new ArrayList<>();
        for (BindInfo bindInfo : bindInfos) {
            ICDevice icDevice = new ICDevice();
            icDevice.b(bindInfo.getMac());
            devices.add(icDevice);
        }
        addDevices2(devices);
    }


    public void addDeviceByMac(String mac) {
        if (mac == null)
            return;
        LogUtils3.log(TAG, "addDevice():" + mac);
        ICDevice device = new ICDevice();
        device.b(mac);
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
        // Nothing is added while any MAC is in the connected set. A reconnect request after a
        // disconnect therefore only goes out once that set is empty.
        if (connectedMacs.size() > 0) {
            return;
        }
        LogUtils3.log(TAG, "addDev{ices() list size: " + ((list == null) ? "null" : ("" + list.size())));
        if (list == null || list.size() == 0)
            return;
        for (ICDevice device : list) {
            String formatMac = BodyUnits.insertColonSeparators(device.a);
            device.a = formatMac;
        }
        getDeviceManager().v(list, (device, code) -> {
            if (device != null) {
                LogUtils3.log(TAG, "addDevices() ICAddDeviceCallBack mac:" + device.a() + " Callback code:" + String.valueOf(code));
            }
        });
    }

    public void setDeviceNameMap(HashMap history) {
        deviceNameMap = history;
    }

    public boolean isConnectedMac(String macAddress) {
        return connectedMacs.contains(macAddress);
    }

    /**
     * 开始扫描
     *
     * @param scanListener 扫描的结果回调
     */
    public void startScan2(DeviceScanListener scanListener) {
        // The name map is loaded from stored config only once. setDeviceNameMap replaces it.
        if (deviceNameMap == null) {
            String history = SPUtils.getInstance().getString("configMap");
            deviceNameMap = GsonUtil.toHashMap(history);
        }
        // With Bluetooth off the scan is not started and the listener is not stored.
        if (!isBluetoothEnabled()) {
            LogUtils3.log(TAG, "isBluetoothAvailable: false");
            return;
        }
        this.scanListener = scanListener;
        LogUtils3.log(TAG, "startScan() start");
        getDeviceManager().M(info -> onScanResult(info));
    }

    /**
     * 停止扫描
     */
    public void stopScan2() {
        // Stops only an active scan while Bluetooth is on. The listener is cleared so late results
        // are ignored.
        if (scanListener != null && isBluetoothEnabled()) {
            LogUtils3.log(TAG, "stopScan()");
            getDeviceManager().Q();
            scanListener = null;
        }
    }

    public void addDevice2(ICDevice device) {
        LogUtils3.log(TAG, "addDevice():" + device.a());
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
        // device is only checked inside the callback, for logging.
        ICDeviceManager.P().z().f(device, mode, ssid, pwd, code -> {
            if (device == null)
                return;
            LogUtils3.log(TAG, "configWifi() ICSettingCallback mac:" + device.a() + " ssid:" + ssid + " icSettingCallBackCode:" + String.valueOf(code) + "  mode: " + mode);
        });
    }

    /**
     * 更新基础用户信息
     */
    public void updateBaseUserInfo2(User user, AccountInfo account, boolean isCalcFat, String deviceMac) {
        if (user == null)
            return;
        if (account == null)
            return;
        ICUserInfo icUserInfo = new ICUserInfo();
        icUserInfo.d(LanguageIdResolver.languageIdOf(SpHelper.getLanguage()));
        icUserInfo.a = 1;
        icUserInfo.u = (user.getSex() == 0) ? ICConstant.ICSexType.ICSexTypeMale : ICConstant.ICSexType.ICSexTypeFemal;
        icUserInfo.b = (user.getSuid());
        icUserInfo.r = ICConstant.ICBFAType.valueOf(SpHelper.getBfaType());
        icUserInfo.l = (user.getHeight());
        int age = AgeCalculator.getAge(user.getBirthday());
        icUserInfo.p = (age);
        icUserInfo.v = (WeightFormatter.fromUnitCode(account.getWeight_unit()));
        // BMI standard priority: CN, then ASIA, then WHO as the default.
        if (SpHelper.isBmiStandardCn()) {
            icUserInfo.z = (ICConstant.ICBMIStandard.ICBMIStandardCN);
        } else if (SpHelper.isBmiStandardAsia()) {
            icUserInfo.z = (ICConstant.ICBMIStandard.ICBMIStandardASIA);
        } else {
            icUserInfo.z = (ICConstant.ICBMIStandard.ICBMIStandardWHO);
        }
        icUserInfo.A = (isCalcFat);
        icUserInfo.B = (isCalcFat);
        LogUtils3.log(TAG, "updateBaseUserInfo():" + icUserInfo.toString());
        // An empty MAC broadcasts the user to the SDK. Otherwise it is sent to that one device
        // only.
        if (TextUtils.isEmpty(deviceMac)) {
            ICDeviceManager.P().T(icUserInfo);
        } else {
            ICDevice device = new ICDevice();
            device.b(deviceMac);
            ICDeviceManager.P().z().g(device, icUserInfo,
                    code -> LogUtils3.log(TAG, "updateBaseUserInfo下发SDK 用户信息:" + code.toString()));
        }
    }

    public boolean isSupportedType(ICConstant.ICDeviceType icDeviceType) {
        if (ICConstant.ICDeviceType.ICDeviceTypeUnKnown == icDeviceType || ICConstant.ICDeviceType.ICDeviceTypeWeightScale == icDeviceType ||
                ICConstant.ICDeviceType.ICDeviceTypeFatScale == icDeviceType || ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature == icDeviceType ||
                ICConstant.ICDeviceType.ICDeviceTypeRuler == icDeviceType ||
                ICConstant.ICDeviceType.ICDeviceTypeBalance == icDeviceType) {
            return true;
        } else {
            return false;
        }
    }


    public void updateUserInfo2(User user, AccountInfo account) {
        // Every id used below must be present, or the update is skipped without storing the user.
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
        LogUtils3.log(TAG, "updateUserInfo():" + user.toString());

        ICUserInfo icUserInfo = new ICUserInfo();

        icUserInfo.d(LanguageIdResolver.languageIdOf(SpHelper.getLanguage()));

        WeightInfo weightInfo = GreenDaoManager.getLatestWeightInfo(account.getUid(), account.getActive_suid());
        double currentWeight = 0.0;
        if (weightInfo != null && weightInfo.getWeight_kg() > 0) {
            currentWeight = weightInfo.getWeight_kg();
        }

        icUserInfo.g(0);

        String JsonMap = SpHelper.getString("TargetWeightStatusMap");
        HashMap lockStatusMap = null;
        if (!StringUtils.isTrimEmpty(JsonMap)) {
            lockStatusMap = GsonUtil.toHashMap(JsonMap);
        }
        if (lockStatusMap != null) {
            String lockStr = (String) lockStatusMap.get(String.valueOf(user.getSuid()));
            if (!StringUtils.isTrimEmpty(lockStr) && (lockStr.equals("1") || lockStr.equals("0"))) {
                icUserInfo.g(Integer.parseInt(lockStr));
            }
        }
        icUserInfo.a = 1;
        icUserInfo.f(user.getSuid());
        icUserInfo.u = (user.getSex() == 0) ? ICConstant.ICSexType.ICSexTypeMale : ICConstant.ICSexType.ICSexTypeFemal;
        if (user.getPeople_type() == 1) {
            icUserInfo.t = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        } else {
            icUserInfo.t = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        }

        icUserInfo.r = ICConstant.ICBFAType.valueOf(SpHelper.getBfaType());

        icUserInfo.l = (user.getHeight());
        icUserInfo.m = (currentWeight);
        icUserInfo.n = (user.getTarget_weight());
        int age = AgeCalculator.getAge(user.getBirthday());
        icUserInfo.p = (age);
        ICConstant.ICRulerUnit rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
        // A ruler unit of 1 maps to feet and inches here.
        if (account.getRuler_unit() == 1) {
            rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitFtInch;
        }
        icUserInfo.w = (rulerUnit);
        icUserInfo.y = (ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG);
        icUserInfo.v = (WeightFormatter.fromUnitCode(account.getWeight_unit()));

        if (SpHelper.isBmiStandardCn()) {
            icUserInfo.z = (ICConstant.ICBMIStandard.ICBMIStandardCN);
        } else if (SpHelper.isBmiStandardAsia()) {
            icUserInfo.z = (ICConstant.ICBMIStandard.ICBMIStandardASIA);
        } else {
            icUserInfo.z = (ICConstant.ICBMIStandard.ICBMIStandardWHO);
        }
        if (account.getLock_bfa() != 100) {
            int lockBfaSp = SpHelper.getInt("SP_LOCK_BFA");
            if (lockBfaSp != 100
                    && lockBfaSp != -1
            ) {
                ICConstant.ICBFAType lockBfaType = ICConstant.ICBFAType.valueOf(account.getLock_bfa());
                icUserInfo.s = lockBfaType;
            }
        }

        UserTargetInfo targetInfo = (UserTargetInfo) SpHelper.getUserTargetMap().get(String.valueOf(user.getSuid()));
        if (targetInfo != null) {
            icUserInfo.o = (targetInfo.getWeight());
        }
        icUserInfo.f = 1;
        LogUtils3.log(TAG, "updateUserInfo():" + icUserInfo.toString() + " weightDirection:" + icUserInfo.q + " index:" + icUserInfo.a + " targetWeight:" + icUserInfo.n);

        // The sync flag is cleared on every full user update.
        SPUtils.getInstance().put("is_need_sync", false);
        //查看用户数据是否有绑定设备
        BindInfo bindInfo = ScaleUserManager.getInstance().findScaleBindInfo(account.getUid());
        // With a bound scale only this single user is updated on that device. Otherwise the info
        // goes to the SDK as the global user.
        if (bindInfo != null) {
            List<MeasureData> userList = (List<MeasureData>) ScaleUserManager.getInstance().getUsersByDevice().get(bindInfo.getDevice_id());
            MeasureData current = null;
            if (userList != null) {
                for (MeasureData user2 : userList) {
                    // The last MeasureData whose suid matches wins.
                    if (user2.getSuid() == user.getSuid().longValue()) {
                        current = user2;
                    }
                }
            }
            getInstance().updateScaleUserInfo(account, user, current, bindInfo.getMac());
        } else {
            LogUtils3.log(TAG, "updateUserInfo："+icUserInfo.toString());
            ICDeviceManager.P().T(icUserInfo);
        }
    }

    /**
     * 下发其他参数
     */
    public void setCommand(String mac, int what, Object obj, ICDeviceManagerSettingManager.ICSettingCallback callback) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        LogUtils3.log(TAG, "setCommand: " + what);
        ICDevice device = new ICDevice();
        device.b(mac);
        getDeviceManager().z().b(device, what, obj, callback);
    }

    /**
     * 增加监听，注意：用完移除
     *
     * @param listener 通知监听
     */
    public void addInitListener(BluetoothEnableListener listener) {
        // Duplicates are detected with equals, so each listener is registered once.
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
        for (BluetoothEnableListener lstr : this.initListeners) {
            if (lstr.equals(listener)) {
                // Removing and returning at once keeps the iterator from failing on the changed
                // list.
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
        for (BleStateListener lstr : this.bleStateListeners) {
            if (lstr.equals(listener)) {
                this.bleStateListeners.remove(listener);
                return;
            }
        }
    }

    public ICBodyFatAlgorithmsManager getBodyFatAlgorithmsManager() {
        return getDeviceManager().x();
    }

    public boolean isConnectEndPending() {
        return connectEndPending;
    }

    public void setConnectEndPending(boolean connectEndPending) {
        this.connectEndPending = connectEndPending;
    }

    private boolean userInfoSent = false; //是否已下发过用户信息

    /**
     * 已下发到设备的用户列表
     */
    private HashMap scaleUserLists = new HashMap();
    private HashMap targetWeightMap;
    private boolean connectEndPending;
    private ArrayList reportedHistoryIds;

    public HashMap getScaleUserLists() {
        return scaleUserLists;
    }

    public void setColorScaleUi(DeviceInfo deviceInfo, List listShowDataParams) {
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getMac())) {
            return;
        }
        // An empty parameter list sends nothing.
        if (listShowDataParams == null || listShowDataParams.size() <= 0)
            return;
        LogUtils3.log(TAG, "setColorScaleUIItem() deviceInfo mac:" + deviceInfo.getMac() + " listShowDataParams size:" + listShowDataParams.size());
        ICDevice icDevice = new ICDevice();
        icDevice.b(deviceInfo.getMac());
        getInstance().getDeviceManager().z().i(icDevice, listShowDataParams, code -> LogUtils3.log(TAG, "setColorScaleUIItem() icSettingCallBackCode:" + String.valueOf(code)));
    }

    public void setHeightUnit(String mac, int heightUnit) {
        LogUtils3.log(TAG, "setHeightUint() mac:" + mac + " unit:" + heightUnit);
        ICDevice icDevice = new ICDevice();
        icDevice.b(mac);
        // 0 selects centimetres. Any other value selects feet and inches.
        if (heightUnit == 0) {
            getInstance().getDeviceManager().z().k(icDevice, ICConstant.ICRulerUnit.ICRulerUnitCM, this);
        } else {
            getInstance().getDeviceManager().z().k(icDevice, ICConstant.ICRulerUnit.ICRulerUnitFtInch, this);
        }
    }

    /**
     * 下发称端语音设置
     */
    public void setScaleSoundSetting(String mac, ICScaleSoundSettingData soundSettingData) {
        // Both a MAC and settings are required.
        if (mac == null || soundSettingData == null) {
            return;
        }
        ICDevice icDevice = new ICDevice();
        icDevice.b(mac);
        LogUtils3.log(TAG, "setScaleSoundsSetting " + soundSettingData);
        getInstance().getDeviceManager().z().h(icDevice, soundSettingData, new ICDeviceManagerSettingManager.ICSettingCallback() {
            @Override
            public void E(ICConstant.ICSettingCallBackCode code) {
                LogUtils3.log(TAG, "setScaleSoundsSetting " + code.name());
            }
        });
    }

    /**
     * 更新称端单个用户信息
     */
    public void updateScaleUserInfo(AccountInfo account, User user, MeasureData measureData, String deviceMac) {
        if (deviceMac == null || user == null || account == null) {
            return;
        }
        HashMap userTargetMap = SpHelper.getUserTargetMap();
        ICDevice icDevice = new ICDevice();
        icDevice.b(deviceMac);
        WeightInfo weightInfo = GreenDaoManager.getLatestWeightInfo(user.getUid(), user.getSuid());
        // An empty lock map is passed, so lock status is 0 here regardless of stored settings.
        ICUserInfo icUserInfo = this.buildUserInfo(0, user, account, new HashMap(), weightInfo, userTargetMap);
        if (measureData != null && user.getSuid().longValue() == measureData.getSuid()) {
            icUserInfo.g = measureData.getAvatar_icon();
        }
        icUserInfo.f = 1;

        //其他账号共用称端的成员
        if (measureData != null && measureData.getAccount_id() != account.getUid().longValue()) {
            icUserInfo.n = measureData.getTarget_weight();
            icUserInfo.o = measureData.getStart_weight();
            icUserInfo.m = measureData.getCurrent_weight();
        }
        LogUtils3.log(TAG, "updateScaleUserInfo：" + icUserInfo.toString() + " startWeight" + icUserInfo.o);
        getDeviceManager().z().g(icDevice, icUserInfo, new ICDeviceManagerSettingManager.ICSettingCallback() {
            @Override
            public void E(ICConstant.ICSettingCallBackCode code) {
                LogUtils3.log(TAG, "updateScaleUserInfo：" + "onCallBack" + code.toString());
            }
        });
    }

    /**
     * 设置称端共用
     * @param list
     * @param mac
     */
    public void setScaleUserList(List list,String mac) {
        AccountInfo account = AccountHelper.loadAccount();
        if (mac == null || list == null) {
            LogUtils3.log(TAG, "setScaleUserList:" + "list==null");
            return;
        }
        HashMap userTargetMap = SpHelper.getUserTargetMap();

        ArrayList<ICUserInfo> sdkUserList = new ArrayList<>();
        ICDevice icDevice = new ICDevice();
        icDevice.b(mac);
        //排序
        List sortedList = UserListSorter.getInstance().sortUsersByActive(list, account);
        // At most eight users (i = 0..7) are sent to the scale. buildUserInfo turns them into
        // indexes 1..8.
        for (int i = 0; i < sortedList.size() && i <= 7; i++) {
            MeasureData data = (MeasureData) sortedList.get(i);
            User tempUser = null;
            WeightInfo tempWeight = null;
            // Only members of the logged-in account are loaded from the database. Members shared
            // from other accounts are rebuilt from their MeasureData.
            if (data.getAccount_id() == account.getUid().longValue()) {
                tempUser = GreenDaoManager.getUser(data.getAccount_id(), data.getSuid());
                tempWeight = GreenDaoManager.getLatestWeightInfo(data.getAccount_id(), data.getSuid());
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

            // An empty lock-status map is passed, so every shared user is sent with lock status 0.
            ICUserInfo info = this.buildUserInfo(i, tempUser, account, new HashMap<String, String>(), tempWeight, userTargetMap);
            info.g = data.getAvatar_icon();
            info.f = 1;
            //其他账号共用称端的成员
            if (data.getAccount_id() != account.getUid().longValue()) {
                info.n = data.getTarget_weight();
                info.o = data.getStart_weight();
                info.m = data.getCurrent_weight();
            }

            LogUtils3.log(TAG, " 称端用户: starWeight:" + info.o);
            sdkUserList.add(info);

        }
        LogUtils3.log(TAG, "setScaleUserList:Mac:" + mac + " setScaleUserList:" + sdkUserList);
        // The list is cached under the MAC as ICDevice formats it, before it is sent.
        // removeDevices2 drops it again.
        scaleUserLists.put(icDevice.a(), sdkUserList);
        getDeviceManager().z().d(icDevice, sdkUserList, settingCallback);
    }

    /**
     * 下发成员列表
     */
    private ICDeviceManagerSettingManager.ICSettingCallback settingCallback = new ICDeviceManagerSettingManager.ICSettingCallback() {
        @Override
        public void E(ICConstant.ICSettingCallBackCode code) {
            LogUtils3.log(TAG, "setScaleUserList：" + "onCallBack" + code.toString());
        }
    };

    public void setHeightMap(HashMap map) {
        this.heightMap = map;
    }

    public void setTargetWeightMap(HashMap targetWeightMap) {
        this.targetWeightMap = targetWeightMap;
    }

    public HashMap getTargetWeightMap() {
        return this.targetWeightMap;
    }


    @Override
    public void n(ICConstant.ICBleState bleState) {
        LogUtils3.log(TAG, "onBleState() bleState:" + bleState.toString());
        this.bleState = bleState;
        // Any Bluetooth state change, even to powered on, empties the connected set. Connections
        // have to be reported again through B or the data callbacks before isConnected returns
        // true.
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
    public void E(ICConstant.ICSettingCallBackCode icSettingCallBackCode) {
        LogUtils3.log(TAG, "setWeightOrHeightUnit() icSettingCallBackCode:" + icSettingCallBackCode);
    }

    private HashMap userInfoMap;

    private HashMap heightMap;

    public HashMap getHeightMap() {
        return heightMap;
    }

    public void setUserInfoMap(HashMap map) {
        this.userInfoMap = map;
    }

    public HashMap getUserInfoMap() {
        return userInfoMap;
    }

    /**
     * 设置体重单位
     */
    public void setWeightUnit(String mac, int weightUnit) {
        LogUtils3.log(TAG, "setWeightUint()  mac:" + mac + " unit:" + weightUnit);
        ICDevice icDevice = new ICDevice();
        icDevice.b(mac);
        getInstance().getDeviceManager().z().e(icDevice, WeightFormatter.fromUnitCode(weightUnit), this);
    }

    public void updateScaleUserList(String mac, List scaleUserList) {
        LogUtils3.log(TAG, "updateScaleUserList " + mac + " list " + scaleUserList);
        ICDevice device = new ICDevice();
        // The MAC is normalized to colon form before the list is sent.
        device.a = BodyUnits.insertColonSeparators(mac);
        getDeviceManager().z().d(device, scaleUserList, settingCallback);
    }

    public void clearScaleUserList(String mac) {
        if (mac == null) {
            return;
        }
        LogUtils3.log(TAG, "clearScaleUserList " + mac);
        ICDevice icDevice = new ICDevice();
        icDevice.a = BodyUnits.insertColonSeparators(mac);

        // The cached list for this MAC is cleared before the empty list is sent.
        scaleUserLists.put(icDevice.a(), new ArrayList<>());
        getDeviceManager().z().d(icDevice, new ArrayList<>(), settingCallback);
    }

    /**
     * 获取设备管理者
     *
     * @return ICDeviceManager
     */
    public ICDeviceManager getDeviceManager() {
        // Lazily fetched, so setting calls work even before init.
        if (deviceManager == null) {
            deviceManager = ICDeviceManager.P();
        }
        return deviceManager;
    }


    /**
     * 检测初始化状态
     *
     * @return true：已初始化   false：未初始化
     */
    public boolean isSdkInitialized() {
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
        // Data is sent only when type, MAC and value are all given.
        if (icSendDataType == null || mac == null || obj == null) {
            return;
        }
        ICDevice icDevice = new ICDevice();
        icDevice.b(mac);

        if (icSendDataType.equals(ICConstant.ICSendDataType.ICSendDataTypeNickName)) {
            LogUtils3.log(TAG, "设置昵称：suid:" + suid + " MAC:" + mac + " obj:" + obj.toString());
        }
        getDeviceManager().z().c(icDevice, icSendDataType, suid, obj, setCallback);
    }

    /**
     * 设置配网监听
     *
     * @param lis 配网监听
     */
    public void setConfigWifiListener(ConfigWifiListener lis) {
        this.configWifiListener = lis;
    }

    /**
     * 设置称历史数据监听
     *
     * @param listener 称历史数据监听
     */
    public void setWeightHistoryListener(WeightHistoryListener listener) {
        this.weightHistoryListener = listener;
    }

    /**
     * 清除称历史数据监听
     */
    public void clearWeightHistoryListener() {
        this.weightHistoryListener = null;
    }

    private final HashSet reportedWeightTimes = new HashSet();

    private HashMap deviceModels = new HashMap();

    public HashMap getDeviceModels() {
        return deviceModels;
    }

    /**
     * 尺子单位改变
     */
    @Override
    public void h(ICDevice device, ICConstant.ICRulerUnit icRulerUnit) {
        if (device != null && icRulerUnit != null) {
            LogUtils3.log(TAG, "onReceiveRulerUnitChanged() mac:" + device.a() + " unit:" + icRulerUnit.name());
            for (RulerUnitListener listener : rulerListeners) {
                SPUtils.getInstance().getString("language");
                listener.onReceiveRulerUnitChanged(device, icRulerUnit);
            }
        }
    }

    /**
     * 尺子测量数据
     */
    @Override
    public void b(ICDevice device, ICRulerData rulerData) {
        if (device != null && rulerData != null) {
            // Readings whose b() is above 35000 are dropped and never reach listeners.
            if (rulerData.b() > 35000) {
                return;
            }
            LogUtils3.log(TAG, "onReceiveRulerData() mac:" + device.a() + " distance_cm:" + rulerData.f + " time:" + rulerData.g());
            for (RulerUnitListener listener : rulerListeners) {
                listener.onReceiveRulerData(device, rulerData);
            }
        }
    }

    @Override
    public void e(ICDevice icDevice, ICConstant.ICRulerMeasureMode icRulerMeasureMode) {
        if (icDevice != null && icRulerMeasureMode != null) {
            LogUtils3.log(TAG, "onReceiveRulerMeasureModeChanged() mac:" + icDevice.a() + " ICRulerMeasureMode:" + icRulerMeasureMode.name());
            for (RulerUnitListener listener : rulerListeners) {
                listener.onReceiveRulerMeasureModeChanged(icDevice, icRulerMeasureMode);
            }
        }
    }

    /**
     * 尺子历史数据
     */
    @Override
    public void d(ICDevice device, ICRulerData rulerData) {
        if (device != null && rulerData != null) {
            // The same b() limit applies to history readings, before the time check.
            if (rulerData.b() > 35000) {
                return;
            }
            LogUtils3.log(TAG, "onReceiveRulerHistoryData() mac:" + device.a() + " distance_cm:" + rulerData.f + " time:" + rulerData.g());
            long currentTime = (System.currentTimeMillis() / 1000);

            // Records stamped more than one hour (3600 s) after the current time are rejected as
            // bad clock data.
            if (rulerData.g() > (currentTime + 3600L) ||
                    rulerData.g() < 1483200000L//2017年1月1日
            ) {
                LogUtils3.log(TAG, "onReceiveRulerHistoryData() time out of range   time:" + rulerData.g());
                return;
            }
            // The id list is created on the first history reading.
            if (reportedHistoryIds == null) {
                reportedHistoryIds = new ArrayList();
            }
            // Ids are kept as strings for the life of the singleton, so a history record with the
            // same k is delivered only once per process.
            if (reportedHistoryIds.contains(String.valueOf(rulerData.k))) {
                return;
            }
            reportedHistoryIds.add(String.valueOf(rulerData.k));
            for (RulerUnitListener listener : rulerListeners) {
                listener.onReceiveRulerHistoryData(device, rulerData);
            }
        }
    }

    /**
     * 接收设备升级百分比
     */
    @Override
    public void c(ICDevice icDevice, ICConstant.ICUpgradeStatus icUpgradeStatus, int percent) {
        LogUtils3.log(TAG, "onReceiveUpgradePercent() mac:" + icDevice.a() + " icUpgradeStatus:" + icUpgradeStatus.name() + " percent:" + percent);
        for (DeviceDelegate delegate : this.weightListeners) {
            delegate.onReceiveUpgradePercent(icDevice, icUpgradeStatus, percent);
        }
    }

    /**
     * 连接状态变化回调
     */
    @Override
    public void B(ICDevice device, ICConstant.ICDeviceConnectState state) {
        LogUtils3.log(TAG, "onDeviceConnectionChanged() mac:" + device.a() + " state:" + state);
        ConnectState connectState = ConnectState.Disconnected;
        // The MAC is converted to colon form first, so the connected set and its listeners always
        // see the same format.
        if (!device.a.contains(":")) {
            device.a = BodyUnits.insertColonSeparators(device.a);
        }
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            connectState = ConnectState.Connnected;
            connectedMacs.add(device.a);
            // As soon as one device connects, every other bound device of the current uid is
            // removed from the SDK. Only one scale stays active at a time.
            removeBoundDevicesExcept(device.a);
            // User info is re-sent on connect only when updateUserInfo2 has already stored both a
            // user and an account.
            if (this.user != null && this.accountInfo != null && !this.userInfoSent) {
                getInstance().updateUserInfo2(this.user, this.accountInfo);
                getInstance().setUserList2(AccountHelper.loadAccount());
            }
            // The connect-end event is tracked once per pending flag, so it is cleared right after
            // reporting.
            if (isConnectEndPending()) {
                AnalyticsTracker.getInstance().track(AnalyticsEvent.DeviceConnectEnd, device.a);
                setConnectEndPending(false);
            }
        } else {
            connectedMacs.remove(device.a);
            // After a disconnect, all bound devices are handed back to the SDK. addDevices2
            // ignores this if another MAC is still marked connected.
            reloadBoundDevices();
        }

        ConnectedDevice connectedDevice = new ConnectedDevice();
        connectedDevice.setMac(device.a());
        for (ConnectStateListener lis : connectionListeners) {
            lis.onDeviceConnectionChanged(connectedDevice, connectState);
        }
    }

    /**
     * 接收分步测量数据
     */
    @Override
    public void a(ICDevice device, ICConstant.ICMeasureStep step, Object data) {
        if (device == null || step == null || data == null)
            return;
        if (!device.a.contains(":")) {
            device.a = BodyUnits.insertColonSeparators(device.a);
        }

        LogUtils3.log(TAG, "onReceiveMeasureStepData()  mac:" + device.a() + " ICMeasureStep" + step.name());
        if (data instanceof ICWeightData) {
            ICWeightData weightData = ((ICWeightData) data);
            LogUtils3.log(TAG, "onReceiveMeasureStepData() mac:" + device.a() + " time:" + weightData.N() + " weight_kg:" + weightData.U() + " Bfa:" + weightData.b() + " Electrode:" + weightData.w() + " BMI:" + weightData.j() + " BFR:" + weightData.q() + " imp:" + weightData.A()
                    + " imp list:" + DataUtil.listToCsv(weightData.L0)
                    + " 是否稳定:" + weightData.b);
        }
        // Any step data marks the device as connected, even without a prior connect callback.
        connectedMacs.add(device.a);

        if (step.equals(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver)) {
            ICWeightData icWeightData = (ICWeightData) data;
            // A finished measurement with q not above zero is dropped entirely, so listeners never
            // see the over step.
            if (icWeightData.q <= 0) {
                return;
            }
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
    public void j(ICDevice device, ICWeightData weightData) {
        if (!device.a.contains(":")) {
            device.a = BodyUnits.insertColonSeparators(device.a);
        }
        connectedMacs.add(device.a);
        LogUtils3.log(TAG, "onReceiveWeightData() mac:" + device.a() +
                " bfa:" + weightData.I0
                + " weight_kg:" + weightData.d
                + " imp:" + weightData.B0
                + " BFR:" + weightData.s
                + "  isStabilized:" + weightData.b);
        // Composition data is reset before it is copied, so listeners get the cleared values.
        resetOverflowWeight(weightData);
        ConnectedDevice connectedDevice = new ConnectedDevice();
        connectedDevice.setMac(device.a());
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.r = weightData.r;
        actionInfo.H0 = weightData.H0;
        actionInfo.w = weightData.w;
        actionInfo.s = weightData.s;
        actionInfo.x = weightData.x;
        actionInfo.B0 = weightData.B0;
        actionInfo.p = weightData.p;
        actionInfo.y = weightData.y;
        actionInfo.v = weightData.v;
        actionInfo.z = weightData.z;
        actionInfo.A = weightData.A;
        actionInfo.t = weightData.t;
        actionInfo.u = weightData.u;
        actionInfo.d = weightData.d;
        actionInfo.e = weightData.e;
        actionInfo.c = weightData.c;
        actionInfo.B = weightData.B;
        actionInfo.l = weightData.l;
        actionInfo.m = weightData.m;
        actionInfo.n = weightData.n;
        actionInfo.q = weightData.q;
        actionInfo.b = weightData.b;
        actionInfo.I0 = weightData.I0;
        actionInfo.L0 = weightData.L0;
        for (DeviceDelegate delegate : weightListeners) {
            delegate.onReceiveWeightData(connectedDevice, actionInfo);
        }
    }

    /**
     * 接收切换单位信息，连接秤和一秒内的重复回调不处理
     */
    @Override
    public void m(ICDevice icDevice, ICConstant.ICWeightUnit icWeightUnit) {
        if (icDevice == null || icWeightUnit == null)
            return;
        LogUtils3.log(TAG, "onReceiveWeightUnitChanged() mac:" + icDevice.a() + " unit:" + icWeightUnit.name());
        try {
            BindInfo bindInfo = GreenDaoManager.getBindInfoByMac(icDevice.a());
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceInfoByMac(icDevice.a());
            if (bindInfo == null || deviceInfo == null) {
                LogUtils3.log(TAG, "onReceiveWeightUnitChanged()  没有绑定过设备");
                return;
            }
            // Connect-type devices never pass unit changes on. If the lookups throw, the change is
            // still handled and goes through the debounce below.
            if (bindInfo.getCommunicationType() == 1 || deviceInfo.getCommunication_type() == 1) {
                LogUtils3.log(TAG, "onReceiveWeightUnitChanged()   连接秤不需要切换单位");
                return;
            }
        } catch (Exception e) {
            LogUtils3.log(TAG, "onReceiveWeightUnitChanged()  Exception");

        }
        // Unit changes arriving within one second of the last accepted one are dropped. For
        // example, changes at 10.0 s and 10.4 s give one callback, while 10.0 s and 11.2 s give
        // two.
        if (System.currentTimeMillis() - lastWeightUnitTime < 1000L) {
            LogUtils3.log(TAG, "onReceiveWeightUnitChanged() Time out of range time:" + lastWeightUnitTime);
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
    public void g(ICDevice device, ICWeightCenterData icWeightCenterData) {
        if (device == null || icWeightCenterData == null)
            return;
        LogUtils3.log(TAG, "onReceiveWeightCenterData() mac:" + device.a() + " left_weight_kg:" + icWeightCenterData.f() + " leftPercent:" + icWeightCenterData.d() + " right_weight_kg:" + icWeightCenterData.j() + " rightPercent:" + icWeightCenterData.h());
        for (DeviceDelegate delegate : this.weightListeners) {
            delegate.onReceiveWeightCenterData(device, icWeightCenterData);
        }
    }

    @Override
    public void k(ICDevice device, ICKitchenScaleData icKitchenScaleData) {

    }

    @Override
    public void w(ICDevice device, ICConstant.ICKitchenScaleUnit icKitchenScaleUnit) {

    }

    @Override
    public void u(ICDevice device, ICSkipData skipData) {
    }

    @Override
    public void v(ICDevice device, ICSkipData skipData) {
    }

    @Override
    public void o(ICDevice device, ICCoordData coordData) {
    }

    @Override
    public void p(ICDevice device, int progress) {
    }

    /**
     * 接收设备信息
     */
    @Override
    public void i(ICDevice device, ICDeviceInfo info) {
        if (device == null || info == null) {
            return;
        }
        LogUtils3.log(TAG, "onReceiveDeviceInfo()" + info.toString());
        if (info instanceof ICScaleDeviceInfo) {
            ICScaleDeviceInfo icScaleDeviceInfo = (ICScaleDeviceInfo) info;
            ICScaleSoundSettingData soundSettingData = icScaleDeviceInfo.J;
            // Sound settings are stored only when they contain entries, before any of the other
            // checks below.
            if (soundSettingData != null && soundSettingData.b().size() > 0) {
                LogUtils3.log(TAG, "SDK回调保存语音配置" + ((ICScaleDeviceInfo) info).J.toString());
                DeviceManualManager.getInstance().putSoundData(device.a, ((ICScaleDeviceInfo) info).J);
            }
        }
        if (TextUtils.isEmpty(device.a()))
            return;
        if (TextUtils.isEmpty(info.b()) || TextUtils.isEmpty(info.c()))
            return;
        byte[] hardwareB = info.b().getBytes();
        if (hardwareB != null && hardwareB.length > 0) {
            // Firmware strings starting with a zero byte are treated as empty, and the device info
            // is ignored.
            if (hardwareB[0] == 0) {
                return;
            }
        }
        // The model is cached per MAC even when the device is not bound.
        deviceModels.put(device.a(), info.d());

        DeviceInfo bindDeviceInfo = GreenDaoManager.getBoundDeviceInfo(SpHelper.getUid(), device.a());
        if (bindDeviceInfo == null)
            return;
        String model = info.d();
        // When the device reports no model, the model of the bound product is used. With neither,
        // nothing is saved or forwarded.
        if (TextUtils.isEmpty(model) && !TextUtils.isEmpty(bindDeviceInfo.getProduct_id())) {
            ProductInfo productInfo = GreenDaoManager.getProductInfo(bindDeviceInfo.getProduct_id());
            if (productInfo != null) {
                model = productInfo.getModel();
            }
        }
        if (TextUtils.isEmpty(model)) {
            return;
        }
        LogUtils3.log(TAG, "onReceiveDeviceInfo()  +strModel: " + model);

        bindDeviceInfo.setFirmware_ver(info.b());
        bindDeviceInfo.setHardware_ver(info.c());
        bindDeviceInfo.setSoftware_ver(info.e());
        bindDeviceInfo.setModel(model);
        GreenDaoManager.updateDeviceInfo(bindDeviceInfo);
        for (DeviceDelegate delegate : this.weightListeners) {
            delegate.onReceiveDeviceInfo(device, info);
        }
    }

    /**
     * 接收称配网结果
     */
    @Override
    public void l(ICDevice device, ICConstant.ICConfigWifiState state) {
        // Results are dropped when no Wi-Fi listener is set.
        if (configWifiListener == null || device == null)
            return;
        LogUtils3.log(TAG, "onReceiveConfigWifiResult() mac:" + device.a() + " icConfigWifiState:" + state.toString());
        configWifiListener.onReceiveConfigWifiResult(device, state);
    }

    /**
     * 接收历史数据
     */
    @Override
    public void y(ICDevice device, ICWeightHistoryData data) {
        LogUtils3.log(TAG, "onReceiveWeightHistoryData() mac:" + device.a + " weight_kg:" + data.c + " time:" + data.m + " imp:" + data.p);
        long currentTime = (System.currentTimeMillis() / 1000);
        if (data.e() > (currentTime + 3600L) ||
                data.e() < 1483200000//2017年1月1日
        ) {
            LogUtils3.log(TAG, "onReceiveWeightHistoryData() time out of range   time:" + data.m);
            return;
        }
        // Negative impedance drops the record. Values of 2000 or more are kept but with impedance
        // cleared to 0.
        if (data.p < 0) {
            return;
        }
        if (data.p >= 2000.0) {
            data.p = 0.0;
        }
        // A record whose time m already exists in the database is never reported again.
        WeightInfo weightInfo = GreenDaoManager.getWeightInfoByTime(data.m);
        if (weightInfo != null) {
            LogUtils3.log(TAG, "onReceiveWeightHistoryData() weightInfo!=null");
            return;
        }

        // Only weights above 0.01 kg are reported, and each time m only once while this instance
        // lives.
        if (weightHistoryListener != null && data.c > 0.01) {
            if (reportedWeightTimes.contains(data.m)) {
                return;
            }
            reportedWeightTimes.add(data.m);
            weightHistoryListener.onReceiveWeightHistoryData(device, data);
        }
    }

    @Override
    public void q(ICDevice icDevice, int i, ICConstant.ICDeviceConnectState state) {

    }

    @Override
    public void s(ICDevice iCDevice, int i) {

    }

    @Override
    public void t(ICDevice icDevice, int i, Object o) {

    }

    @Override
    public void x(ICDevice icDevice, ICUserInfo icUserInfo) {

    }

    /**
     * SDK初始化完成
     */
    @Override
    public void z(boolean bl) {
        // The init result is stored before listeners are told, so isSdkInitialized is already
        // correct inside their callbacks.
        this.sdkInitialized = bl;
        ScaleDeviceManager sdk = ScaleDeviceManager.getInstance();
        String sdkVer = sdk.getDeviceManager().W();
        LogUtils3.log(TAG, "onInitFinish() sdk version:" + sdkVer + " isInit:" + bl);
        for (BluetoothEnableListener listener : this.initListeners) {
            listener.onInitFinish(bl);
        }
    }

    @Override
    public void r(ICDevice icDevice, List list) {
        LogUtils3.log(TAG, icDevice.a() + "onReceiveUserInfoList " + list);
        // The user list reported by the scale is compared with the local list under the raw MAC.
        ScaleUserManager.getInstance().compareUserList(icDevice.a, list);
    }

    public void setUserList2(AccountInfo account) {
        if (account == null) {
            return;
        }
        this.accountInfo = account;
        LogUtils3.log(TAG, "setUserList() account:" + account.toString());

        String JsonMap = SpHelper.getString("TargetWeightStatusMap");
        HashMap lockStatusMap = null;
        if (!StringUtils.isTrimEmpty(JsonMap)) {
            lockStatusMap = GsonUtil.toHashMap(JsonMap);
        }

        ICDeviceManager manager = ScaleDeviceManager.getInstance().getDeviceManager();
        List<ICUserInfo> icUserInfos = new ArrayList<>();
        User activeUser = GreenDaoManager.getUser(account.getUid(), account.getActive_suid());
        // Without an active user nothing is sent at all.
        if (activeUser == null) {
            LogUtils3.log(TAG, "user == null");
            new User();
            return;
        }
        List<User> users = GreenDaoManager.getOtherUsers(account.getUid(), account.getActive_suid());

        // Newest created first. The difference in seconds is cast to int, and created_at is parsed
        // through DateTimeUtils.
        Collections.sort(users, (o1, o2) -> (int) (DateTimeUtils.parseDateTimeMillis(o2.getCreated_at()) / 1000L -
                DateTimeUtils.parseDateTimeMillis(o1.getCreated_at()) / 1000L));
        // The active user is put in front so it always gets scale index 1.
        users.add(0, activeUser);
        HashMap all_users = ScaleUserManager.getInstance().getAllUserMap();
        HashMap userTargetMap = SpHelper.getUserTargetMap();
        for (int i = 0; i < users.size() && i <= 7; i++) {
            WeightInfo weightInfo = GreenDaoManager.getLatestWeightInfo(users.get(i).getUid(), users.get(i).getSuid());
            ICUserInfo icUserInfo = this.buildUserInfo(i, users.get(i), account, lockStatusMap, weightInfo, userTargetMap);
            MeasureData data = (MeasureData) all_users.get(icUserInfo.c());
            if (data != null) {
                icUserInfo.g = data.getAvatar_icon();
            }
            icUserInfos.add(icUserInfo);
        }

        //查看用户数据是否有绑定设备
        BindInfo bindInfo = ScaleUserManager.getInstance().findScaleBindInfo(account.getUid());
        //如果绑定称端共用，发列表
        if (bindInfo != null) {
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceInfoById(bindInfo.getDevice_id());
            // For devices with offline measurement, mode 0 sends an empty member list, which
            // clears the members stored on the scale.
            if (DeviceTypeChecker.supportsOfflineMeasure(deviceInfo)) {
                if (DeviceTypeChecker.getOfflineMeasureMode(deviceInfo) != 0) {
                    List userList = (List) ScaleUserManager.getInstance().getUsersByDevice().get(bindInfo.getDevice_id());
                    getInstance().setScaleUserList(userList, bindInfo.getMac());
                } else {
                    LogUtils3.log(TAG, "关闭离线测量 下发空列表");
                    ArrayList<ICUserInfo> sdkUserList = new ArrayList<>();
                    ICDevice device = new ICDevice();
                    device.b(deviceInfo.getMac());
                    scaleUserLists.put(device.a(), sdkUserList);
                    getDeviceManager().z().d(device, sdkUserList, settingCallback);
                }
                return;
            }
            List userList = (List) ScaleUserManager.getInstance().getUsersByDevice().get(bindInfo.getDevice_id());
            getInstance().setScaleUserList(userList, bindInfo.getMac());
            return;
        }
        LogUtils3.log(TAG, "setUserList:" + icUserInfos);
        // The plain SDK user list is sent only when the account has no bound shared scale.
        manager.O(icUserInfos);
    }
}
