package cn.galvilio.icdevicemanager.model.other;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

/**
 * SDK 常量: every enum the device manager, its workers and the app exchange.
 * Enums with a numeric value keep it in {@code getValue()}; {@code valueOf(int)} (or {@code value(int)})
 * maps a value back and gives the first constant when the value is unknown.
 */
public class ICConstant {

    /**
     * 设置回调结果
     */
    public enum ICSettingCallBackCode {
        ICSettingCallBackCodeSuccess,
        ICSettingCallBackCodeFailed,
        ICSettingCallBackCodeFunctionIsNotSupport,
        ICSettingCallBackCodeInvalidParameter,
        ICSettingCallBackCodeWaitLastTaskOver,
        ICSettingCallBackCodeSDKNotInit,
        ICSettingCallBackCodeDeviceDisConnected
    }

    /**
     * 体重单位
     */
    public enum ICWeightUnit {
        ICWeightUnitKg(0),
        ICWeightUnitLb(1),
        ICWeightUnitSt(2),
        ICWeightUnitJin(3),
        ICWeightUnitSt2(4);

        private final int value;

        ICWeightUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICWeightUnit valueOf(int value) {
            for (ICWeightUnit item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return values()[0];
        }
    }

    /**
     * 围尺单位
     */
    public enum ICRulerUnit {
        ICRulerUnitCM(1),
        ICRulerUnitInch(2),
        ICRulerUnitFtInch(3);

        private final int value;

        ICRulerUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICRulerUnit valueOf(int value) {
            for (ICRulerUnit item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return values()[0];
        }
    }

    /**
     * 围尺测量模式
     */
    public enum ICRulerMeasureMode {
        ICRulerMeasureModeLength(0),
        ICRulerMeasureModeGirth(1);

        private final int value;

        ICRulerMeasureMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICRulerMeasureMode valueOf(int value) {
            for (ICRulerMeasureMode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return values()[0];
        }
    }

    /**
     * 围尺测量部位
     */
    public enum ICRulerBodyPartsType {
        ICRulerPartsTypeNeck(0),
        ICRulerPartsTypeShoulder(1),
        ICRulerPartsTypeBicep(2),
        ICRulerPartsTypeChest(3),
        ICRulerPartsTypeWaist(4),
        ICRulerPartsTypeHip(5),
        ICRulerPartsTypeThigh(6),
        ICRulerPartsTypeCalf(7);

        private final int value;

        ICRulerBodyPartsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICRulerBodyPartsType valueOf(int value) {
            for (ICRulerBodyPartsType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return values()[0];
        }
    }

    /**
     * 厨房秤单位
     */
    public enum ICKitchenScaleUnit {
        ICKitchenScaleUnitG(0),
        ICKitchenScaleUnitMl(1),
        ICKitchenScaleUnitLb(2),
        ICKitchenScaleUnitOz(3),
        ICKitchenScaleUnitMlMilk(4);

        private final int value;

        ICKitchenScaleUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICKitchenScaleUnit value(int value) {
            for (ICKitchenScaleUnit item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return values()[0];
        }
    }

    /**
     * 厨房秤营养成分类型
     */
    public enum ICKitchenScaleNutritionFactType {
        ICKitchenScaleNutritionFactTypeCalorie,
        ICKitchenScaleNutritionFactTypeTotalCalorie,
        ICKitchenScaleNutritionFactTypeTotalFat,
        ICKitchenScaleNutritionFactTypeTotalProtein,
        ICKitchenScaleNutritionFactTypeTotalCarbohydrates,
        ICKitchenScaleNutritionFactTypeTotalFiber,
        ICKitchenScaleNutritionFactTypeTotalCholesterd,
        ICKitchenScaleNutritionFactTypeTotalSodium,
        ICKitchenScaleNutritionFactTypeTotalSugar,
        ICKitchenScaleNutritionFactTypeFat,
        ICKitchenScaleNutritionFactTypeProtein,
        ICKitchenScaleNutritionFactTypeCarbohydrates,
        ICKitchenScaleNutritionFactTypeFiber,
        ICKitchenScaleNutritionFactTypeCholesterd,
        ICKitchenScaleNutritionFactTypeSodium,
        ICKitchenScaleNutritionFactTypeSugar
    }

    /**
     * 体脂算法类型
     */
    public enum ICBFAType {
        ICBFATypeUnknown(0),
        ICBFATypeWLA01(1),
        ICBFATypeWLA02(2),
        ICBFATypeWLA03(3),
        ICBFATypeWLA04(4),
        ICBFATypeWLA05(5),
        ICBFATypeWLA06(6),
        ICBFATypeWLA07(7),
        ICBFATypeWLA08(8),
        ICBFATypeWLA09(9),
        ICBFATypeWLA10(10),
        ICBFATypeWLA11(11),
        ICBFATypeWLA12(12),
        ICBFATypeWLA13(13),
        ICBFATypeWLA14(14),
        ICBFATypeWLA15(15),
        ICBFATypeWLA16(16),
        ICBFATypeWLA17(17),
        ICBFATypeWLA18(18),
        ICBFATypeWLA19(19),
        ICBFATypeWLA20(20),
        ICBFATypeWLA21(21),
        ICBFATypeWLA22(22),
        ICBFATypeWLA23(23),
        ICBFATypeWLA24(24),
        ICBFATypeWLA25(25),
        ICBFATypeWLA26(26),
        ICBFATypeWLA27(27),
        ICBFATypeWLA28(28),
        ICBFATypeWLA29(29),
        ICBFATypeWLA30(30),
        ICBFATypeWLA31(31),
        ICBFATypeWLA32(32),
        ICBFATypeWLA33(33),
        ICBFATypeWLA34(34),
        ICBFATypeWLA35(35),
        ICBFATypeWLA36(36),
        ICBFATypeWLA37(37),
        ICBFATypeRev(101);

        private final int value;

        ICBFAType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICBFAType valueOf(int value) {
            for (ICBFAType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return values()[0];
        }
    }

    /**
     * 性别
     */
    public enum ICSexType {
        ICSexTypeUnknown,
        ICSexTypeMale,
        ICSexTypeFemal
    }

    /**
     * 用户类型
     */
    public enum ICPeopleType {
        ICPeopleTypeNormal,
        ICPeopleTypeSportman
    }

    /**
     * BMI标准
     */
    public enum ICBMIStandard {
        ICBMIStandardWHO,
        ICBMIStandardCN,
        ICBMIStandardASIA
    }

    /**
     * 蓝牙状态
     */
    public enum ICBleState {
        ICBleStateUnknown,
        ICBleStateUnsupported,
        ICBleStateUnauthorized,
        ICBleStatePoweredOff,
        ICBleStatePoweredOn
    }

    /**
     * 设备连接状态
     */
    public enum ICDeviceConnectState {
        ICDeviceConnectStateConnected,
        ICDeviceConnectStateDisconnected
    }

    /**
     * 设备类型
     */
    public enum ICDeviceType {
        ICDeviceTypeUnKnown,
        ICDeviceTypeWeightScale,
        ICDeviceTypeFatScale,
        ICDeviceTypeFatScaleWithTemperature,
        ICDeviceTypeBalance,
        ICDeviceTypeRuler,
        ICDeviceTypeKitchenScale,
        ICDeviceTypeSkip,
        ICDeviceTypeHR
    }

    /**
     * 设备子类型
     */
    public enum ICDeviceSubType {
        ICDeviceSubTypeDefault,
        ICDeviceSubTypeEightElectrode,
        ICDeviceSubTypeHeight,
        ICDeviceSubTypeEightElectrode2,
        ICDeviceSubTypeScaleDual,
        ICDeviceSubTypeNewScale,
        ICDeviceSubTypeColor
    }

    /**
     * 设备通讯方式
     */
    public enum ICDeviceCommunicationType {
        ICDeviceCommunicationTypeUnknown,
        ICDeviceCommunicationTypeConnect,
        ICDeviceCommunicationTypeBroadcast
    }

    /**
     * 设备功能
     */
    public enum ICDeviceFunction {
        ICDeviceFunctionWiFi(1),
        ICDeviceFunctionEightElectrode(2),
        ICDeviceFunctionSupportUploadBodyfat(3),
        ICDeviceFunctionVolume(4);

        private final int value;

        ICDeviceFunction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICDeviceFunction valueOf(int value) {
            for (ICDeviceFunction item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return values()[0];
        }
    }

    /**
     * 测量步骤
     */
    public enum ICMeasureStep {
        ICMeasureStepMeasureWeightData,
        ICMeasureStepMeasureCenterData,
        ICMeasureStepAdcStart,
        ICMeasureStepAdcResult,
        ICMeasureStepHrStart,
        ICMeasureStepHrResult,
        ICMeasureStepMeasureOver
    }

    /**
     * 升级状态
     */
    public enum ICUpgradeStatus {
        ICUpgradeStatusSuccess,
        ICUpgradeStatusUpgrading,
        ICUpgradeStatusFail,
        ICUpgradeStatusFailFileInvalid,
        ICUpgradeStatusFailNotSupport,
        ICUpgradeStatusFailNoSpace
    }

    /**
     * 跳绳模式
     */
    public enum ICSkipMode {
        ICSkipModeFreedom,
        ICSkipModeTiming,
        ICSkipModeCount,
        ICSkipModeInterruptTime,
        ICSkipModeInterruptCount
    }

    /**
     * 跳绳状态
     */
    public enum ICSkipStatus {
        ICSkipStatusJumping,
        ICSkipStatusJumpOver,
        ICSkipStatusRest
    }

    /**
     * 跳绳灯光模式
     */
    public enum ICSkipLightMode {
        ICSkipLightModeNone,
        ICSkipLightModeRpm,
        ICSkipLightModeTimer,
        ICSkipLightModeCount,
        ICSkipLightModePercent
    }

    /**
     * 跳绳语音类型
     */
    public enum ICSkipSoundType {
        ICSkipSoundTypeNone,
        ICSkipSoundTypeStandard,
        ICSkipSoundTypeSweet
    }

    /**
     * 跳绳语音播报方式
     */
    public enum ICSkipSoundMode {
        ICSkipSoundModeNone,
        ICSkipSoundModeTime,
        ICSkipSoundModeCount
    }

    /**
     * 发送数据类型
     */
    public enum ICSendDataType {
        ICSendDataTypeNickName,
        ICSendDataTypePowerOnImg
    }

    /**
     * 配网模式
     */
    public enum ICConfigWifiMode {
        ICConfigWifiModeDefault,
        ICConfigWifiModeEnter,
        ICConfigWifiModeExit
    }

    /**
     * 配网状态
     */
    public enum ICConfigWifiState {
        ICConfigWifiStateSuccess,
        ICConfigWifiStateFail,
        ICConfigWifiStatePasswordFail,
        ICConfigWifiStateWifiConnectFail,
        ICConfigWifiStateServerConnectFail
    }

    /**
     * SDK模式
     */
    public enum ICSDKMode {
        ICSDKModeDefault,
        ICSDKModeCompetitive
    }

    /**
     * 添加设备结果
     */
    public enum ICAddDeviceCallBackCode {
        ICAddDeviceCallBackCodeSuccess,
        ICAddDeviceCallBackCodeFailedAndExist,
        ICAddDeviceCallBackCodeFailedAndNotSDKInit
    }

    /**
     * 删除设备结果
     */
    public enum ICRemoveDeviceCallBackCode {
        ICRemoveDeviceCallBackCodeSuccess,
        ICRemoveDeviceCallBackCodeFailedAndNotExist
    }

    public interface ICAddDeviceCallBack {
        void onCallBack(ICDevice device, ICAddDeviceCallBackCode code);
    }

    public interface ICRemoveDeviceCallBack {
        void onCallBack(ICDevice device, ICRemoveDeviceCallBackCode code);
    }
}
