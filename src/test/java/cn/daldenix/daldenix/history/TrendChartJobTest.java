package cn.daldenix.daldenix.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryHorizontalActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1;

import com.blankj.utilcode.util.SPUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * Job 1: from the app's start, the chart tab charts the signed-in user's saved weights; a tap on
 * the weight chart opens its landscape view with every saved weight.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendChartJobTest {
    private static final long SUID = 604L;
    private BackendServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private JsonObject register(String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "register").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void theChartTabOpensTheSavedWeightsInLandscape() throws Exception {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        // an account registered on the backend stand-in, signed in as the app keeps it
        JsonObject data = register("{\"email\":\"ida@example.com\",\"password\":\"secret1\"}");
        long uid = data.getAsJsonObject("account").get("uid").getAsLong();
        SPUtils.getInstance().put("token", data.get("token").getAsString());
        SPUtils.getInstance().put("refresh_token", data.get("refresh_token").getAsString());
        SPUtils.getInstance().put("uid", uid);
        SPUtils.getInstance().put("logined", true);
        AccountInfo account = new AccountInfo();
        account.setUid(uid);
        account.setMsuid(SUID);
        account.setActive_suid(SUID);
        GreenDaoManager.saveAccount(account);
        User user = new User();
        user.setUid(uid);
        user.setSuid(SUID);
        user.setNickname("Ida");
        user.setBirthday("1987-05-06");
        user.setHeight(168);
        GreenDaoManager.saveOrUpdateUser(user);
        long now = System.currentTimeMillis() / 1000;
        double[] kgs = {70.4, 69.8, 69.1};
        for (int i = 0; i < kgs.length; i++) {
            WeightInfo w = new WeightInfo();
            w.setUid(uid);
            w.setSuid(SUID);
            w.setWeight_kg(kgs[i]);
            w.setBfr(22);
            w.setMeasured_time(now - (3 - i) * 86400L);
            w.setData_id("trend-" + i);
            GreenDaoManager.saveWeight(w);
        }

        SplashActivity1 splash = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomNavigationView) main.findViewById(R.id.home_bottom_bar)).setSelectedItemId(R.id.navigation_weight_chart);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView charts = (RecyclerView) main.findViewById(R.id.rcyHistory);
        charts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        charts.layout(0, 0, 1080, 1920);
        // the first chart is the weight's
        charts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.que_instrument_title_back).performClick();

        Intent landscape = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HistoryHorizontalActivity.class.getName(), landscape.getComponent().getClassName());
        ChartInfo chart = landscape.getParcelableExtra("value");
        assertEquals(4, chart.getType());
        assertEquals(3, chart.getList().size());
        HistoryHorizontalActivity activity = Robolectric.buildActivity(HistoryHorizontalActivity.class, landscape).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        LineChart lineChart = (LineChart) activity.findViewById(R.id.mLineChart);
        assertEquals(3, lineChart.getData().getDataSetByIndex(0).getEntryCount());
    }
}
