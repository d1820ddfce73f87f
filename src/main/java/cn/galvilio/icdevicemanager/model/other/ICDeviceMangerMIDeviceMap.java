package cn.galvilio.icdevicemanager.model.other;

/**
 * 设备映射: the device types a product id in third-party service data stands for.
 */
public class ICDeviceMangerMIDeviceMap {
    public int deviceId;
    public ICConstant.ICDeviceType deviceType;
    public ICConstant.ICDeviceCommunicationType communicationType;
    public int subType;
    public int deviceSubType;
}
