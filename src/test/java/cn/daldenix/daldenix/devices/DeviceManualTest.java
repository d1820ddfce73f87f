/*
 * Follows a served PDF all the way to the intent that opens it. The test server serves the bytes
 * and registers them as the English manual for model FG260. The simulated scale reports that model
 * in its device information. Only after the app has connected to the scale does the device screen
 * show the manual row. The last checks read the chooser intent Robolectric recorded, so no viewer
 * is ever launched.
 */
package cn.daldenix.daldenix.devices;

import static cn.daldenix.daldenix.AppScreens.shown;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailManualActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/**
 * The scale's manual: once the connected scale has told its model, the backend lists the manual
 * offered for that model; the device screen shows its manual row, and the manual screen opens the
 * offered PDF.
 */
public class DeviceManualTest extends DeviceTestBase {

    @Test
    public void aManualOfferedForTheScalesModelOpensFromItsDetail() {
        String mac = "C8:47:8C:00:70:01";
        // serveFile returns the address the bytes are served at; the same string must come back as
        // the data of the view intent at the end.
        String pdf = app.server.serveFile("fg260-manual-en.pdf", "%PDF-1.4 manual".getBytes(StandardCharsets.US_ASCII));
        app.server.offerManual("FG260", "en", pdf);
        bind(mac, 1, 1);
        SimScale.scale(mac).deviceInfo("FG260", "1.0.0", "1.0").advertise();
        MainActivity main = app.signIn();
        await(() -> ScaleDeviceManager.getInstance().isConnectedMac(mac));

        DeviceDetailNewActivity detail = detail(myDevices(main), mac);
        // The manual row can appear only after the backend's answer for the model has arrived, so
        // the test waits for it to be shown before tapping it.
        await(() -> shown(detail.getWindow().getDecorView(), R.id.rl_deviceManual) != null);
        tap(detail.findViewById(R.id.rl_deviceManual));
        DeviceDetailManualActivity manual = next(DeviceDetailManualActivity.class);
        tap(manual.findViewById(R.id.tv_manual_open));

        // The open button starts a chooser; the view intent itself is nested in the chooser's
        // EXTRA_INTENT, so action, type and data are read from there.
        Intent chooser = shadowOf(manual).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(pdf, view.getDataString());
    }
}
