/*
 * Robolectric tests of the signed-in home screen. The first test switches the bottom bar's three
 * tabs and checks that only the fragment for the chosen tab is added and unhidden, then starts the
 * app again through the splash. The second test closes the home screen, then replays a Bluetooth
 * off-then-on broadcast and checks that no BLE scan is active. Each test builds its own account
 * session in a field, and tearDown closes it after each test.
 */
package cn.daldenix.daldenix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import bledevice.SimScale;

import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.LoginActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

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
     * A fragment counts as visible only when it is added and not hidden. A null fragment counts as
     * not shown, so the asserts fail instead of throwing.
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
        assertTrue(main.tabSwitching);

        AppScreens.tab(main, R.id.navigation_mine);
        assertTrue(shown(mine));
        assertFalse(shown(chart));

        AppScreens.tab(main, R.id.navigation_measure);
        assertTrue(shown(measure));
        assertFalse(shown(mine));

        // the app started again: the splash opens the home screen of the signed-in user
        Robolectric.buildActivity(SplashActivity1.class).setup();
        // The splash's launch of MainActivity is checked through AppSession.started, and the
        // intent it returns is not used here.
        AppSession.started(MainActivity.class);
    }

    /** The home screen closed: Bluetooth switched off and on again starts no scan for it. */
    @Test
    public void theClosedHomeScreenStartsNoScanWhenBluetoothComesBackOn() {
        app.user("Ann", 1, 170, "1990-01-01", 60f);
        BluetoothAdapter adapter = SimScale.bluetoothOn();
        // The test signs in through the login screen instead of app.signIn, then builds
        // MainActivity from the intent that login started. This keeps the ActivityController so
        // AppScreens.leave can drive it to close.
        AppSession.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), app.email);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, AppSession.started(MainActivity.class)).setup();
        AppSession.closeGuides();
        AppScreens.leave(home);

        // The shadow adapter's state is set to off before the broadcast, so a receiver that reads
        // the adapter sees the same state the intent carries.
        ShadowBluetoothAdapter bluetooth = Shadow.extract(adapter);
        bluetooth.setState(BluetoothAdapter.STATE_OFF);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        AppSession.idle();
        // bluetoothOn switches the adapter back on before the ON broadcast is sent, for the same
        // reason.
        SimScale.bluetoothOn();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // Idling runs the queued work first, so any scan the broadcast triggered would already be
        // registered with the shadow scanner when it is checked.
        AppSession.idle();
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        assertTrue(scanner.getActiveScans().isEmpty());
    }
}
