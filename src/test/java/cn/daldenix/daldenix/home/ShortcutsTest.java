/*
 * Checks the home screen's shortcuts after sign-in through the HomeBench and AppSession helpers.
 * Each tap is followed by AppSession.started or next, which catch the intent or activity it
 * launched, and the extras are compared with the data_id of the latest weighing. The app field is
 * created with each test instance, so every test has its own account, and tearDown closes it.
 */
package cn.daldenix.daldenix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import bledevice.SimScale;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.BaseWebViewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonSharePreviewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceMeasureHelpNextActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ReportShowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9: the home screen's shortcuts. The top-right menu shares the latest weighing and opens the
 * help pages; the menu card opens the body-composition report of the latest weighing, drawn as a page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    /**
     * JUnit makes a new instance for every test, so each test builds a fresh account session here.
     */
    private final AppSession app = AppSession.account("shortcuts@example.com");

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void shareHelpAndReportOpenTheirScreens() {
        // eightElectrodeWeighing stores a weighing for the new user and returns its data_id, and
        // every screen launched below must carry that id.
        String latest = HomeBench.eightElectrodeWeighing(app, app.user("Me", 0, 178, "1989-01-01", 72f));
        MainActivity main = app.signIn();

        // HomeBench.menu opens the top-right popup; its share entry must start the share preview
        // with the latest weighing as the "value" extra.
        AppSession.tap(HomeBench.menu(main).getContentView().findViewById(R.id.menu_share));
        Intent share = AppSession.started(DataDetailCommonSharePreviewActivity.class);
        assertEquals(latest, ((WeightInfo) share.getParcelableExtra("value")).getData_id());

        AppSession.tap(HomeBench.menu(main).getContentView().findViewById(R.id.menu_faq));
        Intent help = AppSession.started(BaseWebViewActivity.class);
        // The help page's "type" extra must be a URL that begins with the test server's base URL.
        assertTrue(help.getStringExtra("type").startsWith(app.server.baseUrl()));

        // The report must carry the same weighing under "weight" and render it as a single 1240 ×
        // 1754 px bitmap.
        ReportShowActivity report = HomeBench.report(main);
        assertEquals(latest, ((WeightInfo) report.getIntent().getParcelableExtra("weight")).getData_id());
        // The page is read back from the photo view's drawable; the cast fails if that drawable is
        // not a BitmapDrawable.
        Bitmap page = ((BitmapDrawable) ((ImageView) report.findViewById(R.id.photo_view)).getDrawable()).getBitmap();
        assertEquals(1240, page.getWidth());
        assertEquals(1754, page.getHeight());
    }

    /** The measuring help of an F8 scale (the last one connected) opens from the weight video page of the menu card. */
    @Test
    public void measureHelpOfTheConnectedScaleOpensFromTheVideoPage() {
        String mac = "C8:B2:1E:00:00:F8";
        HomeBench.eightElectrodeWeighing(app, app.user("Me", 0, 178, "1989-01-01", 72f));
        // The bind is made directly through the backend API, and the scale reports F8 in its
        // device info; waiting until it is ready makes it the last connected scale before the menu
        // is used.
        app.api("bindDevice", "{\"mac\":\"" + mac + "\",\"name\":\"F8\",\"device_type\":2,\"communication_type\":1}");
        SimScale scale = SimScale.scale(mac).deviceInfo("F8", "1.0", "1.0").advertise();
        MainActivity main = app.signIn();
        AppSession.await(scale::isReady);

        // The ll_2 entry of the menu card opens a web page whose right-hand title view leads to
        // the measuring help, and that help's root layout must have six children.
        AppSession.tap(HomeBench.menuEntry(main, R.id.ll_2));
        BaseWebViewActivity video = AppSession.next(BaseWebViewActivity.class);
        AppSession.tap(video.findViewById(R.id.tv_right));
        DeviceMeasureHelpNextActivity help = AppSession.next(DeviceMeasureHelpNextActivity.class);
        assertEquals(6, ((ViewGroup) help.findViewById(R.id.ll_root)).getChildCount());
    }
}
