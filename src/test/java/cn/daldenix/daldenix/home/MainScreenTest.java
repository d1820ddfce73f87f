/*
 * Signs in one user and checks that the bottom bar has three items and that at first only the
 * measure fragment is visible. Each tab tap through AppScreens.tab must show its own fragment and
 * hide the one before, and the activity's tabSwitching flag is set once a switch has happened. A
 * newly built SplashActivity1 is then expected to lead back to MainActivity, because the user is
 * still signed in.
 */
package cn.daldenix.daldenix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.WeightChartFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen: signed in, MainActivity shows the measure tab; the bottom bar switches between
 * the measure, chart and mine fragments; on the next start the splash opens MainActivity again.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final AppSession app = AppSession.account("ann@example.com");

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * A null fragment counts as not shown, so a fragment that is not created yet still passes the
     * assertFalse checks.
     */
    private static boolean shown(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void theBottomTabsSwitchTheFragmentsAndTheSplashReopensHome() {
        app.user("Ann", 1, 170, "1990-01-01", 60f);
        MainActivity main = app.signIn();
        BottomNavigationView bar = (BottomNavigationView) main.findViewById(R.id.home_bottom_bar);
        assertNotNull(bar);
        // One menu item for each of the measure, chart and mine fragments.
        assertEquals(3, bar.getMenu().size());
        MeasureFragment measure = main.findFragment(MeasureFragment.class);
        WeightChartFragment chart = main.findFragment(WeightChartFragment.class);
        MineFragment mine = main.findFragment(MineFragment.class);
        assertTrue(shown(measure));
        assertFalse(shown(chart));
        assertFalse(shown(mine));

        AppScreens.tab(main, R.id.navigation_weight_chart);
        assertTrue(shown(chart));
        assertFalse(shown(measure));
        // The flag is read straight from the activity's field after the first switch.
        assertTrue(main.tabSwitching);

        AppScreens.tab(main, R.id.navigation_mine);
        assertTrue(shown(mine));
        assertFalse(shown(chart));

        AppScreens.tab(main, R.id.navigation_measure);
        assertTrue(shown(measure));
        assertFalse(shown(mine));

        // the app started again: the splash opens the home screen of the signed-in user
        Robolectric.buildActivity(SplashActivity1.class).setup();
        // setup() runs the splash through its lifecycle; MainActivity is then expected as the
        // started screen.
        AppSession.started(MainActivity.class);
    }
}
