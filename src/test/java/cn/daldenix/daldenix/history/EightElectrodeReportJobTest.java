/*
 * Signs in an account with one user and a bound eight-electrode SimScale, weighs on the scale, and
 * then checks the saved record, the server's sync reply and the screens that show the record.
 * signedIn fills the shared fields app, suid and scale that each test then uses. synced finds the
 * user's weighing once it has been saved, and the awaits poll on it. The three cases cover the
 * standard eight-electrode scale, its algorithm-eight variant, and a weighing without hand
 * contact.
 */
package cn.daldenix.daldenix.history;

import static cn.daldenix.daldenix.AppScreens.open;
import static cn.daldenix.daldenix.AppScreens.tab;
import static cn.daldenix.daldenix.AppScreens.tapInRow;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryComparisonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ReportShowActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.WeightChartFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.UnaryOperator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job: an eight-electrode scale weighs through the SDK's eight-electrode path; the record keeps
 * its ten segment impedances and its electrode record, the backend answers them back in its sync,
 * and the record's detail opens the body-composition report.
 */
@RunWith(RobolectricTestRunner.class)
public class EightElectrodeReportJobTest {
    /**
     * The same address is used for the server binding and for the SimScale, so the signed-in app
     * connects to the bound scale.
     */
    private static final String MAC = "C8:47:8C:00:08:01";
    private AppSession app;
    private long suid;
    private SimScale scale;

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Returns the first record for app.uid and this user with a weight above 0 and a synchronize
     * flag of 0, or null if there is none. Integer.valueOf(0).equals treats a null flag as no
     * match.
     */
    private WeightInfo synced(long suid) {
        for (WeightInfo w : GreenDaoManager.getWeightsByWeightKg(app.uid, suid)) {
            if (w.getWeight_kg() > 0 && Integer.valueOf(0).equals(w.getSynchronize())) {
                return w;
            }
        }
        return null;
    }

    /** Cara's account with the scale (made as {@code kind} makes it) bound on the backend: signed in, the scale connected. */
    private MainActivity signedIn(String email, UnaryOperator<SimScale> kind) {
        app = AppSession.account(email);
        // Keeps the user's id so that synced can look up this user's records.
        suid = app.user("Cara", 1, 168, "1990-04-04", 60f);
        app.api("bindDevice", "{\"mac\":\"" + MAC + "\",\"device_type\":8,\"communication_type\":1}");
        // The variant from kind is applied before the scale advertises, so the app meets the scale
        // already in that variant.
        scale = kind.apply(SimScale.scale(MAC)).advertise();
        MainActivity main = app.signIn();
        // The weighings below need the scale to be connected first.
        await(scale::isReady);
        return main;
    }

    @Test
    public void eightElectrodeWeighingOpensTheReportFromTheRecordsDetail() {
        MainActivity main = signedIn("eight@example.com", SimScale::eightElectrode);

        // The second argument is the impedance. The algorithm-eight case checks the saved
        // impedance against this same 520.
        scale.weigh(61.8, 520);
        await(() -> synced(suid) != null);
        WeightInfo record = synced(suid);
        assertEquals(8, record.getElectrode());
        List<?> segments = DataUtil.parseAdcList(record.getAdc_list());
        // The standard path stores ten segment impedances in adc_list.
        assertEquals(10, segments.size());
        // The electrode record is linked to the weighing through imp_data_id.
        ElectrodeInfo electrode = GreenDaoManager.getElectrodeByDataId(record.getImp_data_id());
        assertNotNull(electrode);
        // the backend keeps the impedances with the weighing and answers them in its sync
        JsonObject sync = app.api("syncData", "{\"start_time\":0,\"end_time\":0}");
        JsonArray impedances = sync.getAsJsonArray("impedance_list");
        assertEquals(1, impedances.size());
        assertEquals(record.getImp_data_id(), impedances.get(0).getAsJsonObject().get("data_id").getAsString());
        assertEquals(record.getImp_data_id(),
                sync.getAsJsonArray("weight_list").get(0).getAsJsonObject().get("imp_data_id").getAsString());

        // chart tab, the history, the record, its detail's report entry
        tab(main, R.id.navigation_weight_chart);
        // Confirming on the chart tab opens the history, and open returns the controller of that
        // started activity.
        tap(main.findFragment(WeightChartFragment.class).getView().findViewById(R.id.btnConfirm));
        ActivityController<HistoryComparisonActivity> history = open(HistoryComparisonActivity.class);
        // The only record is row 0.
        tapInRow((RecyclerView) history.get().findViewById(R.id.rcy_comparison), 0, R.id.root);
        ActivityController<DataDetailCommonActivity> detail = open(DataDetailCommonActivity.class);
        RecyclerView rows = (RecyclerView) detail.get().findViewById(R.id.rcy_measure_detail);
        View[] report = new View[1];
        // The report entry sits in the last row of the detail list. The wait repeats until that
        // row is bound and shown, and the array keeps the view the lambda found.
        await(() -> {
            report[0] = AppScreens.row(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.body_report_print);
            return report[0] != null && report[0].isShown();
        });
        tap(report[0]);
        ActivityController<ReportShowActivity> shown = open(ReportShowActivity.class);
        // The report screen received the same record, passed as the "weight" parcelable.
        assertEquals(record.getData_id(), ((WeightInfo) shown.getIntent().getParcelableExtra("weight")).getData_id());
    }

    @Test
    public void eightElectrodeWeighingOfAlgorithmEightKeepsItsSegments() {
        signedIn("eight8@example.com", SimScale::eightElectrodeAlgorithmEight);

        scale.weigh(61.8, 520);
        await(() -> synced(suid) != null);
        WeightInfo record = synced(suid);
        // This variant stores five segment values instead of ten.
        assertEquals(5, DataUtil.parseAdcList(record.getAdc_list()).size());
        // the whole body's impedance, worked out from the six readings
        assertEquals(520, record.getAdc(), 1);
        assertNotNull(GreenDaoManager.getElectrodeByDataId(record.getImp_data_id()));
    }

    @Test
    public void eightElectrodeWeighingWithoutTheHandlesShowsTheContactGuide() {
        MainActivity main = signedIn("eight0@example.com", SimScale::eightElectrode);

        // stood on the scale without holding the handles: no electrode pair reads
        scale.weigh(61.8, 0);
        // An impedance of 0 brings up the guide dialog, which is found by its auto_pager view.
        Dialog guide = AppSession.dialogWith(R.id.auto_pager);
        assertTrue(AppScreens.shows(guide.getWindow().getDecorView(), ViewHelper.getAppString(R.string.guide38_1_1)));
        TextView sure = guide.findViewById(R.id.tv_guide_close);
        assertEquals(ViewHelper.getAppString(R.string.sure), sure.getText().toString());
        tap(sure);
        // The close button reads "sure", and tapping it dismisses the guide.
        assertFalse(guide.isShowing());
        // back on the home screen, the weighing kept
        await(() -> synced(suid) != null);
        // The record is still saved, and the measure tab is not hidden.
        assertFalse(main.findFragment(MeasureFragment.class).isHidden());
    }
}
