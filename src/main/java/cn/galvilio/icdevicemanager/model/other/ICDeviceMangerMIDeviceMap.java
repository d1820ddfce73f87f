package cn.galvilio.icdevicemanager.model.other;

public class ICDeviceMangerMIDeviceMap {
}
