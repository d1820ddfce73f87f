/*
 * Describes one write: the target service and characteristic, the bytes to send, whether the write
 * expects a response, a wait in milliseconds before writing and a timeout in milliseconds.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/**
 * 写数据参数
 */
public class ICBlePWriteDataModel extends ICBlePBaseModel {
    public String serviceUUID;
    public String characteristicUUID;
    public byte[] data;
    public ICBlePWriteDataType writeType;
    /**
     * 写入前的等待(毫秒)
     */
    public int delay;
    /**
     * 超时(毫秒)
     */
    public int timeout;

    /**
     * Selects between a write the peripheral acknowledges and one it does not.
     */
    public enum ICBlePWriteDataType {
        ICBlePWriteDataTypeWriteWithResponse,
        ICBlePWriteDataTypeWriteWithoutResponse
    }
}
