package cn.daldenix.daldenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ModifyPswActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindEmailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindPhoneActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindEmailStep2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountModifyEmailStep1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountModifyEmailStep2Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/**
 * The account jobs of the settings screen, signed in on the backend stand-in: bind and change the e-mail,
 * change the password, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private BackendServer server;
    private String token;

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear(true);
        AccountJobsTest.forgetLastTap();
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JsonObject post(String method, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }

    /** Signs in as a login leaves it: the tokens, uid and e-mail in the settings, the account in the database. */
    private void signIn(JsonObject login) {
        JsonObject data = login.getAsJsonObject("data");
        JsonObject account = data.getAsJsonObject("account");
        token = data.get("token").getAsString();
        SPUtils.getInstance().put("token", token);
        SPUtils.getInstance().put("refresh_token", data.get("refresh_token").getAsString());
        SPUtils.getInstance().put("uid", account.get("uid").getAsLong());
        SPUtils.getInstance().put("email", account.has("email") && !account.get("email").isJsonNull()
                ? account.get("email").getAsString() : "");
        AccountInfo info = new AccountInfo();
        info.setUid(account.get("uid").getAsLong());
        GreenDaoManager.saveAccount(info);
    }

    private void signInWithEmail(String email, String password) throws Exception {
        signIn(post("register", "{\"email\":\"" + email + "\",\"password\":\"" + CryptoUtils.md5(password) + "\"}"));
    }

    private boolean backendAccepts(String email, String password) throws Exception {
        return "0".equals(post("login", "{\"email\":\"" + email + "\",\"password\":\""
                + CryptoUtils.md5(password) + "\"}").get("code").getAsString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail(what);
    }

    /** Runs the main looper until a screen of this class has been started; that screen, set up. */
    private static <T extends Activity> T awaitScreen(Class<T> screen) {
        return Robolectric.buildActivity(screen, awaitStarted(screen)).setup().get();
    }

    private static Intent awaitStarted(Class<?> screen) {
        Intent[] next = new Intent[1];
        await("no " + screen.getSimpleName() + " started", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && screen.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** A user's tap: none just before it (ViewHelper's throttle), and the frame after it runs (ButterKnife's debounce). */
    private static void tap(Activity screen, int id) throws Exception {
        AccountJobsTest.forgetLastTap();
        screen.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens the settings screen and taps its row with this id. */
    private static SystemSettingActivity tapSettingsRow(int id) {
        SystemSettingActivity hub = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        idle();
        BaseQuickAdapter adapter = ReflectionHelpers.getField(hub, "adapter");
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((CommonListInfo) adapter.getItem(i)).getId() == id) {
                ReflectionHelpers.callInstanceMethod(hub, "onItemClick",
                        ReflectionHelpers.ClassParameter.from(BaseQuickAdapter.class, adapter),
                        ReflectionHelpers.ClassParameter.from(View.class, null),
                        ReflectionHelpers.ClassParameter.from(int.class, i));
                return hub;
            }
        }
        throw new AssertionError("no settings row " + id);
    }

    private String codeFor(String email) {
        String[] code = new String[1];
        await("no code sent to " + email, () -> (code[0] = server.lastCodeFor(email)) != null);
        return code[0];
    }

    /** Job 7: an account signed in without an e-mail binds one (with a password), then changes it. */
    @Test
    public void emailIsBoundThenChanged() throws Exception {
        signIn(post("thirdLogin", "{\"platform\":105,\"openId\":\"qq-bind-1\"}"));

        tapSettingsRow(19);
        AccountBindEmailActivity bind = awaitScreen(AccountBindEmailActivity.class);
        type(bind, R.id.mEdt_register_email, "bound@example.com");
        tap(bind, R.id.mTv_get_verification_code);
        type(bind, R.id.mEdt_verfy_code, codeFor("bound@example.com"));
        tap(bind, R.id.mBtn_next);
        AccountBindEmailStep2Activity password = awaitScreen(AccountBindEmailStep2Activity.class);
        type(password, R.id.mEdtRegisterPsw_again, "Bound1234");
        tap(password, R.id.mBtnNext);
        awaitStarted(MainActivity.class);
        assertEquals("bound@example.com", SPUtils.getInstance().getString("email"));
        assertTrue(backendAccepts("bound@example.com", "Bound1234"));

        tapSettingsRow(19);
        AccountModifyEmailStep1Activity check = awaitScreen(AccountModifyEmailStep1Activity.class);
        type(check, R.id.et_account_modify_email_psw, "Bound1234");
        tap(check, R.id.modify_psw_submit);
        AccountModifyEmailStep2Activity change = awaitScreen(AccountModifyEmailStep2Activity.class);
        type(change, R.id.edt_register_email, "moved@example.com");
        tap(change, R.id.tv_get_verification_code);
        type(change, R.id.edt_verfy_code, codeFor("moved@example.com"));
        tap(change, R.id.btn_next);
        await("the change screen did not close", change::isFinishing);
        assertEquals("moved@example.com", SPUtils.getInstance().getString("email"));
        assertTrue(backendAccepts("moved@example.com", "Bound1234"));
        assertFalse(backendAccepts("bound@example.com", "Bound1234"));
    }

    /** Job 7: a phone number is bound with the code texted to it. */
    @Test
    public void phoneIsBoundWithTheTextedCode() throws Exception {
        signInWithEmail("phone.user@example.com", "Secret123");

        tapSettingsRow(26);
        AccountBindPhoneActivity bind = awaitScreen(AccountBindPhoneActivity.class);
        type(bind, R.id.mEdtForgetPswEmail, "13800138000");
        tap(bind, R.id.mTvGetVerificationCode);
        type(bind, R.id.mEdtVerificationCode, codeFor("13800138000"));
        tap(bind, R.id.mBtnNext);
        await("the phone screen did not close", bind::isFinishing);
        assertEquals("13800138000", SPUtils.getInstance().getString("phone"));
        JsonObject account = post("login", "{\"token\":\"" + token + "\"}").getAsJsonObject("data").getAsJsonObject("account");
        assertEquals("13800138000", account.get("phone").getAsString());
    }

    /** Job 8: the password is changed from the settings screen with the old one. */
    @Test
    public void passwordIsChangedWithTheOldOne() throws Exception {
        signInWithEmail("change.pw@example.com", "Secret123");

        tapSettingsRow(20);
        ModifyPswActivity modify = awaitScreen(ModifyPswActivity.class);
        type(modify, R.id.edt_old_psw, "Secret123");
        type(modify, R.id.edt_new_psw, "Changed456");
        tap(modify, R.id.modify_psw_submit);
        await("the password screen did not close", modify::isFinishing);
        assertTrue(backendAccepts("change.pw@example.com", "Changed456"));
        assertFalse(backendAccepts("change.pw@example.com", "Secret123"));
    }

    /** Job 10: logging out ends the backend session, forgets the account and returns to the launcher. */
    @Test
    public void logoutForgetsTheAccountAndOpensTheLauncher() throws Exception {
        signInWithEmail("leaving@example.com", "Secret123");

        SystemSettingActivity hub = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        RecyclerView rows = hub.findViewById(R.id.rv_system);
        int last = rows.getAdapter().getItemCount() - 1;   // the log-out button
        rows.scrollToPosition(last);
        idle();
        rows.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.store_adapter_buy_btn).performClick();
        idle();
        MaterialDialog confirm = ReflectionHelpers.getField(hub, "logoutDialog");
        DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).performClick();

        awaitStarted(LauncherScrollActivity.class);
        assertTrue(hub.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertEquals(0L, SPUtils.getInstance().getLong("uid", 0L));
        assertEquals("10000", post("login", "{\"token\":\"" + token + "\"}").get("code").getAsString());
    }

    /** Job 8 from the 90-day reminder: the backend's reset flag is kept, and on the next start the dialog opens the change. */
    @Test
    public void expiredPasswordDialogOpensThePasswordChange() throws Exception {
        signInWithEmail("expired.pw@example.com", "Secret123");
        long uid = SPUtils.getInstance().getLong("uid");
        AccountInfo account = new AccountInfo();
        account.setUid(uid);
        account.setMsuid(uid * 10);
        account.setActive_suid(uid * 10);
        GreenDaoManager.saveAccount(account);
        User user = new User();
        user.setUid(uid);
        user.setSuid(uid * 10);
        user.setNickname("Eve");
        user.setBirthday("1990-01-01");
        user.setHeight(170);
        GreenDaoManager.saveOrUpdateUser(user);
        SPUtils.getInstance().put("logined", true);
        long hundredDaysAgo = System.currentTimeMillis() / 1000L - 100L * 24 * 3600;
        SpHelper.putString("SETTING_PASSWORD_EXPIRED", "{\"time\":" + hundredDaysAgo + "}");

        Robolectric.buildActivity(MainActivity.class).setup();
        await("the reset flag of the configs was not kept", () -> SpHelper.getIntSetting("SP_RESET_PASSWORD_FLAG") == 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        String tips = RuntimeEnvironment.getApplication().getString(R.string.password_expired_tips);
        Dialog expired = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(R.id.tv_message);
            if (d.isShowing() && message != null && tips.contentEquals(message.getText())) {
                expired = d;
            }
        }
        assertNotNull("no password expiry dialog", expired);
        expired.findViewById(R.id.tv_confirm).performClick();
        awaitStarted(ModifyPswActivity.class);
    }
}
