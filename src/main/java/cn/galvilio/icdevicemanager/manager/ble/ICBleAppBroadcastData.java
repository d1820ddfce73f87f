package cn.galvilio.icdevicemanager.manager.ble;

import java.util.List;

/**
 * 一条待发送的广播: advertising bytes, the services to advertise, and how long to send them.
 */
class ICBleAppBroadcastData {
    public byte[] data;
    public List uuids;
    /**
     * 开始时间(秒)和时长(毫秒)
     */
    public int startTime;
    public int duration;
}
