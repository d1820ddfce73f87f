/*
 * Runs two feedback paths against the session's backend with a picture attached, and builds on
 * SignedInBase for the session in app, the settings hub and the account's EMAIL. photo prepares
 * the permissions, the picture file and a log file. pick then answers the picker that the screen
 * opened with that file, and awaitUploaded waits for the screen's upload to finish before the
 * send. Each test reads the backend through onlyThread, which returns a thread only when exactly
 * one exists, so that thread's content, picture address and log address can be asserted.
 */
package cn.daldenix.daldenix.settings;

import cn.daldenix.daldenix.AppScreens;
import static cn.daldenix.daldenix.AppScreens.shows;
import static cn.daldenix.daldenix.AppScreens.tapRow;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.ui.activity.QuestionSubmitActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.BigImageActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackDetailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackHistoryFragment;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackListAndHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackListFragment;

/**
 * Job 6: a feedback conversation with text and a picture (from the categories tab of the screen the
 * settings hub opens), listed in its history tab afterwards, and the question form with the app's
 * logs, both reaching the backend.
 */
public class FeedbackJobsTest extends SignedInBase {

    private File photo() throws IOException {
        // Grants the app the camera and storage permissions in Robolectric, so the picker's
        // permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        // A small file in the app's cache directory that both the chat and the form upload as the
        // picture.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scale.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // a log file where xlog keeps them
        File logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "xlog");
        // Creates the folder before the file is written into it; both tests then assert that the
        // thread carries a log_url.
        logs.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(logs, "app.xlog"))) {
            out.write("connect C8:47:8C:00:20:05".getBytes());
        }
        return photo;
    }

    /** The album picker the screen opened answers with this picture. */
    private static void pick(Activity screen, File photo) {
        ShadowActivity shadow = shadowOf(screen);
        // Takes the launch the earlier tap made, so it must be read after that tap and before any
        // other activity is started for a result.
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        // The launch must carry request code 188; the result is sent back under the same intent.
        assertEquals(188, opened.requestCode);
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // Path and compress path both point to the file, so the screen finds it whichever of the
        // two it reads.
        media.setCompressPath(photo.getPath());
        media.setMimeType("image/jpeg");
        // Delivers RESULT_OK with the picture wrapped the way PictureSelector returns it.
        shadow.receiveResult(opened.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));
        // Runs the main looper so the screen handles the result and starts its upload before the
        // caller goes on.
        AppSession.idle();
    }

    /** The picture's upload answered: the loading dialog the screen shows while it uploads has closed. */
    private static void awaitUploaded() {
        // The latest dialog must be the loading one; if another dialog came last, findViewById
        // returns null and the assertion fails.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.loadingView));
        // Polls until the dialog closes, which marks the end of the upload.
        await(() -> !loading.isShowing());
    }

    /** The shown row of the list that shows this text. */
    private static View shownRow(RecyclerView list, String text) {
        // Waits for the list to lay out rows; only the shown children are checked, and the list is
        // not scrolled.
        await(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private JsonObject onlyThread() {
        JsonArray threads = app.api("getFeedbackList", "{}").getAsJsonArray("data");
        // Null for zero threads and for two or more, so an await on it never passes if a send
        // created an extra thread.
        return threads.size() == 1 ? threads.get(0).getAsJsonObject() : null;
    }

    @Test
    public void conversationWithTextAndPictureReachesTheBackend() throws IOException {
        File photo = photo();
        openHubFrom(app.signIn());
        tapSetting(15);
        FeedbackListAndHistoryActivity feedback = next(FeedbackListAndHistoryActivity.class);
        RecyclerView categories = fragment(feedback, FeedbackListFragment.class).getView().findViewById(R.id.rcy_question_list);
        // Picks the bluetooth category by its shown title, not by its position.
        tap(shownRow(categories, feedback.getString(R.string.question_bluetooth)));
        FeedbackDetailActivity chat = next(FeedbackDetailActivity.class);

        tap(chat.findViewById(R.id.feedback_detail_img_pick));
        pick(chat, photo);
        // The picked picture shows as a thumbnail in the chat footer before the message is sent.
        assertTrue(chat.findViewById(R.id.footer_chat_msg_submit_iv_1).isShown());
        AppSession.type(chat.findViewById(R.id.footer_chat_msg_submit_et), "The scale shows Err2");
        // the picture's upload answered with its address (until then the message would carry the upload key)
        awaitUploaded();
        tap(chat.findViewById(R.id.feedback_detail_submit_btn));
        // Waits until the backend holds exactly one thread; the thread is then fetched again to
        // read its fields.
        await(() -> onlyThread() != null);
        JsonObject thread = onlyThread();
        assertEquals("The scale shows Err2", thread.get("content").getAsString());
        // The picture address only has to contain the server's files address, while the log
        // address must start with it.
        assertTrue(thread.get("picture_url").getAsString().contains(app.server.baseUrl() + "files/"));
        assertTrue(thread.get("log_url").getAsString().startsWith(app.server.baseUrl() + "files/"));
        String threadId = thread.get("data_id").getAsString();
        // The thread must also reach the local store under the backend's data_id.
        await(() -> GreenDaoManager.getQuestionByDataId(threadId) != null);
        RecyclerView messages = chat.findViewById(R.id.rcy_feedback_detail);
        await(() -> shows(messages, "The scale shows Err2"));
        // the message's picture opens large
        tap(AppScreens.shown(messages, R.id.item_feedback_send_picture_1));
        // The large view gets the picture's served address in its localUrl extra.
        assertTrue(AppSession.started(BigImageActivity.class).getStringExtra("localUrl").contains("files/"));

        // the reply in the same conversation
        AppSession.type(chat.findViewById(R.id.footer_chat_msg_submit_et), "It happens every morning");
        tap(chat.findViewById(R.id.feedback_detail_submit_btn));
        await(() -> shows(messages, "It happens every morning"));
        // After the reply the local store holds one message row for the thread and the backend
        // still one thread, so the reply joined the existing conversation.
        assertEquals(1, GreenDaoManager.getQuestionMsgs(threadId).size());
        assertEquals(1, app.api("getFeedbackList", "{}").getAsJsonArray("data").size());

        // the feedback screen opened again: its history tab lists the question
        tapSetting(15);
        FeedbackListAndHistoryActivity again = next(FeedbackListAndHistoryActivity.class);
        // The screen has exactly two tabs, and index 1 is the history tab.
        assertEquals(2, ((TabLayout) again.findViewById(R.id.tab_feedback)).getTabCount());
        tap(((TabLayout) again.findViewById(R.id.tab_feedback)).getTabAt(1).view);
        RecyclerView history = fragment(again, FeedbackHistoryFragment.class).getView().findViewById(R.id.rcy_question_history);
        // Exactly one row, and that row shows the question's text.
        await(() -> history.getChildCount() == 1 && shows(history, "The scale shows Err2"));
    }

    /**
     * Returns the first fragment of the given class held by the screen's fragment manager, or
     * throws an AssertionError when none is attached.
     */
    private static <T extends Fragment> T fragment(FeedbackListAndHistoryActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void questionFormWithLogsReachesTheBackend() throws IOException {
        File photo = photo();
        app.signIn();
        // no screen of the app opens the question form
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QuestionSubmitActivity.class).putExtra("type", 2);
        // Built and set up directly with type 2 in its intent; the thread's type asserted below
        // must be that same 2.
        QuestionSubmitActivity form = Robolectric.buildActivity(QuestionSubmitActivity.class, start).setup().get();
        // The first row of the picture list opens the picker that pick then answers.
        tapRow((RecyclerView) form.findViewById(R.id.rcy_question_img_pick), 0);
        pick(form, photo);
        AppSession.type(form.findViewById(R.id.et_question_content), "Bluetooth does not connect");
        // The contact field takes the account's EMAIL, which is expected back as the thread's
        // contact.
        AppSession.type(form.findViewById(R.id.et_feedback_connect), EMAIL);
        // Waits for the upload before submitting, as the chat test does.
        awaitUploaded();
        tap(form.findViewById(R.id.btn_question_submit));
        await(() -> onlyThread() != null);
        JsonObject thread = onlyThread();
        assertEquals("Bluetooth does not connect", thread.get("content").getAsString());
        assertEquals(2, thread.get("type").getAsInt());
        assertEquals(EMAIL, thread.get("contact").getAsString());
        assertTrue(thread.get("picture_url").getAsString().contains(app.server.baseUrl() + "files/"));
        assertTrue(thread.get("log_url").getAsString().startsWith(app.server.baseUrl() + "files/"));
    }
}
