package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.home.HomeBench.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.BaseWebViewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonSharePreviewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ReportShowActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 9: the home screen's shortcuts. The top-right menu shares the latest weighing and opens the
 * help pages; the menu card opens the body-composition report of the latest weighing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    private HomeBench bench;
    private WeightInfo latest;

    @Before
    public void setUp() {
        bench = new HomeBench("shortcuts@example.com");
        User me = bench.user("Me", 0, 178, "1989-01-01", 72f);
        // an eight-electrode weighing with its segment data: the menu card then offers the report
        ElectrodeInfo segments = new ElectrodeInfo();
        segments.setData_id("ele-1");
        segments.setTorso_bfr(24.0);
        GreenDaoManager.saveElectrode(segments);
        latest = bench.weighed(me, 78.0, 3600);
        latest.setBfr(22.5f);
        latest.setElectrode(8);
        latest.setImp_data_id("ele-1");
        latest.setAdc_list("500,510,520,530,540,550,560,570,580,590");
        GreenDaoManager.saveWeight(latest);
    }

    @After
    public void tearDown() {
        bench.close();
    }

    private static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static PopupWindow openMenu(MainActivity main) {
        main.findViewById(R.id.ivToolbarRight).performClick();
        // the click debouncer lets the next click through once the main looper ran
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void shareHelpAndReportOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        next();

        openMenu(main).getContentView().findViewById(R.id.menu_share).performClick();
        Intent share = next();
        assertEquals(DataDetailCommonSharePreviewActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(latest.getData_id(), ((WeightInfo) share.getParcelableExtra("value")).getData_id());

        openMenu(main).getContentView().findViewById(R.id.menu_faq).performClick();
        Intent help = next();
        assertEquals(BaseWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("type").startsWith(bench.server.baseUrl()));

        HomeBench.scrollToCard(main.findFragment(MeasureFragment.class), 6);
        await(() -> HomeBench.shown(main.getWindow().getDecorView(), R.id.ll_3) != null);
        HomeBench.shown(main.getWindow().getDecorView(), R.id.ll_3).performClick();
        Intent report = next();
        assertEquals(ReportShowActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(latest.getData_id(), ((WeightInfo) report.getParcelableExtra("weight")).getData_id());
    }
}
