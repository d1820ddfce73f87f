package camerahr;

/**
 * 摄像头心率测量回调（主线程）
 */
public interface CameraHrListener {
    /**
     * 状态变化
     *
     * @param state     当前状态
     * @param hr        当前心率
     * @param xCoords   波形的时间坐标（秒）
     * @param yCoords   波形值
     * @param coordSize 波形点数
     */
    void onCameraHeartRateState(CameraHrMeasureState state, int hr, double[] xCoords, double[] yCoords, int coordSize);

    /**
     * 原始采样数据
     *
     * @param state      当前状态
     * @param hr         当前心率
     * @param rawSamples 原始采样（每帧红绿均值）
     * @param rawSize    原始采样个数
     * @param xCoords    波形的时间坐标（秒）
     * @param yCoords    波形值
     * @param coordSize  波形点数
     */
    void onCameraHeartRateData(CameraHrMeasureState state, int hr, double[] rawSamples, int rawSize, double[] xCoords, double[] yCoords, int coordSize);
}
