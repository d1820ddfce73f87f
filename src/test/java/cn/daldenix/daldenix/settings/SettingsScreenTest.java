package cn.daldenix.daldenix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.UnitSettingActivity;
import server.BackendServer;

/**
 * Job 5 from the settings hub the Mine tab opens: the measure-sounds switch is stored, and the unit
 * row opens the unit setting page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private BackendServer server;

    @Before
    public void signIn() {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        SPUtils.getInstance().put("uid", 7L);
        AccountInfo account = new AccountInfo();
        account.setUid(7L);
        account.setMsuid(70L);
        account.setActive_suid(70L);
        GreenDaoManager.saveAccount(account);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static int rowOf(BaseQuickAdapter adapter, int id) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((CommonListInfo) adapter.getItem(i)).getId() == id) return i;
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void soundSwitchIsStoredAndTheUnitRowOpensUnits() {
        SystemSettingActivity hub = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseQuickAdapter adapter = ReflectionHelpers.getField(hub, "adapter");
        assertNotNull(adapter);

        // sounds are on until turned off, and the row shows it
        int sounds = rowOf(adapter, 7);
        assertTrue(((CommonListInfo) adapter.getItem(sounds)).isCheck());
        hub.onCheckChanged(null, false, sounds);
        assertFalse(SpHelper.isMeasureSoundsOn());

        // the row click the adapter's item listener hands on
        ReflectionHelpers.callInstanceMethod(hub, "onItemClick",
                ReflectionHelpers.ClassParameter.from(BaseQuickAdapter.class, adapter),
                ReflectionHelpers.ClassParameter.from(android.view.View.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, rowOf(adapter, 6)));
        Intent next = shadowOf(hub).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnitSettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
