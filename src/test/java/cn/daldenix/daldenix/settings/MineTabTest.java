package cn.daldenix.daldenix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;
import server.BackendServer;

/**
 * Job 10 from the app's start: the Mine tab lists the account's users and its settings entry opens
 * the settings hub.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private long uid;
    private static final long SUID = 70L;
    private BackendServer server;

    @Before
    public void signIn() {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        // an account registered on the backend stand-in: the app signs out on a token the backend does not know
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "register").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write("{\"email\":\"ann@example.com\",\"password\":\"secret1\"}".getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("data");
                uid = data.getAsJsonObject("account").get("uid").getAsLong();
                SPUtils.getInstance().put("token", data.get("token").getAsString());
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        SPUtils.getInstance().put("uid", uid);
        AccountInfo account = new AccountInfo();
        account.setUid(uid);
        account.setMsuid(SUID);
        account.setActive_suid(SUID);
        GreenDaoManager.saveAccount(account);
        User user = new User();
        user.setUid(uid);
        user.setSuid(SUID);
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

    @Test
    public void mineTabListsTheUserAndOpensSettings() {
        SplashActivity1 splash = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView bar = (BottomNavigationView) main.findViewById(R.id.home_bottom_bar);
        bar.setSelectedItemId(R.id.navigation_mine);
        shadowOf(Looper.getMainLooper()).idle();

        MineFragment mine = main.findFragment(MineFragment.class);
        RecyclerView users = mine.getView().findViewById(R.id.rcyUserList);
        assertNotNull(users.getAdapter());
        assertTrue(users.getAdapter().getItemCount() >= 1);

        mine.getView().findViewById(R.id.systemSetting).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        if (opened == null) opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SystemSettingActivity.class.getName(), opened.getComponent().getClassName());
    }
}
