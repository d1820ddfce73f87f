package cn.daldenix.daldenix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.ManualRecordActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.AddWeightFragment;
import cn.daldenix.daldenix.widget.RulerView;

import com.blankj.utilcode.util.SPUtils;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * Job 7: a manual record of a weight. ManualRecordActivity opens on its weight page
 * (AddWeightFragment); the value on the ruler, read in the account's unit, is saved for the active
 * user when "confirm" is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualRecordTest {

    private static final long UID = 31L;
    private static final long SUID = 3101L;

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        GreenDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().put("uid", UID);
        User user = new User();
        user.setUid(UID);
        user.setSuid(SUID);
        user.setNickname("Me");
        user.setSex(0);
        user.setHeight(175);
        user.setBirthday("1990-04-01");
        user.setTarget_weight(70f);
        GreenDaoManager.insertUser(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void account(int weightUnit) {
        AccountInfo account = new AccountInfo();
        account.setUid(UID);
        account.setActive_suid(SUID);
        account.setMsuid(SUID);
        account.setWeight_unit(weightUnit);
        GreenDaoManager.saveAccount(account);
    }

    /** Opens the weight page, sets the ruler to {@code rulerValue} and taps confirm. */
    private static void recordOnRuler(float rulerValue) {
        ManualRecordActivity activity = Robolectric.buildActivity(ManualRecordActivity.class,
                new Intent().putExtra("index", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AddWeightFragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddWeightFragment) {
                page = (AddWeightFragment) fragment;
            }
        }
        assertNotNull("the weight page is shown", page);
        View view = page.getView();
        ((RulerView) view.findViewById(R.id.rulerView)).currentValue = rulerValue;
        view.findViewById(R.id.btn_confirm_target_weight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weightOnTheRulerIsSavedForTheActiveUser() {
        account(0);
        recordOnRuler(68.4f);
        WeightInfo saved = GreenDaoManager.getFirstWeightByWeightKg(UID, SUID);
        assertNotNull(saved);
        assertEquals(68.4, saved.getWeight_kg(), 0.01);
        assertEquals(SUID, (long) saved.getSuid());
        assertEquals(UID, (long) saved.getUid());
    }

    /** Unit 1 is the jin (half a kilogram): a ruler reading of 130 is 65 kg. */
    @Test
    public void aJinReadingIsStoredAsHalfInKilograms() {
        account(1);
        recordOnRuler(130f);
        WeightInfo saved = GreenDaoManager.getFirstWeightByWeightKg(UID, SUID);
        assertNotNull(saved);
        assertEquals(65.0, saved.getWeight_kg(), 0.01);
    }
}
