/*
 * Drives two e-mail jobs against the AppSession backend under Robolectric: changing the e-mail
 * from the settings after a password check, and logging in with an e-mailed code. Screens are
 * picked up with AppScreens.open as ActivityControllers. Verification codes are read from
 * app.server. Results are checked in SPUtils and by posting logins straight to the backend through
 * loginCode. Each test assigns its own account to app first, and tearDown closes it.
 */
package cn.daldenix.daldenix.account;

import static cn.daldenix.daldenix.AppScreens.open;
import static cn.daldenix.daldenix.AppScreens.settingsRow;
import static cn.daldenix.daldenix.AppScreens.toast;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.widget.TextView;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.mvp.socket.JWebSocketClientBGService;
import cn.daldenix.daldenix.mvp.ui.activity.LoginActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.VerifySendActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountModifyEmailStep1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountModifyEmailStep2Activity;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The e-mail jobs against the backend stand-in: the e-mail changed from the settings (the current
 * password checked first, a wrong one refused), and the code login through VerifySendActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailJobsTest {
    /**
     * Assigned by each test with its own address instead of at construction, and closed in
     * tearDown.
     */
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    /** Job: the e-mail is changed from the settings; the password typed first is checked, a wrong one refused. */
    /** The backend's answer code to a login with this e-mail and password. */
    private String loginCode(String email, String password) {
        // The password is sent as CryptoUtils.md5 of the plain text, the form this login body
        // uses; only the answer's "code" field is returned, as a string.
        return app.post("login", null, "{\"email\":\"" + email + "\",\"password\":\"" + CryptoUtils.md5(password) + "\"}")
                .get("code").getAsString();
    }

    @Test
    public void emailIsChangedAfterAWrongThenTheRightPassword() {
        app = AppSession.account("old.mail@example.com");
        app.user("Ann", 1, 165, "1990-01-01", 58f);
        MainActivity main = app.signIn();

        // settingsRow is given row id 19, and open then takes the AccountModifyEmailStep1Activity
        // that it started.
        settingsRow(main, 19);
        ActivityController<AccountModifyEmailStep1Activity> check = open(AccountModifyEmailStep1Activity.class);
        AppSession.type(check.get().findViewById(R.id.et_account_modify_email_psw), "Mistyped99");
        tap(check.get().findViewById(R.id.modify_psw_submit));
        // A wrong password only shows the "Wrong password" toast: the screen stays open and no new
        // screen is started.
        await(() -> "Wrong password".equals(toast()));
        assertFalse(check.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Logging in directly pins the backend's codes: 1003 for the mistyped password and 0 for
        // the real one, so the failed check left the password as it was.
        assertEquals("1003", loginCode("old.mail@example.com", "Mistyped99"));
        assertEquals("0", loginCode("old.mail@example.com", AppSession.PASSWORD));

        // On the same screen, typing the right password moves on to the second step.
        AppSession.type(check.get().findViewById(R.id.et_account_modify_email_psw), AppSession.PASSWORD);
        tap(check.get().findViewById(R.id.modify_psw_submit));
        ActivityController<AccountModifyEmailStep2Activity> change = open(AccountModifyEmailStep2Activity.class);
        AppSession.type(change.get().findViewById(R.id.edt_register_email), "new.mail@example.com");
        tap(change.get().findViewById(R.id.tv_get_verification_code));
        // Waits until the server holds a code for the new address, which is sent only after the
        // tap.
        await(() -> app.server.lastCodeFor("new.mail@example.com") != null);
        AppSession.type(change.get().findViewById(R.id.edt_verfy_code), app.server.lastCodeFor("new.mail@example.com"));
        tap(change.get().findViewById(R.id.btn_next));
        await(change.get()::isFinishing);

        assertEquals("new.mail@example.com", SPUtils.getInstance().getString("email"));
        assertEquals("0", loginCode("new.mail@example.com", AppSession.PASSWORD));
        // After the change, the new address logs in with the same password (code 0) and the old
        // address gets code 1004.
        assertEquals("1004", loginCode("old.mail@example.com", AppSession.PASSWORD));
    }

    /** Job: the code login: VerifySendActivity has the code sent, shows it, checks it and logs in with it. */
    @Test
    public void codeLoginThroughTheSentCodeOpensTheHomeScreen() {
        app = AppSession.account("code.login@example.com");
        app.user("Ben", 0, 180, "1985-05-05", 75f);
        SimScale.bluetoothOn();
        // The socket service is created by hand and its binder is registered for its
        // ComponentName, so when the app binds to JWebSocketClientBGService it receives this
        // instance.
        JWebSocketClientBGService socket = Robolectric.buildService(JWebSocketClientBGService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientBGService.class), socket.onBind(null));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppSession.tap(login.findViewById(R.id.iv_privacy_ckb));
        // The address is typed and the login is switched to code mode; tapping the tvForgetPsw
        // view then opens VerifySendActivity.
        AppSession.type(login.findViewById(R.id.edtRegisterEmail), "code.login@example.com");
        tap(login.findViewById(R.id.tv_login_by_email_code));
        tap(login.findViewById(R.id.tvForgetPsw));
        ActivityController<VerifySendActivity> verify = open(VerifySendActivity.class);
        TextView shown = (TextView) verify.get().findViewById(R.id.tv_verification_code);
        // The code appears on screen once the backend has sent it, and it must equal the server's
        // last code for this address.
        await(() -> shown.getText().length() > 0);
        assertEquals(app.server.lastCodeFor("code.login@example.com"), shown.getText().toString());

        tap(verify.get().findViewById(R.id.btn_next));
        open(MainActivity.class);
        assertTrue(verify.get().isFinishing());
        // After use the server holds no code for the address, so the same code cannot be used to
        // log in a second time.
        assertNull("the code is used up", app.server.lastCodeFor("code.login@example.com"));
        assertTrue(SPUtils.getInstance().getString("token").length() > 0);
        // The saved uid must be the uid of this account, not only some logged-in user.
        assertEquals(app.uid, SPUtils.getInstance().getLong("uid"));
    }
}
