package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonArray;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 4: with no scale bound, the home screen scans; the scale it finds is bound on the backend
 * and in the database, connected, and the bind-finished dialog is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class BindOnScanTest {

    private static final String MAC = "C8:47:8C:00:08:04";

    private AppSession app;

    @Before
    public void setUp() {
        app = AppSession.account("scan@example.com");
        app.user("Me", 0, 176, "1990-07-07", 70f);
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aScannedScaleIsBoundAndConnected() {
        SimScale scale = SimScale.scale(MAC).advertise();
        app.signIn();

        await(() -> GreenDaoManager.getBindInfoByMac(MAC) != null);
        BindInfo bind = GreenDaoManager.getBindInfoByMac(MAC);
        assertEquals(app.uid, (long) bind.getUid());

        JsonArray devices = app.api("refreshDeviceData", "{}").getAsJsonArray("devices");
        assertEquals(1, devices.size());
        assertEquals(MAC, devices.get(0).getAsJsonObject().get("mac").getAsString());
        assertEquals(bind.getDevice_id(), devices.get(0).getAsJsonObject().get("device_id").getAsString());

        await(scale::isReady);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
