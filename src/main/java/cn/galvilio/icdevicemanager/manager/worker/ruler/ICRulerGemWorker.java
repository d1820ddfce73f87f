/*
 * Turns a ruler's carriage-return separated text notifications into ruler measurement events.
 * onInit allocates the reassembly buffer and the decoder, then connects. A connection leads to
 * service discovery, then characteristic discovery on the single ruler service, then notifications
 * on its B8 characteristic, and then the connected event is reported. Incoming bytes collect in
 * buffer until complete CR-terminated lines exist; parseRulerData decodes those lines and compares
 * them with the stored rulerData, so only changed readings are uploaded. Any non-connected state
 * or Bluetooth state change ends the worker.
 */
package cn.galvilio.icdevicemanager.manager.worker.ruler;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICRulerGemWorker extends ICBaseWorker {
    /**
     * Holds a trailing partial line between notifications; onReadData clears and refills it on
     * every call that finds at least one segment.
     */
    private ICStreamBuffer buffer;
    private ICBleProtocol protocol;
    private boolean initialized;
    private boolean ready;
    private ICTimer timer7;
    /**
     * Last reading uploaded, kept for the change check in parseRulerData; it is created lazily on
     * the first type-0 result.
     */
    private ICRulerData rulerData;

    @Override
    public void release() {
        if (this.timer7 != null) {
            this.timer7.stop();
            this.timer7 = null;
        }
        super.release();
    }

    @Override
    public void onInit() {
        this.initialized = true;
        this.ready = false;
        this.buffer = ICStreamBuffer.allocate(64);
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerRulerGem);
        this.connect();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        this.finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception e) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            if (this.timer7 != null) {
                this.timer7.stop();
                this.timer7 = null;
            }
            this.ready = false;
            this.finishWorker();
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String srvUUID, List chaUUIDs, Exception e) {
        if (srvUUID.equalsIgnoreCase("0783B03E-8535-B5A0-7140-A304D2495CB7")) {
            // Notifications come from the B8 characteristic of the B7 service; connected is
            // reported as soon as notify is requested.
            this.setNotify(true, "0783B03E-8535-B5A0-7140-A304D2495CB7", "0783B03E-8535-B5A0-7140-A304D2495CB8");
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(List srvUUIDs, Exception e) {
        // The discovered list is not checked; characteristic discovery is always requested on the
        // one ruler service.
        this.discoverCharacteristics("0783B03E-8535-B5A0-7140-A304D2495CB7");

    }

    @Override
    public void onUnsupportedSetting(Integer code, ICSettingPublishEvent.ICSettingPublishCode type, Object obj) {
        this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public void onReadData(byte[] data, String characteristicUUID, ICBleCharacteristicModel model, Exception e) {
        if (characteristicUUID.equalsIgnoreCase("0783B03E-8535-B5A0-7140-A304D2495CB7")) {
            // New bytes are appended after the partial line the previous call left, and the whole
            // buffer is decoded as a String with the platform default charset.
            this.buffer.writeBytes(data);
            String s = new String(this.buffer.toByteArray());
            List<String> datas = new ArrayList<>();
            // split drops only trailing empty strings, so input made only of CRs yields an empty
            // array and returns at the next check with buffer untouched; empty segments from
            // consecutive CRs are filtered out below.
            String[] strs = s.split("\r");
            if (strs.length == 0) {
                return;
            }
            for (String str : strs) {
                if (str.length() > 0) {
                    datas.add(str);
                }
            }
            // Complete lines are rebuilt into this local buffer, each re-terminated with 0x0d, so
            // the decoder gets them as one batch.
            ICStreamBuffer buffer = ICStreamBuffer.allocate(64);
            int i = 0;
            for (;i < datas.size()-1;i++) {
                buffer.writeBytes(datas.get(i).getBytes());
                buffer.writeByte((byte) 0x0d);
            }
            this.buffer.clear();
            String d = datas.get(datas.size()-1);
            // If the text did not end in CR, the last segment is incomplete and goes back into
            // this.buffer for the next call; otherwise it joins the batch. Example: accumulated
            // "12.3\r4" splits into "12.3" and "4", so "12.3\r" is decoded and "4" waits;
            // "12.3\r45\r" decodes both lines.
            if (s.charAt(s.length()-1) != 0x0d) {
                this.buffer.writeBytes(d.getBytes());
            } else {
                buffer.writeBytes(d.getBytes());
                buffer.writeByte((byte) 0x0d);
            }
            this.parseRulerData(buffer.toByteArray(), model.uuid);
        }
    }

    /**
     * Decodes a batch of complete lines; each result map with type 0 is a measurement. A unit
     * change is pushed to owner.userInfo and announced as a type-2 data event before any distance
     * check. A reading is uploaded as a clone only when its stabilized flag differs from rulerData
     * or its centimetre value differs by more than 1e-3.
     */
    private void parseRulerData(byte[] data, String mac) {
        List<Map<String, Object>> results = this.protocol.decodeData(data,0);
        for (Map<String, Object> result : results) {
            ICLoggerHandler.info(this.owner.device.getMac(), "decode data:%s", ICCommon.mapToJson(result));
            int type = (int) result.get("type");
            if (type == 0) {
                int state = (int) result.get("state");
                Double sizeInch = (Double) result.get("inch");
                Double sizeCm = (Double) result.get("cm");
                Integer precisionInch = (Integer) result.get("mm");
                Integer unitValue = (Integer) result.get("unit");
                Integer measureModeValue = (Integer) result.get("mode");
                boolean stabilized;
                if (this.rulerData == null) {
                    this.rulerData = new ICRulerData();
                }

                if (state == 1) {
                    stabilized = true;
                } else {
                    stabilized = false;
                }
                ICConstant.ICRulerUnit unit = ICConstant.ICRulerUnit.ICRulerUnitCM;
                // unit 0 means centimetres; any other value means inches.
                if (unitValue == 0) {
                    unit = ICConstant.ICRulerUnit.ICRulerUnitCM;
                } else {
                    unit = ICConstant.ICRulerUnit.ICRulerUnitInch;
                }
                if (this.owner.userInfo.rulerUnit != unit) {
                    this.owner.userInfo.rulerUnit = unit;
                    HashMap<String, Object> d = new HashMap<>();
                    d.put("type",2);
                    d.put("unit", unit);
                    this.owner.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, d);
                }

                // Once a stable reading is stored, a repeat of the same centimetre value returns
                // from the whole method, so any later results in this batch are skipped.
                if (this.rulerData.stabilized && Math.abs(sizeCm - this.rulerData.distanceCm) < 1e-3f) {
                    return;
                }

                boolean changed = false;
                if (this.rulerData.stabilized != stabilized) {
                    changed = true;
                }

                if (Math.abs(sizeCm - this.rulerData.distanceCm) > 1e-3f) {
                    changed = true;
                }

                if (changed) {
                    this.rulerData.stabilized = stabilized;
                    this.rulerData.distanceIn = sizeInch;
                    this.rulerData.distanceCm = sizeCm;
                    // distance holds centimetres times 100, truncated; for example 25.5 cm gives
                    // 2550.
                    this.rulerData.distance = (int) (sizeCm*100.0);
                    this.rulerData.unit = this.owner.userInfo.rulerUnit;
                    // Mode, both precisions and the body part are fixed values here, not taken
                    // from the decoded map.
                    this.rulerData.mode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength;
                    this.rulerData.precisionIn = 2;
                    this.rulerData.precisionCm = 1;
                    this.rulerData.partsType = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder;
                    this.rulerData.time = System.currentTimeMillis()/1000L;
                    if (changed) {
                        this.owner.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.rulerData.clone());
                    }
                }

            }
        }
        // Only an empty decode result is logged; results of other types pass silently.
        if (results.size() == 0) {
            ICLoggerHandler.warn(this.owner.device.getMac(), "decode failed:%s", ICCommon.bytesToHex(data));
        }
    }
}
