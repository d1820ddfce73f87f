/*
 * Drives a jump-rope device over Bluetooth LE, either by scanning its advertisements or by
 * connecting to it, and turns its protocol frames into skip-data events. On connect the callbacks
 * form a chain. Services are discovered, the device-information characteristics are read one at a
 * time through infoIndex, and notifications on FFB2 are enabled. The first successful notify sends
 * a neutral skip-mode frame and reports the worker connected. Incoming bytes from notifications or
 * advertisement manufacturer data go through protocol.addData into handlePacket, which dispatches
 * on package_type and keeps the running session in skipData together with the lastTime,
 * lastJumpTime and lastFilterTime duplicate guards. Settings from the app arrive in
 * onUnsupportedSetting and are encoded as frames written to FFB1, each followed by a 150 ms pause.
 */
package cn.galvilio.icdevicemanager.manager.worker.skip;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICSkipFreqData;
import cn.galvilio.icdevicemanager.model.data.ICSkipSoundSettingData;
import cn.galvilio.icdevicemanager.model.device.ICSkipDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICSkipParam;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ICSkipWorker extends ICBaseWorker {
    /**
     * Session built from live packets. Live types fill it in place, a 161/164 result finishes it
     * and sets it back to null, and a 177 result leaves a stabilized session here that the next
     * 176 packet discards.
     */
    ICSkipData skipData = null;
    /**
     * Estimates calories from a duration and the value passed as step, which every call here
     * supplies as the user's weight. The cast to long drops the fraction and the arithmetic is
     * integer, so the result is truncated before rounding. Time 60 with weight 60.5 gives
     * 60*720*1000/3600/1000 = 12. Time 10 with weight 50 gives 6,000,000/3600 = 1666, then
     * 1666/1000 = 1. A time below 1 or a step of 0 or less yields 0.
     */
    private double calcCalorie(long time, double step) {
        if (time >= 1 && step > 0) {
            return ICCommon.roundValue(time * ((long) step * 12) * 1000 / 3600 / 1000);
        }
        return 0;
    }

    /**
     * Turns calories over a duration in seconds into a per-hour rate: 12 calories over 60 gives
     * 12/60*3600 = 720. It returns 0 when time is below 1 or calorie is not positive, which also
     * keeps the division away from zero.
     */
    private double calcSpeed(long time, double calorie) {
        if (time >= 1 && calorie > 0) {
            return ICCommon.roundValue(calorie / time * 3600);
        }
        return 0;
    }

    private boolean filtering;
    private Integer counter;
    private ArrayList pendingPackets;

    /**
     * Builds the device_type value put into every outgoing frame. The low bits come from the
     * scanned subType and the high bits mark the link, so subType 2 gives 0x62 for a connected
     * device and 0xE2 for any other communication type.
     */
    private int getDeviceType() {
        ICBleUScanDeviceModel scanDevice = ((ICSkipWorker)this).owner.scanDevice;
        if (scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            return  (0x60 | scanDevice.subType);
        } else {
            return (0xE0 | scanDevice.subType);
        }
    }

    /**
     * Device time of the last result or history record parsed. Together with lastJumpTime it drops
     * a record that repeats that time while the previous record's jump time was above 2.
     */
    private int lastTime = 0;
    private int lastJumpTime = 0;
    /**
     * Time of the last record considered for upload on isTmts devices. A record is uploaded at
     * most once in a row even though the lastTime guard is bypassed for those devices.
     */
    private int lastFilterTime = 0;
    /**
     * Acts only on a Perfect packet; Error and VerifyError are only logged, and a status matching
     * none of the three branches does nothing here. A Perfect packet may decode to several items,
     * handled in order. Any return inside the loop leaves handlePacket, so the items after a
     * dropped one in the same packet are not processed.
     */
    private void handlePacket(ICBleProtocolPacketData packet, String uuid) {
        // 先校验包完整性
        ICBleProtocolPacketData.ICBlePacketStatus ICBlePacketStatus = packet.status;
        if (ICBlePacketStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.warn(this.device.getMac(), "packet data error");
        } else if (ICBlePacketStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List dataPacket = protocol.decodeData(packet.data, 0);
            Iterator tpl = dataPacket.iterator();
            while (tpl.hasNext()) {
                Map item = (Map)tpl.next();
                Integer packageType = (Integer)item.get("package_type");
                // Logs the whole decoded list, once for every item in it.
                ICLoggerHandler.info(this.device.getMac(), "decode data:%s", ICCommon.listToJson(dataPacket));
                // Type 160 is a live progress report carrying mode, target setting, elapsed count
                // time, count, battery and a type flag. When type is 1 it also carries a realTime
                // field.
                if (packageType==160) {
                    int mode = (int) item.get("mode");
                    int setting = (int) item.get("param");
                    int time = (int) item.get("count_time");
                    int count = (int) item.get("count");
                    Integer batteryR = (Integer) item.get("battery");
                    int batteryValue = batteryR;
                    int type = (int) item.get("type");

                    int maxSkipCount = 0;
                    if (item.containsKey("maxSkipCount")) {
                        maxSkipCount = (int) item.get("maxSkipCount");
                    }

                    // The first 160 packet also completes the device info, and a missing or zero
                    // maxSkipCount is reported as 9999. This upload is guarded by a flag that
                    // nothing else resets, so it happens once per worker, apart from the info
                    // upload sent after notify setup.
                    if (!deviceInfoUploaded) {
                        deviceInfoUploaded = true;
                        if (maxSkipCount == 0) {
                            maxSkipCount = 9999;
                        }
                        deviceInfo.maxSkipCount = maxSkipCount;
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, deviceInfo.clone());
                    }

                    int realTime = 0;
                    if (type == 1) {
                        realTime = (int)item.get("realTime");
                    }

                    // For isTmts devices lastTime is cleared here, so the lastTime == time check
                    // in the result branches can only match a time of 0 for them.
                    if (lastTime > 0 && isTmts) {
                        lastTime = 0;
                    }

                    // battery is -1 after onInit, so the first reported level differs and is
                    // uploaded. After that only changes are sent, as a map tagged with type 0x4.
                    if (battery != batteryValue) {
                        battery = batteryValue;
                        HashMap param = new HashMap();
                        param.put("battery", batteryR);
                        param.put("type", 0x4);
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, param);
                    }

                    // A fresh session starts with skipCount -1, so the duplicate check below
                    // cannot match the first report unless its count is also -1.
                    if (skipData == null) {
                        skipData = new ICSkipData();
                        skipData.skipCount = -1;
                    }

                    ICConstant.ICSkipMode skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                    // Mode 0 drops the packet before any session field changes. A value above 3
                    // keeps the Freedom default.
                    if (mode == 0) {
                        return;
                    } else if (mode == 1) {
                        skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                    } else if (mode == 2) {
                        skipMode = ICConstant.ICSkipMode.ICSkipModeTiming;
                    } else if (mode == 3) {
                        skipMode = ICConstant.ICSkipMode.ICSkipModeCount;
                    }

                    // Unchanged count, elapsed time and mode mean the device is repeating its last
                    // report, so nothing is uploaded.
                    if (skipData.skipCount == count && skipData.elapsedTime == time && skipMode == skipData.mode) {
                        return;
                    }

                    skipData.mode = skipMode;
                    // Live snapshots are stamped with the phone's clock in seconds. Result packets
                    // use the device's own time field instead.
                    skipData.time = (int) (System.currentTimeMillis() / 1000L);
                    skipData.elapsedTime = time;
                    skipData.actualTime = type == 1? realTime : time;
                    skipData.skipCount = count;
                    skipData.setting = setting;
                    // realTime is reused as the duration for calories: the device's realTime when
                    // type is 1, otherwise count_time. For example, type 0 with count_time 60
                    // feeds 60 to calcCalorie.
                    realTime = type == 1? realTime : time;
                    double calorie = calcCalorie(realTime, owner.userInfo.weight);
                    // A calorie value sent by the device replaces the local estimate, and the rate
                    // is derived from whichever value is kept.
                    if (item.containsKey("calorie")) {
                        calorie = (double) item.get("calorie");
                    }
                    skipData.caloriesBurned = calorie;
                    skipData.fatBurnEfficiency = calcSpeed(realTime, calorie);
                    // isStabilized false marks an in-progress snapshot, as opposed to the finished
                    // results that set it true.
                    skipData.isStabilized = false;
                    // upload
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipData.clone());
                } else if (packageType == 161 || packageType == 164) {
                    // 跳绳数据上报
                    int mode = (int)item.get("mode");
                    // Types 161 and 164 report a finished session. For 164, realTime replaces
                    // jumptime as the duration used for actualTime and for calories. The time
                    // field here is the device's own record time.
                    int setting = (int)item.get("setting");
                    int jumpTime = (int)item.get("jumptime");
                    int time = (int)item.get("time");
                    int jump = (int)item.get("jump");
                    int avg = (int)item.get("avg");
                    int fast = (int)item.get("fast");
                    int freqsCount = (int)item.get("freqsCount");
                    int mostJump = (int)item.get("mostJump");
                    List freqs = (List)item.get("durations");
                    int realTime = 0;
                    if (packageType == 164) {
                        realTime = (int)item.get("realTime");
                    }
                    // 解析
                    // 过滤重复包
                    if (lastTime > 0 && isTmts) {
                        lastTime = 0;
                    }
                    // The check uses lastJumpTime before it is updated below, so it compares
                    // against the previous record's jump time, not this one's.
                    if (lastTime == time && lastJumpTime > 2) {
                        return;
                    }

                    // Reuses the live session object when one exists. Every field of interest is
                    // overwritten below, except mode when the packet's mode is outside 1 to 3; in
                    // that case the live session's mode is kept.
                    if (skipData == null) {
                        skipData = new ICSkipData();
                    }
                    skipData.time = time;
                    skipData.isStabilized = true;
                    lastTime = time;
                    lastJumpTime = jumpTime;
                    skipData.freqCount = freqsCount;
                    skipData.mostJump = mostJump;
                    if (mode == 1) {
                        skipData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                    } else if (mode == 2) {
                        skipData.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                    } else if (mode == 3) {
                        skipData.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                    }
                    List tmpFreqs = new ArrayList();
                    // durations is a flat list of pairs read two at a time. [30, 100, 45, 150]
                    // becomes two entries: duration 30 with 100 skips, and duration 45 with 150
                    // skips. The list must therefore hold an even number of entries.
                    for (int i = 0; i < freqs.size(); i += 2) {
                        ICSkipFreqData freqData = new ICSkipFreqData();
                        freqData.duration = (int)freqs.get(i);
                        freqData.skipCount = (int)freqs.get(i+1);
                        tmpFreqs.add(freqData);
                    }
                    skipData.freqs = tmpFreqs;
                    skipData.avgFreq = avg;
                    skipData.fastestFreq = fast;
                    skipData.elapsedTime = jumpTime;
                    skipData.actualTime = packageType == 164?realTime:jumpTime;
                    skipData.skipCount = jump;
                    skipData.setting = setting;
                    // The same duration chosen for actualTime drives the calorie estimate and the
                    // rate below.
                    long jumpT = packageType == 164?realTime:jumpTime;
                    double calorie = calcCalorie(jumpT, owner.userInfo.weight);
                    if (item.containsKey("calorie")) {
                        calorie = (double) item.get("calorie");
                    }
                    skipData.caloriesBurned  = calorie;
                    skipData.fatBurnEfficiency = calcSpeed(jumpT, calorie);
                    // upload
                    if (isTmts) {
                        // On isTmts devices a record is considered only when its time differs from
                        // the previous one, and a time below 978279517 is logged and not uploaded.
                        // lastFilterTime advances either way, so a skipped record also blocks an
                        // identical resend. Other devices upload every result that got past the
                        // lastTime guard.
                        if (lastFilterTime != time) {
                            // 过滤时间戳无效的记录
                            if (time < 978279517) {
                                ICLoggerHandler.info(this.device.mac, "filter");
                            } else {
                                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipData.clone());
                            }
                            lastFilterTime = time;
                        }
                    } else {
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipData.clone());
                    }
                    // Clearing the session means the next live packet starts a new one with
                    // skipCount -1.
                    skipData = null;
                    // Acknowledges the record by sending its package type as cmd in a 0xc2 frame
                    // with type 0. The acknowledgement goes out even when the time filter skipped
                    // the upload, but not when the lastTime guard returned early.
                    sendCommand(packageType);


                } else if (packageType == 163 ||packageType == 165) {
                    // 历史数据上报
                    int mode = (int)item.get("mode");
                    // Types 163 and 165 carry stored records. They are parsed like results but
                    // into a new object, so skipData is left untouched, and they are uploaded as
                    // history events.
                    int setting = (int)item.get("setting");
                    int jumpTime = (int)item.get("jumptime");
                    int time = (int)item.get("time");
                    int jump = (int)item.get("jump");
                    int avg = (int)item.get("avg");
                    int fast = (int)item.get("fast");
                    int freqsCount = (int)item.get("freqsCount");
                    int mostJump = (int)item.get("mostJump");
                    List freqs = (List)item.get("durations");
                    int realTime = 0;
                    if (packageType == 165) {
                        realTime = (int)item.get("realTime");
                    }
                    // 解析
                    // 过滤重复包
                    if (lastTime > 0 && isTmts) {
                        lastTime = 0;
                    }
                    // The lastTime and lastJumpTime guards are shared with the 161/164 branch, so
                    // a history record is dropped when it repeats the time of the last result or
                    // history record parsed.
                    if (lastTime == time && lastJumpTime > 2) {
                        return;
                    }
                    ICSkipData data = new ICSkipData();
                    data.time = time;
                    data.isStabilized = true;
                    lastTime = time;
                    lastJumpTime = jumpTime;
                    if (mode == 1) {
                        data.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                    } else if (mode == 2) {
                        data.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                    } else if (mode == 3) {
                        data.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                    }
                    List tmpFreqs = new ArrayList();
                    for (int i = 0; i < freqs.size(); i += 2) {
                        ICSkipFreqData freqData = new ICSkipFreqData();
                        freqData.duration = (int)freqs.get(i);
                        freqData.skipCount = (int)freqs.get(i+1);
                        tmpFreqs.add(freqData);
                    }
                    data.freqCount = freqsCount;
                    data.mostJump = mostJump;
                    data.freqs = tmpFreqs;
                    data.avgFreq = avg;
                    data.fastestFreq = fast;
                    data.elapsedTime = jumpTime;
                    data.actualTime =  packageType == 165?realTime:jumpTime;
                    data.skipCount = jump;
                    data.setting = setting;
                    long jumpT = packageType == 165?realTime:jumpTime;
                    double calorie = calcCalorie(jumpT, owner.userInfo.weight);
                    if (item.containsKey("calorie")) {
                        calorie = (double) item.get("calorie");
                    }
                    data.caloriesBurned = calorie;
                    data.fatBurnEfficiency = calcSpeed(jumpT, calorie);
                    // upload
                    if (isTmts) {
                        if (lastFilterTime != time) {
                            // 过滤时间戳无效的记录
                            if (time < 978279517) {
                                ICLoggerHandler.info(this.device.mac, "filter");
                            } else {
                                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, data.clone());
                            }
                            lastFilterTime = time;
                        }
                    } else {
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, data.clone());
                    }
                    // Each history record is acknowledged with its own package type, including
                    // records the time filter skipped.
                    sendCommand(packageType);

                } else if (packageType == 176) {
                    // 实时数据上报
                    int mode = (int)item.get("mode");
                    // Type 176 is a live report that always carries realTime, which becomes
                    // actualTime and the calorie duration. Unlike 160, it takes no calorie value
                    // from the device and triggers no device-info upload.
                    int setting = (int)item.get("param");
                    int time = (int)item.get("count_time");
                    int count = (int)item.get("count");
                    Integer batteryR = (Integer) item.get("battery");
                    int batteryValue = batteryR;
                    int type = (int)item.get("type");
                    int realTime = (int)item.get("realTime");

                    if (battery != batteryValue) {
                        battery = batteryValue;
                        HashMap param = new HashMap();
                        param.put("battery", batteryR);
                        param.put("type", 0x4);
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, param);
                    }

                    // A stabilized session left by a type 177 result is discarded. The live
                    // snapshot then starts from skipCount -1 instead of being compared against the
                    // finished totals.
                    if(skipData != null && skipData.isStabilized) {
                        skipData = null;
                    }

                    if (skipData == null) {
                        skipData = new ICSkipData();
                        skipData.skipCount = -1;
                    }

                    ICConstant.ICSkipMode skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                    if (mode == 0) {
                        return;
                    } else if (mode == 1) {
                        skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                    } else if (mode == 2) {
                        skipMode = ICConstant.ICSkipMode.ICSkipModeTiming;
                    } else if (mode == 3) {
                        skipMode = ICConstant.ICSkipMode.ICSkipModeCount;
                    }
                    if (skipData.skipCount == count && skipData.elapsedTime == time && skipMode == skipData.mode) {
                        return;
                    }

                    skipData.mode = skipMode;
                    skipData.time = (int) (System.currentTimeMillis() / 1000L);
                    skipData.elapsedTime = time;
                    skipData.actualTime = realTime;
                    skipData.skipCount = count;
                    skipData.setting = setting;
                    skipData.caloriesBurned = calcCalorie(realTime, owner.userInfo.weight);
                    skipData.fatBurnEfficiency = calcSpeed(realTime, skipData.caloriesBurned);
                    skipData.isStabilized = false;
                    // upload
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipData.clone());

                } else if (packageType == 177) {
                    // Type 177 is a finished session with no device timestamp and no frequency
                    // detail. The start time is estimated as the phone's current seconds minus
                    // jumptime, for example 5000 - 120 = 4880. freqs is an empty list, and
                    // freqCount and mostJump are 0.
                    int mode = (int)item.get("mode");
                    int setting = (int)item.get("setting");
                    int jumpTime = (int)item.get("jumptime");
                    long time = ICCommon.currentTimeSeconds();
                    int jump = (int)item.get("jump");
                    int avg = (int)item.get("avg");
                    int fast = (int)item.get("fast");
                    List freqs = new ArrayList();
                    int realTime = (int)item.get("realTime");

                    // 解析
                    ICConstant.ICSkipMode skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                    if (mode == 0) {
                        return;
                    } else if (mode == 1) {
                        skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                    } else if (mode == 2) {
                        skipMode = ICConstant.ICSkipMode.ICSkipModeTiming;
                    } else if (mode == 3) {
                        skipMode = ICConstant.ICSkipMode.ICSkipModeCount;
                    }
                    // A repeat of the last stabilized result, with the same jump count, jump time
                    // and mode, is logged as filter and dropped. This works because this branch
                    // keeps skipData set after the upload. This branch sends no acknowledgement.
                    if (skipData != null && skipData.skipCount == jump && skipData.elapsedTime == jumpTime && skipMode == skipData.mode && skipData.isStabilized) {
                        ICLoggerHandler.info(this.device.mac, "filter");
                        return;
                    }
                    // A new object is always created, so nothing from an earlier live snapshot
                    // carries over into the result.
                    skipData = new ICSkipData();
                    skipData.time = (int)time - jumpTime;
                    skipData.freqCount = 0;
                    skipData.mostJump = 0;
                    skipData.mode = skipMode;
                    skipData.isStabilized = true;
                    skipData.freqs = freqs;
                    skipData.avgFreq = avg;
                    skipData.fastestFreq = fast;
                    skipData.elapsedTime = jumpTime;
                    skipData.actualTime = realTime;
                    skipData.skipCount = jump;
                    skipData.setting = setting;
                    skipData.caloriesBurned = calcCalorie(realTime, owner.userInfo.weight);
                    skipData.fatBurnEfficiency = calcSpeed(realTime, skipData.caloriesBurned);
                    // upload
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipData.clone());
                } else if (packageType == 162) {
                    // 电量上报
                    Integer batteryR = (Integer) item.get("battery");
                    // Type 162 only reports battery, uploaded under the same change-only rule as
                    // the live branches.
                    int batteryValue = batteryR;
                    if (battery != batteryValue) {
                        battery = batteryValue;
                        HashMap param = new HashMap();
                        param.put("battery", batteryR);
                        param.put("type", 0x4);
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, param);
                    }
                }
            }
            // A Perfect packet that decodes to no items is logged with its raw bytes in hex.
            if (dataPacket.size() == 0) {
                ICLoggerHandler.warn(this.device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packet.data));
            }
        } else if (ICBlePacketStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            // data error
            ICLoggerHandler.warn(this.device.getMac(), "verify data error");
        }
    }

    /**
     * Asks the device to stop with a 0xc2 control frame of type 1; sendCommand uses the same
     * package with type 0 and a cmd. Frames are written with response to FFB1 and spaced 150 ms
     * apart on the calling thread. An interrupt only prints the stack trace, and the loop
     * continues.
     */
    private void sendStop() {
        HashMap param = new HashMap<String, Object>();
        param.put("device_type", getDeviceType());
        param.put("type", 1);
        List datas = protocol.encodeData(param, 0xc2);
        if (datas != null && datas.size() > 0) {
            Iterator tpl = datas.iterator();
            while (tpl.hasNext()) {
                byte[] data = (byte[])tpl.next();
                writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the mode and its setting together with the phone's current epoch seconds, the raw UTC
     * offset and the user's height, age, weight and sex, encoded as package 0xc0. Mode 0 with
     * setting 0 is sent after notify setup and whenever the user info changes.
     */
    private void sendSkipMode(int mode, int setting) {
        int time = (int) (System.currentTimeMillis() / 1000);
        // getRawOffset gives the zone's standard offset in milliseconds, without daylight saving,
        // converted to seconds here: a zone 8 hours ahead gives 28800.
        int utcOffset = TimeZone.getDefault().getRawOffset() / 1000;
        HashMap param = new HashMap<String, Object>();
        double weight = userInfo.weight;
        int hearderWeight = 0;
        // Weight goes out in tenths, truncated and capped at 3200: 65.37 becomes 653, and 400
        // becomes 3200.
        if (weight > 320) {
            hearderWeight = 3200;
        } else {
            hearderWeight = (int)(weight * 10);
        }
        param.put("device_type", getDeviceType());
        param.put("time", time);
        param.put("mode", mode);
        param.put("param", setting);
        param.put("utc_offset", utcOffset);
        param.put("height", userInfo.height);
        param.put("age", userInfo.age);
        param.put("weight", hearderWeight);
        // Sex is sent as 1 only for the enum constant with ordinal 1; every other value sends 0.
        param.put("sex", userInfo.sex.ordinal() == 1?1:0);
        List datas = protocol.encodeData(param, 0xc0);
        if (datas != null && datas.size() > 0) {
            Iterator tpl = datas.iterator();
            while (tpl.hasNext()) {
                byte[] data = (byte[])tpl.next();
                writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the color list and the light mode's ordinal as package 0xc5, with the same write
     * target and 150 ms pacing as the other senders.
     */
    private void sendLightSetting(List colors, int mode) {
        HashMap param = new HashMap<String, Object>();
        param.put("device_type", getDeviceType());
        param.put("colors", colors);
        param.put("mode", mode);
        List datas = protocol.encodeData(param, 0xc5);
        if (datas != null && datas.size() > 0) {
            Iterator tpl = datas.iterator();
            while (tpl.hasNext()) {
                byte[] data = (byte[])tpl.next();
                writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used by the result and history branches to acknowledge a record. The cmd is the package type
     * just handled, for example 161 or 165.
     */
    private void sendCommand(int cmd) {
        HashMap param = new HashMap<String, Object>();
        param.put("device_type", getDeviceType());
        param.put("type", 0);
        param.put("cmd", cmd);
        List datas = protocol.encodeData(param, 0xc2);
        if (datas != null && datas.size() > 0) {
            Iterator tpl = datas.iterator();
            while (tpl.hasNext()) {
                byte[] data = (byte[])tpl.next();
                writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Write outcomes are ignored, so the setting handlers report success once the frames are
     * handed to writeData.
     */
    @Override
    public void onWriteDataResult(String serviceUUID, ICBleCharacteristicModel characteristic, Exception exception) {

    }

    @Override
    public void disconnectByUser() {
        // A broadcast device has no link to close, so the worker marks itself stopped, ends
        // scanning and finishes.
        if (scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            stopped = true;
            stopScan();
            finishWorker();
        } else {
            // Notifications on FFB2 are switched off only while connected. A 150 ms pause follows
            // before the base class disconnects.
            if (ICSkipWorker.this.connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                this.setNotify(false, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            }
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.disconnectByUser();
        }
    }

    /**
     * Booleans go out as 2 for true and 1 for false, and enums as their ordinals, in a 0xc6 frame.
     * Only called when scanDevice.protocolVer is 2.
     */
    void sendSoundSetting(ICSkipSoundSettingData data) {
        HashMap param = new HashMap<String, Object>();
        param.put("device_type", getDeviceType());
        param.put("sound_enable", data.soundEnable?0x2:0x1);
        param.put("sound_type", data.soundType.ordinal());
        param.put("sound_vol", data.soundVolume);
        param.put("win_enable", data.winEnable?0x2:0x1);
        param.put("win_bpm", data.winBpm);
        param.put("sound_mode", data.soundMode.ordinal());
        param.put("sound_value", data.soundValue);
        param.put("sound_flag", data.soundFlag?0x2:0x1);
        List datas = protocol.encodeData(param, 0xc6);
        if (datas != null && datas.size() > 0) {
            Iterator tpl = datas.iterator();
            while (tpl.hasNext()) {
                byte[] d = (byte[])tpl.next();
                writeData(d, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void release() {

        // Stops and clears timer20, if set, before the base release; onConnectStateChanged does
        // the same on disconnect.
        if (timer20 != null) {
            this.timer20.stop();
            timer20 = null;
        }
        super.release();
    }

    boolean connecting;
    boolean sending;
    private ICBleProtocol protocol;
    private ICSkipDeviceInfo deviceInfo;
    /**
     * Becomes true on the first successful notify setup and is reset only in onInit.
     */
    boolean deviceInfoReady = false;
    /**
     * Index of the next deviceInfoUuids entry to read. It equals the list size once every entry
     * has been requested.
     */
    private int infoIndex;
    private ArrayList deviceInfoUuids;
    /**
     * Last uploaded battery level.
     */
    int battery = 0;
    /**
     * Set in onInit when the scanned name equals "tmts", ignoring case. It turns on the time-based
     * upload filter and bypasses the lastTime guard.
     */
    private boolean isTmts = false;

    /**
     * Guards the one-time device-info upload triggered by the first type 160 packet.
     */
    private boolean deviceInfoUploaded = false;
    private ICTimer timer20;

    @Override
    public void onInit() {
        deviceInfoReady = false;
        isTmts = this.scanDevice.name.equalsIgnoreCase("tmts");
        deviceInfoUuids = new ArrayList();
        // Device-information characteristics, read in this order, one read per onReadData
        // callback. onReadData stores each reply by its UUID, so this order only sets the sequence
        // of reads.
        deviceInfoUuids.add("00002a23-0000-1000-8000-00805f9b34fb");
        deviceInfoUuids.add("00002a24-0000-1000-8000-00805f9b34fb");
        deviceInfoUuids.add("00002a28-0000-1000-8000-00805f9b34fb");
        deviceInfoUuids.add("00002a26-0000-1000-8000-00805f9b34fb");
        deviceInfoUuids.add("00002a27-0000-1000-8000-00805f9b34fb");
        deviceInfoUuids.add("00002a29-0000-1000-8000-00805f9b34fb");
        infoIndex = 0;
        deviceInfo = new ICSkipDeviceInfo();
        connecting = false;
        sending = false;
        filtering = false;
        pendingPackets = new ArrayList();
        counter = 0;
        battery = -1;
        // One codec serves both directions: addData and decodeData for incoming frames, and
        // encodeData for every setting sent.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRope);

        // A broadcast device is reported connected at once and fed from scan results. Any other
        // device starts the chain that continues in onConnectStateChanged.
        if (((ICSkipWorker)this).owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            this.startScan();
        } else {
            this.connect();
        }
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState bleState) {
        // Any Bluetooth adapter state change ends the worker.
        this.finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState connectState, Exception exception) {
        // Only a connected state continues the setup. Any other state stops the timer, clears
        // connecting, finishes the worker and reports a disconnect.
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            if (timer20 != null) {
                this.timer20.stop();
                timer20 = null;
            }
            connecting = false;
            this.finishWorker();
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List characteristics, Exception exception) {
        // A characteristic discovery error drops the connection instead of continuing the setup
        // chain.
        if (exception != null) {
            this.disconnect();
        } else if (serviceUUID.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
            // Requests the first device-info characteristic and moves infoIndex to 1; the
            // remaining reads are chained from onReadData.
            this.readValue("0000180a-0000-1000-8000-00805f9b34fb", (String)deviceInfoUuids.get(infoIndex));
            ++infoIndex;
        } else if(serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            Iterator iterator = characteristics.iterator();

            while(iterator.hasNext()) {
                ICBleCharacteristicModel characteristics1 = (ICBleCharacteristicModel)iterator.next();
                ICBleCharacteristicModel characteristic = characteristics1;
                if (characteristic.uuid.equalsIgnoreCase("0000FFB1-0000-1000-8000-00805F9B34FB")) {
                    int write = characteristic.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue();
                    if (write == 1) {
                        break;
                    }
                }
            }

            // Enables notifications on FFB2. The result arrives in onSetNotify, which completes
            // the handshake.
            this.setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
        }
    }

    @Override
    public void onServicesDiscovered(List services, Exception exception) {
        // Without the device-information service, setup skips straight to FFB0; a discovery error
        // or a null list disconnects.
        if (exception == null && services != null) {
            if (services.contains("0000180a-0000-1000-8000-00805f9b34fb")) {
                this.discoverCharacteristics("0000180a-0000-1000-8000-00805f9b34fb");
            } else {
                this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
            }
        } else {
            this.disconnect();
        }
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        // Broadcast devices carry their frames in the manufacturer data of each advertisement;
        // advertisements without it are ignored.
        byte[] data = model.manufacturerData;
        if (data != null) {
            ICBleProtocolPacketData packet = protocol.addData(data);
            handlePacket(packet, "BROAD");
        }
    }

    @Override
    public void onUnsupportedSetting(Integer settingId, ICSettingPublishEvent.ICSettingPublishCode publishCode, Object data) {
        // For a connected device, every setting fails until the first successful notify setup has
        // marked the worker ready.
        if (deviceInfoReady == false && ((ICSkipWorker)this).owner.scanDevice.communicationType != ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.sendSettingFeedback(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        // Stores a copy of the user info on the owner and sets workerMode to 1. This branch does
        // not return, so the checks below still run for this setting.
        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            ((ICSkipWorker)this).owner.workerMode = 1;
            ICUserInfo userInfo = (ICUserInfo) data;
            ((ICSkipWorker)this).owner.userInfo = userInfo.clone();
        }

        // A broadcast device cannot receive commands, so every setting past this point is answered
        // as not supported.
        if (((ICSkipWorker)this).owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            ((ICSkipWorker)this).owner.sendSettingFeedback(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            // 发送指令代码
            Map params = (Map)data;
            ICSkipParam param;
            int mode = 0;
            // Type 0 carries a mode enum and an int setting. The wire mode is the enum ordinal
            // plus one, so the first constant goes out as 1. Any other type reads an ICSkipParam
            // from ext and fails when it is missing.
            if ((int)params.get("type") == 0x0) {
                ICConstant.ICSkipMode sm = (ICConstant.ICSkipMode)params.get("mode");
                mode = sm.ordinal() + 1;
                int setting = (int)params.get("setting");
                sendSkipMode(mode, setting);
            } else {
                param =(ICSkipParam)params.get("ext");
                if (param == null) {
                    this.sendSettingFeedback(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
                mode = param.mode.ordinal() + 1;
                sendSkipMode(mode , param.setting);
            }

            this.sendSettingFeedback(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipLightSetting) {
            HashMap param = (HashMap)data;
            List colors = (List)param.get("colors");
            ICConstant.ICSkipLightMode lightMode = (ICConstant.ICSkipLightMode) param.get("mode");
            sendLightSetting(colors, lightMode.ordinal());

            this.sendSettingFeedback(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            sendStop();
            this.sendSettingFeedback(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipSoundSetting) {
            // Sound settings are accepted only from devices that advertise protocolVer 2.
            if (scanDevice.protocolVer != 2) {
                owner.sendSettingFeedback(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            ICSkipSoundSettingData param = (ICSkipSoundSettingData) data;
            sendSoundSetting(param);
            this.sendSettingFeedback(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        ((ICSkipWorker)this).owner.sendSettingFeedback(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public void onSetNotify(String serviceUUID, ICBleCharacteristicModel characteristic, Exception exception) {
        // The base class handles the notify result first, whatever happens below.
        super.onSetNotify(serviceUUID, characteristic, exception);
        if (exception != null) {
            this.disconnect();
        } else if (deviceInfoReady) {
            return;
        } else {
            // The first successful notify sends mode 0 with setting 0, marks the worker ready,
            // then reports it connected along with the device info collected so far.
            this.sendSkipMode(0, 0);
            deviceInfoReady = true;
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, deviceInfo.clone());
        }
    }

    @Override
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        // Resends mode 0 so the device receives the current height, age, weight and sex.
        sendSkipMode(0, 0);
    }

    @Override
    public void onReadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception exception) {
        if (serviceUUID.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
            // The 2a23 reply is not decoded; the connected device's MAC is stored instead.
            if (characteristic.uuid.equalsIgnoreCase("00002a23-0000-1000-8000-00805f9b34fb")) {
                this.deviceInfo.mac = this.device.mac;
            } else if (characteristic.uuid.equalsIgnoreCase("00002a24-0000-1000-8000-00805f9b34fb")) {
                this.deviceInfo.model = ICCommon.bytesToString(data);
            } else if (characteristic.uuid.equalsIgnoreCase("00002a26-0000-1000-8000-00805f9b34fb")) {
                this.deviceInfo.firmwareVer = ICCommon.bytesToString(data);
            } else if (characteristic.uuid.equalsIgnoreCase("00002a28-0000-1000-8000-00805f9b34fb")) {
                this.deviceInfo.softwareVer = ICCommon.bytesToString(data);
            } else if (characteristic.uuid.equalsIgnoreCase("00002a27-0000-1000-8000-00805f9b34fb")) {
                this.deviceInfo.hardwareVer = ICCommon.bytesToString(data);
            } else if (characteristic.uuid.equalsIgnoreCase("00002a29-0000-1000-8000-00805f9b34fb")) {
                this.deviceInfo.manufactureName = ICCommon.bytesToString(data);
            }

            // After the last requested characteristic, infoIndex equals the list size and setup
            // moves on to FFB0. Otherwise the next characteristic is read.
            if (infoIndex == deviceInfoUuids.size()) {
                this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
            } else {
                this.readValue("0000180a-0000-1000-8000-00805f9b34fb", (String)deviceInfoUuids.get(infoIndex));
                ++infoIndex;
            }
        } else if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // FFB0 data are notifications, passed through the same decoder and handler as
            // advertisement data.
            ICBleProtocolPacketData packet = protocol.addData(data);
            handlePacket(packet, characteristic.uuid);
        }
    }
}
