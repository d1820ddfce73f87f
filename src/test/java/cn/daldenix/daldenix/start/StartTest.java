/*
 * Creates an AppSession per test instance without signing in, so the phone has no signed-in user.
 * It builds the splash screen, expects it to be finishing after setup, then takes the launcher it
 * started through AppSession.next. It compares the launcher's four buttons with their resource
 * strings.
 */
package cn.daldenix.daldenix.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: with nobody signed in on the phone, the splash screen opens the launcher, against
 * the backend stand-in. (A signed-in user's start, with and without a PIN, is part of
 * home/MainScreenTest and account/AccountJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Creates the account but never calls signIn, so the app starts with no user on the phone.
     */
    private final AppSession app = AppSession.account("me@example.com");

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void nobodySignedInOpensTheLauncherWithItsTexts() {
        // isFinishing right after setup shows the splash ended itself during creation and handed
        // over to the next screen.
        assertTrue(Robolectric.buildActivity(SplashActivity1.class).setup().get().isFinishing());

        LauncherScrollActivity launcher = AppSession.next(LauncherScrollActivity.class);
        // Compares with getString, so the check holds in whatever locale Robolectric runs.
        assertEquals(launcher.getString(R.string.register), ((TextView) launcher.findViewById(R.id.btn_register)).getText().toString());
        assertEquals(launcher.getString(R.string.login), ((TextView) launcher.findViewById(R.id.btn_login_in)).getText().toString());
        assertEquals(launcher.getString(R.string.Experience), ((TextView) launcher.findViewById(R.id.btn_take_experience)).getText().toString());
        assertEquals(launcher.getString(R.string.language), ((TextView) launcher.findViewById(R.id.tv_language)).getText().toString());
    }
}
