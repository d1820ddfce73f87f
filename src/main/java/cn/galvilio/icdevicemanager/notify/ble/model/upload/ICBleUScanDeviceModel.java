/*
 * Carries everything learned about one device found in a scan: its identifier, macAddr, name, rssi
 * and advertised services. It also holds the raw manufacturer data from the advertisement, the
 * device and communication types, and the protocol, hardware and user fields taken from that
 * device.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * 扫描到的设备
 */
public class ICBleUScanDeviceModel extends ICBleUBaseModel {
    public String identifier;
    public String macAddr;
    public String name;
    public Integer rssi;
    public List services;
    /**
     * 广播中的厂商数据
     */
    public byte[] manufacturerData;
    public ICConstant.ICDeviceType deviceType;
    public ICConstant.ICDeviceCommunicationType communicationType;
    /**
     * 设备的协议类别和子类
     */
    public int subType;
    public int deviceSubType;
    public int deviceFlag;
    public int nodeId;
    public int protocolVer;
    public int electrodeCount;
    public int algorithmType;
    public List functions;
    public int otaType;
    public int userId;
}
