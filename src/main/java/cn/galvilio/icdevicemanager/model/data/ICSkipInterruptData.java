package cn.galvilio.icdevicemanager.model.data;

/**
 * 跳绳中断数据: one stretch between two stumbles.
 */
public class ICSkipInterruptData implements Cloneable {
    /**
     * 序号
     */
    public int index;
    /**
     * 休息时间(秒)
     */
    public int restTime;
    /**
     * 时长(秒)
     */
    public int time;
    /**
     * 次数
     */
    public int skipCount;
    /**
     * 平均频次
     */
    public int avgFreq;
    /**
     * 热量
     */
    public double calories;
    /**
     * 绊绳次数
     */
    public int freqCount;

    @Override
    public ICSkipInterruptData clone() {
        ICSkipInterruptData o = null;
        try {
            o = (ICSkipInterruptData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
