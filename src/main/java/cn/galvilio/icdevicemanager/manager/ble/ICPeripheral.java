package cn.galvilio.icdevicemanager.manager.ble;

public class ICPeripheral {
}
