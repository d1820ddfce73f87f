/*
 * Drives a kitchen scale over BLE. onInit creates the kitchen-scale protocol codec and connects.
 * Once connected, the callbacks run service discovery, then discovery of FFB0's characteristics, a
 * unit write and notification on FFB2, and finally report the connection. Notified bytes from FFB0
 * pass through protocol.addData into handlePacket, which turns complete frames into unit reports
 * or ICKitchenScaleData readings uploaded as worker events. Setting requests arrive through
 * onUnsupportedSetting; each maps to a private method that encodes a command carrying deviceType
 * and writes it to FFB1 without response. protocol and deviceType are only set in onInit, so that
 * call must come before any of these paths.
 */
package cn.galvilio.icdevicemanager.manager.worker.kitchen;

import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleNutritionFactType.ICKitchenScaleNutritionFactTypeSugar;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitOz;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
import static cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse;
import static cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleCMD;
import static cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScalePowerOff;
import static cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleTareWeight;
import static cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleUnit;
import static cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleWeight;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleNutritionFactType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICKitchenScaleWorker extends ICBaseWorker{

    /**
     * The last reading sent upstream. It is created on the first weight frame and then overwritten
     * by every later one, so each new frame is compared against the previous frame's values.
     */
    private ICKitchenScaleData scaleData = null;
    /**
     * Set to 4 in onInit and put as device_type into every command this worker encodes.
     */
    private Integer deviceType;

    private boolean ready = false;
    private boolean connected = false;

    /**
     * Codec that reassembles notified bytes and encodes outgoing commands. It is built in onInit
     * and is null before then.
     */
    private ICBleProtocol protocol = null;

    /**
     * Acts on a frame only once addData reports it complete (Perfect). Imperfect frames are left
     * for later bytes to finish, and error or verify-failure states are only logged. The
     * serviceUUID argument is not used here.
     */
    private void handlePacket(ICBleProtocolPacketData packetData, String serviceUUID) {

        ICBlePacketStatus status = packetData.status;
        if (status == ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.warn(this.device.getMac(), "packet data error");
        } else if (status == ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // Decodes from offset 0. Only the first decoded map is used, and an empty result ends
            // handling after a warning.
            List<Map<String, Object>> datas = this.protocol.decodeData(packetData.data, 0);
            if (datas.size() <= 0) {
                ICLoggerHandler.warn(this.device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packetData.data));
                return;
            }
            Map<String, Object> data = datas.get(0);
            Integer packageType = (Integer) data.get("package_type");
            ICLoggerHandler.info(this.device.getMac(), "decode data:%s", ICCommon.listToJson(datas));
            // 0xCC frames carry only a unit code, which is uploaded as a bare Integer rather than
            // as a data object. A missing code, or one above the ounce unit's value, is dropped.
            if (packageType == 0xCC) {
                Integer unit = (Integer) data.get("unit");
                if (unit == null || unit > ICKitchenScaleUnitOz.getValue()) {
                    return;
                }
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unit);
                return;
            } else if (packageType == 0xCA || packageType == 0xCE) {
                Integer precision = (Integer) data.get("precision");
                Integer type = (Integer) data.get("type");
                double weight = ((Double) data.get("weight")).doubleValue();
                int weightLb = ((Integer) data.get("weight_lb")).intValue();
                double weightLbOz = ((Double) data.get("weight_lb_oz")).doubleValue();
                double weightMl = ((Double) data.get("weight_ml")).doubleValue();
                double weightFlOz = ((Double) data.get("weight_fl_oz")).doubleValue();
                // The unit defaults to the user's configured unit and is taken from the frame only
                // when its type field is 1.
                Integer unit = this.userInfo.kitchenUnit.getValue();
                if (type == 1) {
                    unit = (Integer) data.get("unit");
                }
                if (this.scaleData == null) {
                    this.scaleData = new ICKitchenScaleData();
                }
                boolean stabilized = false;
                // Only 0xCA counts as a stable reading; a 0xCE frame is stored as not stabilized.
                if (packageType == 0xCA) {
                    stabilized = true;
                }
                // An upload happens when stability flips, the gram value moves by more than 0.001,
                // or the stored unit differs from the user's unit. Example: with 120.0 g stored as
                // stable, a 0xCA frame of 120.0005 g with the same unit uploads nothing, while
                // 120.5 g uploads.
                boolean needNotify = false;
                if (this.scaleData.isStabilized() != stabilized) {
                    needNotify = true;
                }
                if (Math.abs(weight - this.scaleData.valueG) > 0.001f) {
                    needNotify = true;
                }
                if (this.scaleData.getUnit() != userInfo.kitchenUnit) {
                    needNotify = true;
                }
                // Every field is overwritten whether or not an upload follows, so the next frame
                // is compared against this one.
                this.scaleData.stabilized = stabilized;
                this.scaleData.unit = ICKitchenScaleUnit.value(unit);
                this.scaleData.unitType = 2;
                this.scaleData.valueG = weight;
                this.scaleData.valueLb = weightLb;
                this.scaleData.valueLbOz = weightLbOz;
                this.scaleData.valueMl = weightMl;
                this.scaleData.valueFlOz = weightFlOz;
                this.scaleData.precision = precision;
                // Timestamp in whole seconds since the epoch.
                this.scaleData.time = System.currentTimeMillis() / 1000;

                if (needNotify) {
                    // A clone is uploaded instead of scaleData itself, which keeps being rewritten
                    // by later frames.
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.scaleData.clone());
                }
            }
        } else if (status == ICBlePacketStatus.ICBlePacketStatusImperfect) {

        } else if (status == ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.warn(this.device.getMac(), "verify data error");
        }
    }

    /**
     * Encodes a power-off command as protocol type 4, holding only device_type, and writes the
     * first encoded packet to FFB1.
     */
    private void powerOff() {
        ICLoggerHandler.info(this.device.getMac(), "power off");
        Map param = new HashMap();
        param.put("device_type", this.deviceType);
        List<byte[]> datas = this.protocol.encodeData(param, 4);
        byte[] data = (byte[])datas.get(0);
        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataTypeWriteWithoutResponse);
    }

    /**
     * Maps the nutrition fact to a command byte: 0xB1 plus the enum ordinal, except sugar, which
     * uses 0xE0 whatever its ordinal. Example: ordinal 0 gives 0xB1 and ordinal 3 gives 0xB4. The
     * command is encoded as protocol type 1 together with the value.
     */
    private void sendNutritionCommand(Integer value, ICKitchenScaleNutritionFactType cmd) {
        ICLoggerHandler.info(this.device.getMac(), "update command=%s, value=%d", cmd, value);
        Integer command = 0xb1 + cmd.ordinal();
        if (cmd == ICKitchenScaleNutritionFactTypeSugar) {
            command = 0xe0;
        }

        Map param = new HashMap();
        param.put("device_type", this.deviceType);
        param.put("value", value);
        param.put("type", command);
        List<byte[]> datas = this.protocol.encodeData(param, 1);
        byte[] data = (byte[])datas.get(0);
        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataTypeWriteWithoutResponse);
    }

    /**
     * Tare command: protocol type 2 with device_type only.
     */
    private void tare() {
        ICLoggerHandler.info(this.device.getMac(), "tare");
        Map param = new HashMap();
        param.put("device_type", this.deviceType);
        List<byte[]> datas = this.protocol.encodeData(param, 2);
        byte[] data = (byte[])datas.get(0);
        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataTypeWriteWithoutResponse);
    }

    /**
     * Pushes a weight value to the scale as protocol type 5.
     */
    private void updateWeight(Integer weight) {
        ICLoggerHandler.info(this.device.getMac(), "update weight=%d", weight);
        Map param = new HashMap();
        param.put("device_type", this.deviceType);
        param.put("weight", weight);
        List<byte[]> datas = this.protocol.encodeData(param, 5);
        byte[] data = (byte[])datas.get(0);
        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataTypeWriteWithoutResponse);
    }

    /**
     * Stores the unit in userInfo before sending. Later weight frames whose type is not 1 then use
     * this unit, and the change check in handlePacket compares against it. The unit's numeric
     * value is encoded as protocol type 3.
     */
    private void setUnit(ICKitchenScaleUnit unit) {
        this.userInfo.kitchenUnit = unit;
        ICLoggerHandler.info(this.device.getMac(), "update unit=%s", unit);
        Map param = new HashMap();
        param.put("device_type", this.deviceType);
        param.put("unit", unit.getValue());
        List<byte[]> datas = this.protocol.encodeData(param, 3);
        byte[] data = (byte[])datas.get(0);
        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataTypeWriteWithoutResponse);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onInit() {
        // Resets the flags and builds a fresh codec before connect, because connect starts the
        // callback chain that depends on protocol.
        ready = false;
        connected = false;
        deviceType = 4;
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerKitchenScale);
        connect();
    }

    @Override
    public void onBleStateChanged(ICBleState state) {
        finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICDeviceConnectState connectState, Exception connectError) {
        // Any state other than connected is treated as a loss: the worker finishes and a
        // disconnected event goes up.
        if (connectState == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            connected = false;
            finishWorker();
            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List characteristicUUIDS, Exception e) {
        if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            setUnit(this.userInfo.kitchenUnit);

            setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(List serviceUUIDs, Exception e) {
        discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onUnsupportedSetting(Integer requestID, ICSettingPublishCode settingCode, Object data) {
        ICSettingCallBackCode code = ICSettingCallBackCodeFailed;
        if (settingCode == ICSettingPublishCodeSetKitchenScaleUnit) {
            setUnit((ICKitchenScaleUnit) data);
            code = ICSettingCallBackCodeSuccess;
        } else if (settingCode == ICSettingPublishCodeSetKitchenScaleTareWeight) {
            tare();
            code = ICSettingCallBackCodeSuccess;
        } else if (settingCode == ICSettingPublishCodeSetKitchenScalePowerOff) {
            powerOff();
            code = ICSettingCallBackCodeSuccess;
        } else if (settingCode == ICSettingPublishCodeSetKitchenScaleWeight) {
            Integer weight = (Integer) data;
            updateWeight(weight);
            code = ICSettingCallBackCodeSuccess;
        } else if (settingCode == ICSettingPublishCodeSetKitchenScaleCMD) {
            Map param = (Map) data;
            ICKitchenScaleNutritionFactType cmd = (ICKitchenScaleNutritionFactType) param.get("type");
            Integer value = (Integer) param.get("value");
            sendNutritionCommand(value, cmd);
            code = ICSettingCallBackCodeSuccess;
        }

        sendSettingFeedback(requestID, code);
    }

    @Override
    public void onReadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            ICBleProtocolPacketData packetData = protocol.addData(data);
            handlePacket(packetData, characteristic.uuid);
        }
    }

}
