/*
 * Reads a balance scale from scan results without ever connecting. onInit reports Connected at
 * once and starts scanning. Each scan result with at least 16 bytes of manufacturer data has bytes
 * 8 to 15 fed to the balance-scale protocol and decoded in handlePacket. Packet types 0xce, 0xae
 * and 0xa9 upload changing unstable weights, 0xca and 0xaa upload one stable result, and 0xc1
 * uploads x and y values. The awaitingPair flag links these: a stable result sets it so that
 * repeats are ignored and coordinates are accepted, and the next 0xce or 0xae packet clears it.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ICBalanceBroadcastScaleWoker
    extends ICBaseWorker {
  private ICTimer timer;
  /**
   * Measurement in progress; created on demand and cleared after a stable result, so each new
   * measurement starts from a fresh object.
   */
  private ICWeightData weightData;
  private ICBleProtocol protocol;
  /**
   * Last temperature seen; outlives weightData so a stable result can carry it even when its own
   * packet has none.
   */
  private double temperature;
  private boolean started;
  private ArrayList history;
  private Integer sequence;
  private boolean ended;
  /**
   * True from a stable upload until the next 0xce or 0xae packet; blocks duplicate stable uploads
   * and gates coordinate uploads.
   */
  private boolean awaitingPair;

  /**
   * Decodes only Perfect packets and dispatches on package_type; error and verify-error statuses
   * are logged, and Imperfect ones are left alone.
   */
  private void handlePacket(ICBleProtocolPacketData packetData, String uuid) {
    if (packetData.status == ICBlePacketStatus.ICBlePacketStatusError) {
      ICLoggerHandler.error(device.getMac(), "packet data error");
    } else if (packetData.status == ICBlePacketStatus.ICBlePacketStatusPerfect) {
      List<Map<String, Object>> decodeArray = protocol.decodeData(packetData.data, 0);
      if (decodeArray.size() > 0) {
        Map<String, Object> decodeData = decodeArray.get(0);
        Integer pkt = (Integer) decodeData.get("package_type");
        ICLoggerHandler.info(device.getMac(), "decode data:%s", ICCommon.listToJson(decodeArray));
        // 0xcc packets are only logged with their type and state.
        if (pkt == 0xcc) {
          Integer type = (Integer) decodeData.get("type");
          Integer state = (Integer) decodeData.get("state");
          ICLoggerHandler.debug(ICWeightScaleWoker.class.getName(),
              "type : " + type + "\t" + state);
        } else if (pkt == 0xce || pkt == 0xae) {
          // An unstable packet opens a new weighing, so the next stable packet may be uploaded
          // again.
          awaitingPair = false;
          boolean updated = false;
          if (weightData == null) {
            weightData = new ICWeightData();
            weightData.bfaType = userInfo.bfaType;
          }
          double weightKg = (double) (Double) decodeData.get("weight_kg");
          double weightLb = (double) (Double) decodeData.get("weight_lb");
          Integer weightSt = (Integer) decodeData.get("weight_st");
          double weightStLb = (double) (Double) decodeData.get("weight_st_lb");
          int weightG = (int) (Integer) decodeData.get("weight_g");
          Integer kgScaleDivision = (Integer) decodeData.get("kg_scale_division");
          Integer lbScaleDivision = (Integer) decodeData.get("lb_scale_division");
          Integer precision = (Integer) decodeData.get("precision");
          Integer hasTemp = (Integer) decodeData.get("has_temperature");
          // Both types upload when the weight moves by more than 0.0001 kg. Only 0xce also checks
          // temperature, where a change over 0.001 is enough on its own, e.g. 22.0 to 22.5 with an
          // unchanged weight.
          if (pkt == 0xce) {
            if (Math.abs(weightKg - weightData.weightKg) > 0.0001f) {
              updated = true;
            }

            if (hasTemp == 1) {
              double temperature = (double) (Double) decodeData.get("temperature");
              if (Math.abs(temperature - weightData.temperature) > 0.001f) {
                this.temperature = temperature;
                weightData.temperature = temperature;
                updated = true;
              }
            }
          } else if (pkt == 0xae) {
            if (Math.abs(weightKg - weightData.weightKg) > 0.0001f) {
              updated = true;
            }
          }
          // Unstable readings are uploaded as clones, so weightData remains the baseline for the
          // next weight comparison.
          if (updated) {
            weightData.weightG = weightG;
            weightData.kgScaleDivision = kgScaleDivision;
            weightData.lbScaleDivision = lbScaleDivision;
            weightData.precisionKg = precision;
            weightData.precisionStLb = precision;
            weightData.precisionLb = precision;
            weightData.weightKg = weightKg;
            weightData.weightLb = weightLb;
            weightData.weightSt = weightSt;
            weightData.weightStLb = weightStLb;
            weightData.isStabilized = false;
            weightData.time = System.currentTimeMillis() / 1000;

            uploadWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData,
                weightData.clone());
          }
        } else if (pkt == 0xca || pkt == 0xaa) {
          // Only the first stable packet after an unstable one is handled; repeats are dropped
          // while awaitingPair stays true.
          if (!awaitingPair) {
            awaitingPair = true;
            if (weightData == null) {
              weightData = new ICWeightData();
              weightData.bfaType = userInfo.bfaType;
            }
            double weightKg = (double) (Double) decodeData.get("weight_kg");
            double weightLb = (double) (Double) decodeData.get("weight_lb");
            Integer weightSt = (Integer) decodeData.get("weight_st");
            double weightStLb = (double) (Double) decodeData.get("weight_st_lb");
            int weightG = (int) (Integer) decodeData.get("weight_g");
            Integer kgScaleDivision = (Integer) decodeData.get("kg_scale_division");
            Integer lbScaleDivision = (Integer) decodeData.get("lb_scale_division");
            Integer precision = (Integer) decodeData.get("precision");
            Integer hasTemp = (Integer) decodeData.get("has_temperature");
            if (hasTemp == 1) {
              double temperature = (double) (Double) decodeData.get("temperature");
              if (Math.abs(temperature - weightData.temperature) > 0.001f) {
                this.temperature = temperature;
                weightData.temperature = temperature;
              }
            }

            weightData.weightG = weightG;
            weightData.kgScaleDivision = kgScaleDivision;
            weightData.lbScaleDivision = lbScaleDivision;
            weightData.precisionKg = precision;
            weightData.precisionStLb = precision;
            weightData.precisionLb = precision;
            weightData.weightKg = weightKg;
            weightData.weightLb = weightLb;
            weightData.weightSt = weightSt;
            weightData.weightStLb = weightStLb;
            // Writes the saved temperature back, so a packet without a temperature still reports
            // the last one received.
            weightData.temperature = this.temperature;
            weightData.isStabilized = true;
            weightData.time = System.currentTimeMillis() / 1000;

            uploadWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData,
                weightData.clone());

            // Dropping the object makes the next packet start a new measurement with fresh values
            // and bfaType read again from userInfo.
            weightData = null;
          }
        } else if (pkt == 0xc1) {
          // Coordinates are uploaded only between a stable result and the next unstable packet,
          // each as a new object stamped with the current second.
          if (awaitingPair) {
            Integer x = (Integer) decodeData.get("x");
            Integer y = (Integer) decodeData.get("y");
            ICCoordData coordData = new ICCoordData();
            coordData.setTime(System.currentTimeMillis() / 1000);
            coordData.setXCoord(x);
            coordData.setYCoord(y);
            uploadWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, coordData);
          }
        } else if (pkt == 0xa9) {

          // 0xa9 always refreshes the stored temperature but uploads only when the weight differs
          // by more than 0.0001 kg, and it leaves awaitingPair as it is.
          temperature = (double) (Double) decodeData.get("temperature");
          double weightKg = (double) (Double) decodeData.get("weight_kg");
          double weightLb = (double) (Double) decodeData.get("weight_lb");
          Integer weightSt = (Integer) decodeData.get("weight_st");
          double weightStLb = (double) (Double) decodeData.get("weight_st_lb");
          int weightG = (int) (Integer) decodeData.get("weight_g");
          Integer kgScaleDivision = (Integer) decodeData.get("kg_scale_division");
          Integer lbScaleDivision = (Integer) decodeData.get("lb_scale_division");
          Integer precision = (Integer) decodeData.get("precision");
          if (weightData == null) {
            weightData = new ICWeightData();
            weightData.bfaType = userInfo.bfaType;
          }
          weightData.temperature = temperature;
          if (Math.abs(weightKg - weightData.weightKg) > 0.0001f) {
            weightData.weightG = weightG;
            weightData.kgScaleDivision = kgScaleDivision;
            weightData.lbScaleDivision = lbScaleDivision;
            weightData.precisionKg = precision;
            weightData.precisionStLb = precision;
            weightData.precisionLb = precision;
            weightData.weightKg = weightKg;
            weightData.weightLb = weightLb;
            weightData.weightSt = weightSt;
            weightData.weightStLb = weightStLb;
            weightData.isStabilized = false;
            weightData.time = System.currentTimeMillis() / 1000;
            uploadWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData,
                weightData.clone());
          }
        }
      } else {
        ICLoggerHandler.error(device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packetData.data));
      }
    } else if (packetData.status == ICBlePacketStatus.ICBlePacketStatusImperfect) {

    } else if (packetData.status == ICBlePacketStatus.ICBlePacketStatusVerifyError) {
      ICLoggerHandler.error(device.getMac(), "verify data error");
    }
  }

  @Override
  public void disconnectByUser() {
    stopped = true;
    stopScan();
    finishWorker();
  }

  @Override
  public void release() {
    if (timer != null) {
      timer.stop();
      timer = null;
    }
    super.release();
  }

  @Override
  public void onInit() {
    ICLoggerHandler.debug(this.getClass().getName(),"scanInfo: " + scanDevice);
    started = false;
    temperature = 0.0;
    history = new ArrayList();
    sequence = 0;
    ended = false;
    awaitingPair = false;
    protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBalanceScale);
    // Connected is reported before any data arrives, because no link is made and readings come
    // only from scanning.
    uploadWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null);
    startScan();
  }

  @Override
  public void onBleStateChanged(ICConstant.ICBleState state) {
    // Any Bluetooth state change ends the worker.
    finishWorker();
  }

  @Override
  public void onScanDevice(ICBleUScanDeviceModel bleDevice) {
    // Shorter manufacturer data is ignored. From longer data only the 8 bytes at offset 8 are
    // used, and each scan result is fed to the protocol buffer as its own chunk.
    if (bleDevice.manufacturerData != null && bleDevice.manufacturerData.length >= 16) {
      byte[] macByte = new byte[8];
      System.arraycopy(bleDevice.manufacturerData, 8, macByte, 0, macByte.length);
      ICBleProtocolPacketData packetData = protocol.addData(macByte);
      handlePacket(packetData, "BB");
    }
  }
}
