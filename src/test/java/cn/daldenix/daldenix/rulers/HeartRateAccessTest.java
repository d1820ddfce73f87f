/*
 * Signs in through AppSession, builds the heart-camera access activity directly and checks its
 * toolbar title. It then grants the camera permission and taps the start button. The test passes
 * when HCMeasureActivity has been started and the access screen is finishing. The session is
 * closed after the test.
 */
package cn.daldenix.daldenix.rulers;

import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.heart_camera.HCMeasureAccessActivity;
import cn.daldenix.daldenix.mvp.ui.activity.heart_camera.HCMeasureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The heart-rate camera's access screen: it opens and its start button leads to the measuring
 * screen. Nothing in the app opens it (README, known limits), so the test opens it after sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateAccessTest {
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void theAccessScreenOpensAndLeadsToTheMeasuringScreen() {
        app = AppSession.account("heart@example.com");
        app.user("Me", 0, 178, "1988-02-03", 68f);
        app.signIn();

        HCMeasureAccessActivity access = Robolectric.buildActivity(HCMeasureAccessActivity.class).setup().get();
        // Idling lets the screen's posted work run before the title is read.
        AppSession.idle();
        assertEquals("Ic heart camera", ((TextView) access.findViewById(R.id.tool_bar_title)).getText().toString());
        // the user has let the app use the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted before the tap, so the start button has it when it is pressed.
        tap(access.findViewById(R.id.tv_hc_op_1));

        AppSession.started(HCMeasureActivity.class);
        // The access screen finishes itself once it has started the measuring screen.
        assertTrue(access.isFinishing());
    }
}
