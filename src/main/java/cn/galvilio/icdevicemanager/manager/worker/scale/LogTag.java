package cn.galvilio.icdevicemanager.manager.worker.scale;

/**
 * 日志标签 of the scale workers that log without a device.
 */
class LogTag {
    static String tag() {
        return "ScaleWorker";
    }
}
