/*
 * Drives the account flows through the app's own screens: Robolectric builds each activity, the
 * AppSession helpers tap and type on it, and the result is read from which activity starts next,
 * from the token in SPUtils and from the session's server. Each test first assigns a new
 * AppSession account to app, and tearDown closes that session afterwards. E-mail codes come from
 * app.server.lastCodeFor through awaitCode. fillLogin prepares a login screen that the caller then
 * taps. backendAccepts bypasses the screens and asks the server directly whether a password works.
 */
package cn.daldenix.daldenix.account;

import static cn.daldenix.daldenix.AppScreens.toast;
import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.ui.activity.FillUserInfoActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ForgetPswActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ForgetPswStep2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LoginActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.PinActivity;
import cn.daldenix.daldenix.mvp.ui.activity.PinNum1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.PinNum2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.RegisterStepOneActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep3Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep4Activity;
import cn.daldenix.daldenix.widget.SecurityView;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-up, password login, forgotten password and the PIN lock from their screens, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The session of the running test; each test sets it as its first step so that tearDown can
     * close it.
     */
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Polls until the server has recorded a code for this address. The one-element array lets the
     * lambda keep the value it tested, so the code returned is the same non-null one that ended
     * the wait.
     */
    private String awaitCode(String email) {
        String[] code = new String[1];
        await(() -> (code[0] = app.server.lastCodeFor(email)) != null);
        return code[0];
    }

    /**
     * Looks the view up by id on the given screen and hands it to the AppSession helper of the
     * same name.
     */
    private static void type(Activity screen, int id, String text) {
        AppSession.type(screen.findViewById(id), text);
    }

    private static void tap(Activity screen, int id) {
        AppSession.tap(screen.findViewById(id));
    }

    /** Whether the backend logs this e-mail in with this password. */
    static boolean backendAccepts(AppSession app, String email, String password) throws Exception {
        // Posts a login request straight to the server, with the password hashed by
        // CryptoUtils.md5. The reply's "code" field decides the result: only "0" counts as
        // accepted. The address and password are joined into the JSON text as they stand.
        return "0".equals(app.post("login", null, "{\"email\":\"" + email + "\",\"password\":\""
                + CryptoUtils.md5(password) + "\"}").get("code").getAsString());
    }

    /**
     * Builds a fresh LoginActivity through create, start and resume, types both fields and ticks
     * the privacy box. It does not press the login button, so callers can tap login, "forgot" or
     * another entry themselves.
     */
    private static LoginActivity fillLogin(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtRegisterEmail, email);
        type(login, R.id.psdEdt, password);
        AppSession.tap(login.findViewById(R.id.iv_privacy_ckb));
        // Lets pending main-thread work run, so the caller's next tap meets a settled screen.
        AppSession.idle();
        return login;
    }

    /** Job 2: sign up with the e-mail code, fill in the first user and land on the main screen. */
    @Test
    public void signUpWithTheEmailCodeFillsTheFirstUserAndOpensTheMainScreen() {
        // The session's own account uses a different address, so the address registered below is
        // one the server has not seen yet.
        app = AppSession.account("someone.else@example.com");
        String email = "new.user@example.com";
        tap(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tvToRegister);
        RegisterStepOneActivity register = AppSession.next(RegisterStepOneActivity.class);
        type(register, R.id.mEdtRegisterEMail, email);
        tap(register, R.id.tvTimer);
        // Tapping the timer asked the server for a code, and this waits until the server has
        // recorded one for the address.
        String code = awaitCode(email);

        type(register, R.id.code_editText, code);
        type(register, R.id.mEdtRegisterPSW, "Secret123");
        AppSession.tap(register.findViewById(R.id.iv_ckb));
        tap(register, R.id.btn_register_next);

        FillUserInfoActivity fill = AppSession.next(FillUserInfoActivity.class);
        // Type 6 is the extra that every first-profile case in this class expects, here after
        // sign-up and later after password and code log-in.
        assertEquals(6, fill.getIntent().getIntExtra("type", -1));
        // The server drops a code once it has been used, so a second lookup for the address finds
        // none.
        assertNull("the code is used up", app.server.lastCodeFor(email));
        assertTrue(SPUtils.getInstance().getString("token").length() > 0);

        type(fill, R.id.editUserNickname, "Anna");
        tap(fill, R.id.ll_female);
        tap(fill, R.id.tv_confirm);
        // Passes only if MainActivity was the activity started after confirming.
        AppSession.started(MainActivity.class);
    }

    /** Job 3: e-mail and password log in; an account without users goes on to its first profile. */
    @Test
    public void passwordLoginLogsInAndOpensTheFirstProfile() {
        // This account has no users yet, so a successful log-in goes to the first-profile screen
        // rather than the main screen.
        app = AppSession.account("pw.user@example.com");
        tap(fillLogin(app.email, AppSession.PASSWORD), R.id.btn_register_next);

        assertEquals(6, AppSession.started(FillUserInfoActivity.class).getIntExtra("type", -1));
        assertTrue(SPUtils.getInstance().getString("token").length() > 0);
    }

    /** "Remember password" keeps no plain password in any settings file; the remembered account logs in again. */
    @Test
    public void rememberedPasswordIsNotKeptInPlainTextAndLogsInAgain() {
        app = AppSession.account("remember.user@example.com");
        // With one user on the account, this log-in is expected to reach MainActivity.
        app.user("Rita", 1, 168, "1990-05-06", 60f);
        LoginActivity login = fillLogin(app.email, AppSession.PASSWORD);
        tap(login, R.id.cbk_remember);
        tap(login, R.id.btn_register_next);
        AppSession.started(MainActivity.class);

        // SpHelper's settings (SPUtils keeps the ones of the JVM's first app) and every settings file of this app
        assertFalse(SPUtils.getInstance().getAll().toString().contains(AppSession.PASSWORD));
        // Every file in shared_prefs is opened by its name without ".xml" and its whole contents
        // are searched for the password. The file name is the assertion message.
        Context context = RuntimeEnvironment.getApplication();
        String[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").list();
        // File.list returns null when the directory does not exist, and the loop then runs over an
        // empty array instead.
        for (String file : files != null ? files : new String[0]) {
            String settings = context.getSharedPreferences(file.replace(".xml", ""), Context.MODE_PRIVATE).getAll().toString();
            assertFalse(file, settings.contains(AppSession.PASSWORD));
        }
        // Nothing is typed on this screen, and only the privacy box is ticked, so reaching
        // MainActivity shows that the remembered account filled in the log-in.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppSession.tap(again.findViewById(R.id.iv_privacy_ckb));
        tap(again, R.id.btn_register_next);
        AppSession.started(MainActivity.class);
    }

    /** A wrong password shows the server's message and logs nobody in. */
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        app = AppSession.account("pw2.user@example.com");
        tap(fillLogin(app.email, "Wrong4567"), R.id.btn_register_next);

        // The toast text comes from the server's reply and is awaited because the log-in answers
        // asynchronously.
        await(() -> "Wrong password".equals(toast()));
        // No token was stored, so nobody is logged in.
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
    }

    /** An empty password is refused on the screen: nothing reaches the backend. */
    @Test
    public void emptyPasswordIsRefusedOnTheScreen() {
        app = AppSession.account("pw3.user@example.com");
        LoginActivity login = fillLogin(app.email, "");
        tap(login, R.id.btn_register_next);

        // The expected text is resolved by name, with R.string.warn_psw_input as the fallback.
        assertEquals(ViewHelper.getStringByName("warn_psw_input", login, R.string.warn_psw_input), toast());
        // No activity was started, which is the sign that the request stopped on the screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Job 6: forgotten password: the e-mail code, a new password, then a log-in with it. */
    @Test
    public void forgottenPasswordIsResetWithTheEmailCodeAndLogsIn() {
        app = AppSession.account("forgot.user@example.com");
        // The empty password does not matter here, because only the "forgot" link is tapped.
        tap(fillLogin(app.email, ""), R.id.tvForgetPsw);
        ForgetPswActivity forget = AppSession.next(ForgetPswActivity.class);
        type(forget, R.id.edt_forget_psw_email, app.email);
        tap(forget, R.id.tv_get_verification_code);
        String code = awaitCode(app.email);
        // the screen took the code's reply (its token for the next step): the resend waits
        await(() -> !forget.findViewById(R.id.tv_get_verification_code).isClickable());
        type(forget, R.id.edt_verification_code, code);
        tap(forget, R.id.modify_psw_submit);

        ForgetPswStep2Activity reset = AppSession.next(ForgetPswStep2Activity.class);
        type(reset, R.id.edt_psw, "NewSecret2");
        tap(reset, R.id.modify_psw_submit);
        // The reset screen finishing is the signal that the new password was accepted.
        await(reset::isFinishing);

        // The account still has no users, so logging in with the new password leads to the
        // first-profile screen.
        tap(fillLogin(app.email, "NewSecret2"), R.id.btn_register_next);
        AppSession.started(FillUserInfoActivity.class);
    }

    /** Job 9: a PIN entered twice is set from the settings, unlocks the app on the next start, and "forgot" signs out. */
    @Test
    public void pinIsSetThenUnlocksAndForgottenPinSignsOut() {
        app = AppSession.account("pin.user@example.com");
        app.user("Pia", 1, 165, "1992-03-04", 55f);
        // Row 18 of the settings list is the one that leads to PinActivity in this flow.
        AccountSettingsTest.tapRow(AccountSettingsTest.settings(app.signIn()), 18);
        View toggle = AppSession.next(PinActivity.class).findViewById(R.id.switch_btn);
        toggle.setPressed(true);   // a finger on the switch
        AppSession.tap(toggle);
        PinNum1Activity first = AppSession.next(PinNum1Activity.class);
        AppSession.type(((SecurityView) first.findViewById(R.id.secure_view)).getEditText(), "2468");
        PinNum2Activity second = AppSession.next(PinNum2Activity.class);
        AppSession.type(((SecurityView) second.findViewById(R.id.secure_view)).getEditText(), "2468");
        // The stored PIN is the MD5 of the MD5 of the digits, not the digits themselves.
        assertEquals(CryptoUtils.md5(CryptoUtils.md5("2468")), SpHelper.getPinNum());

        // the next start: the splash asks for the PIN (type 1), which opens the home screen
        Robolectric.buildActivity(SplashActivity1.class).setup();
        PinNum1Activity lock = AppSession.next(PinNum1Activity.class);
        // Type 1 marks the PIN screen as the lock screen at start-up, unlike the two screens that
        // set the PIN.
        assertEquals(1, lock.getIntent().getIntExtra("type", -1));
        AppSession.type(((SecurityView) lock.findViewById(R.id.secure_view)).getEditText(), "2468");
        AppSession.started(MainActivity.class);

        // A second start, where "forget" on the lock screen must clear the PIN, set uid back to 0
        // and return to LauncherScrollActivity.
        Robolectric.buildActivity(SplashActivity1.class).setup();
        tap(AppSession.next(PinNum1Activity.class), R.id.forget);
        AppSession.started(LauncherScrollActivity.class);
        assertEquals("", SpHelper.getPinNum());
        assertEquals(0L, SPUtils.getInstance().getLong("uid", 0L));
    }

    /** Job 4: log in with a code sent to the e-mail instead of the password. */
    @Test
    public void emailCodeLoginLogsIn() {
        app = AppSession.account("code.user@example.com");
        LoginActivity login = fillLogin(app.email, "");
        tap(login, R.id.tv_login_by_email_code);
        // The timer on the log-in screen asks the server for the code, and awaitCode then reads
        // it.
        tap(login, R.id.tv_timer);
        type(login, R.id.codeInputView, awaitCode(app.email));
        tap(login, R.id.btn_register_next);

        // This account has no users either, so a successful code log-in ends on the first-profile
        // screen with type 6, and the code is used up.
        assertEquals(6, AppSession.started(FillUserInfoActivity.class).getIntExtra("type", -1));
        assertNull("the code is used up", app.server.lastCodeFor(app.email));
        assertTrue(SPUtils.getInstance().getString("token").length() > 0);
    }

    /** Job 6: account recovery by profile: nickname, sex/birthday/height, last weight, then a new password. */
    @Test
    public void accountIsRecoveredByItsProfileWithANewPassword() throws Exception {
        app = AppSession.account("lost.user@example.com");
        // The profile and one weighing are stored on the server through its API, and the recovery
        // steps below must match them.
        app.api("addSubUser", "{\"nickname\":\"Mia\",\"sex\":1,\"birthday\":\"1995-01-01\",\"height\":165}");
        app.api("uploadWeightData", "{\"datas\":[{\"weight_kg\":65.3,\"measured_time\":1700000000}]}");

        tap(fillLogin(app.email, ""), R.id.tvForgetPsw);
        ForgetPswActivity forget = AppSession.next(ForgetPswActivity.class);
        type(forget, R.id.edt_forget_psw_email, app.email);
        // This is a different button from the code request in the forgotten-password case: it
        // leads to the profile recovery steps.
        tap(forget, R.id.get_ver_code);
        Activity step1 = AppSession.next(AccountFindBackStep1Activity.class);
        type(step1, R.id.et_find_account_nick, "Mia");
        tap(step1, R.id.modify_psw_submit);

        Activity step2 = AppSession.next(AccountFindBackStep2Activity.class);
        tap(step2, R.id.tv_find_account_birthday);   // the picker opens on 1995-01-01
        // a wheel shows its seven 15 sp lines
        View year = ShadowDialog.getLatestDialog().findViewById(R.id.year);
        // Seven lines of 15 sp, converted with scaledDensity, give the minimum height in pixels.
        // For example, at a scaledDensity of 2.0 the wheel must be at least 210 px tall.
        assertTrue(year.getHeight() >= 7 * 15 * year.getResources().getDisplayMetrics().scaledDensity);
        // Confirms the value the picker opened on, so the birthday matches the stored profile
        // without any scrolling.
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        tap(step2, R.id.tv_find_account_height);     // and on 165 cm
        AppSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        tap(step2, R.id.modify_psw_submit);

        Activity step3 = AppSession.next(AccountFindBackStep3Activity.class);
        tap(step3, R.id.modify_psw_submit);          // the ruler's 65 kg
        Activity step4 = AppSession.next(AccountFindBackStep4Activity.class);
        // Only a non-empty reset token from the earlier steps lets step 4 set the password.
        assertTrue(step4.getIntent().getStringExtra("resetToken").length() > 0);

        // Both fields on this screen get the same text, and the ids are the ones the layout
        // reuses.
        type(step4, R.id.et_find_account_email, "Found4567");
        type(step4, R.id.et_find_account_nick, "Found4567");
        tap(step4, R.id.modify_psw_submit);
        await(step4::isFinishing);
        // The server must accept the new password and refuse the old one, which shows that the
        // reset replaced it.
        assertTrue(backendAccepts(app, app.email, "Found4567"));
        assertFalse(backendAccepts(app, app.email, AppSession.PASSWORD));
    }
}
