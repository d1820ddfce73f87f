/*
 * Drives the settings screen's account jobs end to end under Robolectric: binding and changing the
 * e-mail, binding a phone, changing the password, logging out, and the password-expiry reminder.
 * Each test signs into an AppSession account, reaches SystemSettingActivity from the Mine tab
 * through settings, and picks a row by its data id with tapRow; both helpers are package-visible
 * and AccountScreensTest uses them too. Verification codes are read from app.server once the app
 * has asked for them. Results are checked both in SPUtils and on the backend, through
 * AccountJobsTest.backendAccepts or direct API calls. tearDown clears the QQ identity that the
 * e-mail test sets, then closes the session.
 */
package cn.daldenix.daldenix.account;

import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;
import cn.daldenix.daldenix.mvp.ui.activity.FillUserInfoActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LoginActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ModifyPswActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindEmailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindPhoneActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindEmailStep2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountModifyEmailStep1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountModifyEmailStep2Activity;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
 * The account jobs of the settings screen (Mine tab, settings), signed in through the app against
 * the backend stand-in: bind and change the e-mail, bind a phone, change the password, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * A fresh backend account for each test method; most tests give it a user and sign in.
     */
    private final AppSession app = AppSession.account("me@example.com");

    @After
    public void tearDown() {
        // The QQ identity is held statically on Tencent, so it is cleared before the next test
        // runs.
        Tencent.setSignInIdentity(null, null, null);
        app.close();
    }

    /**
     * Shorthand for AppSession.type on a view looked up by id on the given screen.
     */
    private static void type(Activity screen, int id, String text) {
        AppSession.type(screen.findViewById(id), text);
    }

    /** The settings screen, opened from the Mine tab. */
    static SystemSettingActivity settings(MainActivity main) {
        // Switches to the Mine tab and lets queued work run before the MineFragment's view is
        // read, so that its settings entry can be found and tapped.
        AppScreens.tab(main, R.id.navigation_mine);
        AppSession.idle();
        AppSession.tap(main.findFragment(MineFragment.class).getView().findViewById(R.id.systemSetting));
        return AppSession.next(SystemSettingActivity.class);
    }

    /** Taps the settings screen's row with this id. */
    static void tapRow(SystemSettingActivity hub, int id) {
        // Rows are matched by their CommonListInfo id, not by position, so the lookup still works
        // if rows are reordered or hidden. For example, tapRow(hub, 19) scans items 0, 1, 2 and so
        // on, and taps the first one whose getId() is 19.
        RecyclerView rows = hub.findViewById(R.id.rv_system);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((CommonListInfo) adapter.getItem(i)).getId() == id) {
                AppScreens.tapRow(rows, i);
                return;
            }
        }
        // With no matching row the test fails with the missing id in the message, instead of
        // tapping the wrong row.
        throw new AssertionError("no settings row " + id);
    }

    private String codeFor(String email) {
        // A one-element array lets the lambda store the code, because a lambda may only capture
        // effectively final locals. await polls until the server has recorded a code for this
        // address, which happens only after the screen sends its request.
        String[] code = new String[1];
        await(() -> (code[0] = app.server.lastCodeFor(email)) != null);
        return code[0];
    }

    /** Job 7: a new account signed in with QQ (no e-mail) binds one (with a password) after its first profile, then changes it. */
    @Test
    public void emailIsBoundThenChanged() throws Exception {
        SimScale.bluetoothOn();
        // This QQ identity yields a new account with no e-mail, so after the first profile the app
        // moves on to binding one.
        Tencent.setSignInIdentity("qq-bind-1", "qq-token", "7776000");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppSession.tap(login.findViewById(R.id.iv_privacy_ckb));
        AppSession.tap(login.findViewById(R.id.login_qq));
        AppSession.next(ThirdLoginActivity.class);
        // A new account must fill in its first profile: a nickname and the female choice, then
        // confirm.
        FillUserInfoActivity fill = AppSession.next(FillUserInfoActivity.class);
        type(fill, R.id.editUserNickname, "Qi");
        AppSession.tap(fill.findViewById(R.id.ll_female));
        AppSession.tap(fill.findViewById(R.id.tv_confirm));

        // Binding takes two steps: the address with its code, then a password for e-mail login on
        // the next screen.
        AccountBindEmailActivity bind = AppSession.next(AccountBindEmailActivity.class);
        type(bind, R.id.mEdt_register_email, "bound@example.com");
        AppSession.tap(bind.findViewById(R.id.mTv_get_verification_code));
        type(bind, R.id.mEdt_verfy_code, codeFor("bound@example.com"));
        AppSession.tap(bind.findViewById(R.id.mBtn_next));
        AccountBindEmailStep2Activity password = AppSession.next(AccountBindEmailStep2Activity.class);
        type(password, R.id.mEdtRegisterPsw_again, "Bound1234");
        AppSession.tap(password.findViewById(R.id.mBtnNext));
        MainActivity main = AppSession.next(MainActivity.class);
        AppSession.closeGuides();
        assertEquals("bound@example.com", SPUtils.getInstance().getString("email"));
        // The backend must accept the bound address with the new password, which shows the bind
        // reached the backend and not only SPUtils.
        assertTrue(AccountJobsTest.backendAccepts(app, "bound@example.com", "Bound1234"));

        // Row id 19 opens the e-mail change, whose first step asks for the current password.
        tapRow(settings(main), 19);
        AccountModifyEmailStep1Activity check = AppSession.next(AccountModifyEmailStep1Activity.class);
        type(check, R.id.et_account_modify_email_psw, "Bound1234");
        AppSession.tap(check.findViewById(R.id.modify_psw_submit));
        AccountModifyEmailStep2Activity change = AppSession.next(AccountModifyEmailStep2Activity.class);
        type(change, R.id.edt_register_email, "moved@example.com");
        AppSession.tap(change.findViewById(R.id.tv_get_verification_code));
        type(change, R.id.edt_verfy_code, codeFor("moved@example.com"));
        AppSession.tap(change.findViewById(R.id.btn_next));
        // The change screen finishes only after the request is handled, so the checks wait for
        // that instead of running right after the tap.
        await(change::isFinishing);
        assertEquals("moved@example.com", SPUtils.getInstance().getString("email"));
        assertTrue(AccountJobsTest.backendAccepts(app, "moved@example.com", "Bound1234"));
        // The old address no longer logs in with the same password, so the account moved to the
        // new address rather than gaining a second one.
        assertFalse(AccountJobsTest.backendAccepts(app, "bound@example.com", "Bound1234"));
    }

    /** Job 7: a phone number is bound with the code texted to it. */
    @Test
    public void phoneIsBoundWithTheTextedCode() {
        app.user("Me", 0, 175, "1990-01-01", 70f);
        // Row id 26 is the one the next line expects to open AccountBindPhoneActivity.
        tapRow(settings(app.signIn()), 26);
        AccountBindPhoneActivity bind = AppSession.next(AccountBindPhoneActivity.class);
        type(bind, R.id.mEdtForgetPswEmail, "13800138000");
        AppSession.tap(bind.findViewById(R.id.mTvGetVerificationCode));
        // The texted code is read from the server by the phone number, in the same way as e-mail
        // codes.
        type(bind, R.id.mEdtVerificationCode, codeFor("13800138000"));
        AppSession.tap(bind.findViewById(R.id.mBtnNext));
        await(bind::isFinishing);
        assertEquals("13800138000", SPUtils.getInstance().getString("phone"));
        // syncData with a zero time range is called only to read back the account; its "account"
        // object must hold the bound phone number.
        assertEquals("13800138000", app.api("syncData", "{\"start_time\":0,\"end_time\":0}")
                .getAsJsonObject("account").get("phone").getAsString());
    }

    /** Job 8: the password is changed from the settings screen with the old one. */
    @Test
    public void passwordIsChangedWithTheOldOne() throws Exception {
        app.user("Me", 0, 175, "1990-01-01", 70f);
        // Row id 20 opens ModifyPswActivity; the old password is the one AppSession created the
        // account with.
        tapRow(settings(app.signIn()), 20);
        ModifyPswActivity modify = AppSession.next(ModifyPswActivity.class);
        type(modify, R.id.edt_old_psw, AppSession.PASSWORD);
        type(modify, R.id.edt_new_psw, "Changed456");
        AppSession.tap(modify.findViewById(R.id.modify_psw_submit));
        await(modify::isFinishing);
        // The new password must log in and the old one must no longer log in, so the backend
        // really changed it.
        assertTrue(AccountJobsTest.backendAccepts(app, app.email, "Changed456"));
        assertFalse(AccountJobsTest.backendAccepts(app, app.email, AppSession.PASSWORD));
    }

    /** Job 10: logging out ends the backend session, forgets the account and returns to the launcher. */
    @Test
    public void logoutForgetsTheAccountAndOpensTheLauncher() throws Exception {
        app.user("Me", 0, 175, "1990-01-01", 70f);
        SystemSettingActivity hub = settings(app.signIn());
        // The token is read before logging out so that it can be sent to the backend afterwards.
        String token = SPUtils.getInstance().getString("token");
        RecyclerView rows = hub.findViewById(R.id.rv_system);
        int last = rows.getAdapter().getItemCount() - 1;   // the log-out button
        // The log-out control is the store_adapter_buy_btn view inside the last row; tapping it
        // opens a MaterialDialog whose positive button confirms.
        AppScreens.tapInRow(rows, last, R.id.store_adapter_buy_btn);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppSession.tap(DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE));

        AppSession.started(LauncherScrollActivity.class);
        assertTrue(hub.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertEquals(0L, SPUtils.getInstance().getLong("uid", 0L));
        // The saved token is posted back to the backend's login after logout, and the test expects
        // answer code 10000 for it.
        assertEquals("10000", app.post("login", null, "{\"token\":\"" + token + "\"}").get("code").getAsString());
    }

    /** Job 8 from the 90-day reminder: the backend's reset flag is kept, and on the next start the dialog opens the change. */
    @Test
    public void expiredPasswordDialogOpensThePasswordChange() {
        app.user("Eve", 1, 170, "1990-01-01", 60f);
        app.signIn();
        // Waits until signing in has stored the backend's reset flag through SpHelper as 1.
        await(() -> SpHelper.getIntSetting("SP_RESET_PASSWORD_FLAG") == 1);
        // the first start marked the password's time and saved it on the backend; 100 days later
        // (the phone's clock cannot move here) that mark is 100 days old
        await(() -> app.server.settingOf(app.uid, "SETTING_PASSWORD_EXPIRED") != null);
        // The mark is in seconds, not milliseconds: the current time in seconds minus 100 ×
        // 86,400, which is 8,640,000 seconds.
        long hundredDaysAgo = System.currentTimeMillis() / 1000L - 100L * 24 * 3600;
        // Overwrites the local mark in the same {"time":...} JSON shape, so the next start reads a
        // password set 100 days ago.
        SpHelper.putString("SETTING_PASSWORD_EXPIRED", "{\"time\":" + hundredDaysAgo + "}");

        // A second start from the splash runs the expiry check again, this time with the old mark.
        Robolectric.buildActivity(SplashActivity1.class).setup();
        AppSession.next(MainActivity.class);
        String tips = RuntimeEnvironment.getApplication().getString(R.string.password_expired_tips);
        Dialog expired = null;
        // Several dialogs may have been shown. The expiry dialog is the one whose tv_message text
        // equals password_expired_tips and that is still showing, so a dismissed dialog or a
        // different one does not match; if several match, the last one wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(R.id.tv_message);
            if (d.isShowing() && message != null && tips.contentEquals(message.getText())) {
                expired = d;
            }
        }
        assertNotNull("no password expiry dialog", expired);
        // Confirming the dialog must start ModifyPswActivity.
        AppSession.tap(expired.findViewById(R.id.tv_confirm));
        AppSession.started(ModifyPswActivity.class);
    }
}
