/*
 * Drives a BLE measuring ruler over a GATT connection. onInit creates the ruler protocol and
 * connects; the connect callback starts service discovery, which asks for the characteristics of
 * the FEB0 service. When those arrive, the worker enables notifications on FEB2, writes the user's
 * unit and the shoulder body part to FEB1, and reports Connected. Notified bytes come back through
 * onReadData, are buffered by the protocol and decoded in handlePacket. handlePacket turns the
 * distance into cm, inches and feet-plus-inches and uploads a copy only when something changed,
 * using rulerData as the shared baseline and userInfo.rulerUnit to read every incoming distance.
 */
package cn.galvilio.icdevicemanager.manager.worker.ruler;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerBodyPartsType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICRulerWorker
    extends ICBaseWorker {
  private ICTimer timer;

  private ICBleProtocol protocol;
  /**
   * Last state reported for the ruler; created on the first type-7 packet and kept between packets
   * so each new reading is compared against it.
   */
  private ICRulerData rulerData;
  private boolean connected;
  /**
   * True until the first packet with a nonzero type is processed; lets handlePacket drop an
   * initial zero-distance shoulder reading.
   */
  private boolean awaitingFirstData;

  /**
   * Decodes only packets with a Perfect status from protocol.addData and handles type 7 as a
   * distance reading; error and verify-error statuses are logged, and Imperfect ones get no
   * action.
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
        // Only package type 7 carries a distance; other decoded types are logged above and
        // otherwise ignored.
        if (pkt == 7) {
          Integer state = (Integer) decodeData.get("state");
          double distanceCm = (double) (Double) decodeData.get("distance");
          Integer type = (Integer) decodeData.get("type");
          if (rulerData == null) {
            rulerData = new ICRulerData();
          }
          boolean stabilized = state == 1;
          // Type 0 returns before awaitingFirstData is cleared, so such packets neither upload nor
          // use up the first-packet check.
          if (type == 0) {
            return;
          }
          double distanceIn;
          // The decoded distance is read in the unit the user selected: with cm, 100.0 gives
          // 39.37008 in; otherwise it is taken as inches, so 10.0 becomes 10.0 in and 25.4 cm.
          if (userInfo.rulerUnit == ICConstant.ICRulerUnit.ICRulerUnitCM) {
            distanceIn = distanceCm * 0.3937008;
          } else {
            distanceIn = distanceCm;
            distanceCm *= 2.54;
          }
          boolean update = false;
          if (awaitingFirstData) {
            awaitingFirstData = false;
            // Only the first processed packet is checked: a shoulder reading under 0.001 cm is
            // discarded, though rulerData has already been created.
            if ((distanceCm < 0.001f)
                && (type == ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder.getValue())) {
              return;
            }
          }

          // A change in stability, a distance difference over 0.001 cm, a different body part or a
          // null partsType each mark the reading for upload.
          if (rulerData.isStabilized() != stabilized) {
            update = true;
          }
          if (Math.abs(distanceCm - rulerData.distanceCm) > 0.001f) {
            update = true;
          }
          if (rulerData.getPartsType() == null) {
            rulerData.setPartsType(ICRulerBodyPartsType.valueOf(type));
            update = true;
          } else if (rulerData.getPartsType().getValue() != type) {
            update = true;
          }
          rulerData.setStabilized(stabilized);
          // Rounded values are stored, so the next distance comparison runs against the rounded cm
          // value.
          rulerData.distanceIn = (double) ICCommon.roundToDecimals(distanceIn, 1);
          rulerData.distanceCm = (double) ICCommon.roundToDecimals(distanceCm, 1);
          // The int cast applies to distanceIn before dividing, so 39.4 in gives 39 / 12 = 3 ft
          // and distanceFtIn of about 39.4 - 36 = 3.4 in.
          rulerData.distanceFt = (int) rulerData.distanceIn / 12;
          rulerData.distanceFtIn = rulerData.distanceIn - rulerData.distanceFt * 12;
          // distance keeps the unrounded cm value in hundredths: 100.0 cm becomes 10000.
          rulerData.distance = (int) (distanceCm * 100);
          rulerData.unit = userInfo.rulerUnit;
          rulerData.mode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength;
          rulerData.precisionIn = 1;
          rulerData.precisionCm = 1;
          rulerData.setPartsType(ICRulerBodyPartsType.valueOf(type));
          rulerData.setTime(System.currentTimeMillis() / 1000);

          // A clone is uploaded while rulerData itself stays as the baseline for the next change
          // test.
          if (update) {
            uploadWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData,
                rulerData.clone());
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

  /**
   * Encodes the body part with encoding type 2 and writes the first encoded packet to FEB1 without
   * response.
   */
  private void setBodyPartsType(ICRulerBodyPartsType type) {
    ICLoggerHandler.info(device.getMac(), "update body parts type type:%s", type);
    Map<String, Object> params = new HashMap<>();
    params.put("type", type.getValue());
    List<byte[]> dataArray = protocol.encodeData(params, 2);
    writeData(dataArray.get(0), "0000FEB0-0000-1000-8000-00805F9B34FB",
        "0000FEB1-0000-1000-8000-00805F9B34FB",
        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
  }

  /**
   * Encodes the ruler unit with encoding type 3 and writes it to FEB1 the same way; userInfo is
   * not changed here.
   */
  private void setWeightUnit(ICRulerUnit type) {
    ICLoggerHandler.info(device.getMac(), "update weight unit:%s", type);
    Map<String, Object> params = new HashMap<>();
    params.put("unit", type.getValue());
    List<byte[]> dataArray = protocol.encodeData(params, 3);
    writeData(dataArray.get(0), "0000FEB0-0000-1000-8000-00805F9B34FB",
        "0000FEB1-0000-1000-8000-00805F9B34FB",
        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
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
    awaitingFirstData = true;
    connected = false;
    protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerRuler);
    connect();
  }

  @Override
  public void onBleStateChanged(ICConstant.ICBleState state) {
    // Any Bluetooth state change ends the worker.
    finishWorker();
  }

  @Override
  public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception error) {
    // Connecting only starts discovery; Connected is reported later, once the FEB0 characteristics
    // are set up.
    if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
      discoverServices();
    } else {
      // Every state other than Connected ends the worker and reports a disconnection.
      if (timer != null) {
        timer.stop();
        timer = null;
      }
      connected = false;
      finishWorker();
      uploadWorkerEvent(ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
    }
  }

  @Override
  public void onCharacteristicsDiscovered(String service, List characteristics, Exception error) {
    // Only the FEB0 service is set up; notifications are enabled before the unit and body part are
    // written.
    if (service.equalsIgnoreCase("0000FEB0-0000-1000-8000-00805F9B34FB")) {
      setNotify(true, "0000FEB0-0000-1000-8000-00805F9B34FB", "0000FEB2-0000-1000-8000-00805F9B34FB");
      setWeightUnit(userInfo.rulerUnit);
      setWeightUnit(userInfo.rulerUnit);
      setBodyPartsType(ICRulerBodyPartsType.ICRulerPartsTypeShoulder);
      setBodyPartsType(ICRulerBodyPartsType.ICRulerPartsTypeShoulder);
      uploadWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null);
    }
  }

  @Override
  public void onServicesDiscovered(List services, Exception error) {
    discoverCharacteristics("0000FEB0-0000-1000-8000-00805F9B34FB");
  }

  @Override
  public void onUnsupportedSetting(Integer sequence, ICSettingPublishCode code, Object data) {
    if (code == ICSettingPublishCode.ICSettingPublishCodeSetRulerUnit) {
      // The unit is stored in userInfo before writing so handlePacket converts later readings with
      // it; success is reported as soon as the write is issued.
      userInfo.rulerUnit = (ICRulerUnit) data;
      setWeightUnit(userInfo.rulerUnit);
      owner.sendSettingFeedback(sequence, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
    } else if (code == ICSettingPublishCode.ICSettingPublishCodeSetRulerBodyPartsType) {
      // The body part is only written to the device; the stored partsType changes only when later
      // packets report it.
      setBodyPartsType((ICRulerBodyPartsType) data);
      owner.sendSettingFeedback(sequence, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
    } else {
      owner.sendSettingFeedback(sequence, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }
  }

  @Override
  public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
    super.onUserInfoChanged(newUserInfo, oldUserInfo);
    // The unit sent here is the new one, newUserInfo.rulerUnit.
    if (newUserInfo.rulerUnit != oldUserInfo.rulerUnit) {
      setWeightUnit(newUserInfo.rulerUnit);
    }
  }

  @Override
  public void onReadData(byte[] data, String service, ICBleCharacteristicModel uploadModel,
      Exception error) {
    // Bytes from the FEB0 service are appended to the protocol buffer, and the packet state this
    // yields is passed to handlePacket.
    if (service.equalsIgnoreCase("0000FEB0-0000-1000-8000-00805F9B34FB")) {
      handlePacket(protocol.addData(data), uploadModel.uuid);
    }
  }
}
