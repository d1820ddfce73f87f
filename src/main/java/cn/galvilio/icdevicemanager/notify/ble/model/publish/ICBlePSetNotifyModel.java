/*
 * Names a characteristic by its service and characteristic UUIDs, and says whether notifications
 * on it are to be turned on or off.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/**
 * 设置通知参数
 */
public class ICBlePSetNotifyModel extends ICBlePBaseModel {
    public String serviceUUID;
    public String characteristicUUID;
    public boolean enable;
}
