/*
 * Carries what is known about one device found during a scan: its name, type and subtype,
 * communication type, mac address, signal strength, and a few numeric ids and flags. Values go in
 * through the setters or the public fields and can be read back either way. toString renders every
 * field for logging.
 */
package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * 扫描到的设备信息
 */
public class ICScanDeviceInfo {
    public String name;
    public ICConstant.ICDeviceType type;
    public ICConstant.ICDeviceSubType subType;
    public ICConstant.ICDeviceCommunicationType communicationType;
    public String macAddr;
    /**
     * services and deviceFunctions are raw Lists with no element type. The setters store the
     * caller's list reference, so later changes to that list show through here.
     */
    public List services;
    /**
     * rssi and deviceFlag are boxed Integers and stay null until set, while stNo and nodeId are
     * primitive ints that start at 0.
     */
    public Integer rssi;
    public int stNo;
    public int nodeId;
    public Integer deviceFlag;
    public List deviceFunctions;

    public ICConstant.ICDeviceCommunicationType getCommunicationType() {
        return communicationType;
    }

    public List getDeviceFunctions()
    {
        return deviceFunctions;
    }

    /**
     * 获取mac地址
     *
     * @return mac地址
     */
    public String getMacAddr() {
        return macAddr;
    }

    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取设备信号强度
     *
     * @return 信号强度
     */
    public Integer getRssi() {
        return rssi;
    }

    /**
     * 获取设备小类
     *
     * @return 设备小类
     */
    public ICConstant.ICDeviceSubType getSubType() {
        return subType;
    }

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    public ICConstant.ICDeviceType getType() {
        return type;
    }

    public void setCommunicationType(ICConstant.ICDeviceCommunicationType communicationType) {
        this.communicationType = communicationType;
    }

    public void setDeviceFlag(Integer device_flag) {
        this.deviceFlag = device_flag;
    }

    public void setDeviceFunctions(List deviceFunctions) {
        this.deviceFunctions = deviceFunctions;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setNodeId(int node_id) {
        this.nodeId = node_id;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setServices(List services) {
        this.services = services;
    }

    public void setStNo(int st_no) {
        this.stNo = st_no;
    }

    public void setSubType(ICConstant.ICDeviceSubType subType) {
        this.subType = subType;
    }

    public void setType(ICConstant.ICDeviceType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints stNo under the key st_no and prints null for any object field that was never set.
        return "ICScanDeviceInfo{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", subType=" + subType +
                ", communicationType=" + communicationType +
                ", macAddr='" + macAddr + '\'' +
                ", services=" + services +
                ", rssi=" + rssi +
                ", st_no=" + stNo +
                ", nodeId=" + nodeId +
                ", deviceFlag=" + deviceFlag +
                ", deviceFunctions=" + deviceFunctions +
                '}';
    }
}
