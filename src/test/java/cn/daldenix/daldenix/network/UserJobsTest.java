/*
 * Registers and logs in an account through NetworkTestBase, then drives UserPresenter, and
 * DevicePresenter for the feedback list. Results are checked by logging in again or by reading the
 * local database. addUser adds a sub-user and returns its suid from the user callback, and userIn
 * picks a user out of the login data by suid. Each test uses its own account on the shared server.
 */
package cn.daldenix.daldenix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserSetting;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionInfo;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionMsg;

import java.util.List;

import org.junit.Test;

/**
 * The user, weight, settings and feedback jobs, through UserPresenter as the profile, measure,
 * settings and feedback screens call it.
 */
public class UserJobsTest extends NetworkTestBase {

    /**
     * Adds a user with fixed profile values and waits for the user callback with code -1; the suid
     * it returns is what later calls address.
     */
    private long addUser(String nickname) {
        user.addUser(token(), nickname, 1, "1990-01-01", 175, 70f, 0, "", false, "");
        UserOperatingResponse added = (UserOperatingResponse) screen.await("user", -1);
        return added.getUsers().getSuid();
    }

    /**
     * A linear search that returns null when the suid is not in the login data.
     */
    private User userIn(RegisterOrLoginResponse data, long suid) {
        for (User u : data.getUsers()) {
            if (u.getSuid() == suid) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void addEditSwitchAndDeleteSubUser() {
        register("family@test.example", "pw-1");
        logIn("family@test.example", "pw-1");
        long main = addUser("Main");
        long kid = addUser("Kid");

        user.modifySubUser(kid, "Kiddo", 0, "2015-05-05", 120, 25f, 0, "");
        screen.await("user", -1);
        // Activating the kid must make it the account's active suid in the next login's data.
        user.activateUser(kid);
        screen.await("user", -1);
        RegisterOrLoginResponse data = logIn("family@test.example", "pw-1");
        assertEquals("Kiddo", userIn(data, kid).getNickname());
        assertEquals(kid, (long) data.getAccount().getActive_suid());

        // Deleting the active kid leaves it in the login data marked is_deleted 1 and moves the
        // active suid back to the first user added.
        user.deleteSubUser(token(), kid);
        screen.await("user", 46);
        data = logIn("family@test.example", "pw-1");
        assertEquals(1, userIn(data, kid).getIs_deleted());
        assertEquals(main, (long) data.getAccount().getActive_suid());
    }

    @Test
    public void uploadedWeightSyncsBackOnAnotherLogin() {
        register("weight@test.example", "pw-1");
        logIn("weight@test.example", "pw-1");
        long suid = addUser("Main");
        WeightInfo weight = new WeightInfo();
        weight.setData_id("w-1");
        weight.setSuid(suid);
        weight.setWeight_kg(71.5);
        // The measured time is one minute ago, in seconds.
        weight.setMeasured_time(System.currentTimeMillis() / 1000 - 60);
        user.uploadWeightData(weight, null, null);
        screen.await("weight", 0);

        logIn("weight@test.example", "pw-1");
        // Logging in alone does not put the weighing in the local database; only syncFromServer
        // does.
        assertEquals(null, GreenDaoManager.getWeightByDataId("w-1"));
        long now = System.currentTimeMillis() / 1000;
        // The arguments are now and a time 186624000 s earlier, a range that includes the weighing
        // made a minute ago.
        login.syncFromServer(now, now - 186624000L);
        screen.await("data", 16);
        WeightInfo synced = GreenDaoManager.getWeightByDataId("w-1");
        assertNotNull(synced);
        assertEquals(71.5, synced.getWeight_kg(), 0.001);
    }

    @Test
    public void savedSettingComesBackWithTheLogin() {
        register("settings@test.example", "pw-1");
        logIn("settings@test.example", "pw-1");
        user.saveSetting("SETTING_MEASURE_STANDARD", "2");

        // The save is not awaited, so the test logs in again and again for up to 15 s until the
        // login's settings carry the value. Because of |=, found stays true once it has been set.
        long end = System.currentTimeMillis() + 15000;
        boolean found = false;
        while (!found && System.currentTimeMillis() < end) {
            for (UserSetting s : logIn("settings@test.example", "pw-1").getUsers_setting()) {
                found |= "SETTING_MEASURE_STANDARD".equals(s.getCls_name()) && "2".equals(s.getContent());
            }
        }
        assertTrue(found);
    }

    @Test
    public void sendFeedbackThenReply() {
        register("feedback@test.example", "pw-1");
        logIn("feedback@test.example", "pw-1");
        // The question starts empty. The first message creates it on the server, and the presenter
        // writes the new data_id into the question object.
        QuestionInfo question = new QuestionInfo();
        QuestionMsg message = new QuestionMsg();
        message.setContent("The scale shows no weight");
        user.sendFeedbackMessage(question, message);
        UserOperatingResponse created = (UserOperatingResponse) screen.await("user", 33);
        assertEquals(created.getData_id(), question.getData_id());

        QuestionMsg reply = new QuestionMsg();
        reply.setContent("Still so after new batteries");
        // A second message on the same question becomes a reply that takes the question's data_id
        // as its feedback_data_id. The feedback list must still hold one question, and that
        // question must have a feedback number.
        user.sendFeedbackMessage(question, reply);
        screen.await("user", 33);
        assertEquals(question.getData_id(), reply.getFeedback_data_id());

        device.getFeedbackList();
        List list = (List) screen.await("feedback", 0);
        assertEquals(1, list.size());
        assertFalse(((QuestionInfo) list.get(0)).getFeedback_no().isEmpty());
    }
}
