/*
 * Calls RulerUtils' rule methods directly, with no screen. Each test builds PartValue entries from
 * part type ids, then sets their states or values before calling the rule under test. Utils is
 * initialised with the Robolectric application before each test.
 */
package cn.daldenix.daldenix.rulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.util.ruler.PartValue;
import cn.daldenix.daldenix.util.ruler.RulerPartInfo;
import cn.daldenix.daldenix.util.ruler.RulerUtils;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the girth tape screen (RulerMeasureNewActivity) rests on, in RulerUtils: which part is
 * measured next, whether the record may be saved, how a length is shown, and how the parts go
 * into the saved record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GirthRulesTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private static List<PartValue> parts(int... typeIds) {
        List<PartValue> list = new ArrayList<>();
        for (int typeId : typeIds) {
            // Each part starts with a RulerPartInfo of the given type id and second argument 0,
            // and with value 0.
            list.add(new PartValue(new RulerPartInfo(typeId, 0), 0));
        }
        return list;
    }

    @Test
    public void afterAReadingTheNextUnmeasuredPartIsTakenWrappingAround() {
        List<PartValue> list = parts(2, 4, 7, 8);
        // the waist (index 2) is being measured, the hip after it is done already
        list.get(2).setState(2);
        list.get(3).setState(1);
        // The part in state 2 at index 2 is the last active one. The search for the next inactive
        // part starts after it, skips index 3 (state 1) and wraps round to index 0.
        assertEquals(2, RulerUtils.findLastActiveIndex(list));
        assertSame(list.get(0), RulerUtils.findNextInactive(list));
        // once every other part is measured there is no next part
        list.get(0).setState(1);
        list.get(1).setState(1);
        // Now indexes 0, 1 and 3 are in state 1 and index 2 is active, so no candidate is left and
        // the result is null.
        assertNull(RulerUtils.findNextInactive(list));
    }

    @Test
    public void recordMaySaveOnlyWithAMeasuredValue() {
        List<PartValue> list = parts(4, 7);
        // A list whose values are all 0 counts as having no value.
        assertFalse(RulerUtils.hasAnyValue(list));
        list.get(1).setValue(7250);
        assertTrue(RulerUtils.hasAnyValue(list));
    }

    @Test
    public void lengthIsShownInCentimetresOrInches() {
        int[] precision = RulerUtils.makePrecision(1, 1);
        // Stored lengths are hundredths of a centimetre, so 7250 shows as 72.5 in unit 0; unit 1
        // turns 2540 into 10.0.
        assertEquals(72.5, RulerUtils.getShowValue(7250, 0, precision), 1e-9);
        // 25.4 cm is 10 inches
        assertEquals(10.0, RulerUtils.getShowValue(2540, 1, precision), 1e-9);
        // Parsing goes the other way: "25.4" in unit 0 gives 2540, within 1.
        assertEquals(2540, RulerUtils.parseMeasureValue("25.4", 0), 1);
    }

    @Test
    public void measuredPartsGoIntoTheirFieldsOfTheSavedRecord() {
        AccountInfo account = new AccountInfo();
        account.setUid(5L);
        account.setActive_suid(6L);
        List<PartValue> list = parts(4, 6, 7);
        list.get(0).setValue(9100);
        list.get(1).setValue(3050);
        // The negative value goes into the waistline field as 0, as the assertion below shows.
        list.get(2).setValue(-5);
        BustInfo bust = RulerUtils.buildBustInfo(account, "", new int[]{1, 2}, 0, list);
        assertEquals(9100, bust.getBust());
        assertEquals(3050, bust.getRulerExtInfo().getArm_right());
        assertEquals(0, bust.getWaistline());
        // The record takes the account's active suid (6), not its uid (5), and synchronize 1.
        // precision_cm comes from the first entry of the precision array {1, 2}.
        assertEquals(6L, (long) bust.getSuid());
        assertEquals(1, (int) bust.getSynchronize());
        assertEquals(1, bust.getPrecision_cm());
    }
}
