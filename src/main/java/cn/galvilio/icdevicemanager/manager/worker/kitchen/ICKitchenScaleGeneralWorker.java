/*
 * Runs a kitchen scale over a framed BLE protocol: it writes commands to characteristic FFB1 and
 * receives notifications on FFB2, both under service FFB0. After connecting, discovery leads to
 * subscribing, uploading Connected and starting a one-second timer. When the timer fires it sets
 * ready and sends the user info frame (command 208). Incoming bytes go into ICBleProtocol, which
 * assembles packets. handlePacket then decodes them: 160 info frames are stored in lastInfo and
 * answered, and 166 weight frames update one reused ICKitchenScaleData that is uploaded when it
 * changes. Settings from the app are encoded as command 210, and replies as 209.
 */
package cn.galvilio.icdevicemanager.manager.worker.kitchen;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ICKitchenScaleGeneralWorker extends ICBaseWorker {


    /**
     * Set to 0x40 in onInit and sent as device_type in every encoded command.
     */
    private Integer deviceType;
    /**
     * Turns true when the one-second timer fires. From then on, packets that arrive before any
     * info frame trigger a resend of the user info.
     */
    private boolean ready;
    private boolean initialized;
    private boolean subscribed;
    private ICKitchenScaleData scaleData;
    ICTimer timer3;
    private ICBleProtocol protocol;
    /**
     * The most recent decoded 160 frame. It is passed back to decodeData as context, and its
     * funInfo supplies unitType for weight frames.
     */
    private Map lastInfo;

    /**
     * Acts on one assembled packet. Error and verify-error packets are only logged. Imperfect
     * packets are left for the protocol to complete. Perfect packets are decoded, and the first
     * decoded map is handled by its package_type.
     */
    private void handlePacket(ICBleProtocolPacketData packetData, String characteristicUUID) {
        ICBleProtocolPacketData.ICBlePacketStatus packetStatus = packetData.status;
        if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.warn(device.getMac(), "packet data error");
            return;
        } else if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // decode
            List<Map<String, Object>> data = protocol.decodeData(packetData.data, 0, lastInfo);
            // An empty decode result is logged with the raw bytes in hex and the packet is
            // dropped.
            if (data.size() <= 0) {
                ICLoggerHandler.warn(device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packetData.data));
                return;
            }
            Map<String, Object> result = data.get(0);
            int type = (int)result.get("package_type");
            ICLoggerHandler.info(device.getMac(), "decode data:%s", ICCommon.listToJson(data));

            // An info frame replaces lastInfo before the guard below runs, so the same packet
            // already passes it.
            if (type == 160) {
                lastInfo = result;

                Integer battery = (Integer) result.get("battery");
                HashMap funInfo = (HashMap) result.get("funInfo");
                int supportBatteryType = 0;
                if (funInfo != null) {
                    supportBatteryType = (int) funInfo.get("batteryType");
                }

                // Battery is uploaded only when funInfo reports batteryType 1 or 2. A missing
                // funInfo leaves the type at 0, so nothing is uploaded.
                if (supportBatteryType == 1 || supportBatteryType == 2) {
                    HashMap batteryData = new HashMap();
                    batteryData.put("battery", battery);
                    batteryData.put("type", 11);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, batteryData);
                }

                // Every info frame is acknowledged with status 1, whether or not battery was
                // uploaded.
                sendAppReply(160, 1);
            }

            // Until a 160 frame has arrived, any packet received after the first-second timer
            // resends the user info instead of being processed. Earlier weight frames are skipped.
            if (lastInfo == null && (ready || type == 166)) {
                // While ready is still false and no info frame has arrived, frames other than 166
                // fall through to the handling below, so for example a 168 frame still gets its
                // reply.
                if (ready) {
                    sendUserInfo();
                }
                return;
            }
            if (type == 161) {
                Integer state = (Integer) result.get("state");
                Integer cmd = (Integer) result.get("cmd");
                // acknowledgements of user info (0xd0) and settings (0xd2) need no further handling
                return;
            }

            if (type == 166) {
                int weight_mg = (int) result.get("weight_mg");
                double weight_g = (double) result.get("weight_g");
                double weight_ml = (double) result.get("weight_ml");
                double weight_oz = (double) result.get("weight_oz");
                int weight_lb = (int) result.get("weight_lboz_lb");
                double weight_lboz = (double) result.get("weight_lboz_oz");
                double weight_ml_milk = (double) result.get("weight_ml_milk");
                double weight_floz_us = (double) result.get("weight_floz_us");
                double weight_floz_uk = (double) result.get("weight_floz_uk");
                double weight_floz_milk_us = (double) result.get("weight_floz_milk_us");
                double weight_floz_milk_uk = (double) result.get("weight_floz_milk_uk");
                int precision_g = (int) result.get("precision_g");
                int precision_ml = (int) result.get("precision_ml");
                int precision_lboz = (int) result.get("precision_lboz");
                int precision_oz = (int) result.get("precision_oz");
                int precision_ml_milk = (int) result.get("precision_ml_milk");
                int precision_floz_us = (int) result.get("precision_floz_us");
                int precision_floz_uk = (int) result.get("precision_floz_uk");
                int precision_floz_milk_us = (int) result.get("precision_floz_milk_us");
                int precision_floz_milk_uk = (int) result.get("precision_floz_milk_uk");
                int unit = (int) result.get("unit");
                int state = (int) result.get("state");
                int flag = (int) result.get("flag");
                int isTare = (int) result.get("isTare");

                // A unit change reported by the scale updates userInfo.kitchenUnit and
                // uploads the raw unit value on its own. It does not set needUpload.
                int oldUnitValue = userInfo.kitchenUnit.getValue();
                // needUpload collects the reasons to send a fresh copy of scaleData. It starts
                // false for each weight frame.
                int newUnitValue = unit;
                boolean needUpload = false;
                if (newUnitValue != oldUnitValue) {
                    // notify unit
                    userInfo.kitchenUnit = ICConstant.ICKitchenScaleUnit.value(newUnitValue);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unit);
                }

                // A zero weight is never reported as stable, whatever state the scale sent.
                if (weight_mg == 0) {
                    state = 0;
                }

                // scaleData is created on the first weight frame and reused afterwards, so each
                // frame is compared with the values stored from the previous one.
                if (scaleData == null) {
                    scaleData = new ICKitchenScaleData();
                }

                boolean stable = state == 1;
                if (scaleData.isStabilized() != stable) {
                    needUpload = true;
                }

                // valueMg holds the previous weight in milligrams. A difference of 1 mg or more,
                // for example 1500 to 1501, triggers an upload.
                if (Math.abs(weight_mg - scaleData.valueMg) >= 1) {
                    needUpload = true;
                }

                // This compares against userInfo.kitchenUnit, which may have been changed by this
                // same frame above.
                if (scaleData.getUnit() != userInfo.kitchenUnit) {
                    needUpload = true;
                }

                // This assumes a 160 frame has already set lastInfo and that it contains funInfo.
                // The guard above ensures lastInfo is non-null here.
                HashMap funInfo = (HashMap) lastInfo.get("funInfo");
                int unitType = (int) funInfo.get("unitType");

                // The unit stored here, and the one the precision switch below uses, is the unit
                // held before this frame, not the newly reported one.
                scaleData.stabilized = stable;
                scaleData.unit = ICConstant.ICKitchenScaleUnit.value(oldUnitValue);
                scaleData.unitType = unitType;
                scaleData.isTare = isTare == 1;
                scaleData.isNegative = flag == 1;
                // precision defaults to the lb:oz precision and is then replaced according to the
                // unit value. For example, unit 1 takes precision_ml, unit 4 gets 0, and values
                // outside 0 to 7 keep the lb:oz default.
                scaleData.precision = precision_lboz;
                scaleData.precisionG = precision_g;
                scaleData.precisionMl = precision_ml;
                scaleData.precisionLbOz = precision_lboz;
                scaleData.precisionOz = precision_oz;
                scaleData.precisionMlMilk = precision_ml_milk;
                scaleData.precisionFlOzUs = precision_floz_us;
                scaleData.precisionFlOzUk = precision_floz_uk;
                scaleData.precisionFlOzMilkUs = precision_floz_milk_us;
                scaleData.precisionFlOzMilkUk = precision_floz_milk_uk;
                switch (oldUnitValue) {
                    case 0: // g
                        scaleData.precision = precision_g;
                        break;
                    case 1:
                        scaleData.precision = precision_ml;
                        break;
                    case 2:
                        scaleData.precision = precision_lboz;
                        break;
                    case 3:
                        scaleData.precision = precision_oz;
                        break;
                    case 4:
                        scaleData.precision = 0;
                        break;
                    case 5:
                        scaleData.precision = precision_ml_milk;
                        break;
                    case 6:
                        scaleData.precision = precision_floz_us;
                        break;
                    case 7:
                        scaleData.precision = precision_floz_milk_uk;
                        break;
                }
                scaleData.valueMg = weight_mg;
                scaleData.valueG = weight_g;
                scaleData.valueOz = weight_oz;
                scaleData.valueLb = weight_lb;
                scaleData.valueLbOz = weight_lboz;
                scaleData.valueMl = weight_ml;
                scaleData.valueMlMilk = weight_ml_milk;
                scaleData.valueFlOz = weight_floz_us;
                scaleData.valueFlOzUk = weight_floz_uk;
                scaleData.valueFlOzMilk = weight_floz_milk_us;
                scaleData.valueFlOzMilkUk = weight_floz_milk_uk;
                // The timestamp is in whole seconds since the epoch.
                scaleData.time = System.currentTimeMillis()/1000;
                // If stability, weight and unit are all unchanged, nothing is uploaded, but the
                // stored fields are still refreshed from this frame.
                if (needUpload) {
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, scaleData.clone());
                }
            } else if (type == 168) {
                // A 168 frame only needs an acknowledgement with status 1.
                sendAppReply(168, 1);
                return;
            }
        } else if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            // incomplete packet: wait for more data
        } else if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.warn(device.getMac(), "verify data error");
        }

    }

    /**
     * Encodes an acknowledgement as command 209 and writes only the first encoded chunk to FFB1
     * with response. Every caller in this class passes status 1.
     */
    private void sendAppReply(Integer type, int status) {
        ICLoggerHandler.info(device.getMac(),"set app reply=%d, status=%d", type, status);
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", deviceType);
        params.put("type", type);
        params.put("status", status);
        List<byte[]> dataList = this.protocol.encodeData(params, 209);
        writeData(dataList.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);

    }

    /**
     * Encodes a scale setting as command 210. The type codes come from onUnsupportedSetting: 0
     * tare, 1 power off, 2 unit, 3 weight, 0xff factory reset. Only the first encoded chunk is
     * written.
     */
    private void sendSetting(Integer type, int param) {
        ICLoggerHandler.info(device.getMac(),"set setting=%d, param=%d", type, param);
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", deviceType);
        params.put("type", type);
        params.put("param", param);
        List<byte[]> dataList = protocol.encodeData(params, 210);
        writeData(dataList.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB",
                "0000FFB1-0000-1000-8000-00805F9B34FB",
                ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    /**
     * Sends the current time as whole seconds since the epoch, cut to int, plus the zone's raw UTC
     * offset in seconds. getRawOffset leaves out daylight saving, so an offset of 28800000 ms is
     * sent as 28800.
     */
    private void sendUserInfo() {
        ICLoggerHandler.info(device.getMac(),"set user info");
        int time = (int) (System.currentTimeMillis() / 1000);
        TimeZone zone = TimeZone.getDefault();
        int offset = zone.getRawOffset();
        int utc_offset = offset / 1000;
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", deviceType);
        params.put("time", time);
        params.put("utc_offset", utc_offset);
        List<byte[]> dataList = this.protocol.encodeData(params, 208);
        writeData(dataList.get(0),
                "0000FFB0-0000-1000-8000-00805F9B34FB",
                "0000FFB1-0000-1000-8000-00805F9B34FB",
                ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    /**
     * Stops the pending one-second timer so its callback cannot send user info after release.
     */
    @Override
    public void release() {
        if (timer3 != null) {
            timer3.stop();
            timer3 = null;
        }
        super.release();
    }

    @Override
    public void onInit() {
        ready = false;
        initialized = false;
        subscribed = false;
        // The protocol instance holds the packet buffer that addData fills. It must exist before
        // any data arrives.
        deviceType = 0x40;
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerKitchenScaleGeneral);

        connect();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception e) {
        // Losing the link clears subscribed, ends the worker and reports the disconnect.
        // Reconnecting starts again from service discovery.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            subscribed = false;
            finishWorker();
            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List characteristics, Exception e) {
        // Only the FFB0 service is acted on. Connected is uploaded right after the notify request,
        // without waiting for its result.
        if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            this.timer3 = ICTimer.create(1000, new ICTimer.ICTimerCallBack() {
                @Override
                public void onTick() {
                    // The callback stops and clears its own timer, so the user info is sent once
                    // from here. Later resends happen only from handlePacket.
                    if (timer3 != null){
                        timer3.stop();
                        timer3 = null;
                    }

                    ready = true;
                    ICKitchenScaleGeneralWorker.this.sendUserInfo();

                }
            });
            this.timer3.start();

            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(List services, Exception e) {
        // The service list and any error are not checked. Characteristic discovery for FFB0 is
        // always requested.
        this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onUnsupportedSetting(Integer funcId, ICSettingPublishEvent.ICSettingPublishCode publishCode, Object publishObj) {
        // Each supported publish code is encoded with sendSetting and returns without sending
        // feedback here. Any other code gets a not-supported reply.
        ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport;
        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleUnit) {
            ICConstant.ICKitchenScaleUnit unit = (ICConstant.ICKitchenScaleUnit) publishObj;
            sendSetting(2, unit.getValue());
            return;
        }

        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleTareWeight) {
            sendSetting(0, 0);
            return;
        }

        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScalePowerOff) {
            sendSetting(1, 0);
            return;
        }

        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleWeight) {
            // The weight value is expected as an Integer and is sent unchanged as the setting
            // parameter.
            Integer mulu = (Integer) publishObj;
            sendSetting(3, mulu);
            return;
        }

        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleFactory) {
            sendSetting(0xff, 0);
            return;
        }

        sendSettingFeedback(funcId, code);
    }

    @Override
    public void onReadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristicModel, Exception e) {

        // Bytes from FFB0 are appended to the protocol's buffer. addData reports whether a
        // complete packet is ready, and handlePacket acts on that status.
        if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            ICBleProtocolPacketData packetData = this.protocol.addData(data);
            this.handlePacket(packetData, characteristicModel.uuid);

        }
    }
}
