/*
 * Static checks that classify one device or the devices bound to a user. They read bindings and
 * device and product records through GreenDaoManager and decode each device's JSON ext_data.
 * Devices are sorted by device_type codes, communication_type codes, model and name strings, and
 * the function integers listed in ext_data. Null or missing input gives false, null, 0, -1 or ""
 * instead of an exception. Each user-level query reads the database on every call, and
 * setDevicePicUrl is the only method that writes anything back.
 */
package device;

import android.text.TextUtils;

import cn.daldenix.daldenix.app.utils.DeviceInfoHelper;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bluetooth.ScaleDeviceManager;

public abstract class DeviceTypeChecker {

    static {
        // Reading the constant when this class is initialized also initializes DeviceFunctionKeys,
        // which runs its ICConstant lookup then; the local variable is discarded.
        int eightElectrode = DeviceFunctionKeys.eightElectrodeFunction;
    }

    /**
     * Returns as soon as one bound device has communication type 3 or device type 15. A binding
     * whose device lookup returns null fails both checks instead of throwing.
     */
    public static boolean hasWifiDeviceForUser(long userId){
        List<BindInfo> bindInfoList = GreenDaoManager.getBindInfosNotType4(userId);
        if (bindInfoList == null || bindInfoList.size() == 0){
            return false;
        }
        for (BindInfo bindInfo:bindInfoList){
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
            if(isWifiCommunicationType(deviceInfo) || isType15Device(deviceInfo)){
                return true;
            }
        }
        return false;
    }

    /**
     * True only when exactly one binding exists and its device has communication type 3; zero
     * bindings, or two bindings that are both type 3, give false. Device type 15 does not count
     * here, unlike in hasWifiDeviceForUser.
     */
    public static boolean isSingleWifiDevice(long userId){
        List<BindInfo> bindInfoList = GreenDaoManager.getBindInfosNotType4(userId);
        if (bindInfoList == null){
            return false;
        }
        if (bindInfoList.size() == 1){
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfoList.get(0).getDevice_id());
            return isWifiCommunicationType(deviceInfo);
        }
        return false;
    }

    /**
     * True when ext_data lists any of the functions 1 to 4; a null device or a device with no
     * function list yields an empty list and so false.
     */
    public static boolean hasBodyFatFunction(DeviceInfo deviceInfo){
        List<Integer> functions = getDeviceFunctions2(deviceInfo);
        return functions.contains(1) || functions.contains(2) || functions.contains(3) || functions.contains(4);
    }

    public static boolean hasBasicFunction(DeviceInfo deviceInfo){
        List<Integer> functions = getDeviceFunctions2(deviceInfo);
        return functions.contains(0);
    }

    /**
     * Returns null, not an empty list, for a null id, for no bindings, and for a single binding
     * whose device is neither accepted model. With two or more bindings the result is a mutable
     * list that may be empty: three bindings with no match give an empty list. A single match
     * gives an immutable singleton list.
     */
    public static List<DeviceInfo> getSupportedDevices(Long userId){
        if (userId == null){
            return null;
        }
        List<BindInfo> bindInfoList = GreenDaoManager.getBindInfosNotType4(userId);
        if (bindInfoList == null || bindInfoList.size() == 0){
            return null;
        }
        if (bindInfoList.size() == 1){
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfoList.get(0).getDevice_id());
            if (DeviceTypeChecker.isFi2019Model(deviceInfo)) {
                return Collections.singletonList(deviceInfo);
            }
            return null;
        }

        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        for (BindInfo bindInfo : bindInfoList) {
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
            if (DeviceTypeChecker.isFi2019Model(deviceInfo)) {
                deviceInfoList.add(deviceInfo);
            }
        }
        return deviceInfoList;
    }

    /**
     * With one binding, that binding's device is returned. With more, the device bound under the
     * MAC last connected through ScaleDeviceManager is returned, or null if no MAC is recorded.
     */
    public static DeviceInfo getDeviceForUser(Long userId){
        if (userId == null){
            return null;
        }
        List<BindInfo> bindInfoList = GreenDaoManager.getBindInfosNotType4(userId);
        if (bindInfoList == null || bindInfoList.size() == 0){
            return null;
        }
        if (bindInfoList.size() == 1){
            return GreenDaoManager.getDeviceByDeviceId(bindInfoList.get(0).getDevice_id());
        }
        String lastConnectedMac = ScaleDeviceManager.getInstance().getLastConnectedMac();
        if (lastConnectedMac == null){
            return null;
        }
        return GreenDaoManager.getDeviceForBind(userId, lastConnectedMac);
    }

    /**
     * Always returns a new, non-null list that the caller may change without affecting the device.
     */
    public static List<Integer> getDeviceFunctions2(DeviceInfo deviceInfo){
        List<Integer> functions = new ArrayList();
        if (deviceInfo != null) {
            List<Integer> deviceFunctions = GsonUtil.parseDeviceExtInfo(deviceInfo.getExt_data()).getDeviceFunctions();
            if (deviceFunctions != null){
                functions.addAll(deviceFunctions);
            }
        }
        return functions;
    }

    /**
     * Keeps the order of the input; a null input gives an empty list.
     */
    public static List<Integer> toFunctionValues(List<ICConstant.ICDeviceFunction> icDeviceFunctionList){
        List<Integer> functionList = new ArrayList<>();
        if (icDeviceFunctionList != null){
            for (ICConstant.ICDeviceFunction function:icDeviceFunctionList){
                functionList.add(function.getValue());
            }
        }
        return functionList;
    }

    /**
     * Returns null when the device is null, ext_data is empty, ext_data does not parse, or the URL
     * is empty, so the result is never "".
     */
    public static String getDevicePicUrl(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        String ext_data = deviceInfo.getExt_data();
        if (TextUtils.isEmpty(ext_data)) {
            return null;
        }
        DeviceExtInfo deviceExtInfo = (DeviceExtInfo) GsonUtil.jsonToBean(ext_data, DeviceExtInfo.class);
        String device_pic_url;
        if (deviceExtInfo == null || TextUtils.isEmpty(deviceExtInfo.getDevice_pic_url())) {
            device_pic_url = null;
        } else {
            device_pic_url = deviceExtInfo.getDevice_pic_url();
        }

        return device_pic_url;
    }

    /**
     * This and the two flag getters below return -1 for a null device; otherwise they return the
     * flag from the decoded device extension.
     */
    public static int getMeasureHeartFlag(DeviceInfo device) {
        if (device == null) {
            return -1;
        }
        return DeviceInfoHelper.getDeviceExt(device).getMeasureHeart();
    }

    public static int getOfflineMeasureFlag(DeviceInfo device) {
        if (device == null) {
            return -1;
        }
        return DeviceInfoHelper.getDeviceExt(device).getOfflineMeasure();
    }

    public static int getOnlyMeasureWeightFlag(DeviceInfo device) {
        if (device == null) {
            return -1;
        }
        return DeviceInfoHelper.getDeviceExt(device).getOnlyMeasureWeight();
    }

    /**
     * The serial number is used when it is non-empty; otherwise the MAC is returned as it is, even
     * if that is null or empty. A null device gives "".
     */
    public static String getDeviceIdentifier(DeviceInfo deviceInfo) {
        String identifier = "";
        if (deviceInfo != null){
            if (!TextUtils.isEmpty(deviceInfo.getSn())){
                identifier = deviceInfo.getSn();
            }else{
                identifier = deviceInfo.getMac();
            }
        }
        return identifier;
    }

    public static boolean isFi2019Model(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        // The match ignores case, so "fi2019lb-g" also passes; FG2305ULB also passes
        // isFg2305Device.
        return "FI2019LB-G".equalsIgnoreCase(deviceInfo.getModel()) || "FG2305ULB".equalsIgnoreCase(deviceInfo.getModel());
    }
    /**
     * Reads the binding's own communication type, so no device lookup is needed; the value 3 is
     * the one isWifiCommunicationType checks.
     */
    public static boolean isWifiBind(BindInfo bindInfo){
        return bindInfo != null && bindInfo.getCommunicationType() == 3;
    }
    public static boolean isWifiDevice(DeviceInfo deviceInfo){
        return deviceInfo != null && deviceInfo.getCommunication_type() == 3;
    }

    /**
     * The model is trimmed and then compared exactly and with case, so " FI2107ULB " matches but
     * "fi2107ulb" does not. isWl2107Model keeps the same six names for a raw string, so the two
     * lists must change together.
     */
    public static boolean isWl2107Device(DeviceInfo deviceInfo) {
      if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getModel())) {
          return false;
      }
      return ("WL_SCA_2107_01".equals(deviceInfo.getModel().trim())
              || "WL_SCA_2107_02".equals(deviceInfo.getModel().trim())
              || "WL_SCA_2107_03".equals(deviceInfo.getModel().trim())
              || "WL_SCA_2107_04".equals(deviceInfo.getModel().trim())
              || "FI2107ULB".equals(deviceInfo.getModel().trim())
              || "WL_SCA_2107_05".equals(deviceInfo.getModel().trim()));
    }

    public static boolean isWl2107Model(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return ("WL_SCA_2107_01".equals(model.trim())
                || "WL_SCA_2107_02".equals(model.trim())
                || "WL_SCA_2107_03".equals(model.trim())
                || "WL_SCA_2107_04".equals(model.trim())
                || "FI2107ULB".equals(model.trim())
                || "WL_SCA_2107_05".equals(model.trim()));
    }

    public static boolean isWifiCommunicationType(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        return 3 == deviceInfo.getCommunication_type();
    }

    /**
     * Device type 15 is the second condition hasWifiDeviceForUser accepts.
     */
    public static boolean isType15Device(DeviceInfo deviceInfo) {
        if (deviceInfo == null){
            return false;
        }
        return 15 == deviceInfo.getDevice_type();
    }

    public static boolean isFg2305Device(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        return "FG2305ULB".equalsIgnoreCase(deviceInfo.getModel());
    }

    public static boolean isNamedScale(DeviceInfo deviceInfo) {
        if (deviceInfo == null){
            return false;
        }
        // Compares the device name, not the model, and ignores case.
        return "F8".equalsIgnoreCase(deviceInfo.getName()) || "Lescale P3".equalsIgnoreCase(deviceInfo.getName());
    }

    public static boolean isNotSpecialType(DeviceInfo deviceInfo){
        if (deviceInfo == null){
            return false;
        }
        // True unless device_type is 4, 6, 7 or 9; a null device gives false.
        return deviceInfo.getDevice_type() != 9 && deviceInfo.getDevice_type() != 4 && deviceInfo.getDevice_type() != 7 && deviceInfo.getDevice_type() != 6;
    }

    /**
     * 设备图片是默认图
     */
    public static boolean hasDefaultPic(DeviceInfo deviceInfo){
        if (deviceInfo == null){
            return false;
        }
        String ext_data = deviceInfo.getExt_data();
        if (TextUtils.isEmpty(ext_data)) {
            return false;
        }
        DeviceExtInfo deviceExtInfo = (DeviceExtInfo) GsonUtil.jsonToBean(ext_data,DeviceExtInfo.class);
        // An empty or unparsable ext_data, or a device_pic_default of 0, gives false.
        return deviceExtInfo != null && deviceExtInfo.getDevice_pic_default() != 0;
    }

    /**
     * Does nothing for a null device, an empty URL, empty ext_data or ext_data that does not
     * parse. Otherwise it re-serializes ext_data with the new URL and writes the device to the
     * database.
     */
    public static void setDevicePicUrl(DeviceInfo deviceInfo,String url){
        if (deviceInfo == null || TextUtils.isEmpty(url)){
            return;
        }
        String ext_data = deviceInfo.getExt_data();
        if (TextUtils.isEmpty(ext_data)) {
            return;
        }
        DeviceExtInfo deviceExtInfo = (DeviceExtInfo) GsonUtil.jsonToBean(ext_data,DeviceExtInfo.class);
        if (deviceExtInfo != null){
            deviceExtInfo.setDevice_pic_url(url);
            deviceInfo.setExt_data(GsonUtil.toJson2(deviceExtInfo));
            GreenDaoManager.saveDevice(deviceInfo);
        }
    }

    /**
     * The product's algorithm type (the body-fat baseline the scale reports against); 0 when the
     * device or its product is unknown.
     */
    public static int getBaselineType(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return 0;
        }
        // The device's product_id is used as the hardware code for the product lookup.
        ProductInfo productInfo = GreenDaoManager.getProductByHardwareCode(deviceInfo.getProduct_id());
        return productInfo == null ? 0 : productInfo.getAlgorithm_type();
    }

    /**
     * Eight-electrode scales count their baseline types from 2.
     */
    public static boolean usesSecondBaseline(DeviceInfo deviceInfo) {
        // A null device yields an empty function list and so false.
        return getDeviceFunctions2(deviceInfo).contains(DeviceFunctionKeys.eightElectrodeFunction);
    }

    public static boolean isBalanceDevice(DeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getDevice_type() == 5;
    }

    public static boolean isWeightScale(DeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getDevice_type() == 0;
    }

    /**
     * Body-composition scales: fat scales (2, 3) and eight-electrode analysers (8, 16).
     */
    public static boolean isBodyAnalyzer(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        int type = deviceInfo.getDevice_type();
        return type == 2 || type == 3 || type == 8 || type == 16;
    }

    /**
     * Eight-electrode scales (8, 16) are the ones that measure heart rate.
     */
    public static boolean isHeartRateDevice(DeviceInfo deviceInfo) {
        return deviceInfo != null && (deviceInfo.getDevice_type() == 8 || deviceInfo.getDevice_type() == 16);
    }

    /**
     * True when the user has bound scales (rulers left aside) and every one of them is a 4G scale
     * (communication type 4).
     */
    public static boolean isOnly4gScale(Long userId) {
        if (userId == null) {
            return false;
        }
        // Reads the communication type from each binding itself, so no device records are loaded;
        // one binding of any other type makes the result false.
        List<BindInfo> bindInfoList = GreenDaoManager.getBindInfosNotType4(userId);
        if (bindInfoList == null || bindInfoList.size() == 0) {
            return false;
        }
        for (BindInfo bindInfo : bindInfoList) {
            if (bindInfo.getCommunicationType() != 4) {
                return false;
            }
        }
        return true;
    }

    /**
     * The product's electrode count (4 or 8); 0 when the device or its product is unknown.
     */
    public static int getElectrodeType(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return 0;
        }
        // Uses the same product lookup as getBaselineType and gives 0 in the same cases.
        ProductInfo productInfo = GreenDaoManager.getProductByHardwareCode(deviceInfo.getProduct_id());
        return productInfo == null ? 0 : productInfo.getElectrode();
    }

    /**
     * Scales with the volume function get the sounds guide after binding.
     */
    public static boolean hasSoundsGuide(DeviceInfo deviceInfo) {
        // A null device or a device without a function list gives false.
        return getDeviceFunctions2(deviceInfo).contains(ICConstant.ICDeviceFunction.ICDeviceFunctionVolume.getValue());
    }

    /**
     * 4G scales report over the mobile network (communication type 4).
     */
    public static boolean is4gDevice(DeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getCommunication_type() == 4;
    }

    /**
     * Whether the account has any bound device.
     */
    public static boolean isBoundToUid(Long userId) {
        if (userId == null) {
            return false;
        }
        // Uses getBindInfos, not the getBindInfosNotType4 query that the other user checks use.
        List<BindInfo> bindInfoList = GreenDaoManager.getBindInfos(userId);
        return bindInfoList != null && bindInfoList.size() > 0;
    }

    /**
     * The key a colour scale's settings are stored under (its serial number, else its MAC); "" for
     * any other device.
     */
    public static String getColorScaleKey(DeviceInfo deviceInfo) {
        // A null device also gives ""; a 2107-series device with no serial number falls back to
        // its MAC.
        if (!isWl2107Device(deviceInfo)) {
            return "";
        }
        return getDeviceIdentifier(deviceInfo);
    }
    /**
     * Scales that report the Wi-Fi function: binding one goes on to the Wi-Fi (AP) setup guide.
     */
    public static boolean isApConfigDevice(DeviceInfo deviceInfo) {
        return getDeviceFunctions2(deviceInfo).contains(ICConstant.ICDeviceFunction.ICDeviceFunctionWiFi.getValue());
    }

    /**
     * The Pica scale, known by its model (its own logo in the device list).
     */
    public static boolean isPicaDevice(DeviceInfo deviceInfo) {
        // A substring match after lowercasing, so a model such as "PICA-X1" passes; a null model
        // gives false.
        return deviceInfo != null && deviceInfo.getModel() != null && deviceInfo.getModel().toLowerCase().contains("pica");
    }

    /**
     * The cat-claw device, known by its model; it is listed by its serial number.
     */
    public static boolean isCatClawDevice(DeviceInfo deviceInfo) {
        // Uses the same lowercase substring rule with "claw".
        return deviceInfo != null && deviceInfo.getModel() != null && deviceInfo.getModel().toLowerCase().contains("claw");
    }
}
