package cn.daldenix.daldenix.settings;

import static cn.daldenix.daldenix.AppScreens.row;
import static cn.daldenix.daldenix.AppScreens.tab;
import static cn.daldenix.daldenix.AppScreens.tapRow;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.fail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;

/**
 * A user as the settings and device jobs start from (AppSession): an account on the backend stand-in
 * with its main user Ann, signed in through the app by each test ({@code app.signIn()}), a scale bound
 * on the backend on request. Helpers for the screens these jobs go through: the Mine tab, the settings
 * hub and its rows, list rows, the home card's health tools, a weighing on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedInBase {
    protected static final String EMAIL = "ann@example.com";
    protected static final String MAC = "C8:47:8C:00:30:07";
    protected AppSession app;
    /**
     * The id app.user returns for Ann, used to match her records in the local database and in
     * backend replies.
     */
    protected long suid;
    /**
     * Both stay null until openHubFrom has run.
     */
    protected SystemSettingActivity hub;
    protected RecyclerView rows;

    @Before
    public void account() {
        app = AppSession.account(EMAIL);
        suid = app.user("Ann", 1, 170, "1990-01-01", 0f);
    }

    /** Stops the backend and lets the SDK's singletons go (AppSession.close). */
    @After
    public void releaseSdk() {
        app.close();
    }

    /** The body scale bound to the account on the backend, advertising. */
    protected SimScale boundScale() {
        app.bindScale(MAC);
        // The bind exists only on the backend; the advertising simulated scale is what the app
        // later finds and connects to.
        return SimScale.scale(MAC).advertise();
    }

    /** A weighing of the main user's, a minute ago, on the backend (the sign-in sync brings it down). */
    protected void earlierWeight(double kg, float bmr) {
        // measured_time is in seconds: for instance, 1,700,000,000,000 ms gives 1,700,000,000 s,
        // minus 60 gives 1,699,999,940.
        app.api("uploadWeightData", "{\"datas\":[{\"suid\":" + suid + ",\"weight_kg\":" + kg + ",\"bmr\":" + bmr
                + ",\"measured_time\":" + (System.currentTimeMillis() / 1000 - 60) + "}]}");
    }

    /**
     * Back on the home screen's measure tab (it takes weighings only while shown), weighs on the
     * scale once connected; waits until the reading is saved and uploaded.
     */
    protected void weigh(MainActivity main, SimScale scale, double kg, double impedance) {
        tab(main, R.id.navigation_measure);
        // Weighs only once the simulated scale reports ready, so the reading is not sent before
        // the connection is set up.
        await(scale::isReady);
        scale.weigh(kg, impedance);
        await(() -> {
            WeightInfo latest = GreenDaoManager.getFirstWeightByWeightKg(app.uid, suid);
            // Passes once the latest weight is positive and its synchronize value is 0.
            // Integer.valueOf(0).equals(...) also covers a null synchronize without unboxing it.
            return latest != null && latest.getWeight_kg() > 0 && Integer.valueOf(0).equals(latest.getSynchronize());
        });
    }

    /** The home screen's Mine tab. */
    protected static MineFragment mineTab(MainActivity main) {
        tab(main, R.id.navigation_mine);
        return main.findFragment(MineFragment.class);
    }

    /** The settings hub as the Mine tab's entry opens it. */
    protected void openHubFrom(MainActivity main) {
        // Switches to the Mine tab first, since systemSetting lives in its view.
        tap(mineTab(main).getView().findViewById(R.id.systemSetting));
        hub = next(SystemSettingActivity.class);
        rows = hub.findViewById(R.id.rv_system);
    }

    /** Taps the hub's row with this setting id. */
    protected void tapSetting(int id) {
        tapRow(rows, rowOf(id));
    }

    /** The position of the hub's row with this setting id. */
    protected int rowOf(int id) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Returns the first adapter position whose CommonListInfo id matches, so callers can
            // tap or read the row whatever the list order is.
            if (((CommonListInfo) adapter.getItem(i)).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** Taps one of the home card's health tools (R.id.ll_advice_eat, _exercise, _drink). */
    protected static void tapHealthTool(MainActivity main, int tool) {
        MeasureFragment home = main.findFragment(MeasureFragment.class);
        for (int i = 0; i < home.measureAdapter.getItemCount(); i++) {
            // The health tools are in the first measureAdapter item of view type 9; the tool view
            // is tapped inside that row.
            if (home.measureAdapter.getItemViewType(i) == 9) {
                tap(row(home.rvMain, i).findViewById(tool));
                return;
            }
        }
        throw new AssertionError("no health tool card");
    }
}
