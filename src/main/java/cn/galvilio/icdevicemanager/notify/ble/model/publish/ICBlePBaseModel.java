package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/**
 * 蓝牙请求参数基类
 */
public class ICBlePBaseModel {
}
