package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * 跳绳数据: the state and result of one skipping session.
 */
public class ICSkipData implements Cloneable {
    /**
     * 是否稳定(结束)
     */
    public boolean isStabilized;
    /**
     * 状态
     */
    public ICConstant.ICSkipStatus status;
    /**
     * 模式
     */
    public ICConstant.ICSkipMode mode;
    /**
     * 模式的设定值(时间或次数)
     */
    public int setting;
    /**
     * 开始时间, 测量时间(秒)
     */
    public long startTime;
    public long time;
    /**
     * 时长, 实际时长(秒)
     */
    public int elapsedTime;
    public int actualTime;
    /**
     * 跳绳次数
     */
    public int skipCount;
    /**
     * 平均频次, 当前频次, 最快频次
     */
    public int avgFreq;
    public int currentFreq;
    public int fastestFreq;
    /**
     * 热量
     */
    public double calories;
    public double caloriesBurned;
    public double caloriesPerHour;
    /**
     * 燃脂效率
     */
    public double fatBurnEfficiency;
    /**
     * 绊绳次数, 最多连跳
     */
    public int freqCount;
    public int mostJump;
    public int maxJump;
    /**
     * 分段数据
     */
    public List<ICSkipFreqData> freqs;
    public List<ICSkipInterruptData> interruptData;
    /**
     * 电量, 心率
     */
    public int battery;
    public int hr;
    /**
     * 组数, 休息时间
     */
    public int group;
    public int restTime;
    /**
     * 节点
     */
    public int nodeId;
    public String nodeMac;
    public Object nodeInfo;

    @Override
    public ICSkipData clone() {
        ICSkipData o = null;
        try {
            o = (ICSkipData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
