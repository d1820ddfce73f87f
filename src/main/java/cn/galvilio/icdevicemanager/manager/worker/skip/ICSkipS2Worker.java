/*
 * Runs one jump rope over BLE service FFF0. It turns notifications into skip, battery, history and
 * device-info events, and turns app settings into device commands. Setup runs in a fixed order:
 * services, then characteristics, then notifications on FFF1 and then FFF3, after which a time
 * sync and a status request are written. The device-info reply that ends with cmd 10 sets isReady
 * and queues battery, user info and reset writes. FFF1 frames pass through the ICBleProtocol
 * reassembler into handlePacketData, which keeps the live session in skipData along with the
 * interval list, max jump and rest-detection fields. Every command goes through a single write
 * queue that sends one chunk per write result.
 */
package cn.galvilio.icdevicemanager.manager.worker.skip;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICSkipInterruptData;
import cn.galvilio.icdevicemanager.model.data.ICSkipSoundSettingData;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICSkipParam;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipStatus;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds per-connection state only; onInit rebuilds all of it before connecting.
 */
public class ICSkipS2Worker extends ICBaseWorker {
    /**
     * Highest most_jump seen in the current session. It is copied into mostJump on each upload and
     * zeroed when a session ends or a new one is created.
     */
    int maxJump = 0;
    /**
     * Live session, null until the first status packet. A finished session is kept until the next
     * packet arrives, so that repeated end packets can be compared against its elapsed time.
     */
    ICSkipData skipData;
    /**
     * Filled one field at a time by cmd 6 to 10 and uploaded as a clone when cmd 10 arrives.
     */
    private ICDeviceInfo deviceInfo;
    /**
     * Set only when cmd 10 completes the device info. It gates the status timer, user-info pushes
     * and every setting.
     */
    boolean isReady = false;
    /**
     * Starts at -1 so the first battery report always differs and is uploaded; later reports
     * upload only when the level changes.
     */
    int battery;
    private ICBleProtocol protocol;
    ICTimer historyTimer;
    ICTimer statusTimer;
    private ICTimer pollTimer;
    /**
     * FIFO of pending write objects. The head is the object whose chunks are currently being
     * written.
     */
    private ArrayList writeQueue;
    /**
     * Index of the chunk in the head object that is in flight or was written last.
     */
    private Integer writeIndex;
    /**
     * True while a chunk write is waiting for its result.
     */
    private boolean writing;
    /**
     * Number of history records received since the last acknowledgement. Both the history timer
     * and sendResetCommand zero it.
     */
    int historyCounter;
    private int pendingCount = 0;
    private int retryCount;
    boolean pendingHistoryUpload;
    /**
     * Elapsed time of the last session the device reported as ended. It is 0 while a session runs
     * or after a mode request, and it is used to drop repeated end packets.
     */
    int lastStableTime = 0;
    /**
     * Mode the user picked on the device itself, parsed from FFF3. It is applied and consumed when
     * cmd 11 reports a start.
     */
    ICSkipParam startParam;
    /**
     * Mode requested by the app, applied to and consumed by the next session that is created.
     */
    ICSkipParam queuedParam;
    /**
     * One-second window after a mode request, during which modePending and pendingHistoryUpload
     * stay set.
     */
    ICTimer modeTimer;
    /**
     * Rest detection for count and timing modes. Holds the time in ms when the count was first
     * seen unchanged, or 0 while it keeps changing.
     */
    long lastCountTime;
    int lastCount;
    /**
     * Per-interval records of the current interval session. skipData.interruptData refers to this
     * same list.
     */
    List interruptDataList;
    /**
     * Set by a mode request. While it is set, a packet whose time or count goes backwards discards
     * the old session.
     */
    boolean modePending;
    boolean isSynced;
    boolean isConnected;

    @Override
    public void onInit() {
        // Resets all session, queue and flag state before connect(), so that callbacks start from
        // known values.
        lastCountTime = 0;
        lastCount = 0;
        maxJump = 0;
        pendingHistoryUpload = false;
        modePending = false;
        isReady = false;
        retryCount = 0;
        deviceInfo = new ICDeviceInfo();
        isConnected = false;
        isSynced = false;
        writing = false;
        writeQueue = new ArrayList();
        writeIndex = 0;
        battery = -1;
        // On each tick with the device ready and either no session or a finished one, writes a
        // reset (sub command 7), which also zeroes historyCounter. A running session is left
        // alone. The period is 10000 ms.
        statusTimer = ICTimer.create(10000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onTick() {
                if (ICSkipS2Worker.this.isReady) {
                    if (ICSkipS2Worker.this.skipData == null) {
                        ICSkipS2Worker.this.sendResetCommand();
                    } else if (ICSkipS2Worker.this.skipData.isStabilized) {
                        ICSkipS2Worker.this.sendResetCommand();
                    }
                }

            }
        });
        statusTimer.start();
        // The decoder must exist before connect(), because FFF1 notifications go straight into
        // protocol.addData.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeS2);
        connect();
    }

    @Override
    public void onServicesDiscovered(List services, Exception exception) {
        // Any discovery error or null list drops the link instead of retrying.
        if (exception != null || services == null) {
            disconnect();
            return;
        }

        // Only FFF0 is explored; all other services are ignored.
        discoverCharacteristics("0000FFF0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List characteristics, Exception exception) {
        if (exception != null) {
            disconnect();
            return;
        }

        if (serviceUUID.equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
            for (ICBleCharacteristicModel characteristic : (List<ICBleCharacteristicModel>) characteristics) {
                if (characteristic.uuid.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB") && (characteristic.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    break;
                }
            }

            // Notifications are enabled one characteristic at a time: FFF1 here, then FFF3 from
            // onSetNotify once FFF1 succeeds.
            setNotify(true, "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB");
        }
    }

    @Override
    public void onSetNotify(String uuid, ICBleCharacteristicModel characteristic, Exception exception) {
        super.onSetNotify(uuid, characteristic, exception);
        if (exception != null) {
            disconnect();
        } else {
            // After FFF1 succeeds, FFF3 is enabled next. When any other characteristic succeeds
            // (FFF3 in this chain), the time sync and status request are queued. Any failure
            // disconnects.
            if (!characteristic.uuid.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
                sendTimeSync();
                sendStatusRequest();
            } else {
                setNotify(true, "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF3-0000-1000-8000-00805F9B34FB");
            }

        }
    }

    @Override
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUserInfoChanged(newUserInfo, oldUserInfo);
        // Before the device is ready nothing is sent here; the cmd 10 handler sends the user info
        // at that point instead.
        if (this.isReady) {
            this.sendUserInfo();
        }

    }

    @Override
    public void disconnectByUser() {
        // A broadcast device has no link, so stopping means stopping the scan and finishing the
        // worker.
        if (this.scanDevice.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.stopped = true;
            this.stopScan();
            this.finishWorker();
        } else {
            // While connected, notifications are turned off on FFF1 and then FFF3, 100 ms apart,
            // with a further 150 ms before the base disconnect. These sleeps block the calling
            // thread.
            if (this.connectState == ICDeviceConnectState.ICDeviceConnectStateConnected) {
                this.setNotify(false, "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB");

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                this.setNotify(false, "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF3-0000-1000-8000-00805F9B34FB");
            }

            try {
                Thread.sleep(150L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            super.disconnectByUser();
        }
    }

    @Override
    public void onReadData(byte[] data, String uuid, ICBleCharacteristicModel characteristic, Exception exception) {
        // Only FFF0 data is handled. FFF1 carries framed protocol packets; every other
        // characteristic of FFF0 is parsed directly as raw bytes.
        if (uuid.equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
            if (characteristic.uuid.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
                // addData can return an incomplete frame. handlePacketData does nothing with it
                // until the frame is complete.
                handlePacketData(this.protocol.addData(data), characteristic.uuid);
            } else {
                // mode chosen on the device itself, applied once the device reports the start
                ICStreamBuffer buffer = ICStreamBuffer.fromBytes(data);
                buffer.setByteSwap(false);
                // Layout: two skipped bytes, a byte that must equal 3, the sub command, two more
                // skipped bytes, then fields that depend on the mode.
                buffer.skip(2);
                if (buffer.readByte() == 3) {
                    int subCmd = buffer.readByte();
                    // Sub command 0 leaves startParam untouched. Any other value creates a fresh
                    // startParam that defaults to free mode, so values other than 2, 3 and 5 also
                    // mean free mode.
                    if (subCmd != 0) {
                        buffer.skip(2);
                        int time = 0;
                        this.startParam = new ICSkipParam();
                        this.startParam.mode = ICSkipMode.ICSkipModeFreedom;

                        if (subCmd == 2) {
                            time = buffer.readShort();
                            this.startParam.mode = ICSkipMode.ICSkipModeTiming;
                            this.startParam.setting = time;
                        } else if (subCmd == 3) {
                            time = buffer.readShort();
                            this.startParam.mode = ICSkipMode.ICSkipModeCount;
                            this.startParam.setting = time;
                        } else if (subCmd == 5) {
                            time = buffer.readShort();
                            int count = buffer.readShort();
                            int rest = buffer.readShort();
                            int group = buffer.readByte();
                            // Time takes priority over count. With both zero the mode stays free,
                            // but rest and group are still stored. Example: time 0, count 50 gives
                            // InterruptCount with setting 50.
                            if (time != 0) {
                                this.startParam.mode = ICSkipMode.ICSkipModeInterruptTime;
                                this.startParam.setting = time;
                            } else if (count != 0) {
                                this.startParam.mode = ICSkipMode.ICSkipModeInterruptCount;
                                this.startParam.setting = count;
                            }

                            this.startParam.restTime = rest;
                            this.startParam.group = group;
                        }
                    }
                }
            }
        }

    }

    /**
     * Handles one reassembled frame by each decoded cmd: 2 battery, 4 live status, 5 history
     * record, 6 to 10 device info, 11 device state change. Error and verify-error frames are only
     * logged, and incomplete frames are ignored.
     */
    private void handlePacketData(ICBleProtocolPacketData feedbackData, String uuid) {
        ICBleProtocolPacketData.ICBlePacketStatus status = feedbackData.status;
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.error(this.device.getMac(), "packet data error");
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // One frame can decode into several records; each is handled in order inside the loop
            // below.
            List r2Datas = this.protocol.decodeData(feedbackData.data, 0);
            Iterator iterator = r2Datas.iterator();

            // The loop ends only through the return when the iterator runs out. The inner do-while
            // skips records with cmd below 1, and each case either continues or falls to the end
            // of the loop.
            while(true) {
                Map rawData;
                int cmd;
                do {
                    if (!iterator.hasNext()) {
                        // Only an empty decode result is logged as a failure; records skipped for
                        // cmd below 1 are not.
                        if (r2Datas.size() == 0) {
                            ICLoggerHandler.error(this.device.getMac(), "decode failed:%s", ICCommon.bytesToHex(feedbackData.data));
                        }

                        return;
                    }

                    rawData = (Map)iterator.next();
                    // Logs the whole decoded list once for every record, not just the current
                    // record.
                    ICLoggerHandler.info(this.device.getMac(), "decode data:%s", ICCommon.listToJson(r2Datas));
                    cmd = (Integer)rawData.get("cmd");
                } while(cmd < 1);

                Integer batteryValue;
                if (cmd == 2) {
                    // Uploads a map with the battery level and type 4, and only when the level
                    // differs from the stored one.
                    batteryValue = (Integer)rawData.get("battery");
                    if (this.battery != batteryValue) {
                        this.battery = batteryValue;
                        HashMap<String, Object> batteryEvent = new HashMap();
                        batteryEvent.put("battery", batteryValue);
                        batteryEvent.put("type", 4);
                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, batteryEvent);
                    }
                    continue;
                }

                int status2;
                int time;
                int skip_count;
                int avg_freq;
                int freq_count;
                int most_jump;
                int calorie;
                int have_ext;
                int cur_freq;
                int mode;
                int interval_time;
                int index;
                if (cmd == 4) {
                    status2 = (Integer)rawData.get("status");
                    time = (Integer)rawData.get("time");
                    skip_count = (Integer)rawData.get("skip_count");
                    avg_freq = (Integer)rawData.get("avg_freq");
                    freq_count = (Integer)rawData.get("freq_count");
                    most_jump = (Integer)rawData.get("most_jump");
                    calorie = (Integer)rawData.get("calorie");
                    have_ext = (Integer)rawData.get("have_ext");
                    // drop repeated packets of a session that has already ended
                    if (this.lastStableTime > 0 && time - this.lastStableTime <= 2 && time - this.lastStableTime >= 0) {
                        ICLoggerHandler.error(this.device.mac, "filter same skip data _lastStabilizedElapsedTime");
                        continue;
                    }

                    // Example covering both filters: a session ended at time 60, so packets with
                    // time 60, 61 or 62 are dropped, while 63 or any time below 60 passes. This
                    // second check still applies after a mode request has cleared lastStableTime,
                    // because the finished session is still held in skipData.
                    if (this.skipData != null && this.skipData.isStabilized && time - this.skipData.elapsedTime <= 2 && time - this.skipData.elapsedTime >= 0) {
                        ICLoggerHandler.error(this.device.mac, "filter same skip data");
                        continue;
                    }

                    // During the second after a mode request, a time that went backwards, or
                    // outside interval modes a lower count, means the device restarted counting.
                    // The old session is dropped and the next block creates a new one. Interval
                    // modes compare only time.
                    if (this.skipData != null && this.modePending) {
                        if (this.skipData.mode == ICSkipMode.ICSkipModeInterruptCount || this.skipData.mode == ICSkipMode.ICSkipModeInterruptTime) {
                            if (this.skipData.elapsedTime > time) {
                                this.modePending = false;
                                this.skipData = null;
                                this.interruptDataList = new ArrayList();
                            }
                        } else if (this.skipData.elapsedTime > time || this.skipData.skipCount > skip_count) {
                            this.modePending = false;
                            this.skipData = null;
                            this.interruptDataList = new ArrayList();
                        }
                    }

                    // A finished session is never updated again; the first packet that passes the
                    // filters starts a new one.
                    if (this.skipData != null && this.skipData.isStabilized) {
                        this.skipData = null;
                        this.interruptDataList = new ArrayList();
                    }

                    // A new session takes its startTime from the current clock and takes any
                    // queued app mode, which is consumed here.
                    if (this.skipData == null) {
                        this.lastCountTime = 0L;
                        this.lastCount = 0;
                        this.skipData = new ICSkipData();
                        this.skipData.startTime = (int)ICCommon.currentTimeSeconds();
                        this.maxJump = 0;
                        this.interruptDataList = new ArrayList();
                        if (this.queuedParam != null) {
                            this.skipData.mode = this.queuedParam.mode;
                            this.skipData.setting = this.queuedParam.setting;
                            this.skipData.group = this.queuedParam.group;
                            this.skipData.restTime = this.queuedParam.restTime;
                            this.queuedParam = null;
                        }
                    }

                    if (most_jump > this.maxJump) {
                        this.maxJump = most_jump;
                    }

                    // startTime is 0 only for sessions created by the cmd 11 start path, and it is
                    // then back-dated by the device time. Example: clock 5000 s and time 30 give
                    // startTime 4970.
                    if (this.skipData.startTime == 0) {
                        this.skipData.startTime = (int)(ICCommon.currentTimeSeconds() - time);
                    }

                    // Status 2 (rest) leaves isStabilized unchanged. Both 1 and 2 clear
                    // lastStableTime, so the first duplicate filter applies only after an end.
                    if (status2 == 0) {
                        this.skipData.status = ICSkipStatus.ICSkipStatusJumpOver;
                        this.skipData.isStabilized = true;
                        this.lastStableTime = time;
                    } else if (status2 == 1) {
                        this.skipData.status = ICSkipStatus.ICSkipStatusJumping;
                        this.skipData.isStabilized = false;
                        this.lastStableTime = 0;
                    } else if (status2 == 2) {
                        this.skipData.status = ICSkipStatus.ICSkipStatusRest;
                        this.lastStableTime = 0;
                    }

                    this.skipData.currentFreq = avg_freq;
                    // Extension fields are used only for device modes 4 and 5 (interval time and
                    // interval count). They also overwrite skipData.mode, so the mode the device
                    // reports replaces the requested one.
                    if (have_ext == 1) {
                        cur_freq = (Integer)rawData.get("cur_freq");
                        mode = (Integer)rawData.get("mode");
                        if (mode == 4 || mode == 5) {
                            if (mode == 4) {
                                this.skipData.mode = ICSkipMode.ICSkipModeInterruptTime;
                            } else if (mode == 5) {
                                this.skipData.mode = ICSkipMode.ICSkipModeInterruptCount;
                            }

                            index = (Integer)rawData.get("interval_index");
                            interval_time = (Integer)rawData.get("interval_time");
                            if (this.interruptDataList == null) {
                                this.interruptDataList = new ArrayList();
                            }

                            // Finds the record with the same interval_index and appends a new one
                            // if none exists, so repeated packets for one interval update a single
                            // entry.
                            Iterator dataIterator = this.interruptDataList.iterator();

                            ICSkipInterruptData ext;
                            do {
                                if (!dataIterator.hasNext()) {
                                    ext = null;
                                    break;
                                }

                                ICSkipInterruptData obj = (ICSkipInterruptData)dataIterator.next();
                                if (obj.index == index) {
                                    ext = obj;
                                    break;
                                }
                            } while(true);

                            if (ext == null) {
                                ext = new ICSkipInterruptData();
                                this.interruptDataList.add(ext);
                            }

                            ext.index = index;
                            ext.skipCount = skip_count;
                            // skipCount is always taken. Rest packets fill only restTime and
                            // jumping packets fill the active fields, while an end packet changes
                            // only skipCount.
                            if (this.skipData.status == ICSkipStatus.ICSkipStatusRest) {
                                ext.restTime = interval_time;
                            } else if (this.skipData.status == ICSkipStatus.ICSkipStatusJumping) {
                                ext.time = interval_time;
                                ext.calories = calorie;
                                ext.avgFreq = cur_freq;
                                ext.freqCount = freq_count;
                            }

                            this.skipData.interruptData = this.interruptDataList;
                        }
                    }

                    // Read as: unless this is a finished interval session, the totals come from
                    // the packet. A finished interval session instead sums its interval records.
                    if (!this.skipData.isStabilized || this.skipData.mode != ICConstant.ICSkipMode.ICSkipModeInterruptCount && this.skipData.mode != ICConstant.ICSkipMode.ICSkipModeInterruptTime) {
                        // Free sessions and interval sessions still in progress copy the totals
                        // directly; count and timing sessions also run rest detection first.
                        if (this.skipData.mode != ICConstant.ICSkipMode.ICSkipModeCount && this.skipData.mode != ICConstant.ICSkipMode.ICSkipModeTiming) {
                            this.skipData.actualTime = time;
                            this.skipData.skipCount = skip_count;
                            this.skipData.freqCount = freq_count;
                            this.skipData.calories = calorie;
                        } else {
                            // count unchanged for over a second means the user is resting
                            this.lastCount = this.skipData.skipCount;
                            long currentTimeMillis = System.currentTimeMillis();
                            // lastCount holds the total from before this packet. Example: the
                            // count stays 50 at 0 ms (stamp taken), at 600 ms (no change) and at
                            // 1200 ms (over 1000 ms, so the status becomes rest with frequency 0).
                            // A count of 51 clears the stamp.
                            if (this.lastCount == skip_count && this.lastCountTime == 0L) {
                                this.lastCountTime = currentTimeMillis;
                            } else if (this.lastCount == skip_count) {
                                if (currentTimeMillis - this.lastCountTime > 1000L) {
                                    this.skipData.status = ICSkipStatus.ICSkipStatusRest;
                                    this.skipData.currentFreq = 0;
                                }
                            } else {
                                this.lastCountTime = 0L;
                            }

                            this.skipData.actualTime = time;
                            this.skipData.skipCount = skip_count;
                            this.skipData.freqCount = freq_count;
                            this.skipData.calories = calorie;
                        }
                    } else {
                        // Sums every interval, adding active and rest time together. Example:
                        // intervals (30 s, rest 10 s, 40 skips) and (30 s, rest 0 s, 35 skips)
                        // give actualTime 70 and skipCount 75.
                        int totalTime = 0;
                        int totalCount = 0;
                        int totalFreqCount = 0;
                        int totalCalories = 0;
                        Iterator sumIterator = this.interruptDataList.iterator();

                        while(sumIterator.hasNext()) {
                            ICSkipInterruptData ext = (ICSkipInterruptData)sumIterator.next();
                            totalTime += ext.time + ext.restTime;
                            totalCount += ext.skipCount;
                            totalCalories = (int)(totalCalories + ext.calories);
                            totalFreqCount += ext.freqCount;
                        }

                        this.skipData.actualTime = totalTime;
                        this.skipData.skipCount = totalCount;
                        this.skipData.freqCount = totalFreqCount;
                        this.skipData.calories = totalCalories;
                    }

                    // Rest always reports a current frequency of 0, whichever branch set the
                    // status.
                    if (this.skipData.status == ICSkipStatus.ICSkipStatusRest) {
                        this.skipData.currentFreq = 0;
                    }

                    this.skipData.elapsedTime = time;
                    this.skipData.mostJump = this.maxJump;
                    this.skipData.avgFreq = avg_freq;
                    // Calories per hour are based on the elapsed time from the packet, not on
                    // actualTime.
                    this.skipData.caloriesPerHour = this.calculateRatePerHour(time, this.skipData.calories);
                    // A session that ends while the one-second mode window is open is sent as
                    // history instead of live data. The flag is cleared so that only one upload is
                    // treated this way.
                    if (this.skipData.status == ICSkipStatus.ICSkipStatusJumpOver && this.pendingHistoryUpload) {
                        this.pendingHistoryUpload = false;
                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, this.skipData.clone());
                    } else {
                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.skipData.clone());
                    }

                    // Once a session ends, a queued app mode is consumed into a fresh session
                    // right away instead of waiting for the next packet to create one.
                    if (this.skipData.status == ICSkipStatus.ICSkipStatusJumpOver) {
                        this.maxJump = 0;
                        if (this.queuedParam != null) {
                            this.interruptDataList = new ArrayList();
                            this.skipData = new ICSkipData();
                            this.skipData.startTime = (int)ICCommon.currentTimeSeconds();
                            this.skipData.mode = this.queuedParam.mode;
                            this.skipData.setting = this.queuedParam.setting;
                            this.skipData.group = this.queuedParam.group;
                            this.skipData.restTime = this.queuedParam.restTime;
                            this.queuedParam = null;
                        }
                    }
                } else {
                    int historyCount;
                    // History records are built fresh and always marked finished. startTime is the
                    // record's own time field, and both elapsed and actual time are skip_time.
                    if (cmd == 5) {
                        historyCount = (Integer)rawData.get("historyCount");
                        time = (Integer)rawData.get("time");
                        skip_count = (Integer)rawData.get("skip_count");
                        int skip_time = (Integer)rawData.get("skip_time");
                        freq_count = (Integer)rawData.get("freq_count");
                        most_jump = (Integer)rawData.get("most_jump");
                        calorie = (Integer)rawData.get("calorie");
                        have_ext = (Integer)rawData.get("have_ext");
                        ICSkipData data = new ICSkipData();
                        if (have_ext == 1) {
                            mode = (Integer)rawData.get("mode");
                            avg_freq = (Integer)rawData.get("avg_freq");
                            int maxJumpValue = (Integer)rawData.get("max_jump");
                            List intervalSkip = (List)rawData.get("interval_skip");
                            // Only device modes 4 and 5 set a mode; otherwise data.mode keeps its
                            // default.
                            if (mode == 4) {
                                data.mode = ICSkipMode.ICSkipModeInterruptTime;
                            } else if (mode == 5) {
                                data.mode = ICSkipMode.ICSkipModeInterruptCount;
                            }

                            ArrayList intervalDataList = new ArrayList();
                            Iterator intervalIterator = intervalSkip.iterator();

                            // Each interval map becomes one ICSkipInterruptData, kept in the order
                            // received.
                            while(intervalIterator.hasNext()) {
                                Map interruptData = (Map)intervalIterator.next();
                                index = (Integer)interruptData.get("index");
                                interval_time = (Integer)interruptData.get("rest_time");
                                int i_skip_count = (Integer)interruptData.get("count");
                                int i_skip_time = (Integer)interruptData.get("time");
                                int i_cal = (Integer)interruptData.get("calorie");
                                int i_avg_freq = (Integer)interruptData.get("avg_freq");
                                int i_freq_count = (Integer)interruptData.get("freq_count");
                                ICSkipInterruptData interruptData1 = new ICSkipInterruptData();
                                interruptData1.index = index;
                                interruptData1.restTime = interval_time;
                                interruptData1.skipCount = i_skip_count;
                                interruptData1.calories = i_cal;
                                interruptData1.avgFreq = i_avg_freq;
                                interruptData1.time = i_skip_time;
                                interruptData1.freqCount = i_freq_count;
                                intervalDataList.add(interruptData1);
                            }

                            data.interruptData = intervalDataList;
                            data.avgFreq = avg_freq;
                            data.maxJump = maxJumpValue;
                        }

                        data.status = ICSkipStatus.ICSkipStatusJumpOver;
                        data.startTime = time;
                        data.isStabilized = true;
                        data.mostJump = most_jump;
                        data.elapsedTime = skip_time;
                        data.actualTime = skip_time;
                        data.skipCount = skip_count;
                        data.freqCount = freq_count;
                        data.calories = calorie;
                        data.caloriesPerHour = this.calculateRatePerHour(skip_time, data.calories);
                        // Records with no skips are logged and not uploaded, but they still count
                        // toward the acknowledgement below.
                        if (skip_count == 0) {
                            ICLoggerHandler.error(this.device.mac, "filter skip_count = 0");
                        } else {
                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, data);
                        }

                        if (this.historyTimer != null) {
                            this.historyTimer.stop();
                            this.historyTimer = null;
                        }

                        // acknowledge the received history records once no more arrive for a second
                        ++this.historyCounter;
                        // Each record restarts the one-second timer, so a burst of records is
                        // acknowledged once. Example: three records arriving less than a second
                        // apart give a single sendCountRequest(3), after which historyCounter
                        // returns to 0.
                        this.historyTimer = ICTimer.create(1000, new ICTimer.ICTimerCallBack() {
                            @Override
                            public void onTick() {
                                ICSkipS2Worker.this.sendCountRequest(ICSkipS2Worker.this.historyCounter);
                                ICSkipS2Worker.this.historyCounter = 0;
                                ICSkipS2Worker.this.historyTimer.stop();
                                ICSkipS2Worker.this.historyTimer = null;
                            }
                        });
                        this.historyTimer.start();
                    } else if (cmd >= 6 && cmd <= 10) {
                        // cmd 6 to 9 only fill deviceInfo. cmd 10 is treated as the last one and
                        // finishes setup.
                        switch(cmd) {
                            case 6:
                                this.deviceInfo.manufactureName = (String)rawData.get("manufacturer_name");
                                break;
                            case 7:
                                this.deviceInfo.model = (String)rawData.get("model");
                                break;
                            case 8:
                                this.deviceInfo.sn = (String)rawData.get("sn");
                                break;
                            case 9:
                                this.deviceInfo.softwareVer = (String)rawData.get("software_ver");
                                break;
                            case 10:
                                this.deviceInfo.hardwareVer = (String)rawData.get("hardware_ver");
                                this.deviceInfo.mac = this.device.mac;
                                // From here the worker is ready. The connected and device-info
                                // events go up, then a battery request, the user info and a reset
                                // are queued in that order.
                                this.isReady = true;
                                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
                                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this.deviceInfo.clone());
                                this.sendBatteryRequest();
                                this.sendUserInfo();
                                this.sendResetCommand();
                        }
                    } else if (cmd == 11) {
                        // state changed on the device: 1 started, 2 paused, 3 stopped
                        status2 = (Integer)rawData.get("status");
                        if (status2 == 1) {
                            // A start while a session already exists first sends a resume.
                            if (this.skipData != null) {
                                this.sendResumeCommand();
                            }

                            // A mode chosen on the device becomes a new session with startTime 0,
                            // to be back-dated by the first status packet. The same mode is
                            // written back to the device, and startParam is then consumed.
                            if (this.startParam != null) {
                                this.lastCountTime = 0L;
                                this.lastCount = 0;
                                this.interruptDataList = new ArrayList();
                                this.skipData = new ICSkipData();
                                this.skipData.startTime = 0;
                                this.skipData.mode = this.startParam.mode;
                                this.skipData.setting = this.startParam.setting;
                                this.skipData.group = this.startParam.group;
                                this.skipData.restTime = this.startParam.restTime;
                                switch(this.skipData.mode) {
                                    case ICSkipModeInterruptTime:
                                        this.sendInterruptSetting(this.startParam.setting, 0, this.startParam.restTime, this.startParam.group);
                                        break;
                                    case ICSkipModeInterruptCount:
                                        this.sendInterruptSetting(0, this.startParam.setting, this.startParam.restTime, this.startParam.group);
                                        break;
                                    case ICSkipModeCount:
                                    case ICSkipModeTiming:
                                    case ICSkipModeFreedom:
                                        this.sendModeCommand(this.startParam.mode, this.startParam.setting);
                                }

                                this.startParam = null;
                            }
                        } else if (status2 == 2) {
                            // A pause from the device is echoed as a pause command and uploaded as
                            // rest with frequency 0.
                            this.sendPauseCommand();
                            if (this.skipData != null) {
                                this.skipData.currentFreq = 0;
                                this.skipData.status = ICSkipStatus.ICSkipStatusRest;
                                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.skipData.clone());
                            }
                        } else if (status2 == 3) {
                            // A stop from the device is echoed. An unfinished session with a
                            // non-zero count is closed here, without waiting for a status-0
                            // packet, using the same interval totals, upload choice and
                            // queued-mode handling as the status path.
                            this.sendStopCommand();
                            if (this.skipData != null && !this.skipData.isStabilized && this.skipData.skipCount != 0) {
                                this.lastCountTime = 0L;
                                this.lastCount = 0;
                                // Once marked finished, the session makes status packets within
                                // two seconds of its elapsed time be dropped, unless a queued mode
                                // replaces it below.
                                this.skipData.isStabilized = true;
                                if (this.skipData.mode == ICSkipMode.ICSkipModeInterruptCount || this.skipData.mode == ICSkipMode.ICSkipModeInterruptTime) {
                                    int totalTime = 0;
                                    int totalCount = 0;
                                    int totalFreqCount = 0;
                                    int totalCalories = 0;
                                    Iterator sumIterator = this.interruptDataList.iterator();

                                    while(sumIterator.hasNext()) {
                                        ICSkipInterruptData ext = (ICSkipInterruptData)sumIterator.next();
                                        totalTime += ext.time + ext.restTime;
                                        totalCount += ext.skipCount;
                                        totalCalories = (int)(totalCalories + ext.calories);
                                        totalFreqCount += ext.freqCount;
                                    }

                                    this.skipData.actualTime = totalTime;
                                    this.skipData.skipCount = totalCount;
                                    this.skipData.freqCount = totalFreqCount;
                                    this.skipData.calories = totalCalories;
                                }

                                this.skipData.status = ICSkipStatus.ICSkipStatusJumpOver;
                                this.skipData.mostJump = this.maxJump;
                                if (this.pendingHistoryUpload) {
                                    this.pendingHistoryUpload = false;
                                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, this.skipData.clone());
                                } else {
                                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.skipData.clone());
                                }

                                this.maxJump = 0;
                                if (this.queuedParam != null) {
                                    this.lastCountTime = 0L;
                                    this.lastCount = 0;
                                    this.interruptDataList = new ArrayList();
                                    this.skipData = new ICSkipData();
                                    this.skipData.startTime = (int)ICCommon.currentTimeSeconds();
                                    this.skipData.mode = this.queuedParam.mode;
                                    this.skipData.setting = this.queuedParam.setting;
                                    this.skipData.group = this.queuedParam.group;
                                    this.skipData.restTime = this.queuedParam.restTime;
                                    this.queuedParam = null;
                                }
                            }
                        }
                    }
                }
            }
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.error(this.device.getMac(), "verify data error");
        }

    }

    @Override
    public void onWriteDataResult(String uuid, ICBleCharacteristicModel characteristic, Exception exception) {
        // Every write result, success or failure, advances the queue.
        this.writeNextChunk();
    }

    /**
     * Queues one command. Writing starts at once only when the queue was empty and nothing is in
     * flight; otherwise onWriteDataResult sends the next chunk. Objects with no chunks are logged
     * and not queued.
     */
    private void addWriteData(ICBleWriteDataObject data) {
        if (data != null && data.values.size() != 0) {
            int index = this.writeQueue.size();
            this.writeQueue.add(data);
            if (!this.writing) {
                if (index == 0) {
                    this.writeIndex = 0;
                    ICBleWriteDataObject obj = (ICBleWriteDataObject)this.writeQueue.get(0);
                    List values = obj.values;
                    this.writing = true;
                    // A null uuid means the default write characteristic FFF2; objects built by
                    // sendEncodedDataToCharacteristic name FFF3. Every write requests a response,
                    // and that response drives the next chunk.
                    if (obj.uuid != null) {
                        this.writeData((byte[])values.get(this.writeIndex), "0000FFF0-0000-1000-8000-00805F9B34FB", obj.uuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                    } else {
                        this.writeData((byte[])values.get(this.writeIndex), "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF2-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                    }
                }

            }
        } else {
            ICLoggerHandler.error(this.device.mac, "write data is empty");
        }
    }

    /**
     * Moves to the next chunk of the head object, or drops the head and starts the next object at
     * chunk 0. Example: for an object with two chunks, chunk 0 is written, the first result sends
     * chunk 1, and the second result finds index 2 ≥ 2, removes the object and, with the queue now
     * empty, leaves writing false.
     */
    private void writeNextChunk() {
        // A result that arrives with an empty queue only resets the index.
        if (this.writeQueue.size() == 0) {
            this.writeIndex = 0;
            this.writing = false;
        } else {
            this.writeIndex = this.writeIndex + 1;
            this.writing = false;
            ICBleWriteDataObject object = (ICBleWriteDataObject)this.writeQueue.get(0);
            List values = object.values;
            if (this.writeIndex >= values.size()) {
                this.writeIndex = 0;
                this.writeQueue.remove(0);
                if (this.writeQueue.size() == 0) {
                    values = null;
                } else {
                    object = (ICBleWriteDataObject)this.writeQueue.get(0);
                    values = object.values;
                }
            }

            if (values != null) {
                this.writing = true;
                if (object.uuid != null) {
                    this.writeData((byte[])values.get(this.writeIndex), "0000FFF0-0000-1000-8000-00805F9B34FB", object.uuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                } else {
                    this.writeData((byte[])values.get(this.writeIndex), "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF2-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                }
            }

        }
    }

    @Override
    public void onBleStateChanged(ICBleState state) {
        // Any adapter state change ends the worker, after stopping the status, history and mode
        // timers.
        if (this.statusTimer != null) {
            this.statusTimer.stop();
            this.statusTimer = null;
        }

        if (this.historyTimer != null) {
            this.historyTimer.stop();
            this.historyTimer = null;
        }

        if (this.modeTimer != null) {
            this.modeTimer.stop();
            this.modeTimer = null;
        }

        this.finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICDeviceConnectState status, Exception exception) {
        // A connected report that carries an error is treated as a failure. A clean one starts
        // service discovery, the first step of the setup chain.
        if (exception != null && status == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.disconnect();
        } else if (status == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            // Every other state counts as lost. All four timers stop so that none of them fires
            // into the finished worker, and then the disconnected event is uploaded.
            if (this.pollTimer != null) {
                this.pollTimer.stop();
                this.pollTimer = null;
            }

            if (this.statusTimer != null) {
                this.statusTimer.stop();
                this.statusTimer = null;
            }

            if (this.historyTimer != null) {
                this.historyTimer.stop();
                this.historyTimer = null;
            }

            if (this.modeTimer != null) {
                this.modeTimer.stop();
                this.modeTimer = null;
            }

            this.isConnected = false;
            this.finishWorker();
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }

    }

    @Override
    public void release() {
        // Timers are stopped before the base release, so none of them fires afterwards.
        if (this.pollTimer != null) {
            this.pollTimer.stop();
            this.pollTimer = null;
        }

        if (this.statusTimer != null) {
            this.statusTimer.stop();
            this.statusTimer = null;
        }

        if (this.historyTimer != null) {
            this.historyTimer.stop();
            this.historyTimer = null;
        }

        if (this.modeTimer != null) {
            this.modeTimer.stop();
            this.modeTimer = null;
        }

        super.release();
    }

    @Override
    public void onUnsupportedSetting(Integer index, ICSettingPublishEvent.ICSettingPublishCode code, Object object) {
        // Every setting fails until the device info is complete.
        if (!this.isReady) {
            this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeFailed);
        } else {
            // User info is stored even for broadcast devices, before the unsupported check below.
            if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
                this.workerMode = 1;
                this.userInfo = ((ICUserInfo)object).clone();
            }

            // A broadcast device is answered unsupported for every setting, including user info
            // after it has been stored.
            if (this.scanDevice.communicationType == ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
                this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
                // The mode map has two forms: type 0 carries "mode" and "setting", and any other
                // type carries an ICSkipParam under "ext".
                Map mode = (Map)object;
                int type = (Integer)mode.get("type");
                this.lastCountTime = 0L;
                this.lastCount = 0;
                // Restarting the timer opens a new one-second window that counts from this
                // request.
                if (this.modeTimer != null) {
                    this.modeTimer.stop();
                    this.modeTimer = null;
                }

                // After one second the window closes: history flagging and the check for a
                // backwards restart stop applying, and the timer removes itself.
                this.modeTimer = ICTimer.create(1000, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onTick() {
                        if (ICSkipS2Worker.this.pendingHistoryUpload) {
                            ICSkipS2Worker.this.pendingHistoryUpload = false;
                        }

                        if (ICSkipS2Worker.this.modePending) {
                            ICSkipS2Worker.this.modePending = false;
                        }

                        if (ICSkipS2Worker.this.modeTimer != null) {
                            ICSkipS2Worker.this.modeTimer.stop();
                            ICSkipS2Worker.this.modeTimer = null;
                        }

                    }
                });
                this.modeTimer.start();
                if (type == 0) {
                    ICSkipMode skip_mode = (ICSkipMode)mode.get("mode");
                    int setting = (Integer)mode.get("setting");
                    this.pendingHistoryUpload = true;
                    this.modePending = true;
                    // Clearing lastStableTime lets the new session's first packets through, even
                    // if their time is close to the last end.
                    this.lastStableTime = 0;
                    this.queuedParam = new ICSkipParam();
                    this.queuedParam.mode = skip_mode;
                    this.queuedParam.setting = setting;
                    this.interruptDataList = new ArrayList();
                    this.sendModeCommand(skip_mode, setting);
                } else {
                    ICSkipParam param = (ICSkipParam)mode.get("ext");
                    // A missing param closes the window just opened and answers failed, without
                    // sending anything.
                    if (param == null) {
                        if (this.modeTimer != null) {
                            this.modeTimer.stop();
                            this.modeTimer = null;
                        }

                        this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        return;
                    }

                    this.lastStableTime = 0;
                    this.queuedParam = param;
                    this.pendingHistoryUpload = true;
                    this.modePending = true;
                    // Interval modes send the interval setting with either time or count set to
                    // zero; the other modes share sendModeCommand.
                    switch(param.mode) {
                        case ICSkipModeInterruptTime:
                            this.sendInterruptSetting(param.setting, 0, param.restTime, param.group);
                            break;
                        case ICSkipModeInterruptCount:
                            this.sendInterruptSetting(0, param.setting, param.restTime, param.group);
                            break;
                        case ICSkipModeCount:
                        case ICSkipModeTiming:
                        case ICSkipModeFreedom:
                            this.sendModeCommand(param.mode, param.setting);
                    }
                }

                // Success is reported as soon as the commands are queued, not when the device
                // confirms them.
                this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
                // Stop is followed by reset in the same queue, so the device receives them in that
                // order.
                this.sendStopCommand();
                this.sendResetCommand();
                this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipPause) {
                this.sendPauseCommand();
                this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipResume) {
                this.sendResumeCommand();
                this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else {
                Map hr;
                int bpm;
                // Max heart rate and BPM are written to FFF3, and heart rate to FFF2, as set by
                // the send helpers below.
                if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetMaxHR) {
                    hr = (Map)object;
                    bpm = (Integer)hr.get("hr");
                    this.sendMaxHeartRate(bpm);
                    this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetHR) {
                    hr = (Map)object;
                    bpm = (Integer)hr.get("hr");
                    this.sendHeartRate(bpm);
                    this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBPM) {
                    hr = (Map)object;
                    bpm = (Integer)hr.get("bpm");
                    int bpmType = (Integer)hr.get("bpm_type");
                    this.sendBpmCommand(bpmType, bpm);
                    this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetVolume) {
                    int vol = (Integer)((Map)object).get("volume");
                    this.sendVolume(vol);
                    this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipPlayFreq) {
                    int freq = (Integer)((Map)object).get("freq");
                    this.sendPlayFrequency(freq);
                    this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipSoundSetting) {
                    ICSkipSoundSettingData soundSettingData = (ICSkipSoundSettingData)object;
                    this.sendSoundSetting(soundSettingData);
                    this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                } else {
                    // Any other code is answered as unsupported.
                    this.sendSettingFeedback(index, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                }
            }

        }
    }

    /**
     * Wraps the encoded chunks as one queue entry addressed to FFF2.
     */
    private void sendEncodedData(List pds) {
        ICBleWriteDataObject cmd = new ICBleWriteDataObject();
        cmd.sessionId = 0;
        cmd.values = pds;
        this.addWriteData(cmd);
    }

    /**
     * Same as sendEncodedData, but the entry is bound to the given characteristic.
     */
    private void sendEncodedDataToCharacteristic(List pds, String uuid) {
        ICBleWriteDataObject cmd = new ICBleWriteDataObject();
        cmd.sessionId = 0;
        cmd.values = pds;
        cmd.uuid = uuid;
        this.addWriteData(cmd);
    }

    /**
     * Returns 0 when seconds is below 1 or value is not positive. Otherwise it scales the value to
     * one hour and rounds it with ICCommon.roundValue. Example: 30 calories over 120 s gives 30 /
     * 120 × 3600 = 900.
     */
    private double calculateRatePerHour(long seconds, double value) {
        return seconds >= 1L && !(value <= 0.0D) ? ICCommon.roundValue(value / seconds * 3600.0D) : 0.0D;
    }

    /**
     * Sends the phone clock in seconds as protocol command 1. It is queued right after the
     * notifications are enabled.
     */
    void sendTimeSync() {
        long time = ICCommon.currentTimeSeconds();
        HashMap<String, Object> data = new HashMap();
        data.put("time", time);
        // encodeData returns the framed chunks. Null or empty output queues nothing, and every
        // sender below follows the same rule.
        List pds = this.protocol.encodeData(data, 1);
        if (pds != null && pds.size() > 0) {
            this.sendEncodedData(pds);
        }

    }

    void sendBatteryRequest() {
        HashMap<String, Object> data = new HashMap();
        List pds = this.protocol.encodeData(data, 2);
        if (pds != null && pds.size() > 0) {
            this.sendEncodedData(pds);
        }

    }

    void sendStatusRequest() {
        HashMap<String, Object> data = new HashMap();
        List pds = this.protocol.encodeData(data, 4);
        if (pds != null && pds.size() > 0) {
            this.sendEncodedData(pds);
        }

    }

    /**
     * Acknowledges received history records by their count, using sub command 8.
     */
    void sendCountRequest(int index) {
        HashMap data = new HashMap();
        data.put("param", index);
        this.sendSubCommand(8, data);
    }

    /**
     * Reset also zeroes historyCounter, so records counted before a reset are left out of any
     * later acknowledgement.
     */
    void sendResetCommand() {
        HashMap data = new HashMap();
        this.historyCounter = 0;
        this.sendSubCommand(7, data);
    }

    /**
     * Maps free, timing and count to sub commands 1, 2 and 3; any other mode falls back to 1. The
     * setting is sent as "param".
     */
    void sendModeCommand(ICSkipMode skip_mode, int setting) {
        byte sub_command = 1;
        if (skip_mode == ICSkipMode.ICSkipModeFreedom) {
            sub_command = 1;
        } else if (skip_mode == ICSkipMode.ICSkipModeTiming) {
            sub_command = 2;
        } else if (skip_mode == ICSkipMode.ICSkipModeCount) {
            sub_command = 3;
        }

        HashMap data = new HashMap();
        data.put("param", setting);
        this.sendSubCommand(sub_command, data);
    }

    void sendStopCommand() {
        HashMap data = new HashMap();
        this.sendSubCommand(6, data);
    }

    void sendPauseCommand() {
        HashMap data = new HashMap();
        this.sendSubCommand(4, data);
    }

    void sendResumeCommand() {
        HashMap data = new HashMap();
        this.sendSubCommand(5, data);
    }

    /**
     * The interval setting uses sub command 10. Callers pass 0 for whichever of time or count is
     * unused.
     */
    void sendInterruptSetting(int time, int count, int rest, int group) {
        HashMap data = new HashMap();
        data.put("time", time);
        data.put("count", count);
        data.put("rest_time", rest);
        data.put("group", group);
        this.sendSubCommand(10, data);
    }

    /**
     * Written to FFF3 as protocol command 516.
     */
    void sendBpmCommand(int bpm_type, int bpm) {
        HashMap<String, Object> data = new HashMap();
        data.put("bpm_type", bpm_type);
        data.put("bpm", bpm);
        List pds = this.protocol.encodeData(data, 516);
        if (pds != null && pds.size() > 0) {
            this.sendEncodedDataToCharacteristic(pds, "0000FFF3-0000-1000-8000-00805F9B34FB");
        }

    }

    void sendHeartRate(int hr) {
        HashMap<String, Object> data = new HashMap();
        data.put("hr", hr);
        List pds = this.protocol.encodeData(data, 5);
        if (pds != null && pds.size() > 0) {
            this.sendEncodedData(pds);
        }

    }

    void sendMaxHeartRate(int hr) {
        HashMap<String, Object> data = new HashMap();
        data.put("hr", hr);
        List pds = this.protocol.encodeData(data, 517);
        if (pds != null && pds.size() > 0) {
            this.sendEncodedDataToCharacteristic(pds, "0000FFF3-0000-1000-8000-00805F9B34FB");
        }

    }

    /**
     * Volume, play frequency, user info and sound settings are also written to FFF3, each under
     * its own protocol command.
     */
    void sendVolume(int vol) {
        HashMap<String, Object> data = new HashMap();
        data.put("vol", vol);
        List pds = this.protocol.encodeData(data, 65281);
        if (pds != null && pds.size() > 0) {
            this.sendEncodedDataToCharacteristic(pds, "0000FFF3-0000-1000-8000-00805F9B34FB");
        }

    }

    void sendPlayFrequency(int freq) {
        HashMap<String, Object> data = new HashMap();
        data.put("freq", freq);
        List pds = this.protocol.encodeData(data, 65288);
        if (pds != null && pds.size() > 0) {
            this.sendEncodedDataToCharacteristic(pds, "0000FFF3-0000-1000-8000-00805F9B34FB");
        }

    }

    /**
     * Sex is sent as its enum ordinal; weight and height are sent as stored in userInfo.
     */
    void sendUserInfo() {
        HashMap<String, Object> data = new HashMap();
        data.put("weight", this.userInfo.weight);
        data.put("height", this.userInfo.height);
        data.put("sex", this.userInfo.sex.ordinal());
        List pds = this.protocol.encodeData(data, 65289);
        if (pds != null && pds.size() > 0) {
            this.sendEncodedDataToCharacteristic(pds, "0000FFF3-0000-1000-8000-00805F9B34FB");
        }

    }

    void sendSoundSetting(ICSkipSoundSettingData data) {
        HashMap<String, Object> d = new HashMap();
        // The "on" flag is the inverse of soundOff; the other flags map directly to 1 or 0.
        d.put("on", !data.soundOff ? 1 : 0);
        d.put("assistant_on", data.assistantOn ? 1 : 0);
        d.put("bpm_on", data.bpmOn ? 1 : 0);
        d.put("vibration_on", data.vibrationOn ? 1 : 0);
        d.put("hr_monitor_on", data.hrMonitorOn ? 1 : 0);
        List pds = this.protocol.encodeData(d, 257);
        if (pds != null && pds.size() > 0) {
            this.sendEncodedDataToCharacteristic(pds, "0000FFF3-0000-1000-8000-00805F9B34FB");
        }

    }

    /**
     * All control sub commands share protocol command 3 on FFF2. Entries from data are merged
     * after sub_command, so a "sub_command" key in data would replace it.
     */
    void sendSubCommand(int subCmd, HashMap data) {
        HashMap d = new HashMap();
        d.put("sub_command", subCmd);
        if (data != null) {
            d.putAll(data);
        }

        List pds = this.protocol.encodeData(d, 3);
        if (pds != null && pds.size() > 0) {
            this.sendEncodedData(pds);
        }

    }
}
