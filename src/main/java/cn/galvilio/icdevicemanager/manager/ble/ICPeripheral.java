package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * 外设: a device the BLE handler has seen, under the identifier the workers address it by.
 */
class ICPeripheral {
    public String identifier;
    public String macAddr;
    public String name;
    public List services;
    public ICConstant.ICDeviceType deviceType;
    public ICConstant.ICDeviceCommunicationType communicationType;
    public int subType;
    public int deviceSubType;
    public int deviceFlag;
    public int protocolVer;
    public int nodeId;
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    public ICConstant.ICDeviceConnectState connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
    /**
     * 最近一次连接时间(毫秒)
     */
    public long lastConnectTime;
}
