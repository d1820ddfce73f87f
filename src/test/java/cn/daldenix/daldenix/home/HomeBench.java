/*
 * Helpers for the home-screen tests: they put weighings on the backend through AppSession.api,
 * read them back through syncData, and drive a signed-in MainActivity to its menus and cards.
 * Weighings are seeded before signIn so that the sign-in sync brings them down. The view helpers
 * chain together: manualRecord opens the toolbar popup through menu, and report goes through
 * menuEntry, which relies on scrollToCard to bring the card into the RecyclerView before looking
 * for the entry. Nothing here keeps state between calls; every helper works through the AppSession
 * or activity it is given.
 */
package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.AppScreens.shown;
import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ManualRecordActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ReportShowActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * What the home tests share on top of AppSession: earlier weighings put on the backend (the app's
 * sign-in sync brings them down), the weights the backend holds, and the home screen's views and
 * the screens its menus open.
 */
public final class HomeBench {
    /**
     * Only static helpers, so the class is never instantiated.
     */
    private HomeBench() {
    }

    /** An earlier weighing of the user on the backend, with more fields of the record if given; its data id. */
    public static String weighed(AppSession app, long suid, double kg, long secondsAgo, String... fields) {
        // The id is built from the user and the offset, e.g. suid 5 and 3600 seconds give
        // "w5-3600", so two weighings of one user at the same offset share an id.
        String dataId = "w" + suid + "-" + secondsAgo;
        // measured_time is epoch seconds now minus secondsAgo; each extra field is a raw JSON
        // "key":value fragment appended after is_deleted, so callers must quote keys and strings
        // themselves.
        app.api("uploadWeightData", "{\"datas\":[{\"data_id\":\"" + dataId + "\",\"suid\":" + suid + ",\"weight_kg\":" + kg
                + ",\"measured_time\":" + (System.currentTimeMillis() / 1000 - secondsAgo) + ",\"is_deleted\":0"
                + (fields.length > 0 ? "," + String.join(",", fields) : "") + "}]}");
        return dataId;
    }

    /** An eight-electrode weighing with its segment data, on the backend: the menu card then offers the report; its data id. */
    public static String eightElectrodeWeighing(AppSession app, long suid) {
        // A fixed 78 kg record one hour old; imp_data_id and the nested impedance object carry the
        // same "ele-1" id, which ties the segment data to the weighing.
        return weighed(app, suid, 78.0, 3600, "\"bfr\":22.5", "\"electrode\":8", "\"imp_data_id\":\"ele-1\"",
                "\"adc_list\":\"500,510,520,530,540,550,560,570,580,590\"", "\"impedance\":{\"data_id\":\"ele-1\",\"torso_bfr\":24.0}");
    }

    /** The weights the backend holds for the account. */
    public static JsonArray backendWeights(AppSession app) {
        // Reads the weight_list array of the syncData reply; ManualHeightGirthTest reads other
        // lists from the same call.
        return app.api("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonArray("weight_list");
    }

    /** The backend's record of this weighing, or null. */
    public static JsonObject backendWeight(AppSession app, String dataId) {
        // A linear scan that returns the first record with a matching data_id; the null result
        // lets callers poll with await until an upload has landed.
        for (JsonElement e : backendWeights(app)) {
            if (dataId.equals(e.getAsJsonObject().get("data_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opens the home screen's top-right menu. */
    public static PopupWindow menu(MainActivity main) {
        AppSession.tap(main.findViewById(R.id.ivToolbarRight));
        // The popup is taken as the latest one shown in the application, so the assertion fails
        // when the tap opened nothing.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    /** The manual record screen, opened from the home screen's menu. */
    public static ManualRecordActivity manualRecord(MainActivity main) {
        // The menu is opened afresh on every call, so this works from any state of the home
        // screen.
        AppSession.tap(menu(main).getContentView().findViewById(R.id.menu_manual_recording));
        return AppSession.next(ManualRecordActivity.class);
    }

    /** The report of the latest weighing, opened from the home screen's menu card. */
    public static ReportShowActivity report(MainActivity main) {
        // The report is reached through the menu card's ll_3 entry.
        AppSession.tap(menuEntry(main, R.id.ll_3));
        return AppSession.next(ReportShowActivity.class);
    }

    /** The menu card's entry with this id, once the home screen is scrolled to the card and shows it. */
    public static View menuEntry(MainActivity main, int id) {
        // Scrolls to the first card of view type 6, the card this helper uses for its menu
        // entries.
        scrollToCard(main.findFragment(MeasureFragment.class), 6);
        // The entry is only bound after the scroll is laid out, so shown is polled until it stops
        // returning null.
        await(() -> shown(main.getWindow().getDecorView(), id) != null);
        return shown(main.getWindow().getDecorView(), id);
    }

    /** Scrolls the home screen's card list to the first card of this view type. */
    public static void scrollToCard(MeasureFragment home, int viewType) {
        // Searches the adapter's data rather than the laid-out views, so a card that is off screen
        // is still found; idle then lets the scroll be laid out.
        List<ICHomeCardInfo> cards = home.measureAdapter.getData();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getViewType() == viewType) {
                home.rvMain.scrollToPosition(i);
                AppSession.idle();
                return;
            }
        }
        // Fails the test when the list holds no card of that type.
        throw new AssertionError("no card of type " + viewType);
    }
}
