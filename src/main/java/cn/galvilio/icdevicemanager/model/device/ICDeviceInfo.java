/*
 * Holds the identity and version strings a device reports, plus an optional extension object.
 * Callers read and write the public fields directly and use clone to take a copy.
 */
package cn.galvilio.icdevicemanager.model.device;

/**
 * 设备信息
 */
public class ICDeviceInfo implements Cloneable{
    /**
     * Every string field starts as an empty string rather than null, so getters and toString give
     * "" until a value is filled in; only extInfo starts as null.
     */
    public String mac = "";
    public String model = "";
    public String sn = "";
    public String firmwareVer = "";
    public String softwareVer = "";
    public String hardwareVer = "";
    public String manufactureName = "";
    public ICDeviceInfoExt extInfo = null;

    @Override
    public ICDeviceInfo clone()
    {
        ICDeviceInfo o = null;
        try {
            // Object.clone makes a shallow copy. Sharing the immutable strings is harmless, but
            // extInfo points to the same object in both copies. If cloning fails, the stack trace
            // is printed and null is returned.
            o = (ICDeviceInfo) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * 获取设备固件版本信息
     *
     * @return 固件版本信息
     */
    public String getFirmwareVer() {
        return firmwareVer;
    }

    /**
     * 获取设备硬件版本信息
     *
     * @return 硬件版本信息
     */
    public String getHardwareVer() {
        return hardwareVer;
    }

    /**
     * 获取设备型号信息
     *
     * @return 型号
     */
    public String getModel() {
        return model;
    }

    /**
     * 获取设备软件版本信息
     *
     * @return 软件版本信息
     */
    public String getSoftwareVer() {
        return softwareVer;
    }

    @Override
    public String toString() {
        return "ICDeviceInfo{" +
                "mac='" + mac + '\'' +
                ", model='" + model + '\'' +
                ", sn='" + sn + '\'' +
                ", firmwareVer='" + firmwareVer + '\'' +
                ", softwareVer='" + softwareVer + '\'' +
                ", hardwareVer='" + hardwareVer + '\'' +
                ", manufactureName='" + manufactureName + '\'' +
                ", extInfo=" + extInfo +
                '}';
    }
}
