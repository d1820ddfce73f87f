package camerahr;

/**
 * 摄像头心率测量状态
 */
public enum CameraHrMeasureState {
    /** 初始化，摄像头已打开，等待手指 */
    ICCameraHrMeasureStateInit,
    /** 摄像头打开失败 */
    ICCameraHrMeasureStateFail,
    /** 没有检测到手指 */
    ICCameraHrMeasureStateNoFinger,
    /** 采集中（前 120 帧，只记录时间） */
    ICCameraHrMeasureStateMeasuring,
    /** 采集脉冲波形 */
    ICCameraHrMeasureStateMeasuringPulse,
    /** 测量结束，带最终心率 */
    ICCameraHrMeasureStateFinish
}
