/*
 * Drives the account screens under Robolectric against the test backend held by an AppSession:
 * third-party sign-in through QQ, Weibo and Facebook, the cases where sign-in is refused, and
 * account deletion. Each sign-in test puts an identity on the SDK class with setSignInIdentity,
 * ticks the privacy box on a LoginActivity, taps the provider's button and follows the
 * ThirdLoginActivity to the backend's login. A successful sign-in is read from the token saved in
 * SPUtils. A refused one shows as no started screen and an empty token. The identities are set
 * statically on the SDK classes, so tearDown clears them after every test and then closes the
 * session.
 */
package cn.daldenix.daldenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.AccountDelActivity;
import cn.daldenix.daldenix.mvp.ui.activity.FillUserInfoActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LoginActivity;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.login.LoginManager;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import thirdlogin.ThirdLoginActivity;

/**
 * The account jobs from their screens, against the backend and sign-in stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * One backend account per test, because JUnit builds a new instance for each test method; only
     * the deletion test signs into it.
     */
    private final AppSession app = AppSession.account("me@example.com");

    @After
    public void tearDown() {
        // Clearing all three identities keeps one test's sign-in from answering for the next; with
        // no identity the QQ sign-in acts as cancelled, which cancelledQqSignInLogsNobodyIn relies
        // on.
        Tencent.setSignInIdentity(null, null, null);
        WBAPIFactory.setSignInIdentity(null, null, 0L);
        LoginManager.setSignInIdentity(null, null, 0L);
        app.close();
    }

    /**
     * The privacy checkbox is ticked first because without it the sign-in buttons start nothing,
     * as thirdPartySignInNeedsThePrivacyAgreement checks.
     */
    private static LoginActivity loginWithPrivacyAgreed() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppSession.tap(login.findViewById(R.id.iv_privacy_ckb));
        return login;
    }

    /** Taps a third-party sign-in: its screen ends, and the backend's login opens the first profile with a token. */
    private void signInOpensTheFirstProfile(LoginActivity login, int button) {
        AppSession.tap(login.findViewById(button));
        // The provider's screen must already be finishing once the tap is handled; only after that
        // does the helper look at what the login started.
        assertTrue(AppSession.next(ThirdLoginActivity.class).isFinishing());

        // A new account is sent to FillUserInfoActivity and the test pins its "type" extra at 6;
        // the -1 default makes a missing extra fail the check.
        assertEquals(6, AppSession.started(FillUserInfoActivity.class).getIntExtra("type", -1));
        // A non-empty saved token is what counts as logged in throughout these tests.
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
        // The expiry is in milliseconds, 86,400,000 past the current time, so it lies one day
        // ahead and the token is still valid during the test.
        WBAPIFactory.setSignInIdentity("weibo-uid-1", "weibo-token", System.currentTimeMillis() + 86400000L);
        LoginActivity login = loginWithPrivacyAgreed();

        signInOpensTheFirstProfile(login, R.id.login_weibo);
    }

    /** Job 5: Facebook sign-in (the Facebook app installed) through its stand-in, then the backend's third-party login. */
    @Test
    public void facebookSignInLogsInWithTheBackendAndOpensTheFirstProfile() {
        // Registering a package named com.facebook.katana with the shadow package manager makes
        // the app see the Facebook app as installed; the next test leaves it out.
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

        AppSession.tap(login.findViewById(R.id.login_facebook));
        // The tap shows a loading dialog at once; the later check confirms it has been dismissed
        // after the ThirdLoginActivity finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Activity facebook = AppSession.next(ThirdLoginActivity.class);

        assertTrue(facebook.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing was started from the login screen, so no profile or home screen opened.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
    }

    /** A sign-in the user cancels (no identity on the stand-in) logs nobody in. */
    @Test
    public void cancelledQqSignInLogsNobodyIn() {
        // No identity was set on Tencent, and tearDown cleared any earlier one, so the QQ sign-in
        // comes back empty.
        LoginActivity login = loginWithPrivacyAgreed();

        AppSession.tap(login.findViewById(R.id.login_qq));
        Activity qq = AppSession.next(ThirdLoginActivity.class);

        assertTrue(qq.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
    }

    /** Without the privacy agreement ticked, the sign-in does not start. */
    @Test
    public void thirdPartySignInNeedsThePrivacyAgreement() {
        Tencent.setSignInIdentity("qq-open-id-2", "qq-token", "7776000");
        // Built without loginWithPrivacyAgreed, so the privacy box stays unticked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        AppSession.tap(login.findViewById(R.id.login_qq));

        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Job 10: deleting the account from the settings needs its password; with it the account is forgotten and the launcher opens. */
    @Test
    public void deletingTheAccountNeedsItsPasswordAndReturnsToTheLauncher() {
        // Gives the account a user profile; signIn then returns the MainActivity that settings
        // starts from.
        app.user("Me", 0, 175, "1990-01-01", 70f);
        // Row id 21 is the one the next line expects to open AccountDelActivity.
        AccountSettingsTest.tapRow(AccountSettingsTest.settings(app.signIn()), 21);
        AccountDelActivity del = AppSession.next(AccountDelActivity.class);
        // an empty password is refused on the screen: nothing is sent
        AppSession.tap(del.findViewById(R.id.btn_del_account));
        assertNull(shadowOf(del).getNextStartedActivity());

        // AppSession.PASSWORD is the password the account was created with, so the backend accepts
        // the deletion.
        AppSession.type(del.findViewById(R.id.edt_del_account_psw), AppSession.PASSWORD);
        AppSession.tap(del.findViewById(R.id.btn_del_account));
        // The launcher must have been started, the delete screen must be finishing, and both the
        // token and the uid must be gone; the uid is read back with a default of 0.
        AppSession.started(LauncherScrollActivity.class);
        assertTrue(del.isFinishing());
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
        assertEquals(0L, SPUtils.getInstance().getLong("uid", 0L));
    }
}
