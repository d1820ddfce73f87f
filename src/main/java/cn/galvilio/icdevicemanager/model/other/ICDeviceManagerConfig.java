package cn.galvilio.icdevicemanager.model.other;

import android.content.Context;

/**
 * SDK配置
 */
public class ICDeviceManagerConfig {
    /**
     * 上下文, required
     */
    public Context context;
    /**
     * 是否只扫描支持的服务
     */
    public boolean isFilterServices = true;
    /**
     * SDK模式
     */
    public ICConstant.ICSDKMode sdkMode = ICConstant.ICSDKMode.ICSDKModeDefault;
}
