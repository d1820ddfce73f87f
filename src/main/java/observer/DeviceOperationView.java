/*
 * Callback for a finished device operation, giving the server response and the caller's request
 * code.
 */
package observer;

import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;

/**
 * A screen that hears the results of device operations, with the request code of each.
 */
public interface DeviceOperationView {
    void onOperationSuccess(DeviceOperatingResponse response, int code);
}
