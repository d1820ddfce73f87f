package cn.daldenix.daldenix.settings;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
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
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import server.BackendServer;

/**
 * A user signed in as the app keeps one: an account and its main user registered on the backend
 * stand-in, the token, account and user stored on the phone. Helpers to call the backend directly
 * (to read what the app stored there), to tap list rows and to wait on background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedInBase {
    protected static final String EMAIL = "ann@example.com";
    protected BackendServer server;
    protected long uid;
    protected long suid;
    protected AccountInfo account;
    protected User user;

    @Before
    public void signIn() {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        SPUtils.getInstance().put("language", "en");
        JsonObject data = api("register", "{\"email\":\"" + EMAIL + "\",\"password\":\"secret1\"}");
        uid = data.getAsJsonObject("account").get("uid").getAsLong();
        SPUtils.getInstance().put("token", data.get("token").getAsString());
        SPUtils.getInstance().put("uid", uid);
        suid = api("addSubUser", "{\"nickname\":\"Ann\",\"sex\":1,\"birthday\":\"1990-01-01\",\"height\":170,"
                + "\"people_type\":0}").get("suid").getAsLong();
        account = new AccountInfo();
        account.setUid(uid);
        account.setMsuid(suid);
        account.setActive_suid(suid);
        account.setEmail(EMAIL);
        GreenDaoManager.saveAccount(account);
        user = new User();
        user.setUid(uid);
        user.setSuid(suid);
        user.setNickname("Ann");
        user.setBirthday("1990-01-01");
        user.setHeight(170);
        user.setSex(1);
        GreenDaoManager.saveOrUpdateUser(user);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Calls the backend as the signed-in account; the answer's data. */
    protected JsonObject api(String method, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            String token = SPUtils.getInstance().getString("token");
            if (!token.isEmpty()) connection.setRequestProperty("token", token);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JsonObject answer = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The account as the backend keeps it now. */
    protected JsonObject serverAccount() {
        return api("login", "{\"email\":\"" + EMAIL + "\",\"password\":\"secret1\"}").getAsJsonObject("account");
    }

    protected cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity hub;
    protected RecyclerView rows;

    /** The settings hub, as the Mine tab opens it. */
    protected void openHub() {
        hub = Robolectric.buildActivity(cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        rows = (RecyclerView) hub.findViewById(cn.daldenix.daldenix.R.id.rv_system);
    }

    /** The app from its launcher to the home screen, as the signed-in user opens it. */
    protected cn.daldenix.daldenix.mvp.ui.activity.MainActivity startApp() {
        Activity splash = Robolectric.buildActivity(cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1.class).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        cn.daldenix.daldenix.mvp.ui.activity.MainActivity main = Robolectric.buildActivity(
                cn.daldenix.daldenix.mvp.ui.activity.MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The home screen's Mine tab. */
    protected static cn.daldenix.daldenix.mvp.ui.fragment.MineFragment mineTab(cn.daldenix.daldenix.mvp.ui.activity.MainActivity main) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(
                cn.daldenix.daldenix.R.id.home_bottom_bar)).setSelectedItemId(cn.daldenix.daldenix.R.id.navigation_mine);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findFragment(cn.daldenix.daldenix.mvp.ui.fragment.MineFragment.class);
    }

    /** The settings hub as the Mine tab's entry opens it. */
    protected void openHubFrom(cn.daldenix.daldenix.mvp.ui.activity.MainActivity main) {
        mineTab(main).getView().findViewById(cn.daldenix.daldenix.R.id.systemSetting).performClick();
        hub = next(main, cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity.class);
        rows = (RecyclerView) hub.findViewById(cn.daldenix.daldenix.R.id.rv_system);
    }

    /** Taps the hub's row with this setting id. */
    protected void tapSetting(int id) {
        com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((cn.daldenix.daldenix.mvp.model.CommonListInfo) adapter.getItem(i)).getId() == id) {
                tapRow(rows, i);
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** Taps the list's row at this position, as the user does. */
    protected static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        int width = Math.max(list.getWidth(), 1080);
        int height = Math.max(list.getHeight(), 1920);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) fail("row " + position + " not laid out: " + list.getChildCount() + " children, first "
                + (list.getChildCount() > 0 ? list.getChildAdapterPosition(list.getChildAt(0)) + " h " + list.getChildAt(0).getHeight() : "-")
                + ", " + list.getLayoutManager() + ", " + list.getAdapter().getItemCount());
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last (from the screen or the application), built and set up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) fail("nothing started; expected " + type.getSimpleName());
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }
}
