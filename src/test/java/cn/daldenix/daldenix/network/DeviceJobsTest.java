/*
 * Binds a scale through DevicePresenter, then renames and unbinds it by the device_id the bind
 * returned, and logs in again to read the changes back from the backend. The bind is checked in
 * the local database too. The unbound device still comes back in the login data, carrying its new
 * remark name and marked is_deleted 1.
 */
package cn.daldenix.daldenix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;

import org.junit.Test;

/**
 * Binding, renaming and unbinding a scale, through DevicePresenter as the bind and device screens
 * call it.
 */
public class DeviceJobsTest extends NetworkTestBase {

    @Test
    public void bindRenameAndUnbindDevice() {
        register("scale@test.example", "pw-1");
        logIn("scale@test.example", "pw-1");
        device.bindDevice("FatScale", "AA:BB:CC:DD:EE:01", 1, 1, null);
        DeviceOperatingResponse bound = (DeviceOperatingResponse) screen.await("device", 122);
        String deviceId = bound.getBind_device().getDevice_id();
        // Binding stores a BindInfo locally that can be found by the returned device_id.
        assertNotNull(GreenDaoManager.getBindInfoByDeviceId(deviceId));

        // Rename and unbind both take the current token from preferences.
        device.modifyDeviceName(token(), "Bathroom", deviceId);
        screen.await("device", 14);
        device.unbindDevice(token(), deviceId);
        screen.await("device", 15);

        RegisterOrLoginResponse data = logIn("scale@test.example", "pw-1");
        BindInfo bind = data.getBind_device().get(0);
        assertEquals("Bathroom", bind.getRemark_name());
        assertEquals(1, bind.getIs_deleted());
    }
}
