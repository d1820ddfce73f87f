/*
 * Writes a login or register response into the local greenDAO database and reconciles the bound
 * devices with the server. Impedance records are saved first, then weight records, which need an
 * account. Unless forced, the method stops when the device or bind list is missing. It then drops
 * locally bound devices that the server no longer lists from the scale manager, and clears the
 * device, bind and product tables. Next it rebuilds products, devices and binds from the response.
 * Last, it posts an event naming any removed devices.
 */
package advice;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.galvilio.icdevicemanager.model.device.ICDevice;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.calc.BodyUnits;
import bluetooth.ScaleDeviceManager;
import device.DeviceTypeChecker;

public abstract class LoginDataSync {
    public static void handleLoginData(RegisterOrLoginResponse data, boolean forceBongDevice, AccountInfo accountInfo) {
        // A null response does nothing at all.
        if (data == null) return;
        List<WeightInfo> weightList = data.getWeight_list();
        List<ElectrodeInfo> impedanceList = data.getImpedance_list();
        if (impedanceList != null && impedanceList.size() > 0) {
            List<ElectrodeInfo> validImpedances = new ArrayList<>();
            for (int i = 0; i < impedanceList.size(); i++) {
                if (impedanceList.get(i).getIs_deleted() == 0) {
                    validImpedances.add(impedanceList.get(i));
                } else {
                    // Records with is_deleted other than 0 are deleted locally by data ID. The
                    // rest are inserted or replaced in one transaction.
                    GreenDaoManager.deleteElectrodeByDataId(impedanceList.get(i).getData_id());
                }
            }
            GreenDaoManager.getInstance().getDatabase().getElectrodeInfoDao().insertOrReplaceInTx(validImpedances);
        }
        if (weightList != null && weightList.size() > 0) {
            AccountInfo account = accountInfo;
            if (account == null) {
                account = AccountHelper.loadAccount();
            }
            // Without an account, this return skips the weights and also the whole device sync
            // below, but impedances are already saved.
            if (account == null) return;
            List<WeightInfo> validWeights = new ArrayList<>();
            for (WeightInfo weight : weightList) {
                // The account's uid is written onto every weight, including ones about to be
                // deleted.
                weight.setUid(account.getUid());
                // Only records not deleted and whose data_calc_type is not 4 are kept; all others
                // are deleted locally by data_id.
                if (weight.getIs_deleted() == 0 && weight.getData_calc_type() != 4) {
                    if (StringUtils.isEmpty(weight.getData_id())) {
                        weight.setSynchronize(1);
                        // A missing data_id is replaced by the measured time in string form, and
                        // the record is flagged for synchronization.
                        weight.setData_id(String.valueOf(weight.getMeasured_time()));
                    }
                    // 千克换算为磅
                    if (weight.getWeight_lb() == 0.0) {
                        // Example: 70 kg with no pound value gives 70 × 2.2046226 = 154.323582 lb.
                        weight.setWeight_lb(weight.getWeight_kg() * 2.2046226);
                    }
                    // 缺少 BMI 时按用户资料重新计算
                    if (weight.getSuid() > 0 && weight.getBmi() < 1.0) {
                        // A BMI below 1.0 is treated as missing. It is recalculated only when suid
                        // is positive and a local user is found. The electrode record looked up by
                        // imp_data_id may be null.
                        User user = GreenDaoManager.getUser(weight.getUid(), weight.getSuid());
                        ElectrodeInfo electrodeInfo = GreenDaoManager.getElectrodeByDataId(weight.getImp_data_id());
                        if (user != null) {
                            DataUtil.saveCalculatedWeight(weight, user, account.getBfa_type(), electrodeInfo);
                        }
                    }
                    DateTimeUtils.fillWeightDates(weight);
                    // In forced mode every valid weight is kept. Otherwise only weights whose
                    // measured time is not already stored are kept, so a second record at the same
                    // time is skipped.
                    if (forceBongDevice || GreenDaoManager.getWeightByMeasuredTime(weight.getMeasured_time()) == null) {
                        validWeights.add(weight);
                    } else {
                        LogUtils.log("HandleSysData", "sysBindDevices() weightInfo!=null");
                    }
                } else {
                    GreenDaoManager.deleteWeightByDataId(weight.getData_id());
                }
            }
            GreenDaoManager.getInstance().getDatabase().getWeightInfoDao().insertOrReplaceInTx(validWeights);
        }
        // Unless forced, both devices and bind_device must be present for the device sync to run.
        if (!forceBongDevice && (data.getDevices() == null || data.getBind_device() == null)) return;
        LogUtils.log("HandleSysData", "sysBindDevices() doing");
        // Names and IDs are gathered comma-terminated; the trailing comma of the names is trimmed
        // before display.
        StringBuffer deletedNamesBuilder = new StringBuffer();
        StringBuffer deletedIdsBuilder = new StringBuffer();
        List<BindInfo> bindInfoList = data.getBind_device();
        if (bindInfoList != null) {
            HashMap<String, BindInfo> bindInfoMap = new HashMap<>();
            for (BindInfo bindInfo : bindInfoList) {
                // Keyed by device ID, so a later duplicate ID overwrites an earlier one.
                bindInfoMap.put(bindInfo.getDevice_id(), bindInfo);
            }
            // Local binds are read for SpHelper's uid, not for the account parameter's uid.
            List<BindInfo> localBindInfoList = GreenDaoManager.getBindInfos(SpHelper.getUid());
            if (localBindInfoList != null) {
                List<cn.galvilio.icdevicemanager.model.device.ICDevice> deletedDevices = new ArrayList<>();
                // 本地绑定但服务器上已不存在或已删除的设备
                for (BindInfo localBindInfo : localBindInfoList) {
                    ICDevice icDevice = new ICDevice();
                    BindInfo remoteBindInfo = bindInfoMap.get(localBindInfo.getDevice_id());
                    // A local bind missing on the server, or marked deleted there, counts as
                    // removed. In forced mode, names are not collected, so no event is posted.
                    if (remoteBindInfo == null || remoteBindInfo.getIs_deleted() != 0) {
                        if (!forceBongDevice) {
                            deletedIdsBuilder.append(localBindInfo.getDevice_id());
                            deletedIdsBuilder.append(",");
                            deletedNamesBuilder.append(localBindInfo.getName());
                            deletedNamesBuilder.append(",");
                        }
                        if (localBindInfo.getMac() != null) {
                            icDevice.setMac(localBindInfo.getMac());
                            // A device object goes to the removal list only when the bind has a
                            // MAC.
                            deletedDevices.add(icDevice);
                        }
                    }
                }
                // Called even when the list is empty.
                ScaleDeviceManager.getInstance().removeDevices2(deletedDevices);
            }
            GreenDaoManager.clearDevices();
            GreenDaoManager.clearBindInfos();
            // All three tables are wiped only when the response has a bind list; they are rebuilt
            // from the response below.
            GreenDaoManager.getInstance().getDatabase().getProductInfoDao().deleteAll();
        }
        HashMap<String, ProductInfo> productInfoMap = new HashMap<>();
        if (data.getProducts() != null) {
            for (ProductInfo productInfo : data.getProducts()) {
                // Deleted products are neither saved nor mapped, so their devices get no
                // product-derived fields.
                if (productInfo.getIs_deleted() != 0) continue;
                productInfoMap.put(productInfo.getId(), productInfo);
                GreenDaoManager.saveProduct(productInfo);
            }
        }
        List<DeviceInfo> deviceInfoList = data.getDevices();
        HashMap<String, DeviceInfo> deviceInfoMap = new HashMap<>(16);
        if (deviceInfoList != null) {
            for (DeviceInfo deviceInfo : deviceInfoList) {
                if (android.text.TextUtils.isEmpty(deviceInfo.getDevice_id())) {
                    deviceInfo.setDevice_id(deviceInfo.getId());
                }
                if (android.text.TextUtils.isEmpty(deviceInfo.getMac()) && !android.text.TextUtils.isEmpty(deviceInfo.getMac_ble())) {
                    deviceInfo.setMac(BodyUnits.insertColonSeparators(deviceInfo.getMac_ble()));
                }
                if (android.text.TextUtils.isEmpty(deviceInfo.getMac()) && !android.text.TextUtils.isEmpty(deviceInfo.getSn())) {
                    // device_id falls back to id. The MAC falls back first to mac_ble with colon
                    // separators inserted, then to the serial number.
                    deviceInfo.setMac(deviceInfo.getSn());
                }
                ProductInfo productInfo = null;
                if (!android.text.TextUtils.isEmpty(deviceInfo.getProduct_id()) && productInfoMap.containsKey(deviceInfo.getProduct_id())) {
                    productInfo = productInfoMap.get(deviceInfo.getProduct_id());
                }
                if (productInfo != null) {
                    if (android.text.TextUtils.isEmpty(deviceInfo.getModel())) {
                        deviceInfo.setModel(productInfo.getModel());
                    }
                    deviceInfo.setDevice_type(productInfo.getDevice_type());
                    if (!android.text.TextUtils.isEmpty(deviceInfo.getMac()) && !android.text.TextUtils.isEmpty(deviceInfo.getSn())) {
                        // Because an empty MAC may have been filled from the serial number above,
                        // any device with a serial number and a known product ends up here with
                        // type 12 and communication type 1.
                        deviceInfo.setDevice_type(12);
                        deviceInfo.setCommunication_type(1);
                    }
                    if (DeviceTypeChecker.isWl2107Model(productInfo.getModel())) {
                        // The product's model test can force type 12 even when the MAC and serial
                        // check did not.
                        deviceInfo.setDevice_type(12);
                    }
                }
                deviceInfoMap.put(deviceInfo.getDevice_id(), deviceInfo);
            }
        }
        if (data.getDevices() != null && data.getDevices().size() > 0) {
            // The full device list is saved, including devices with no matching product.
            GreenDaoManager.saveDevices(data.getDevices());
        }
        List<BindInfo> arrBindInfo = data.getBind_device();
        if (arrBindInfo != null) {
            for (BindInfo bindInfoItem : arrBindInfo) {
                // Deleted binds, and binds whose device is not in this response, are skipped.
                // Since the bind table was cleared, they are gone locally.
                if (bindInfoItem.getIs_deleted() != 0) continue;
                DeviceInfo deviceInfo = null;
                if (!android.text.TextUtils.isEmpty(bindInfoItem.getDevice_id()) && deviceInfoMap.containsKey(bindInfoItem.getDevice_id())) {
                    deviceInfo = deviceInfoMap.get(bindInfoItem.getDevice_id());
                }
                if (deviceInfo != null) {
                    if (android.text.TextUtils.isEmpty(bindInfoItem.getName())) {
                        bindInfoItem.setName(deviceInfo.getName());
                    }
                    bindInfoItem.setType(deviceInfo.getDevice_type());
                    bindInfoItem.setMac(deviceInfo.getMac());
                    bindInfoItem.setCommunicationType(deviceInfo.getCommunication_type());
                    if (deviceInfo.getDevice_type() == 0 || deviceInfo.getDevice_type() == 1) {
                        // A bound device of type 0 or 1 turns on the setting that hides a dialog.
                        SpHelper.setHideNoBfrDialog(true);
                    }
                    GreenDaoManager.saveBindInfo(bindInfoItem);
                }
            }
        }
        // 通知界面有设备被删除
        if (deletedNamesBuilder.length() > 0) {
            // Every "XXX" in the string resource is replaced by the comma-separated names with the
            // trailing comma removed; for example "A,B," becomes "A,B". The event keeps the raw ID
            // list, trailing comma included.
            String remindStr = ViewHelper.getAppString(R.string.deleteDevice).replaceAll("XXX", deletedNamesBuilder.substring(0, deletedNamesBuilder.length() - 1));
            EventBus.getDefault().post(new WeightListItem(123712, deletedIdsBuilder.toString(), remindStr));
        }
    }
}
