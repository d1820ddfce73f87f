package cn.daldenix.daldenix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackHistoryFragment;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackListAndHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionInfo;
import server.BackendServer;

/**
 * Job 6 as the settings hub's feedback row opens it: the categories and the history tabs, the
 * history listing the signed-in user's earlier question.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {
    private BackendServer server;

    @Before
    public void signIn() {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        SPUtils.getInstance().put("uid", 7L);
        AccountInfo account = new AccountInfo();
        account.setUid(7L);
        account.setMsuid(70L);
        account.setActive_suid(70L);
        GreenDaoManager.saveAccount(account);
        QuestionInfo asked = new QuestionInfo();
        asked.setUid(7L);
        asked.setData_id("q1");
        asked.setContent("Scale does not turn on");
        asked.setIs_checked(1);
        asked.setFeedback_time((int) (System.currentTimeMillis() / 1000));
        GreenDaoManager.saveQuestions(Collections.singletonList(asked));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void historyTabListsTheEarlierQuestion() {
        FeedbackListAndHistoryActivity feedback = Robolectric.buildActivity(FeedbackListAndHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        com.google.android.material.tabs.TabLayout tabs = (com.google.android.material.tabs.TabLayout) feedback.findViewById(R.id.tab_feedback);
        assertEquals(2, tabs.getTabCount());

        FeedbackHistoryFragment history = null;
        for (Fragment f : feedback.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedbackHistoryFragment) history = (FeedbackHistoryFragment) f;
        }
        assertNotNull(history);
        RecyclerView list = (RecyclerView) history.getView().findViewById(R.id.rcy_question_history);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
