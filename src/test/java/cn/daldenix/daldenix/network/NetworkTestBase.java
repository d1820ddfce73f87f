/*
 * Base class for the network tests. One BackendServer is started for the whole class and stopped
 * after it. Before every test the app's base URL is pointed at that server, and fresh presenters
 * are built from their generated factories with the app component's repository manager. All three
 * presenters share one Screen and one error handler, so every callback lands in Screen.results
 * under its name and request code, and every handled error lands in Screen.errors. Subclasses call
 * a presenter and then Screen.await for the key they expect; register and logIn wrap the usual
 * sign-up and login sequences.
 */
package cn.daldenix.daldenix.network;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import api.ActivityView;
import api.DeviceView;
import api.LoginView;

import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.DeviceModel_Factory;
import cn.daldenix.daldenix.mvp.model.LoginModel_Factory;
import cn.daldenix.daldenix.mvp.model.UserModel_Factory;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenterFactory;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenterFactory;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.presenter.UserPresenterFactory;

import com.blankj.utilcode.util.SPUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * Runs the presenters as the screens join them (model and presenter from their factories, the app's
 * repository manager) against the backend stand-in. {@link Screen} plays the screen: it records
 * each callback with its request code and the errors the error handler hears.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NetworkTestBase {
    /**
     * Static so the class-level hooks can start and stop it; all tests of a subclass share this
     * one server.
     */
    static BackendServer server;
    protected Screen screen;
    LoginPresenter login;
    UserPresenter user;
    protected DevicePresenter device;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpPresenters() {
        // Points the app at this server in two places: the saved BaseUrl preference and
        // RetrofitUrlManager's global domain.
        SpHelper.putString("BaseUrl", server.baseUrl());
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        AppComponent app = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication());
        screen = new Screen();
        // Every response error is added to the screen's error list, where awaitError reads it.
        RxErrorHandler errors = RxErrorHandler.builder().with(app.application())
                .responseErrorListener((context, t) -> screen.errors.add(t)).build();
        // Each factory is given providers: the lambdas hand over this test's screen and error
        // handler, and get() builds the presenter.
        login = LoginPresenterFactory.create(
                LoginModel_Factory.create(app::repositoryManager, app::gson, app::application),
                () -> screen, () -> errors, app::application, app::imageLoader, app::appManager).get();
        user = UserPresenterFactory.create(UserModel_Factory.create(app::repositoryManager),
                () -> screen, () -> errors, app::appManager, app::application).get();
        device = DevicePresenterFactory.create(DeviceModel_Factory.create(app::repositoryManager),
                () -> screen, () -> errors, app::appManager, app::application).get();
    }

    /** Registers {@code email} with an e-mail code and {@code password}, as the sign-up screen does. */
    protected RegisterOrLoginResponse register(String email, String password) {
        // Sends a sign-up code and waits for data code 11. It then registers with the code the
        // server last issued for that address and returns the data of code 171.
        login.sendEmailCode(email, 0, 1);
        screen.await("data", 11);
        login.registerAccount(email, password, Integer.parseInt(server.lastCodeFor(email)));
        return (RegisterOrLoginResponse) screen.await("data", 171);
    }

    protected RegisterOrLoginResponse logIn(String email, String password) {
        // The last argument repeats the email, and the result arrives as data code 172.
        login.loginByPassword(email, password, false, email);
        return (RegisterOrLoginResponse) screen.await("data", 172);
    }

    /**
     * The token saved by the most recent login, read again on every call.
     */
    static String token() {
        return SPUtils.getInstance().getString("token");
    }

    /** A screen of every kind, recording what the presenters tell it. */
    protected static final class Screen implements LoginView, ActivityView, DeviceView {
        /**
         * Keys have the form "name:code", and await removes a key as it reads it. Each callback is
         * therefore used once, and waiting for the same key again needs a new callback.
         */
        final Map<String, Object> results = new ConcurrentHashMap<>();
        final List<Throwable> errors = new ArrayList<>();

        private void put(String name, int code, Object value) {
            // Null values are stored as the string "null" because ConcurrentHashMap rejects null;
            // await turns that string back into null.
            results.put(name + ":" + code, value == null ? "null" : value);
        }

        /** Waits (running the main looper) until the callback came with this code; its value. */
        public Object await(String name, int code) {
            // Polls for up to 15 s: each round idles the main looper so posted callbacks run,
            // checks for the key, then sleeps 10 ms.
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Object value = results.remove(name + ":" + code);
                if (value != null) {
                    return "null".equals(value) ? null : value;
                }
                // Errors are returned only when the wait is for the name "error"; other waits
                // ignore them until the timeout, when the failure message lists them.
                if (!errors.isEmpty() && "error".equals(name)) {
                    return errors.remove(0);
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            // fail throws, so the return below only satisfies the method's return type.
            fail("no " + name + " " + code + "; errors: " + errors);
            return null;
        }

        /** Waits for the next error the error handler hears. */
        Throwable awaitError() {
            // No callback is ever stored under "error:0", so this wait ends only through the error
            // branch or the timeout.
            return (Throwable) await("error", 0);
        }

        public void onDataSuccess(RegisterOrLoginResponse response, int what) {
            put("data", what, response);
        }

        public void onVerifyCodeSuccess(VerifyCodeResponse response, int what) {
            put("verify", what, response);
        }

        public void onLoginSuccess(RegisterOrLoginResponse response) {
            put("login", 0, response);
        }

        public void onUserOperatingSuccess(UserOperatingResponse body, int what) {
            put("user", what, body);
        }

        public void onWeightSuccess(WeightInfo weightInfo, int what) {
            put("weight", what, weightInfo);
        }

        /**
         * Returns no activity, and the loading, message, launch and finish callbacks below do
         * nothing.
         */
        public Activity getActivity() {
            return null;
        }

        public void getFeedbackSuccess(List list) {
            put("feedback", 0, list);
        }

        public void userOperatingSuccess(UserOperatingResponse response, int what) {
            put("user", what, response);
        }

        public void onUploadWeightSuccess(WeightInfo weightInfo, int what, List list) {
            // Stores the list, not the weight, under the "upload" name.
            put("upload", what, list);
        }

        public void refreshTokenSuccess(RefrshTokenResp resp, int what) {
            put("token", what, resp);
        }

        public void onOperationSuccess(DeviceOperatingResponse response, int what) {
            put("device", what, response);
        }

        public void showLoading() {
        }

        public void hideLoading() {
        }

        public void showMessage(String message) {
        }

        public void launchActivity(Intent intent) {
        }

        public void killMyself() {
        }
    }
}
