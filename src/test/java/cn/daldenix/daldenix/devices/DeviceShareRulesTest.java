/*
 * Checks DeviceShareManager's ordering and capacity rules directly, with no screens. The input is
 * a fixed backend answer that Gson parses into CommonResponse. The manager is a singleton, so
 * setUp resets it and sets the current account before init; otherwise state left by another test
 * would carry into these. In the JSON, account 1001 has users 11 and 12, and account 2002 has
 * users 21, 22 and 23. Account 2002 is ms_uid, users 11 and 22 carry is_msuid, and only user 21 is
 * listed under device_users.
 */
package cn.daldenix.daldenix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import advice.DeviceShareManager;
import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ManualItem;
import share.CommonResponse;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the remote-scale user screen (job 8) rests on, in DeviceShareManager: the owner's
 * account comes first with its main user on top, accounts are split by one separator row, and a
 * scale holds at most 8 users.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceShareRulesTest {

    /** The backend's answer for a Wi-Fi scale shared by two accounts (ids above the boxed-Long cache). */
    private static final String SHARE = "{\"ms_uid\":2002,\"is_full\":0,"
            + "\"sub_list\":{\"1001\":[{\"suid\":11,\"is_msuid\":1},{\"suid\":12}],"
            + "\"2002\":[{\"suid\":21},{\"suid\":22,\"is_msuid\":1},{\"suid\":23}]},"
            + "\"device_users\":{\"2002\":[21]}}";

    private DeviceShareManager manager;

    @Before
    public void setUp() {
        manager = DeviceShareManager.getInstance();
        manager.reset();
        // The current account 2002 equals ms_uid in the JSON, which is why isMsUidCurrentAccount
        // is expected to be true later.
        manager.setCurrentAccountId(2002L);
        manager.init(new Gson().fromJson(SHARE, CommonResponse.class), new DeviceInfo());
    }

    @Test
    public void ownerAccountFirstWithOneSeparatorPerAccount() {
        // Trace: account 2002 comes first because it is ms_uid. Its main user 22 leads and device
        // user 21 follows. Then comes one separator, type 123. Account 1001 contributes only its
        // main user 11. Users 12 and 23 are absent, which leaves three users and the count text
        // 3/8.
        List<ManualItem> added = manager.getAddedItems();
        List<Integer> types = new ArrayList<>();
        for (ManualItem item : added) {
            types.add(item.getItemType());
        }
        // owner's main user 22, its added user 21, one separator, then account 1001's main user 11
        assertEquals(List.of(1231, 1232, 123, 1231), types);
        assertEquals(22L, (long) added.get(0).getManual().getSuid());
        assertEquals(11L, (long) added.get(3).getManual().getSuid());
        assertEquals("3/8", manager.getCountText());
        assertTrue(manager.isMsUidCurrentAccount());
    }

    @Test
    public void noMoreThanEightUsersOnTheScale() {
        List<ManualItem> picked = new ArrayList<>();
        // Five users, suids 31 to 35 (the bound 36 is excluded), all from account 3003 and all
        // checked.
        for (long suid = 31; suid < 36; suid++) {
            MeasureData user = new Gson().fromJson("{\"suid\":" + suid + ",\"account_id\":3003}", MeasureData.class);
            ManualItem item = new ManualItem(1232, user);
            item.setChecked(true);
            picked.add(item);
        }
        // 3 on the scale + 5 picked = 8: full
        assertFalse(manager.canAddMore(picked));
        // buildUserMap keys its groups by account id as a string, so the five picked users come
        // back together under "3003".
        assertEquals(5, manager.buildUserMap(picked).get("3003").size());
        // Unchecking one leaves 3 + 4 = 7 users, below 8, so the same list now allows more: only
        // checked items count.
        picked.get(4).setChecked(false);
        assertTrue(manager.canAddMore(picked));
    }
}
