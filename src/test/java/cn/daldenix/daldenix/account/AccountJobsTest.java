package cn.daldenix.daldenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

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
import cn.daldenix.daldenix.mvp.ui.activity.PinNum1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.PinNum2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.RegisterStepOneActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep3Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep4Activity;
import cn.daldenix.daldenix.widget.SecurityView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Sign-up, password login, forgotten password and the PIN lock from their screens, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // SPUtils keeps its preferences across tests: start each from no saved account.
        SPUtils.getInstance().clear(true);
        forgetLastTap();
        server = BackendServer.start();
        SpHelper.putString("BaseUrl", server.baseUrl());
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * ViewHelper.canRefreshNow drops a tap within 500 ms of the last one, kept in a static across the tests of
     * one JVM: the login tap of a test that follows another quickly was dropped. Each test starts with no recent tap
     * (nor a ButterKnife debounce whose re-enabling frame was lost with the last test's looper).
     */
    static void forgetLastTap() throws Exception {
        Field last = ViewHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * A user's tap: none came just before it (ViewHelper's 500 ms throttle), and the frame after it runs (ButterKnife's
     * DebouncingOnClickListener drops every click until then).
     */
    private static void tap(Activity screen, int id) throws Exception {
        forgetLastTap();
        screen.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a screen of this class has been started; that intent. */
    private static Intent awaitStarted(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            sleep();
        }
        fail("no " + screen.getSimpleName() + " started");
        return null;
    }

    private String awaitCode(String email) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            String code = server.lastCodeFor(email);
            if (code != null) {
                return code;
            }
            sleep();
        }
        fail("no code sent to " + email);
        return null;
    }

    private static void awaitToast(String text) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (text.equals(latestToastText())) {
                return;
            }
            sleep();
        }
        fail("no toast \"" + text + "\", last: " + latestToastText());
    }

    /** The text of the latest toast, also when it is shown in a view of its own (ToastUtils). */
    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            TextView message = toast.getView().findViewById(android.R.id.message);
            text = message == null ? null : String.valueOf(message.getText());
        }
        return text;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Posts to one backend method (as the signed-in account when a token is given); the answer. */
    private JsonObject post(String method, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }

    /** An account on the backend, as the register screen creates it (the password travels as its md5); its token. */
    private String registerOnBackend(String email, String password) throws Exception {
        JsonObject answer = post("register", null,
                "{\"email\":\"" + email + "\",\"password\":\"" + CryptoUtils.md5(password) + "\"}");
        return answer.getAsJsonObject("data").get("token").getAsString();
    }

    /** Whether the backend logs this e-mail in with this password. */
    private boolean backendAccepts(String email, String password) throws Exception {
        return "0".equals(post("login", null, "{\"email\":\"" + email + "\",\"password\":\""
                + CryptoUtils.md5(password) + "\"}").get("code").getAsString());
    }

    private static LoginActivity fillLogin(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtRegisterEmail, email);
        type(login, R.id.psdEdt, password);
        ((CheckBox) login.findViewById(R.id.iv_privacy_ckb)).setChecked(true);
        idle();
        return login;
    }

    /** Job 2: sign up with the e-mail code, fill in the first user and land on the main screen. */
    @Test
    public void signUpWithTheEmailCodeFillsTheFirstUserAndOpensTheMainScreen() {
        String email = "new.user@example.com";
        RegisterStepOneActivity register = Robolectric.buildActivity(RegisterStepOneActivity.class).setup().get();
        type(register, R.id.mEdtRegisterEMail, email);
        register.findViewById(R.id.tvTimer).performClick();
        String code = awaitCode(email);

        type(register, R.id.code_editText, code);
        type(register, R.id.mEdtRegisterPSW, "Secret123");
        ((CheckBox) register.findViewById(R.id.iv_ckb)).setChecked(true);
        idle();
        register.findViewById(R.id.btn_register_next).performClick();

        Intent profile = awaitStarted(FillUserInfoActivity.class);
        assertEquals(6, profile.getIntExtra("type", -1));
        assertNull("the code is used up", server.lastCodeFor(email));
        assertTrue(SPUtils.getInstance().getString("token").length() > 0);

        FillUserInfoActivity fill = Robolectric.buildActivity(FillUserInfoActivity.class, profile).setup().get();
        type(fill, R.id.editUserNickname, "Anna");
        fill.findViewById(R.id.ll_female).performClick();
        idle();
        fill.findViewById(R.id.tv_confirm).performClick();
        awaitStarted(MainActivity.class);
    }

    /** Job 3: e-mail and password log in; an account without users goes on to its first profile. */
    @Test
    public void passwordLoginLogsInAndOpensTheFirstProfile() throws Exception {
        registerOnBackend("pw.user@example.com", "Secret123");

        LoginActivity login = fillLogin("pw.user@example.com", "Secret123");
        login.findViewById(R.id.btn_register_next).performClick();

        Intent profile = awaitStarted(FillUserInfoActivity.class);
        assertEquals(6, profile.getIntExtra("type", -1));
        assertTrue(SPUtils.getInstance().getString("token").length() > 0);
    }

    /** A wrong password shows the server's message and logs nobody in. */
    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        registerOnBackend("pw2.user@example.com", "Secret123");

        LoginActivity login = fillLogin("pw2.user@example.com", "Wrong4567");
        login.findViewById(R.id.btn_register_next).performClick();

        awaitToast("Wrong password");
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
    }

    /** An empty password is refused on the screen: nothing reaches the backend. */
    @Test
    public void emptyPasswordIsRefusedOnTheScreen() {
        LoginActivity login = fillLogin("pw3.user@example.com", "");
        login.findViewById(R.id.btn_register_next).performClick();
        idle();

        assertEquals(ViewHelper.getStringByName("warn_psw_input", login, R.string.warn_psw_input), latestToastText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Job 6: forgotten password: the e-mail code, a new password, then a log-in with it. */
    @Test
    public void forgottenPasswordIsResetWithTheEmailCodeAndLogsIn() throws Exception {
        String email = "forgot.user@example.com";
        registerOnBackend(email, "OldSecret1");

        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        type(forget, R.id.edt_forget_psw_email, email);
        forget.findViewById(R.id.tv_get_verification_code).performClick();
        type(forget, R.id.edt_verification_code, awaitCode(email));
        idle();
        forget.findViewById(R.id.modify_psw_submit).performClick();

        Intent step2 = awaitStarted(ForgetPswStep2Activity.class);
        ForgetPswStep2Activity reset = Robolectric.buildActivity(ForgetPswStep2Activity.class, step2).setup().get();
        type(reset, R.id.edt_psw, "NewSecret2");
        idle();
        reset.findViewById(R.id.modify_psw_submit).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (!reset.isFinishing() && System.currentTimeMillis() < end) {
            idle();
            sleep();
        }
        assertTrue(reset.isFinishing());

        LoginActivity login = fillLogin(email, "NewSecret2");
        login.findViewById(R.id.btn_register_next).performClick();
        awaitStarted(FillUserInfoActivity.class);
    }

    /** Job 9: a PIN entered twice is set, unlocks the app, and "forgot" signs out. */
    @Test
    public void pinIsSetThenUnlocksAndForgottenPinSignsOut() {
        Intent set = new Intent(RuntimeEnvironment.getApplication(), PinNum1Activity.class).putExtra("type", 2);
        PinNum1Activity first = Robolectric.buildActivity(PinNum1Activity.class, set).setup().get();
        ((SecurityView) first.findViewById(R.id.secure_view)).getEditText().setText("2468");
        Intent confirm = awaitStarted(PinNum2Activity.class);
        PinNum2Activity second = Robolectric.buildActivity(PinNum2Activity.class, confirm).setup().get();
        ((SecurityView) second.findViewById(R.id.secure_view)).getEditText().setText("2468");
        assertEquals(CryptoUtils.md5(CryptoUtils.md5("2468")), SpHelper.getPinNum());

        Intent unlock = new Intent(RuntimeEnvironment.getApplication(), PinNum1Activity.class).putExtra("type", 1);
        PinNum1Activity lock = Robolectric.buildActivity(PinNum1Activity.class, unlock).setup().get();
        ((SecurityView) lock.findViewById(R.id.secure_view)).getEditText().setText("2468");
        awaitStarted(MainActivity.class);

        SPUtils.getInstance().put("uid", 7L);
        PinNum1Activity locked = Robolectric.buildActivity(PinNum1Activity.class, unlock).setup().get();
        locked.findViewById(R.id.forget).performClick();
        awaitStarted(LauncherScrollActivity.class);
        assertEquals("", SpHelper.getPinNum());
        assertEquals(0L, SPUtils.getInstance().getLong("uid", 0L));
    }

    /** Job 4: log in with a code sent to the e-mail instead of the password. */
    @Test
    public void emailCodeLoginLogsIn() throws Exception {
        String email = "code.user@example.com";
        registerOnBackend(email, "Secret123");
        LoginActivity login = fillLogin(email, "");
        tap(login, R.id.tv_login_by_email_code);
        tap(login, R.id.tv_timer);
        type(login, R.id.codeInputView, awaitCode(email));
        tap(login, R.id.btn_register_next);

        Intent profile = awaitStarted(FillUserInfoActivity.class);
        assertEquals(6, profile.getIntExtra("type", -1));
        assertNull("the code is used up", server.lastCodeFor(email));
        assertTrue(SPUtils.getInstance().getString("token").length() > 0);
    }

    /** Job 6: account recovery by profile: nickname, sex/birthday/height, last weight, then a new password. */
    @Test
    public void accountIsRecoveredByItsProfileWithANewPassword() throws Exception {
        String email = "lost.user@example.com";
        String token = registerOnBackend(email, "OldSecret1");
        post("addSubUser", token, "{\"nickname\":\"Mia\",\"sex\":1,\"birthday\":\"1995-01-01\",\"height\":165}");
        post("uploadWeightData", token, "{\"datas\":[{\"weight_kg\":65.3,\"measured_time\":1700000000}]}");

        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        type(forget, R.id.edt_forget_psw_email, email);
        tap(forget, R.id.get_ver_code);
        Activity step1 = Robolectric.buildActivity(AccountFindBackStep1Activity.class,
                awaitStarted(AccountFindBackStep1Activity.class)).setup().get();
        type(step1, R.id.et_find_account_nick, "Mia");
        tap(step1, R.id.modify_psw_submit);

        Activity step2 = Robolectric.buildActivity(AccountFindBackStep2Activity.class,
                awaitStarted(AccountFindBackStep2Activity.class)).setup().get();
        tap(step2, R.id.tv_find_account_birthday);   // the picker opens on 1995-01-01
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        idle();
        tap(step2, R.id.tv_find_account_height);     // and on 165 cm
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        idle();
        tap(step2, R.id.modify_psw_submit);

        Activity step3 = Robolectric.buildActivity(AccountFindBackStep3Activity.class,
                awaitStarted(AccountFindBackStep3Activity.class)).setup().get();
        tap(step3, R.id.modify_psw_submit);          // the ruler's 65 kg
        Intent last = awaitStarted(AccountFindBackStep4Activity.class);
        assertTrue(last.getStringExtra("resetToken").length() > 0);

        Activity step4 = Robolectric.buildActivity(AccountFindBackStep4Activity.class, last).setup().get();
        type(step4, R.id.et_find_account_email, "Found4567");
        type(step4, R.id.et_find_account_nick, "Found4567");
        tap(step4, R.id.modify_psw_submit);
        long end = System.currentTimeMillis() + 15000;
        while (!step4.isFinishing() && System.currentTimeMillis() < end) {
            idle();
            sleep();
        }
        assertTrue(step4.isFinishing());
        assertTrue(backendAccepts(email, "Found4567"));
        assertFalse(backendAccepts(email, "OldSecret1"));
    }
}
