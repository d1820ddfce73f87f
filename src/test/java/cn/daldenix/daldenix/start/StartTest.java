package cn.daldenix.daldenix.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.PinNum1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

/**
 * The app's start: the splash screen routes by the saved account, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer server;

    @Before
    public void startServer() {
        // SPUtils keeps its preferences across tests: start each from no saved account.
        SPUtils.getInstance().clear(true);
        server = BackendServer.start();
        SPUtils.getInstance().clear();   // the settings of tests run before in this JVM
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Intent nextScreenFromSplash() {
        ActivityController<SplashActivity1> splash = Robolectric.buildActivity(SplashActivity1.class).setup();
        assertTrue(splash.get().isFinishing());
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void nobodySignedInOpensTheLauncherWithItsTexts() {
        Intent next = nextScreenFromSplash();
        assertEquals(LauncherScrollActivity.class.getName(), next.getComponent().getClassName());

        LauncherScrollActivity launcher = Robolectric.buildActivity(LauncherScrollActivity.class, next).setup().get();
        assertEquals(launcher.getString(R.string.register), ((TextView) launcher.findViewById(R.id.btn_register)).getText().toString());
        assertEquals(launcher.getString(R.string.login), ((TextView) launcher.findViewById(R.id.btn_login_in)).getText().toString());
        assertEquals(launcher.getString(R.string.Experience), ((TextView) launcher.findViewById(R.id.btn_take_experience)).getText().toString());
        assertEquals(launcher.getString(R.string.language), ((TextView) launcher.findViewById(R.id.tv_language)).getText().toString());
    }

    @Test
    public void savedUidAndPinOpenThePinScreenWithType1() {
        SPUtils.getInstance().put("uid", 7L);
        SpHelper.setPinNum("1234");

        Intent next = nextScreenFromSplash();
        assertEquals(PinNum1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
    }
}
