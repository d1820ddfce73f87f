/*
 * Tests ScaleUserManager.handleHistoryData, which decides which suid a record from the scale's
 * memory is saved under. Each test seeds an account, with ME active, plus two users, and may save
 * a user list for a device id of its own. It then passes a history record naming a scale user id
 * through the handler and reads back the suid set on the record. All four cases of the rule are
 * covered: listed user, unlisted user, no list at all, and no scale user.
 */
package cn.daldenix.daldenix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import app.manager.ScaleUserManager;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Jobs 2 and 3 rest on this rule: a record imported from the scale's memory goes to the user the
 * scale names (its user id is the suid) only when that user is on the scale's user list, or the
 * scale keeps no list; a record the scale names no user for is left to be claimed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryAssignmentTest {

    /**
     * Account id; ME and PARTNER are the two users' suids under it.
     */
    private static final long UID = 51L;
    private static final long ME = 5101L;
    private static final long PARTNER = 5102L;

    private AccountInfo account;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // Both initialisations must run before any GreenDaoManager call below.
        GreenDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        account = new AccountInfo();
        account.setUid(UID);
        // ME is the active user, the one a scale with no user list falls back to.
        account.setActive_suid(ME);
        GreenDaoManager.saveAccount(account);
        GreenDaoManager.insertUser(user(ME, 0, 180, "1985-06-01"));
        GreenDaoManager.insertUser(user(PARTNER, 1, 165, "1987-09-12"));
    }

    private static User user(long suid, int sex, int height, String birthday) {
        User user = new User();
        user.setUid(UID);
        user.setSuid(suid);
        user.setSex(sex);
        user.setHeight(height);
        user.setBirthday(birthday);
        return user;
    }

    /** The scale's user list for a device: one entry per suid. */
    private static void scaleUsers(String deviceId, long... suids) {
        List<MeasureData> list = new ArrayList<>();
        for (long suid : suids) {
            MeasureData data = new MeasureData();
            data.setSuid(suid);
            data.setAccount_id(UID);
            list.add(data);
        }
        ScaleUserManager.getInstance().saveUsers(deviceId, list);
    }

    /**
     * Runs a 72.4 kg record from an hour ago, naming the given scale user id, through the handler.
     * The record is returned so its assigned suid and uid can be checked.
     */
    private WeightInfo imported(String deviceId, long scaleUserId) {
        ICWeightHistoryData data = new ICWeightHistoryData();
        data.userId = scaleUserId;
        WeightInfo record = new WeightInfo();
        record.setDevice_id(deviceId);
        record.setWeight_kg(72.4);
        record.setMeasured_time(System.currentTimeMillis() / 1000 - 3600);
        ScaleUserManager.getInstance().handleHistoryData(account, data, record);
        return record;
    }

    @Test
    public void recordGoesToTheScaleUserOnTheList() {
        scaleUsers("dev-h1", ME, PARTNER);
        WeightInfo record = imported("dev-h1", PARTNER);
        // PARTNER is on dev-h1's list, so the record goes to PARTNER under the account's uid.
        assertEquals(PARTNER, (long) record.getSuid());
        assertEquals(UID, (long) record.getUid());
    }

    @Test
    public void userMissingFromTheScaleListGetsNothing() {
        scaleUsers("dev-h2", ME);
        WeightInfo record = imported("dev-h2", PARTNER);
        // PARTNER is missing from dev-h2's list, so the suid stays null and the record is left for
        // claiming.
        assertNull(record.getSuid());
    }

    @Test
    public void scaleWithoutAUserListUsesTheLocalUser() {
        // dev-h3 has no saved list, so the scale's user id ME is used directly.
        WeightInfo record = imported("dev-h3", ME);
        assertEquals(ME, (long) record.getSuid());
    }

    @Test
    public void recordWithoutAScaleUserIsLeftToClaim() {
        scaleUsers("dev-h4", ME);
        // A scale user id of 0 names no user, so even with a list present, the suid stays null.
        WeightInfo record = imported("dev-h4", 0);
        assertNull(record.getSuid());
    }
}
