package cn.galvilio.icdevicemanager.model.device;

/**
 * 跳绳的设备信息
 */
public class ICSkipDeviceInfo extends ICDeviceInfo {
    /**
     * 最大跳绳次数
     */
    public int maxSkipCount;

    @Override
    public ICSkipDeviceInfo clone() {
        return (ICSkipDeviceInfo) super.clone();
    }
}
