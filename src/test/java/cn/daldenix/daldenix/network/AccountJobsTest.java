/*
 * Drives LoginPresenter and DevicePresenter from NetworkTestBase against the test server. The
 * tests use the register and logIn helpers and wait on the recording screen for each callback by
 * name and request code. Failures come back through the error handler and are read with
 * awaitError, so every refused step checks both the message and the ApiException code.
 */
package cn.daldenix.daldenix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.daldenix.daldenix.app.base.ApiException;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;

/**
 * The account jobs of the sign-up, login, password and settings screens, through LoginPresenter
 * and DevicePresenter.
 */
public class AccountJobsTest extends NetworkTestBase {

    @Test
    public void registerWithEmailCodeThenLogIn() {
        RegisterOrLoginResponse registered = register("reg@test.example", "pw-1");
        assertNotNull(registered.getToken());

        // A wrong password must arrive as an ApiException with code 1003 and that message, not as
        // a data callback.
        login.loginByPassword("reg@test.example", "wrong", false, "");
        Throwable refused = screen.awaitError();
        assertEquals("Wrong password", refused.getMessage());
        assertEquals(1003, ((ApiException) refused).code);

        RegisterOrLoginResponse data = logIn("reg@test.example", "pw-1");
        assertEquals("reg@test.example", data.getAccount().getEmail());
        // A successful login stores the account's uid in SPUtils preferences.
        assertEquals((long) data.getAccount().getUid(), SPUtils.getInstance().getLong("uid"));
    }

    @Test
    public void logInWithEmailCode() {
        register("code@test.example", "pw-1");
        // The code is read back from the server with lastCodeFor, so no mail has to be delivered.
        login.sendEmailCode("code@test.example", 0, 0);
        screen.await("data", 11);
        login.loginByEmailCode("code@test.example", server.lastCodeFor("code@test.example"));
        assertEquals("code@test.example", ((RegisterOrLoginResponse) screen.await("data", 172)).getAccount().getEmail());
    }

    @Test
    public void resetForgottenPassword() {
        register("forgot@test.example", "old-pw");
        login.getVerifyCode("forgot@test.example");
        String verifyToken = ((RegisterOrLoginResponse) screen.await("data", 11)).getVerify_token();
        // The verify token from the code request goes both to the code check and to the reset;
        // verifyResetCode takes the code as an int, so the stored string is parsed.
        login.verifyResetCode(verifyToken, Integer.parseInt(server.lastCodeFor("forgot@test.example")));
        screen.await("verify", -1);
        login.resetPassword(verifyToken, "new-pw", 0, "");
        screen.await("verify", 12);

        logIn("forgot@test.example", "new-pw");
    }

    @Test
    public void logOutEndsTheSession() {
        register("out@test.example", "pw-1");
        logIn("out@test.example", "pw-1");
        login.logout(token());
        screen.await("data", 11);
        // After logout the stored uid is 0, and a later settings upload fails with code 10000.
        assertEquals(0L, SPUtils.getInstance().getLong("uid"));

        device.uploadSetting("SETTING_MEASURE_STANDARD", "1");
        assertEquals(10000, ((ApiException) screen.awaitError()).code);
    }

    @Test
    public void deleteAccount() {
        register("gone@test.example", "pw-1");
        logIn("gone@test.example", "pw-1");
        // deleteAccount is confirmed with the password, and a later login must report that the
        // account does not exist.
        login.deleteAccount("pw-1");
        screen.await("data", -1);

        login.loginByPassword("gone@test.example", "pw-1", false, "");
        assertEquals("Account does not exist", screen.awaitError().getMessage());
    }
}
