package cn.daldenix.daldenix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.WeightChartFragment;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The home screen: with a signed-in user the splash opens MainActivity, which shows the measure
 * tab; the bottom bar switches between the measure, chart and mine fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final long UID = 7L;
    private static final long SUID = 70L;
    private BackendServer server;

    @Before
    public void signIn() {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        // What SplashActivity1 and MainActivity find after a sign-in: the uid, the account, its user.
        SPUtils.getInstance().put("uid", UID);
        AccountInfo account = new AccountInfo();
        account.setUid(UID);
        account.setMsuid(SUID);
        account.setActive_suid(SUID);
        GreenDaoManager.saveAccount(account);
        User user = new User();
        user.setUid(UID);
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

    private static boolean shown(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void splashOpensHomeAndTheBottomTabsSwitchTheFragments() {
        SplashActivity1 splash = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView bar = (BottomNavigationView) main.findViewById(R.id.home_bottom_bar);
        assertNotNull(bar);
        assertEquals(3, bar.getMenu().size());
        MeasureFragment measure = main.findFragment(MeasureFragment.class);
        WeightChartFragment chart = main.findFragment(WeightChartFragment.class);
        MineFragment mine = main.findFragment(MineFragment.class);
        assertTrue(shown(measure));
        assertFalse(shown(chart));
        assertFalse(shown(mine));

        bar.setSelectedItemId(R.id.navigation_weight_chart);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(chart));
        assertFalse(shown(measure));
        assertTrue(main.tabSwitching);

        bar.setSelectedItemId(R.id.navigation_mine);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(mine));
        assertFalse(shown(chart));

        bar.setSelectedItemId(R.id.navigation_measure);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(measure));
        assertFalse(shown(mine));
    }
}
