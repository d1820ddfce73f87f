package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * 设备代理
 */
public interface ICDeviceManagerDelegate {

    /**
     * SDK初始化完成
     *
     * @param bSuccess 是否成功
     */
    void onInitFinish(boolean bSuccess);

    /**
     * 设备连接状态改变回调
     * @param device 设备对象
     * @param connectState 设备连接状态
     */
    void onConnectStateChanged(ICDevice device, ICConstant.ICDeviceConnectState connectState);

    /**
     * 设备连接状态变化回调
     * @param device 设备对象
     * @param code 错误码
     * @param connectState 设备连接状态
     */
    void onConnectStateWithCode(ICDevice device, int code, ICConstant.ICDeviceConnectState connectState);

    /**
     * 蓝牙(SDK)状态改变回调
     * @param bleState 蓝牙(SDK)状态
     */
    void onBleStateChanged(ICConstant.ICBleState bleState);

    /**
     * 设备信息回调
     * @param device 设备对象
     * @param deviceInfo 设备信息
     */
    void onDeviceInfo(ICDevice device, ICDeviceInfo deviceInfo);

    /**
     * 蓝牙(SDK)扫描状态改变回调
     * @param isScanning 是否正在扫描设备
     */
    void onScanStateChanged(boolean isScanning);

    /**
     * 设备的测量步骤改变回调
     * @param device 设备对象
     * @param step 测量步骤
     * @param data 测量数据
     */
    void onMeasureStepChanged(ICDevice device, ICConstant.ICMeasureStep step, Object data);

    /**
     * 体脂测量数据回调
     * @param device 设备对象
     * @param weightData 体脂测量数据
     */
    void onWeightData(ICDevice device, ICWeightData weightData);

    /**
     * 当前的厨房秤测量数据回调
     * @param device 设备对象
     * @param weightData 厨房秤测量数据
     */
    void onKitchenScaleData(ICDevice device, ICKitchenScaleData weightData);

    /**
     * 设备的存储测量数据回调
     * @param device 设备对象
     * @param weightHistoryData 存储测量数据
     */
    void onWeightHistoryData(ICDevice device, ICWeightHistoryData weightHistoryData);

    /**
     * 刻度尺测量数据回调
     * @param device 设备对象
     * @param rulerData 刻度尺测量数据
     */
    void onRulerMeasureData(ICDevice device, ICRulerData rulerData);

    /**
     * 刻度尺测量结束数据回调
     * @param device 设备对象
     * @param measureData 刻度尺测量结束数据
     */
    void onRulerDataFinished(ICDevice device, ICRulerData measureData);

    /**
     * jump rope measure data
     * @param device ICDevice
     * @param data ICSkipData
     */
    void onSkipData(ICDevice device, ICSkipData data);
    /**
     * jump rope measure finished data
     * @param device ICDevice
     * @param data ICSkipData
     */
    void onSkipDataFinished(ICDevice device, ICSkipData data);
    /**
     * 设备的用户信息通知
     * @param device 设备对象
     * @param userInfo 用户信息
     */
    void onUserInfo(ICDevice device, ICUserInfo userInfo);

    /**
     * 测量的体脂称等设备的重量单位变化回调
     * @param device 设备对象
     * @param weightUnit 重量单位
     */
    void onWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit weightUnit);

    /**
     * 测量的厨房秤设备的重量单位变化回调
     * @param device 设备对象
     * @param kitchenScaleUnit 重量单位
     */
    void onKitchenScaleUnitChanged(ICDevice device, ICConstant.ICKitchenScaleUnit kitchenScaleUnit);

    /**
     * 测量的刻度尺设备的距离单位变化回调
     * @param device 设备对象
     * @param rulerUnit 距离单位
     */
    void onRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit rulerUnit);

    /**
     * 刻度尺的测量模式变化回调
     * @param device 设备对象
     * @param mode 测量模式
     */
    void onRulerMeasureModeChanged(ICDevice device, ICConstant.ICRulerMeasureMode mode);

    /**
     * 配网状态通知
     * @param device 设备对象
     * @param configWifiState 配网状态
     */
    void onConfigWifiStateChanged(ICDevice device, ICConstant.ICConfigWifiState configWifiState);

    /**
     * 设备状态回调
     * @param device 设备对象
     * @param deviceStatus 设备状态
     */
    void onDeviceStatus(ICDevice device, int deviceStatus);

    /**
     * upgrade over-the-air status
     * @param device ICDevice
     * @param status status
     * @param percent percentage
     */
    void onUpgradeStatusChanged(ICDevice device, ICConstant.ICUpgradeStatus status, int percent);

    /**
     * 设备的重心数据回调
     * @param device 设备对象
     * @param centerData 重心数据
     */
    void onWeightCenterData(ICDevice device, ICWeightCenterData centerData);

    /**
     * 设备的三维数据回调
     * @param device 设备对象
     * @param coordData 三维数据
     */
    void onCoordData(ICDevice device, ICCoordData coordData);

    /**
     * 设备发送数据的进度回调
     * @param device 设备对象
     * @param progress 进度
     */
    void onProgress(ICDevice device, int progress);

    /**
     * 设备返回的列表数据
     * @param device 设备对象
     * @param array 列表数据
     */
    void onDeviceList(ICDevice device, List array);

    /**
     * 设备自定义的一些消息
     * @param device 设备对象
     * @param messageCode 消息码
     * @param obj 消息内容
     */
    void onDeviceMessage(ICDevice device, int messageCode, Object obj);

    /**
     * 设备事件通知
     * @param device 设备对象
     * @param eventCode 事件码
     * @param obj 其他信息
     */
    void onDeviceEvent(ICDevice device, int eventCode, Object obj);
}
