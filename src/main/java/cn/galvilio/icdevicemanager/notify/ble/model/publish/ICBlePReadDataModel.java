/*
 * Holds the UUIDs of the service and the characteristic whose value a read request asks for.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/**
 * 读数据参数
 */
public class ICBlePReadDataModel extends ICBlePBaseModel {
    public String serviceUUID;
    public String characteristicUUID;
}
