package cn.daldenix.daldenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.ui.activity.AccountDelActivity;
import cn.daldenix.daldenix.mvp.ui.activity.FillUserInfoActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LoginActivity;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.login.LoginManager;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.tauth.Tencent;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import thirdlogin.ThirdLoginActivity;

/**
 * The account jobs from their screens, against the backend and sign-in stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // SPUtils keeps its preferences across tests, and LoginActivity drops a tap within 500 ms of the last one.
        SPUtils.getInstance().clear(true);
        AccountJobsTest.forgetLastTap();
        server = BackendServer.start();
        SpHelper.putString("BaseUrl", server.baseUrl());
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
    }

    @After
    public void stopServer() {
        Tencent.setSignInIdentity(null, null, null);
        WBAPIFactory.setSignInIdentity(null, null, 0L);
        LoginManager.setSignInIdentity(null, null, 0L);
        server.stop();
    }

    /** Runs the main looper until {@code from} has started a screen of this class; that intent. */
    private static Intent awaitStarted(Activity from, Class<?> screen) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("no " + screen.getSimpleName() + " started from " + from.getClass().getSimpleName());
        return null;
    }

    private static LoginActivity loginWithPrivacyAgreed() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.iv_privacy_ckb)).setChecked(true);
        return login;
    }

    /** Taps a third-party sign-in: its screen ends, and the backend's login opens the first profile with a token. */
    private void signInOpensTheFirstProfile(LoginActivity login, int button) {
        login.findViewById(button).performClick();
        Activity signIn = Robolectric.buildActivity(ThirdLoginActivity.class, awaitStarted(login, ThirdLoginActivity.class))
                .setup().get();
        assertTrue(signIn.isFinishing());

        Intent profile = awaitStarted(login, FillUserInfoActivity.class);
        assertEquals(6, profile.getIntExtra("type", -1));
        assertTrue(SPUtils.getInstance().getString("token").length() > 0);
    }

    /** Job 5: QQ sign-in through the stand-in, then the backend's third-party login; a new account fills in its first user. */
    @Test
    public void qqSignInLogsInWithTheBackendAndOpensTheFirstProfile() {
        Tencent.setSignInIdentity("qq-open-id-1", "qq-token", "7776000");
        LoginActivity login = loginWithPrivacyAgreed();

        signInOpensTheFirstProfile(login, R.id.login_qq);
    }

    /** Job 5: Weibo sign-in through its stand-in, then the backend's third-party login. */
    @Test
    public void weiboSignInLogsInWithTheBackendAndOpensTheFirstProfile() {
        WBAPIFactory.setSignInIdentity("weibo-uid-1", "weibo-token", System.currentTimeMillis() + 86400000L);
        LoginActivity login = loginWithPrivacyAgreed();

        signInOpensTheFirstProfile(login, R.id.login_weibo);
    }

    /** Job 5: Facebook sign-in (the Facebook app installed) through its stand-in, then the backend's third-party login. */
    @Test
    public void facebookSignInLogsInWithTheBackendAndOpensTheFirstProfile() {
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        facebookApp.applicationInfo = new ApplicationInfo();
        facebookApp.applicationInfo.packageName = facebookApp.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebookApp);
        LoginManager.setSignInIdentity("fb-user-1", "fb-token", System.currentTimeMillis() + 86400000L);
        LoginActivity login = loginWithPrivacyAgreed();

        signInOpensTheFirstProfile(login, R.id.login_facebook);
    }

    /** Without the Facebook app no sign-in starts: the screen's loading ends and nobody is logged in. */
    @Test
    public void facebookSignInWithoutTheAppLogsNobodyIn() {
        LoginManager.setSignInIdentity("fb-user-2", "fb-token", System.currentTimeMillis() + 86400000L);
        LoginActivity login = loginWithPrivacyAgreed();

        login.findViewById(R.id.login_facebook).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Activity facebook = Robolectric.buildActivity(ThirdLoginActivity.class, awaitStarted(login, ThirdLoginActivity.class))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(facebook.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
    }

    /** A sign-in the user cancels (no identity on the stand-in) logs nobody in. */
    @Test
    public void cancelledQqSignInLogsNobodyIn() {
        LoginActivity login = loginWithPrivacyAgreed();

        login.findViewById(R.id.login_qq).performClick();
        Intent signIn = awaitStarted(login, ThirdLoginActivity.class);
        Activity qq = Robolectric.buildActivity(ThirdLoginActivity.class, signIn).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(qq.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
    }

    /** Without the privacy agreement ticked, the sign-in does not start. */
    @Test
    public void thirdPartySignInNeedsThePrivacyAgreement() {
        Tencent.setSignInIdentity("qq-open-id-2", "qq-token", "7776000");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.login_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Job 10: deleting the account with its password forgets it and returns to the launcher. */
    @Test
    public void deletingTheAccountReturnsToTheLauncher() {
        Tencent.setSignInIdentity("qq-open-id-3", "qq-token", "7776000");
        LoginActivity login = loginWithPrivacyAgreed();
        login.findViewById(R.id.login_qq).performClick();
        Robolectric.buildActivity(ThirdLoginActivity.class, awaitStarted(login, ThirdLoginActivity.class)).setup();
        awaitStarted(login, FillUserInfoActivity.class);

        AccountDelActivity del = Robolectric.buildActivity(AccountDelActivity.class).setup().get();
        ((EditText) del.findViewById(R.id.edt_del_account_psw)).setText("any-password");
        del.findViewById(R.id.btn_del_account).performClick();

        awaitStarted(del, LauncherScrollActivity.class);
        assertTrue(del.isFinishing());
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
        assertEquals(0L, SPUtils.getInstance().getLong("uid", 0L));
    }

    /** An empty password is refused on the screen: nothing is sent. */
    @Test
    public void deletingNeedsAPassword() {
        AccountDelActivity del = Robolectric.buildActivity(AccountDelActivity.class).setup().get();
        del.findViewById(R.id.btn_del_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(del).getNextStartedActivity());
    }
}
