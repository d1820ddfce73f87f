/*
 * Sets up a thread that the backend has already answered, so its reply is unread when the app
 * signs in, and follows the two ways into that chat. Both tests create the thread and the reply
 * through the backend before signIn and wait for the sync to put the thread into the local store.
 * The first test goes from the home cards' unread badge through the unread screen and checks that
 * the thread is marked read on both sides. The second goes through settings and the history tab
 * and checks that the reply's text shows; tearDown closes the session that each test stored in
 * app.
 */
package cn.daldenix.daldenix.settings;

import static cn.daldenix.daldenix.AppScreens.shown;
import static cn.daldenix.daldenix.AppScreens.open;
import static cn.daldenix.daldenix.AppScreens.settingsRow;
import static cn.daldenix.daldenix.AppScreens.tapInRow;
import static cn.daldenix.daldenix.AppScreens.shows;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackClaimFragment;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackDetailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackListAndHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.NewDataAndFeedbackCalmActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Support's reply to a feedback thread reaches the app: the home screen's feedback entry counts
 * it, its list offers the thread, and the chat opens on it and marks it read on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackReplyJobTest {
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    private JsonObject thread() {
        // The first thread of the backend's list; taking element 0 of an empty array throws, so
        // callers use this only once a thread exists.
        return app.api("getFeedbackList", "{}").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Job: a reply shows in the chat: from the home screen's feedback entry to the thread, then read. */
    @Test
    public void supportsReplyLeadsFromTheHomeScreenToTheChat() {
        app = AppSession.account("asks@example.com");
        app.user("Ann", 1, 165, "1990-01-01", 58f);
        // the user asked from the app earlier; support has answered since
        String threadId = app.api("feedback", "{\"content\":\"The scale shows Err2\",\"type\":2,\"msg_type\":0}")
                .get("data_id").getAsString();
        // The reply must be accepted, so that the badge has one unread reply to count.
        assertNotNull(app.server.replyFeedback(app.uid, threadId, "Please change the batteries"));

        MainActivity main = app.signIn();
        await(() -> GreenDaoManager.getQuestionByDataId(threadId) != null);
        // the home cards, scrolled through as the user does: the feedback entry of the menu card counts the reply
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.rvMain);
        // Each failed poll scrolls half a list height and returns false, so await keeps scrolling
        // until the menu card's ll_1 is laid out; after that it also requires the badge to read
        // exactly 1.
        await(() -> {
            if (shown(cards, R.id.ll_1) == null) {
                cards.scrollBy(0, cards.getHeight() / 2);
                return false;
            }
            View badge = shown(cards, R.id.tv_msg);
            // ll_1 and the badge are looked up separately among the shown rows, so both must be
            // present in the same poll.
            return shown(cards, R.id.ll_1) != null && badge != null && "1".equals(((TextView) badge).getText().toString());
        });
        tap(shown(cards, R.id.ll_1));

        ActivityController<NewDataAndFeedbackCalmActivity> unread = open(NewDataAndFeedbackCalmActivity.class);
        // Selects the second tab before the fragments are scanned for FeedbackClaimFragment.
        tap(((TabLayout) unread.get().findViewById(R.id.tab_data_clam)).getTabAt(1).view);
        FeedbackClaimFragment feedback = null;
        // Keeps the last FeedbackClaimFragment found; if none is attached, feedback stays null and
        // the getView call below throws.
        for (Fragment f : unread.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedbackClaimFragment) {
                feedback = (FeedbackClaimFragment) f;
            }
        }
        RecyclerView threads = (RecyclerView) feedback.getView().findViewById(R.id.rcy_feedback_claim);
        // Exactly one thread is offered: the one with the reply.
        assertEquals(1, threads.getAdapter().getItemCount());
        tap(threads.getChildAt(0).findViewById(R.id.item_claim_layout));

        ActivityController<FeedbackDetailActivity> chat = open(FeedbackDetailActivity.class);
        // the thread's question below its header
        RecyclerView messages = (RecyclerView) chat.get().findViewById(R.id.rcy_feedback_detail);
        await(() -> shows(messages, "The scale shows Err2"));
        // opening the replied thread marks it read on the backend and here
        await(() -> thread().get("is_checked").getAsInt() == 0);
        assertEquals(0, GreenDaoManager.getQuestionByDataId(threadId).getIs_checked());
    }

    /** Job: support's reply reads in its thread: Mine, settings, feedback, the history tab, the thread. */
    @Test
    public void supportsReplyReadsInItsThread() {
        app = AppSession.account("asks@example.com");
        app.user("Ann", 1, 165, "1990-01-01", 58f);
        String threadId = app.api("feedback", "{\"content\":\"The scale shows Err2\",\"type\":2,\"msg_type\":0}")
                .get("data_id").getAsString();
        assertNotNull(app.server.replyFeedback(app.uid, threadId, "Please change the batteries"));
        MainActivity main = app.signIn();
        await(() -> GreenDaoManager.getQuestionByDataId(threadId) != null);

        // Reaches the settings screen and taps its row 15, which here must open the feedback
        // screen.
        settingsRow(main, 15);
        ActivityController<FeedbackListAndHistoryActivity> feedback = open(FeedbackListAndHistoryActivity.class);
        tap(((TabLayout) feedback.get().findViewById(R.id.tab_feedback)).getTabAt(1).view);
        // Taps v_status in row 0 of the history list, the same view that opens a thread in the
        // history tests.
        tapInRow((RecyclerView) feedback.get().findViewById(R.id.rcy_question_history), 0, R.id.v_status);

        ActivityController<FeedbackDetailActivity> chat = open(FeedbackDetailActivity.class);
        RecyclerView messages = (RecyclerView) chat.get().findViewById(R.id.rcy_feedback_detail);
        // The support reply's text must show among the thread's messages.
        await(() -> shows(messages, "Please change the batteries"));
    }
}
