package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * Setting operations for a connected device. Each method reports its outcome asynchronously
 * through the supplied ICSettingCallback rather than by return value, so callers must not assume
 * the setting is applied when the call returns.
 */
public interface ICDeviceManagerSettingManager  {
    /**
     * 设备设置选项
     * @param device 设备对象
     * @param type 设置类型
     * @param data 设置数据
     * @param callback 设置回调
     */
    void setDeviceOption(ICDevice device, int type,Object data, ICSettingCallback callback);
    /**
     * 发送自定义数据
     * @param device 设备对象
     * @param type 发送数据的类型
     * @param messageId 消息ID
     * @param data 数据内容
     * @param callback 设置回调
     */
    void sendData(ICDevice device, ICConstant.ICSendDataType type, long messageId, Object data, ICSettingCallback callback);
    /**
     * 设置要测量哪些数据
     * @param device 设备对象
     * @param measureElementArray 测量项列表
     * @param callback 设置回调
     */
    void setMeasureList(ICDevice device, List measureElementArray, ICSettingCallback callback);
    /**
     * 设置测量的重量单位
     * @param device 设备对象
     * @param unit 重量单位
     * @param callback 设置回调
     */
    void setWeightUnit(ICDevice device, ICConstant.ICWeightUnit unit, ICSettingCallback  callback);
    /**
     * 设置配网
     * @param device 体脂称对象
     * @param mode 配网模式
     * @param ssid wifi名称
     * @param password wifi密码
     * @param callback 设置回调
     */
    void configWifi(ICDevice device, ICConstant.ICConfigWifiMode mode, String ssid,String password, ICSettingCallback callback);
    /**
     * 设置用户信息
     * @param device 设备对象
     * @param userInfo 用户信息
     * @param callback 设置回调
     */
    void setUserInfo(ICDevice device, ICUserInfo  userInfo, ICSettingCallback callback);
    /**
     * 设置体脂称的音量
     * @param device 设备对象
     * @param soundSetting 声音设置数据
     * @param callback 设置回调
     */
    void setSoundSetting(ICDevice device, ICScaleSoundSettingData soundSetting, ICSettingCallback callback);
    /**
     * 设置设备上的用户
     * @param device 设备对象
     * @param userList 用户列表
     * @param callback 设置回调
     */
    void setUserList(ICDevice device,List userList, ICSettingCallback callback);
    /**
     * 设置刻度尺的身体部位
     * @param device 设备对象
     * @param bodyPartType 测量的身体部位
     * @param callback 设置回调
     */
    void setRulerBodyPartsType(ICDevice device, ICConstant.ICRulerBodyPartsType bodyPartType, ICSettingCallback callback);
    /**
     * 设置刻度尺的距离单位
     * @param device 设备对象
     * @param rulerUnit 距离单位
     * @param callback 设置回调
     */
    void setRulerUnit(ICDevice device,ICConstant.ICRulerUnit rulerUnit, ICSettingCallback callback);
    /**
     * Receives the result of one setting request; the code says whether the device accepted the
     * setting.
     */
    interface ICSettingCallback {
        void onSettingResult(ICConstant.ICSettingCallBackCode code);
    }
}
