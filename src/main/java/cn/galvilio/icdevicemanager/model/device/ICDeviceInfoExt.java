package cn.galvilio.icdevicemanager.model.device;

public class ICDeviceInfoExt {
}
