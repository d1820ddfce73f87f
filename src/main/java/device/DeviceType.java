package device;

/**
 * Device kinds. The trailing comments give what the first entries measure.
 */
public enum DeviceType {
    Device_Wt,// 体重
    Device_Wt_Bfr,// 体重 + 体脂率
    Device_Ruler,// 身高尺
    Device_Wifi, // wifi秤
    Device_Video,
    Device_Ele8, // 八电极
    Device_1913,
    Device_1905,
    Device_1901,
    Device_Ble_Wifi,
    Device_Color_Screen

}
