/*
 * Exercises the local data layer directly under Robolectric, with no screens or network. Weight,
 * account, user, device and bind records are saved through GreenDaoManager's static methods and
 * read back by the queries the app uses. A weighing with an impedance goes through DataUtil to get
 * its body composition. The unit helpers are checked against hand-computed values. Each test runs
 * against the fresh Application Robolectric gives it, which setUp hands to Utils and to the
 * GreenDaoManager singleton.
 */
package cn.daldenix.daldenix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.calc.BodyUnits;
import app.calc.ReportUtil;
import app.calc.WeightFormatter;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import device.DeviceTypeChecker;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The local-data jobs through the app's own classes as the screens call them: greenDAO storage by
 * GreenDaoManager, the composition DataUtil computes, unit conversions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataJobsTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        GreenDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The singleton outlives the test's Application, so its private initialized field is
        // cleared here; the next test's setUp then initialises it again against that test's
        // Application.
        ReflectionHelpers.setField(GreenDaoManager.getInstance(), "initialized", false);
    }

    /**
     * Builds an unsaved weighing. data_id is made from suid and time, e.g. suid 2 at 1700000000
     * gives "d-2-1700000000", so every record in these tests has its own id and can be looked up
     * by it.
     */
    private static WeightInfo weight(long uid, long suid, double kg, long time) {
        WeightInfo w = new WeightInfo();
        w.setUid(uid);
        w.setSuid(suid);
        w.setWeight_kg(kg);
        w.setMeasured_time(time);
        w.setData_id("d-" + suid + "-" + time);
        return w;
    }

    /**
     * Builds a member with a fixed height of 170 cm; the BMI expected in the composition test
     * depends on that height.
     */
    private static User user(long uid, long suid, String nickname) {
        User user = new User();
        user.setUid(uid);
        user.setSuid(suid);
        user.setNickname(nickname);
        user.setHeight(170);
        user.setSex(0);
        user.setBirthday("1990-01-01");
        return user;
    }

    @Test
    public void savedWeightsAreReadBackByUserNewestFirstAndByTime() {
        // Three weighings for member 2 with rising measured_time and falling weight, plus one for
        // member 3 under the same uid, so every query below must filter by suid as well as uid.
        GreenDaoManager.saveWeight(weight(1, 2, 70.0, 1700000000L));
        GreenDaoManager.saveWeight(weight(1, 2, 69.5, 1700086400L));
        GreenDaoManager.saveWeight(weight(1, 2, 69.0, 1700172800L));
        GreenDaoManager.saveWeight(weight(1, 3, 55.0, 1700172900L));

        List<WeightInfo> all = GreenDaoManager.getWeightsByWeightKg(1, 2);
        // Newest first: index 0 is the last time saved (69.0 kg) and index 2 the first (70.0 kg).
        assertEquals(3, all.size());
        assertEquals(69.0, all.get(0).getWeight_kg(), 0.001);
        assertEquals(70.0, all.get(2).getWeight_kg(), 0.001);
        assertEquals(2, GreenDaoManager.getWeightsByWeightKgPage(1, 2, 2).size());
        // only records after the given time
        List<WeightInfo> later = GreenDaoManager.getWeightsByWeightKgInRange(1, 2, 1700100000L);
        // 1700100000 lies between the second and third times, so only the 69.0 kg record is later.
        assertEquals(1, later.size());
        assertEquals(69.0, later.get(0).getWeight_kg(), 0.001);
        // The exact-time lookup returns the second record, and the latest lookup returns the
        // newest, 69.0 kg.
        assertEquals(69.5, GreenDaoManager.getWeightByMeasuredTime(1700086400L).getWeight_kg(), 0.001);
        assertEquals(69.0, GreenDaoManager.getRoundedWeightLatest(1, 2).getWeight_kg(), 0.001);
        // the other member's record stays his
        assertEquals(1, GreenDaoManager.getWeightsByWeightKg(1, 3).size());
    }

    @Test
    public void deletedWeightIsMarkedNotRemoved() {
        WeightInfo w = weight(1, 2, 70.0, 1700000000L);
        GreenDaoManager.saveWeight(w);
        // Delete takes a list; afterwards the record is still found by its data_id, with
        // is_deleted set to 1.
        GreenDaoManager.deleteWeights(java.util.Collections.singletonList(w));
        WeightInfo stored = GreenDaoManager.getWeightByDataId(w.getData_id());
        assertNotNull(stored);
        assertEquals(1L, (long) stored.getIs_deleted());
    }

    @Test
    public void userAccountAndBoundDeviceAreFoundAgain() {
        AccountInfo account = new AccountInfo();
        account.setUid(11L);
        account.setActive_suid(21L);
        // The account stores which member is active, here suid 21.
        GreenDaoManager.saveAccount(account);
        GreenDaoManager.saveOrUpdateUser(user(11, 21, "Ann"));
        GreenDaoManager.saveOrUpdateUser(user(11, 22, "Bob"));
        // saving the same member again updates it
        GreenDaoManager.saveOrUpdateUser(user(11, 22, "Bobby"));

        DeviceInfo device = new DeviceInfo();
        device.setDevice_id("dev-1");
        device.setMac("C8:47:8C:00:02:01");
        device.setDevice_type(2);
        GreenDaoManager.saveDevice(device);
        BindInfo bind = new BindInfo();
        bind.setUid(11L);
        bind.setDevice_id("dev-1");
        bind.setMac("C8:47:8C:00:02:01");
        GreenDaoManager.saveBindInfo(bind);

        assertEquals(21L, (long) GreenDaoManager.getAccountInfo(11L).getActive_suid());
        // Only two members exist for uid 11: the second save of suid 22 replaced Bob's nickname
        // instead of adding a row.
        assertEquals(2, GreenDaoManager.getUsers(11L).size());
        assertEquals("Bobby", GreenDaoManager.getUser(11L, 22L).getNickname());
        assertEquals(1, GreenDaoManager.getUsersSortedByCreated(11L, 21L).size());
        assertEquals("dev-1", GreenDaoManager.getBindInfoByMac("C8:47:8C:00:02:01").getDevice_id());
        // The device is reached from uid 11 through its bind record by MAC, and device_type 2 is
        // what DeviceTypeChecker accepts as a body analyser.
        DeviceInfo found = GreenDaoManager.getDeviceForBind(11L, "C8:47:8C:00:02:01");
        assertEquals("dev-1", found.getDevice_id());
        assertTrue(DeviceTypeChecker.isBodyAnalyzer(found));
        // A different uid with the same MAC gets null, because the bind record belongs to uid 11
        // only.
        assertNull(GreenDaoManager.getDeviceForBind(12L, "C8:47:8C:00:02:01"));
    }

    @Test
    public void weightWithImpedanceGetsItsBodyComposition() {
        User user = user(1, 2, "Ann");
        WeightInfo w = weight(1, 2, 72.0, 1700000000L);
        w.setAdc(480f);
        // The composition is written into w itself, from its weight and adc and the user's data,
        // using the WLA01 body-fat type; the last argument is null here.
        DataUtil.saveCalculatedWeight(w, user, ICConstant.ICBFAType.ICBFATypeWLA01.getValue(), null);
        // 72 kg at 170 cm
        assertEquals(24.9, w.getBmi(), 0.1);
        // Fat, muscle and BMR are only checked against plausible ranges, so the exact figures of
        // the algorithm are not pinned.
        assertTrue(w.getBfr() > 5 && w.getBfr() < 40);
        assertTrue(w.getRom() > 20);
        assertTrue(w.getBmr() > 1000);
        // the report places the BMI in the "normal" band of the 18.5/25/30 thresholds
        assertEquals(1, ReportUtil.findRangeIndex(new double[]{18.5, 25, 30}, w.getBmi()));
        assertEquals(2, ReportUtil.findRangeIndex(new double[]{18.5, 25, 30}, 27.0));
    }

    @Test
    public void weightsAndLengthsConvertBetweenUnits() {
        // the app's unit codes: 0 kg, 1 jin, 2 lb, 3 st:lb, 4 st
        assertEquals(ICConstant.ICWeightUnit.ICWeightUnitLb, WeightFormatter.fromUnitCode(2));
        // Code 2 and ICWeightUnitLb map to each other in both directions.
        assertEquals(2, WeightFormatter.toUnitCode(ICConstant.ICWeightUnit.ICWeightUnitLb));
        assertEquals(1, WeightFormatter.toUnitCode(ICConstant.ICWeightUnit.ICWeightUnitJin));
        // The expected figures follow the unit code in the third argument: 70 × 2.2046 ≈ 154.32
        // lb, 70 × 2 = 140 jin, and 70 / 6.35 ≈ 11.02 st.
        assertEquals(154.32, BodyUnits.formatWeightByUnit(70.0, 0, 2, 2), 0.001);
        assertEquals(140.0, BodyUnits.formatWeightByUnit(70.0, 0, 1, 2), 0.001);
        assertEquals(11.02, BodyUnits.formatWeightByUnit(70.0, 0, 4, 2), 0.001);
        // Whole stones drop the fraction, so 11.02 becomes 11.
        assertEquals(11, BodyUnits.kgToStoneWhole(70.0));
        // 170 / 2.54 ≈ 66.93 in. Then 66.9 in is 5 ft (60 in) plus 6.9 in.
        assertEquals(66.9, BodyUnits.cmToInches(170), 0.001);
        assertEquals("5'6.9\"", BodyUnits.formatFeetInches(66.9));
        assertTrue(WeightFormatter.formatByUnitType(70.0, "lb", 2).startsWith("154.3"));
        // In st:lb, 154.32 lb is 11 st (154 lb) with 0.32 lb left, which shows as 11:0.3.
        assertTrue(WeightFormatter.formatByUnitType(70.0, "st:lb", 3).startsWith("11:0.3"));
    }

    @Test
    public void aWeightLossInStonePoundsShowsOneMinusSign() {
        // -10 kg is -22.05 lb: one stone and 8 lb lost
        assertEquals("-1:8.0", BodyUnits.formatWeightValue(new double[]{-10.0, 0, 0}, 1, 3, false));
    }
}
