/*
 * Common base of every model that the Bluetooth layer reports upward, and home of the
 * characteristic property flags. The properties field of ICBleCharacteristicModel stores a bitwise
 * OR of these flags.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * 蓝牙上报数据基类
 */
public class ICBleUBaseModel {

    /**
     * 特征属性, as bit flags that can be combined.
     */
    public enum ICBleCharacteristicProperty {
        /**
         * Each value is a distinct power of two, so a combination decodes uniquely; e.g. 12 = read
         * (4) + notify (8). 0 means no flag is set.
         */
        ICBleCharacteristicPropertyUnSupport(0),
        ICBleCharacteristicPropertyWriteWithoutResponse(1),
        ICBleCharacteristicPropertyWrite(2),
        ICBleCharacteristicPropertyRead(4),
        ICBleCharacteristicPropertyNotify(8);

        private final int value;

        ICBleCharacteristicProperty(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
