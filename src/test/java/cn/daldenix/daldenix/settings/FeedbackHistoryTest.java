/*
 * Drives the feedback screens end to end through AppSession, which sets up an account on the
 * session's server, signs in, taps views and polls with await. Each test builds its account and
 * data through backend calls before signing in, so the sign-in sync fills the local GreenDao
 * store. It then walks from the main screen to the feedback screen and checks both the shown lists
 * and the backend's getFeedbackList answer. The row, holds and fragment helpers find views by
 * shown text and fragments by class, and throw an AssertionError when nothing matches; tearDown
 * closes the session that each test stored in app.
 */
package cn.daldenix.daldenix.settings;

import static cn.daldenix.daldenix.AppScreens.settingsRow;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackDetailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackHistoryFragment;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackListAndHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackListFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The feedback history, for a signed-in user whose four weighings the sign-in brought from the
 * backend: a thread sent from the feedback screen is listed in its history tab, opens from there,
 * and is deleted from the history and the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class FeedbackHistoryTest {
    private AppSession app;

    @After
    public void tearDown() {
        // Closes the session each test assigned to app at its start, so no session carries over
        // into the next test.
        app.close();
    }

    private MainActivity signIn() {
        app = AppSession.account("asks@example.com");
        // The returned suid ties the weighings uploaded below to this user.
        long suid = app.user("Kim", 0, 172, "1985-06-30", 70f);
        // Unix seconds set sixty seconds back from now, so even the newest weighing lies in the
        // past.
        long now = System.currentTimeMillis() / 1000 - 60;
        JsonArray datas = new JsonArray();
        // Four rows: i=0 gives 74.0 kg three days before now, i=1 73.6 kg two days before, i=2
        // 73.2 kg one day before, i=3 72.8 kg at now, so the weight falls 0.4 kg a day.
        for (int i = 0; i < 4; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("data_id", "f" + i);
            row.addProperty("suid", suid);
            row.addProperty("weight_kg", 74.0 - i * 0.4);
            row.addProperty("measured_time", now - (3 - i) * 86400L);
            datas.add(row);
        }
        // Uploaded before signIn so that the sign-in sync is what brings the rows down; the body
        // is {"datas":[...]} built from the array's JSON text.
        app.api("uploadWeightData", "{\"datas\":" + datas + "}");
        MainActivity main = app.signIn();
        // Returns only once all four rows are in the local store for this uid and suid, so callers
        // start from a complete history.
        await(() -> GreenDaoManager.getWeightsByWeightKg(app.uid, suid).size() == 4);
        return main;
    }

    /** The shown row of the list that holds a text view with exactly this text, scrolling down to it. */
    private static View row(RecyclerView list, String text) {
        // At most 20 passes, each scrolling half a list height, so about ten list heights are
        // searched before the AssertionError.
        for (int tries = 0; tries < 20; tries++) {
            // Only children that are currently attached are checked, so a row that is off screen
            // is found only on a later pass.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (holds(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            // Lets the scroll settle and new rows bind before the next pass.
            AppSession.idle();
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * A depth-first search of the view tree that is true when a shown TextView holds exactly this
     * text, compared as a whole string and not as a substring.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first fragment of that class held by the activity's fragment manager, or throws
     * an AssertionError if none is attached.
     */
    private static <T extends Fragment> T fragment(FeedbackListAndHistoryActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The data array of a fresh getFeedbackList answer, requested again on every call.
     */
    private JsonArray threads() {
        return app.api("getFeedbackList", "{}").getAsJsonArray("data");
    }

    @Test
    public void aSentThreadIsListedOpensAndIsDeletedFromTheHistory() {
        MainActivity main = signIn();
        // Mine, settings, "Feedback"
        tap(main.findViewById(R.id.navigation_mine));
        tap(main.findViewById(R.id.systemSetting));
        SystemSettingActivity settings = AppSession.next(SystemSettingActivity.class);
        tap(row(settings.findViewById(R.id.rv_system), settings.getString(R.string.feedback)));
        FeedbackListAndHistoryActivity feedback = AppSession.next(FeedbackListAndHistoryActivity.class);

        // a question from the categories tab
        RecyclerView categories = fragment(feedback, FeedbackListFragment.class).getView().findViewById(R.id.rcy_question_list);
        // Waits for the categories list to lay out rows before tapping the first one.
        await(() -> categories.getChildCount() > 0);
        tap(categories.getChildAt(0));
        FeedbackDetailActivity chat = AppSession.next(FeedbackDetailActivity.class);
        AppSession.type(chat.findViewById(R.id.footer_chat_msg_submit_et), "The scale shows Err2");
        tap(chat.findViewById(R.id.feedback_detail_submit_btn));
        // The send counts only when the backend holds exactly one thread; its data_id is kept to
        // compare with what the history row opens.
        await(() -> threads().size() == 1);
        String thread = threads().get(0).getAsJsonObject().get("data_id").getAsString();
        // the phone's Back
        chat.onBackPressed();

        // the history tab lists it
        tap(((TabLayout) feedback.findViewById(R.id.tab_feedback)).getTabAt(1).view);
        // Tab index 1 is the second tab; its fragment is looked up only after the tap has selected
        // it.
        RecyclerView history = fragment(feedback, FeedbackHistoryFragment.class).getView().findViewById(R.id.rcy_question_history);
        // Exactly one row, so the delete below on child 0 targets this thread.
        await(() -> history.getChildCount() == 1);
        View listed = row(history, "The scale shows Err2");

        // it opens
        tap(listed.findViewById(R.id.v_status));
        FeedbackDetailActivity opened = AppSession.next(FeedbackDetailActivity.class);
        // The opened chat must carry the backend's data_id as its feedbackId extra.
        assertEquals(thread, opened.getIntent().getStringExtra("feedbackId"));
        // the thread's conversation
        await(() -> holds(opened.findViewById(R.id.rcy_feedback_detail), "The scale shows Err2"));
        // Back to the feedback screen, whose history list is still held in history.
        opened.onBackPressed();

        // and is deleted
        tap(history.getChildAt(0).findViewById(R.id.del_img));
        // Both sides must drop the thread: no rows are left on screen and the backend returns an
        // empty list.
        await(() -> history.getChildCount() == 0);
        assertEquals(0, threads().size());
    }

    /** The history tab of the feedback screen, selected; its list. */
    private static RecyclerView historyTab(FeedbackListAndHistoryActivity feedback) {
        tap(((TabLayout) feedback.findViewById(R.id.tab_feedback)).getTabAt(1).view);
        return fragment(feedback, FeedbackHistoryFragment.class).getView().findViewById(R.id.rcy_question_history);
    }

    @Test
    public void aDeletedThreadStaysGoneWhenTheFeedbackScreenIsReopened() {
        app = AppSession.account("asks@example.com");
        app.user("Kim", 0, 172, "1985-06-30", 70f);
        // The thread is created through the backend's feedback call before sign-in, so only the
        // sync can bring it into the local store; the call's data_id names it.
        String thread = app.api("feedback", "{\"content\":\"The scale shows Err2\",\"type\":2,\"msg_type\":0}")
                .get("data_id").getAsString();
        MainActivity main = app.signIn();
        // Waits until the local store holds the thread, so the history tab has something to list.
        await(() -> GreenDaoManager.getQuestionByDataId(thread) != null);

        // Mine, settings, "Feedback", its history tab: the thread is deleted there
        ActivityController<SystemSettingActivity> settings = settingsRow(main, 15);
        FeedbackListAndHistoryActivity feedback = AppSession.next(FeedbackListAndHistoryActivity.class);
        RecyclerView history = historyTab(feedback);
        await(() -> history.getChildCount() == 1);
        tap(history.getChildAt(0).findViewById(R.id.del_img));
        // Checked on the adapter's item count, which counts the list's data rather than the child
        // views still laid out.
        await(() -> history.getAdapter().getItemCount() == 0);
        assertEquals(0, threads().size());

        // Back, and "Feedback" again: the history stays empty
        feedback.onBackPressed();
        // Opens the feedback entry again from the same settings screen, which gives a fresh
        // FeedbackListAndHistoryActivity.
        tap(row(settings.get().findViewById(R.id.rv_system), settings.get().getString(R.string.feedback)));
        RecyclerView reopened = historyTab(AppSession.next(FeedbackListAndHistoryActivity.class));
        // Read straight away on the new screen: the deleted thread must not come back when the
        // screen reloads.
        assertEquals(0, reopened.getAdapter().getItemCount());
    }
}
