package cn.galvilio.icdevicemanager.model.data;

/**
 * 跳绳频次数据: the count of one stretch of skipping.
 */
public class ICSkipFreqData implements Cloneable {
    /**
     * 持续时间(秒)
     */
    public int duration;
    /**
     * 次数
     */
    public int skipCount;

    @Override
    public ICSkipFreqData clone() {
        ICSkipFreqData o = null;
        try {
            o = (ICSkipFreqData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
