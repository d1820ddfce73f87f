/*
 * Drives the two ruler pages of ManualRecordActivity. The height page is tab 2, whose HeightView
 * index is set directly; the girth page is tab 1, whose RulerView values are assigned. Each save
 * is checked first in the local GreenDao store and then in the backend's syncData lists. The first
 * test also expects the child's profile height on the backend to follow the new height. The second
 * seeds a stored height and confirms it without touching the ruler.
 */
package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.ManualRecordActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.AddGirthFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.AddHeightFragment;
import cn.daldenix.daldenix.widget.HeightView;
import cn.daldenix.daldenix.widget.RulerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 7: the manual record's height and girth pages save what their rulers show for the active
 * user and upload it; a height of a child under 16 also becomes the child's profile height.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualHeightGirthTest {

    /**
     * A fresh backend account for each test, closed in tearDown.
     */
    private final AppSession app = AppSession.account("kid@example.com");

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Finds the fragment of that type among the activity's fragments and returns its view, or null
     * until that fragment has been added.
     */
    private static View page(ManualRecordActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Returns one named list of the syncData reply, e.g. height_list, rulers_list or users.
     */
    private JsonArray backend(String list) {
        return app.api("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonArray(list);
    }

    @Test
    public void heightAndGirthAreSavedAndUploaded() {
        // Born in 2014, so this member is a child under 16.
        long kid = app.user("Kid", 1, 140, "2014-04-04", 40f);
        ManualRecordActivity activity = HomeBench.manualRecord(app.signIn());
        // Both pages must exist before the tabs are tapped, because page() is read right after
        // each tap.
        await(() -> page(activity, AddHeightFragment.class) != null && page(activity, AddGirthFragment.class) != null);

        TabLayout tabs = activity.findViewById(R.id.tab_manual_record);
        AppSession.tap(tabs.getTabAt(2).view);
        View height = page(activity, AddHeightFragment.class);
        // the ruler dragged to 152.3 once the page shows
        AppSession.reach(height.findViewById(R.id.ruler_bmi_weight));
        ((HeightView) height.findViewById(R.id.ruler_bmi_weight)).setCurrentLineIndex(1523);
        AppSession.tap(height.findViewById(R.id.height_add_btn));
        // The local store is read right after the tap with no await, so the save is expected to
        // happen during the tap.
        List<HeightInfo> heights = GreenDaoManager.getHeightsByCm(app.uid, kid);
        assertEquals(1, heights.size());
        assertEquals(152.3, heights.get(0).getHeight_cm(), 0.01);
        // The profile height in users is a whole number (152.3 becomes 152); heightOf returns -1
        // while the member is missing, so the await keeps polling.
        await(() -> backend("height_list").size() == 1 && heightOf(backend("users"), kid) == 152);
        // The height record itself keeps the decimal.
        assertEquals(152.3, backend("height_list").get(0).getAsJsonObject().get("height_cm").getAsDouble(), 0.01);

        AppSession.tap(tabs.getTabAt(1).view);
        View girth = page(activity, AddGirthFragment.class);
        AppSession.reach(girth.findViewById(R.id.ruler_waist));
        ((RulerView) girth.findViewById(R.id.ruler_waist)).currentValue = 61.5f;
        ((RulerView) girth.findViewById(R.id.ruler_hip)).currentValue = 84f;
        AppSession.tap(girth.findViewById(R.id.add_neck_confirm));
        BustInfo saved = GreenDaoManager.getLatestBust(app.uid, kid);
        // Girths are stored in hundredths of a centimetre: 61.5 becomes 6150 and 84 becomes 8400.
        assertEquals(6150, saved.getWaistline());
        assertEquals(8400, saved.getHipline());
        await(() -> backend("rulers_list").size() == 1);
        JsonObject uploaded = backend("rulers_list").get(0).getAsJsonObject();
        assertEquals(6150, uploaded.get("waistline").getAsInt());
        // The local record and the uploaded one share a data id.
        assertEquals(saved.getData_id(), uploaded.get("data_id").getAsString());
    }

    @Test
    public void aStoredHeightConfirmedUnchangedIsSavedAsItWas() {
        long me = app.user("Me", 0, 175, "1984-10-10", 70f);
        // A stored height of 170.2 cm, one day (86400 s) earlier, which sign-in brings down.
        app.api("uploadHeightData", "{\"datas\":[{\"data_id\":\"h-earlier\",\"suid\":" + me + ",\"height_cm\":170.2,\"height_inch\":67.0"
                + ",\"measured_time\":" + (System.currentTimeMillis() / 1000 - 86400) + ",\"is_deleted\":0}]}");
        ManualRecordActivity activity = HomeBench.manualRecord(app.signIn());
        await(() -> page(activity, AddHeightFragment.class) != null);

        TabLayout tabs = activity.findViewById(R.id.tab_manual_record);
        AppSession.tap(tabs.getTabAt(2).view);
        View height = page(activity, AddHeightFragment.class);
        // the ruler takes its place from the stored 170.2 cm half a second after the page opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppSession.tap(height.findViewById(R.id.height_add_btn));
        // Confirming the unchanged ruler saves 170.2 again rather than the profile's 175.
        assertEquals(170.2, GreenDaoManager.getHeightsByCm(app.uid, me).get(0).getHeight_cm(), 0.01);
    }

    /**
     * Finds the member by suid in the users array and returns its whole-number height, or -1 when
     * the member is not listed.
     */
    private static long heightOf(JsonArray users, long suid) {
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("suid").getAsLong() == suid) {
                return e.getAsJsonObject().get("height").getAsLong();
            }
        }
        return -1;
    }
}
