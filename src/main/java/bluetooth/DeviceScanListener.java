/*
 * Single-method listener, so it can be implemented with a lambda.
 */
package bluetooth;

import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;

/**
 * 扫描结果监听: each supported device found, as the app's device record.
 */
public interface DeviceScanListener {
    void onScanResult(DeviceInfo deviceInfo);
}
