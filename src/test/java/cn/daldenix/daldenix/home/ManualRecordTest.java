/*
 * Records a weight from the manual record screen. recordOnRuler signs in, opens the screen through
 * HomeBench.manualRecord, finds the AddWeightFragment, sets its RulerView value directly and taps
 * confirm. It then reads back the user's weight through getFirstWeightByWeightKg. One test checks
 * the value in kilograms and the owning ids; the other first sets weight unit 1 on the backend and
 * expects the reading to be halved.
 */
package cn.daldenix.daldenix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.ManualRecordActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.AddWeightFragment;
import cn.daldenix.daldenix.widget.RulerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 7: a manual record of a weight. The home screen's menu opens ManualRecordActivity on its
 * weight page (AddWeightFragment); the value on the ruler, read in the account's unit, is saved for
 * the active user when "confirm" is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualRecordTest {

    private final AppSession app = AppSession.account("manual@example.com");
    /**
     * The member is created while the test instance is built, before each test and before any
     * sign-in.
     */
    private final long me = app.user("Me", 0, 175, "1990-04-01", 70f);

    @After
    public void tearDown() {
        app.close();
    }

    /** Signs in, opens the weight page, sets the ruler to {@code rulerValue} and taps confirm; the saved weight. */
    private WeightInfo recordOnRuler(float rulerValue) {
        ManualRecordActivity activity = HomeBench.manualRecord(app.signIn());
        // The loop keeps the last matching fragment; the assertion below fails when none is found.
        AddWeightFragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddWeightFragment) {
                page = (AddWeightFragment) fragment;
            }
        }
        assertNotNull("the weight page is shown", page);
        View view = page.getView();
        ((RulerView) view.findViewById(R.id.rulerView)).currentValue = rulerValue;
        AppSession.tap(view.findViewById(R.id.btn_confirm_target_weight));
        WeightInfo saved = GreenDaoManager.getFirstWeightByWeightKg(app.uid, me);
        assertNotNull(saved);
        return saved;
    }

    @Test
    public void weightOnTheRulerIsSavedForTheActiveUser() {
        WeightInfo saved = recordOnRuler(68.4f);
        assertEquals(68.4, saved.getWeight_kg(), 0.01);
        // suid is the member and uid the account; both come back boxed, hence the casts.
        assertEquals(me, (long) saved.getSuid());
        assertEquals(app.uid, (long) saved.getUid());
    }

    /** Unit 1 is the jin (half a kilogram): a ruler reading of 130 is 65 kg. */
    @Test
    public void aJinReadingIsStoredAsHalfInKilograms() {
        // The unit is changed before recordOnRuler signs in.
        app.api("setUnit", "{\"weight_unit\":1}");
        // 130 jin × 0.5 = 65 kg.
        assertEquals(65.0, recordOnRuler(130f).getWeight_kg(), 0.01);
    }
}
