/*
 * Checks pieces of the history without a signed-in session. setUp stores an account under fixed
 * uid and suid in preferences and the database, and weight builds records for that account. One
 * test mounts HistoryComparisonAdapter in a bare activity's RecyclerView and checks swiping and
 * the delete callback across choose modes. The other runs WeightExcelExporter and reads the
 * written workbook back with jxl. tearDown resets the database singleton so the next test opens
 * its own.
 */
package cn.daldenix.daldenix.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.WeightExcelExporter;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.HistoryComparisonAdapter;
import cn.daldenix.daldenix.widget.swipe.SwipeMenuLayout;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/**
 * Rules the history jobs rest on: the history rows of a day (swipe to delete only outside the
 * choose modes, the delete button reports its row) and the Excel export of the history.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest {

    /**
     * Fixed ids shared by the saved account and every built record, so the records belong to the
     * account setUp saves.
     */
    private static final long UID = 502L;
    private static final long SUID = 602L;

    @Before
    public void setUp() {
        // The uid goes into preferences and the account into the database before any test body
        // runs.
        SPUtils.getInstance().put("uid", UID);
        AccountInfo account = new AccountInfo();
        account.setUid(UID);
        account.setActive_suid(SUID);
        account.setWeight_unit(0);
        GreenDaoManager.saveAccount(account);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setField(GreenDaoManager.getInstance(), "initialized", false);
    }

    private static WeightInfo weight(double kg, double bfr, long time) {
        WeightInfo w = new WeightInfo();
        w.setUid(UID);
        w.setSuid(SUID);
        w.setWeight_kg(kg);
        // BMI uses a 170 cm height, e.g. 71.4 / (1.7 × 1.7) = 71.4 / 2.89 ≈ 24.71.
        w.setBmi(kg / (1.7 * 1.7));
        w.setBfr(bfr);
        w.setMeasured_time(time);
        // The data id is derived from the time, so records with distinct times get distinct ids.
        w.setData_id("h-" + time);
        return w;
    }

    private static SwipeMenuLayout row(RecyclerView list, int position) {
        // The swipe layout inside the bound row at that adapter position.
        return AppScreens.row(list, position).findViewById(R.id.swipe);
    }

    @Test
    public void rowsSwipeOnlyOutsideChooseModeAndDeleteReportsItsRow() {
        // A plain Activity hosts the list, so the adapter is tested without the history screen
        // around it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<WeightInfo> day = new ArrayList<>();
        day.add(weight(71.4, 22.5, 1_700_030_000L));
        day.add(weight(71.0, 0, 1_700_050_000L));
        HistoryComparisonAdapter adapter = new HistoryComparisonAdapter(day);
        // Holds the reported position and view id; -1 shows the listener never fired.
        final int[] picked = {-1, 0};
        adapter.setItemListener((view, position) -> {
            picked[0] = position;
            picked[1] = view.getId();
        });
        list.setAdapter(adapter);
        // Idle lets the list lay out and bind its rows before they are read.
        AppSession.idle();

        assertTrue(row(list, 0).isSwipeEnable());
        // Row 1 is swiped open first, as a user would, to reveal its delete button.
        AppScreens.swipeLeft(row(list, 1));
        AppSession.tap(row(list, 1).findViewById(R.id.btn_delete));
        // The listener reports row 1 together with the delete button's id, which is how a delete
        // is told apart from other taps on the row.
        assertEquals(1, picked[0]);
        assertEquals(R.id.btn_delete, picked[1]);

        // delete (1) and compare (2) pick rows with the ball: no swiping then
        adapter.setChooseMode(1);
        // The rows are rebound so their swipe flag reflects the new mode; without this they would
        // keep the state bound earlier.
        adapter.notifyDataSetChanged();
        AppSession.idle();
        assertFalse(row(list, 0).isSwipeEnable());
        assertFalse(row(list, 1).isSwipeEnable());
    }

    @Test
    public void excelExportHasAHeaderAndOneRowPerRecordWithDashesWithoutBodyFat() throws Exception {
        User user = new User();
        user.setUid(UID);
        user.setSuid(SUID);
        user.setNickname("Bo");
        user.setHeight(170);
        user.setBirthday("1988-02-03");
        List<WeightInfo> weights = new ArrayList<>();
        weights.add(weight(71.4, 22.5, 1_700_030_000L));
        weights.add(weight(71.0, 0, 1_700_050_000L));

        // The export is written to the path SpHelper.getCsvPath returns, which is read back next.
        WeightExcelExporter.exportToExcel(RuntimeEnvironment.getApplication(), weights, "Daldenix-Bo", user, 0);

        File file = new File(SpHelper.getCsvPath());
        assertTrue(file.exists());
        Workbook book = Workbook.getWorkbook(file);
        Sheet sheet = book.getSheet(0);
        // Three rows: the header and one per record.
        assertEquals(3, sheet.getRows());
        // Column 1 holds the weight, and column 3 holds body fat with a percent sign; the second
        // record's zero body fat is written as "- -".
        assertTrue(sheet.getCell(1, 1).getContents().startsWith("71.4"));
        assertTrue(sheet.getCell(3, 1).getContents().endsWith("%"));
        assertEquals("- -", sheet.getCell(3, 2).getContents());
        // no heart rate measured: no heart-rate cells
        assertEquals("- -", sheet.getCell(5, 1).getContents());
        book.close();
    }
}
