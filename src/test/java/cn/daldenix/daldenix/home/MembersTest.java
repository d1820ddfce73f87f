/*
 * Each test creates its own account in the test body, and tearDown closes it. The popup test goes
 * from the avatar popup's footer to FillUserInfoActivity with type 50, checks that the new member
 * becomes active, then switches back through the popup's row and polls the backend's active_suid.
 * The Mine-tab tests open the form with type 55 from a row and use each row's delete button. A
 * confirmed delete marks the member is_deleted 1 on the backend and removes it locally, while the
 * main member's delete opens no dialog. Backend state is read from the login reply, which lists
 * deleted members too.
 */
package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.ui.activity.FillUserInfoActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account's members: the home screen's avatar popup lists them, adds one from its footer and
 * switches the active member by its row; the Mine tab's rows edit and delete a member (the main
 * member's Delete is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {
    /**
     * Assigned at the start of each test, not in the initializer, so each test can pick its own
     * email; tearDown expects it to be set.
     */
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aMemberAddedFromTheHomePopupAndTheActiveMemberSwitchedByItsRow() {
        app = AppSession.account("family@example.com");
        long me = app.user("Me", 0, 178, "1988-02-03", 68f);
        MainActivity main = app.signIn();

        RecyclerView rows = openPopup(main);
        // The main member's row shows its name with the "(Main user)" prefix.
        assertEquals(List.of("(Main user)Me"), names(rows));
        // The tap goes to the footer text view's parent container.
        tap((View) rows.findViewById(R.id.tv_foot_add_user).getParent()); // the "add member" footer
        app.covered(true);
        FillUserInfoActivity form = AppSession.next(FillUserInfoActivity.class);
        // 50 is the type the add path passes; the edit path in the next test passes 55.
        assertEquals(50, form.getIntent().getIntExtra("type", 0));
        AppSession.type(form.findViewById(R.id.editUserNickname), "Kid");
        tap(form.findViewById(R.id.ll_female));
        tap(form.findViewById(R.id.tv_confirm));
        await(form::isFinishing);
        app.covered(false);
        // the guide shows again, for the new member
        AppSession.closeGuides();
        // the new member is the active one
        long kid = GreenDaoManager.getUsers(app.uid).stream().filter(u -> "Kid".equals(u.getNickname()))
                .findFirst().orElseThrow().getSuid();
        // The stored account's active member is the newly added one.
        assertEquals(kid, AccountHelper.loadAccount().getActive_suid().longValue());
        assertEquals("Kid", ((TextView) main.findViewById(R.id.mMainUserName)).getText().toString());

        rows = openPopup(main);
        // The new member is listed first and the main member second, so child 1 is Me's row.
        assertEquals(List.of("Kid", "(Main user)Me"), names(rows));
        tap(rows.getChildAt(1));
        // The switch is only checked locally after the backend's active_suid has changed.
        await(() -> activeOnBackend() == me);
        assertEquals(me, AccountHelper.loadAccount().getActive_suid().longValue());
        assertEquals("Me", ((TextView) main.findViewById(R.id.mMainUserName)).getText().toString());
    }

    @Test
    public void aMemberEditedAndDeletedFromTheMineTab() {
        app = AppSession.account("mine@example.com");
        app.user("Me", 0, 178, "1988-02-03", 68f);
        long kid = app.user("Kid", 1, 120, "2016-05-06", 25f);
        MainActivity main = app.signIn();
        AppScreens.tab(main, R.id.navigation_mine);
        AppSession.idle();
        RecyclerView rows = main.findViewById(R.id.rcyUserList);
        // Waits until both member rows are laid out.
        await(() -> rows.getChildCount() == 2);

        // Row order puts the main member first, so child 1 is Kid.
        tap(rows.getChildAt(1)); // Kid's row
        app.covered(true);
        FillUserInfoActivity form = AppSession.next(FillUserInfoActivity.class);
        assertEquals(55, form.getIntent().getIntExtra("type", 0));
        AppSession.type(form.findViewById(R.id.editUserNickname), "Kiddo");
        tap(form.findViewById(R.id.tv_confirm));
        await(form::isFinishing);
        app.covered(false);
        // Read with no await: once the form has finished, the backend is expected to hold the new
        // nickname.
        assertEquals("Kiddo", backendUser(kid).get("nickname").getAsString());
        // The list refreshes after the form closes, so the row text is polled.
        await(() -> rows.getChildCount() == 2 && "Kiddo".equals(name(rows.getChildAt(1), R.id.user_name)));

        tap(rows.getChildAt(1).findViewById(R.id.btn_delete));
        // The delete asks for confirmation in a dialog, which is confirmed here.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        await(() -> rows.getChildCount() == 1);
        // The backend keeps the member and marks it deleted, while the local store drops it.
        assertEquals(1, backendUser(kid).get("is_deleted").getAsInt());
        assertNull(GreenDaoManager.getUser(app.uid, kid));
    }

    @Test
    public void theMainMembersDeleteIsRefused() {
        app = AppSession.account("main@example.com");
        long me = app.user("Me", 0, 178, "1988-02-03", 68f);
        app.user("Kid", 1, 120, "2016-05-06", 25f);
        MainActivity main = app.signIn();
        AppScreens.tab(main, R.id.navigation_mine);
        AppSession.idle();
        RecyclerView rows = main.findViewById(R.id.rcyUserList);
        await(() -> rows.getChildCount() == 2);
        // The count of shown dialogs is taken before the tap; if it is unchanged afterwards, no
        // confirmation was opened.
        int dialogs = ShadowDialog.getShownDialogs().size();

        tap(rows.getChildAt(0).findViewById(R.id.btn_delete)); // Me's row
        assertEquals("no confirmation is asked", dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(2, rows.getChildCount());
        assertEquals(0, backendUser(me).get("is_deleted").getAsInt());
    }

    /** A member as the backend keeps it, deleted ones too. */
    private JsonObject backendUser(long suid) {
        // The login reply lists every member of the account with its is_deleted flag; the password
        // is sent as its MD5, as the app sends it.
        for (com.google.gson.JsonElement user : app.api("login", "{\"email\":\"" + app.email + "\",\"password\":\""
                + CryptoUtils.md5(AppSession.PASSWORD) + "\"}").getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("suid").getAsLong() == suid) {
                return user.getAsJsonObject();
            }
        }
        // Fails the test when the backend has no member with that suid.
        throw new AssertionError("no user " + suid);
    }

    private static String name(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The account's active member on the backend. */
    private long activeOnBackend() {
        JsonObject login = app.api("login", "{\"email\":\"" + app.email + "\",\"password\":\""
                + CryptoUtils.md5(AppSession.PASSWORD) + "\"}");
        // The active member is read from the account object of the login reply.
        return login.getAsJsonObject("account").get("active_suid").getAsLong();
    }

    /** Taps the home avatar; the member list of the popup it shows, laid out. */
    private static RecyclerView openPopup(MainActivity main) {
        tap(main.findViewById(R.id.mMainAvatar));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.rcy_user);
        // The popup's list binds after it opens, so it is polled until it has rows.
        await(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** The names the list's member rows show (the footers have none). */
    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.userName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
