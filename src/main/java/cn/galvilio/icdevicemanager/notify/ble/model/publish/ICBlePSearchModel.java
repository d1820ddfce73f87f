/*
 * Holds the macAddr that a search request carries.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/**
 * 搜索参数
 */
public class ICBlePSearchModel extends ICBlePBaseModel {
    public String macAddr;
}
