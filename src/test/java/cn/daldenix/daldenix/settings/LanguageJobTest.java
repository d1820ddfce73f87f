/*
 * Drives the language setting against the session's fake server. The server offers a German file
 * as translation 3, and after sign-in each test waits until SpHelper reports that translation. The
 * choose helper goes from the hub to the Language row, taps a language row, then goes back. It
 * returns whichever SystemSettingActivity is open afterwards, because applying a language
 * recreates the screens. titleOf and rowText read the hub's toolbar and its rows by id. The second
 * test rewrites the stored base URL to localhost and expects a single file request carrying no
 * token.
 */
package cn.daldenix.daldenix.settings;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;
import cn.daldenix.daldenix.mvp.model.entity.LanguageInfo;
import cn.daldenix.daldenix.mvp.ui.activity.LanguageSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the language settings show the texts of the language the backend offers. Signed in with a
 * German file offered, choosing German turns the settings hub's texts German; English brings them back.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobTest {
    /**
     * The field is assigned inside each test, which names its own account, and tearDown closes it.
     */
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void choosingGermanShowsTheOfferedTextsAndEnglishBringsThemBack() {
        app = AppSession.account("sprache@example.com");
        app.user("Me", 0, 178, "1988-02-03", 68f);
        app.server.offerTranslation(3, "de", "Deutsch",
                "{\"system_setting\":\"Systemeinstellungen\",\"language\":\"Sprache\",\"theme_color\":\"Designfarbe\"}");
        MainActivity main = app.signIn();
        await(() -> SpHelper.getTranslation() == 3);

        tap(main.findViewById(R.id.navigation_mine));
        tap(main.findFragment(MineFragment.class).getView().findViewById(R.id.systemSetting));
        SystemSettingActivity hub = AppSession.next(SystemSettingActivity.class);
        // The hub's own strings are read before switching languages, so choosing en can be checked
        // against exactly them.
        String title = hub.getString(R.string.system_setting);
        String language = hub.getString(R.string.language);
        String theme = hub.getString(R.string.theme_color);
        assertEquals(title, titleOf(hub));

        hub = choose(hub, "de");
        assertEquals("Systemeinstellungen", titleOf(hub));
        // Row ids 1 and 2 are the Language and theme colour rows. rowText finds them by id, not by
        // position.
        assertEquals("Sprache", rowText(hub, 1));
        assertEquals("Designfarbe", rowText(hub, 2));

        hub = choose(hub, "en");
        assertEquals(title, titleOf(hub));
        assertEquals(language, rowText(hub, 1));
        assertEquals(theme, rowText(hub, 2));
    }

    /**
     * The backend, reached under another of this machine's names, offers its language files at
     * 127.0.0.1: the signed-in app fetches the German file there without the account's token.
     */
    @Test
    public void theOfferedFileOnAnotherHostIsFetchedWithoutTheAccountToken() {
        app = AppSession.account("dateien@example.com");
        app.user("Me", 0, 178, "1988-02-03", 68f);
        app.server.offerTranslation(3, "de", "Deutsch", "{\"language\":\"Sprache\"}");
        SpHelper.putString("BaseUrl", app.server.baseUrl().replace("127.0.0.1", "localhost"));
        app.signIn();
        await(() -> SpHelper.getTranslation() == 3);
        // Expects exactly one recorded file request, and a null token on it.
        assertEquals(Collections.singletonList(null), app.server.fileTokens());
    }

    /** From the hub: the Language row, the language with this code, then back; the hub shown then. */
    private static SystemSettingActivity choose(SystemSettingActivity hub, String code) {
        tapRow(hub.findViewById(R.id.rv_system), row -> ((CommonListInfo) row).getId() == 1);
        LanguageSettingActivity screen = AppSession.next(LanguageSettingActivity.class);
        tapRow(screen.findViewById(R.id.rcy_language_setting), row -> code.equals(((LanguageInfo) row).getCode()));
        // applying the language recreates the open screens
        shown(LanguageSettingActivity.class).onBackPressed();
        AppSession.idle();
        return shown(SystemSettingActivity.class);
    }

    /** The open screen of this class. */
    private static <T extends Activity> T shown(Class<T> screen) {
        // Takes the first activity of that class that is not finishing. When none is open, get()
        // throws NoSuchElementException, which fails the test.
        return screen.cast(ActivityUtils.getActivityList().stream()
                .filter(a -> screen.isInstance(a) && !a.isFinishing()).findFirst().get());
    }

    private static String titleOf(Activity screen) {
        return ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static String rowText(SystemSettingActivity hub, int id) {
        RecyclerView rows = hub.findViewById(R.id.rv_system);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((CommonListInfo) adapter.getItem(i)).getId() == id) {
                // AppScreens.row gives the row's view at that adapter position, and its tv view
                // holds the label.
                return ((TextView) AppScreens.row(rows, i).findViewById(R.id.tv)).getText().toString();
            }
        }
        // A missing id fails the test instead of returning null, and tapRow below does the same.
        throw new AssertionError("no row " + id);
    }

    private static void tapRow(RecyclerView list, java.util.function.Predicate<Object> which) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (which.test(adapter.getItem(i))) {
                tap(AppScreens.row(list, i));
                return;
            }
        }
        throw new AssertionError("no such row");
    }
}
