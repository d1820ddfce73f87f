/*
 * Connects to a scale that notifies weights on FFF1 of service FFF0 and on 2A9C of service 181B,
 * and turns each notification into an ICWeightData upload. Setup is a chain of callbacks: service
 * discovery, characteristics of FFF0 (noting whether FFF2 is writable), notify on FFF1, then
 * characteristics of 181B and notify on 2A9C, after which Connected is reported. Packets on FFF1
 * are uploaded as changing weights, and packets on any other characteristic as the final reading
 * with impedance and body composition. The shared weightData field decides when a new measurement
 * begins. Weight-unit changes from settings or user info are written to FFF2.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.List;

public class ICWeightScaleShoubaWorker extends ICBaseWorker {
    private final String serviceUUIDString = "0000FFF0-0000-1000-8000-00805F9B34FB";
    private final String characterUUIDReadString = "0000FFF1-0000-1000-8000-00805F9B34FB";
    private final String characterUUIDWriteString = "0000FFF2-0000-1000-8000-00805F9B34FB";
    private final String serviceUUIDBasic = "0000181B-0000-1000-8000-00805F9B34FB";
    private final String characterUUIDCurrentTimeString = "00002A9C-0000-1000-8000-00805F9B34FB";

    private boolean enabled;
    private boolean stable;
    private boolean hasWriteCharacteristic;
    private boolean stabilizing;
    private boolean writing;
    private boolean awaitingRegistration;
    private boolean paused;

    private double lastWeight;
    private Integer queueIndex;

    private ICTimer stabilizeTimer;
    /**
     * Current measurement. A stable record is replaced by a fresh one at the next FFF1 packet, and
     * while it is stable, further packets on other characteristics are ignored.
     */
    private ICWeightData weightData;

    /**
     * Write queue read by sendNext; the head entry's values are chunks, written in order on each
     * write result.
     */
    private ArrayList queue;

    private void parseWeightPacket(byte[] packet, String characteristicId) {
        // The first short, read with byte swapping on, must equal 1539 or the packet is dropped.
        // The rest is read with swapping off: 7 skipped bytes, impedance in tenths, weight in
        // tenths, 2 skipped bytes and a status byte.
        ICStreamBuffer byteBuffer = ICStreamBuffer.fromBytes(packet);
        byteBuffer.setByteSwap(true);

        Integer shoubaMagic = byteBuffer.readShort();
        if (shoubaMagic != 1539) {
            return;
        }

        byteBuffer.setByteSwap(false);
        byteBuffer.skip(7);
        int imp = byteBuffer.readShort();
        double imp2 = imp / 10.0;
        int weight = byteBuffer.readShort();
        double weightInKGDouble = weight / 10.0;
        int weightInGram = 0;
        double poundsDouble = 0.0d;
        double ouncesDouble = 0.0d;
        int pounds = 0;
        byteBuffer.skip(2);
        // Bits 3 and 4 of the status byte select the branch: 1 takes the value as pounds, 0 as
        // kilograms. For 2 or 3 the kg value stays as read, and the gram, pound and stone fields
        // stay 0.
        int deviceStatus = (byteBuffer.readByte() & 24) >> 3;
        if (deviceStatus == 1) {
            // 秤上报的是磅值，换算成公斤
            double weightKg = ((double) ((int) (0.4535924d * weightInKGDouble * 10.0d))) / 10.0d;
            // Despite their names, pounds and ouncesDouble are filled as weight / 14 and its
            // remainder. They are stored into weightSt and weightStLb.
            pounds = (int) (weightInKGDouble / 14.0d);
            ouncesDouble = weightInKGDouble - (pounds * 14);
            // Example: raw 1500 is 150.0 lb. That gives 68.0 kg after truncating 680.39 tenths, 10
            // st with 10.0 left over, and 68000 g.
            weightInGram = (int) (1000.0d * weightKg);
            poundsDouble = weightInKGDouble;
            weightInKGDouble = weightKg;
        } else if (deviceStatus == 0) {
            // Example: raw 600 is 60.0 kg. The 1322.77 tenths of a pound truncate to 132.2 lb,
            // giving 9 st with about 6.2 left over, and 60000 g.
            poundsDouble = ((double) ((int) (2.2046226d * weightInKGDouble * 10.0d))) / 10.0d;
            pounds = (int) (poundsDouble / 14.0d);
            ouncesDouble = poundsDouble - (pounds * 14);
            weightInGram = weight * 100;
        }

        // Packets on FFF1 are live weights. A stable record from the last measurement is discarded
        // so that a new one starts, and an upload happens only when the kg value moves by more
        // than 0.0001.
        if (characteristicId.equalsIgnoreCase(characterUUIDReadString)) {
            if (this.weightData != null && this.weightData.isStabilized) {
                this.weightData = null;
            }
            if (this.weightData == null) {
                this.weightData = new ICWeightData();
                this.weightData.bfaType = this.userInfo.bfaType;
            }
            boolean isWeightChanged = Math.abs(weightInKGDouble - this.weightData.weightKg) > 0.0001d;
            this.weightData.isSupportHr = false;
            if (isWeightChanged) {
                this.weightData.kgScaleDivision = 1;
                this.weightData.lbScaleDivision = 1;
                this.weightData.electrode = 4;
                this.weightData.precisionKg = 1;
                this.weightData.precisionStLb = 1;
                this.weightData.precisionLb = 1;
                this.weightData.weightG = weightInGram;
                this.weightData.weightKg = weightInKGDouble;
                this.weightData.weightLb = poundsDouble;
                this.weightData.weightSt = pounds;
                this.weightData.weightStLb = ouncesDouble;
                this.weightData.time = System.currentTimeMillis() / 1000;
                this.weightData.isStabilized = false;
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData);
            }
        } else if (this.weightData == null || !this.weightData.isStabilized) {
            if (this.weightData == null) {
                this.weightData = new ICWeightData();
                this.weightData.bfaType = this.userInfo.bfaType;
            }
            this.weightData.isStabilized = true;
            this.weightData.isSupportHr = false;
            this.weightData.imp = imp2;
            this.weightData.kgScaleDivision = 1;
            this.weightData.lbScaleDivision = 1;
            this.weightData.electrode = 4;
            this.weightData.precisionKg = 1;
            this.weightData.precisionStLb = 1;
            this.weightData.precisionLb = 1;
            this.weightData.weightG = weightInGram;
            this.weightData.weightKg = weightInKGDouble;
            this.weightData.weightLb = poundsDouble;
            this.weightData.weightSt = pounds;
            this.weightData.weightStLb = ouncesDouble;
            this.weightData.time = System.currentTimeMillis() / 1000;
            // Body composition uses the impedance from the same packet, already divided by 10.
            ICAlgorithmManager.computeBodyComposition(this.userInfo, this.weightData);
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData);
        }
    }

    /**
     * Sends command byte 1 followed by the scale's unit number, without response and outside the
     * queue; a unit whose getValue() is 2 goes out as 3.
     */
    private void updateWeightUnit(ICConstant.ICWeightUnit weightUnit) {
        ICLoggerHandler.info(LogTag.tag(), "update weight unit:%s", weightUnit);
        // 秤端单位编号 2 和 3 与 SDK 中的对调
        int i = weightUnit.getValue();
        if (weightUnit.getValue() == 2) {
            i = 3;
        } else if (weightUnit.getValue() == 3) {
            i = 2;
        }
        ICStreamBuffer stream = ICStreamBuffer.allocate(8);
        stream.writeByte((byte) 1);
        stream.writeByte((byte) i);
        this.writeData(stream.toByteArray(), serviceUUIDString, characterUUIDWriteString, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }


    /**
     * Advances to the next chunk of the head entry on each write result. After its last chunk the
     * index returns to 0 and nothing more is written, while the head entry stays in the queue.
     */
    private void sendNext() {
        int queueSize = this.queue.size();
        if (queueSize == 0) {
            this.queueIndex = 0;
            this.writing = false;
        } else {
            this.queueIndex += 1;
            this.writing = false;
            List chunks = ((ICBleWriteDataObject) this.queue.get(0)).values;
            if (this.queueIndex >= chunks.size()) {
                this.queueIndex = 0;
                chunks = null;
            }
            if (chunks != null) {
                byte[] chunk = (byte[]) chunks.get(this.queueIndex);
                this.writing = true;
                this.writeData(chunk, serviceUUIDString, characterUUIDWriteString, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    /**
     * Every write result, whatever error it carries, calls sendNext.
     */
    @Override
    public void onWriteDataResult(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        this.sendNext();
    }

    /**
     * The stabilize timer is stopped before the base release so that it cannot tick afterwards.
     */
    @Override
    public void release() {
        if (this.stabilizeTimer != null) {
            this.stabilizeTimer.stop();
            this.stabilizeTimer = null;
        }
        super.release();
    }

    /**
     * Flags and an empty queue are reset before connect() starts the callback chain.
     */
    @Override
    public void onInit() {
        this.enabled = false;
        this.stable = false;
        this.hasWriteCharacteristic = false;
        this.writing = false;
        this.lastWeight = 0.0d;
        this.queue = new ArrayList();
        this.queueIndex = 0;
        this.paused = false;
        this.stabilizing = false;
        this.awaitingRegistration = true;
        this.connect();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        this.finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState connectState, Exception e) {
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
            return;
        }
        if (this.stabilizeTimer != null) {
            this.stabilizeTimer.stop();
            this.stabilizeTimer = null;
        }
        this.stabilizing = false;
        this.finishWorker();
        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List bleCharacteristicModels, Exception e) {
        // A write property bit on FFF2 sets hasWriteCharacteristic. Notify is then enabled on
        // FFF1, and its result continues setup to 181B in onSetNotify.
        if (serviceUUID.equalsIgnoreCase(serviceUUIDString)) {
            for (ICBleCharacteristicModel obj : (List<ICBleCharacteristicModel>) bleCharacteristicModels) {
                if (obj.uuid.equalsIgnoreCase(characterUUIDWriteString) && (obj.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue()) > 0){
                    this.hasWriteCharacteristic = true;
                }
            }
            this.setNotify(true, serviceUUIDString, characterUUIDReadString);
        } else if (serviceUUID.equalsIgnoreCase(serviceUUIDBasic)) {
            this.setNotify(true, serviceUUIDBasic, characterUUIDCurrentTimeString);
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        } else {
            this.disconnect();
        }
        
    }

    @Override
    public void onServicesDiscovered(List services, Exception e) {
        this.discoverCharacteristics(serviceUUIDString);
    }


    /**
     * Only the scale-unit setting is handled here: the owner's user unit is updated and the unit
     * is sent to the scale, with no setting feedback. Every other setting gets
     * FunctionIsNotSupport.
     */
    @Override
    public void onUnsupportedSetting(Integer settingId, ICSettingPublishEvent.ICSettingPublishCode code, Object object) {
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant.ICWeightUnit weightUnit = (ICConstant.ICWeightUnit) object;
            if (weightUnit != this.owner.userInfo.weightUnit) {
                this.owner.userInfo.weightUnit = weightUnit;
            }
            this.updateWeightUnit(weightUnit);
            return;
        }
        this.owner.sendSettingFeedback(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    /**
     * Only the FFF0 notify result moves setup on to 181B; the 181B notify result is not acted on.
     */
    @Override
    public void onSetNotify(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        if (serviceUUID.equalsIgnoreCase(serviceUUIDString)) {
            this.discoverCharacteristics(serviceUUIDBasic);
        }
    }

    @Override
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        ICConstant.ICWeightUnit newUnit = newUserInfo.weightUnit;
        if (newUnit != oldUserInfo.weightUnit) {
            // On a unit change the new unit is sent.
            this.updateWeightUnit(newUnit);
        }
    }

    /**
     * Every notification is parsed whatever its service; the characteristic UUID picks the live or
     * the final path.
     */
    @Override
    public void onReadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        this.parseWeightPacket(data, characteristic.uuid);
    }
}
