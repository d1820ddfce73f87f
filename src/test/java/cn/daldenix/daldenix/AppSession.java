package cn.daldenix.daldenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import butterknife.internal.DebouncingOnClickListener;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.socket.JWebSocketClientBGService;
import cn.daldenix.daldenix.mvp.ui.activity.LoginActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleHandler;
import cn.galvilio.icdevicemanager.manager.setting.ICSettingManagerImpl;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/**
 * A user of the app as the job tests start from: an account on the backend stand-in (its users and
 * bound scales there too), signed in through LoginActivity on a phone with Bluetooth on and its
 * permissions granted, so that the app opens MainActivity and brings the scale SDK up itself.
 * <pre>
 * AppSession app = AppSession.account("me@example.com");
 * long suid = app.user("Me", 0, 178, "1988-02-03", 68f);
 * app.bindScale(MAC);
 * MainActivity main = app.signIn();
 * ...
 * app.close();
 * </pre>
 */
public final class AppSession {
    /**
     * Every account registered here has this password. The backend only ever gets its MD5 hash,
     * while logIn types it in clear.
     */
    public static final String PASSWORD = "Secret123";

    /**
     * Each session starts its own server as soon as it is built, and close stops it.
     */
    public final BackendServer server = BackendServer.start();
    public final String email;
    public final long uid;
    /**
     * The session token from the register answer; api sends it as the "token" header on every
     * call.
     */
    private final String token;
    /**
     * Only signIn sets this, so covered needs signIn to have run first.
     */
    private ActivityController<MainActivity> home;

    private AppSession(String email) {
        this.email = email;
        if (Boolean.getBoolean("devlog")) {
            ShadowLog.stream = System.out;
        }
        // SPUtils keeps its preferences across the tests of one JVM: start from a fresh phone.
        SPUtils.getInstance().clear(true);
        // The clear above must come first or it would wipe this entry. The app's own requests read
        // the base URL from here, while post builds its URLs from the server directly.
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        // The password goes out as its MD5 hash. The answer's data must hold account.uid and
        // token; both are read straight away below.
        JsonObject data = post("register", null, "{\"email\":\"" + email + "\",\"password\":\""
                + CryptoUtils.md5(PASSWORD) + "\"}").getAsJsonObject("data");
        uid = data.getAsJsonObject("account").get("uid").getAsLong();
        token = data.get("token").getAsString();
    }

    /** An account registered on the backend; nobody is signed in on the phone yet. */
    public static AppSession account(String email) {
        return new AppSession(email);
    }

    /** Adds a user to the account on the backend (the first one is the main and active user); its suid. */
    public long user(String name, int sex, int height, String birthday, float target) {
        // Builds the addSubUser body field by field; people_type is always 0. api asserts code "0"
        // and returns the data object holding suid.
        JsonObject body = new JsonObject();
        body.addProperty("nickname", name);
        body.addProperty("sex", sex);
        body.addProperty("height", height);
        body.addProperty("birthday", birthday);
        body.addProperty("target_weight", target);
        body.addProperty("people_type", 0);
        return api("addSubUser", body.toString()).get("suid").getAsLong();
    }

    /** Binds a body scale (device type 2, over Bluetooth) to the account on the backend, as a bind from the app does. */
    public void bindScale(String mac) {
        api("bindDevice", "{\"mac\":\"" + mac + "\",\"device_type\":2,\"communication_type\":1}");
    }

    /**
     * Bluetooth on with its permissions granted, then the e-mail and password signed in on the
     * login screen; the main screen the app opens, once it has started.
     */
    public MainActivity signIn() {
        // Robolectric does not bind services by itself. The service is created here and its onBind
        // binder registered for its component, so the app's bindService connects to this very
        // instance.
        SimScale.bluetoothOn();
        JWebSocketClientBGService socket = Robolectric.buildService(JWebSocketClientBGService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientBGService.class), socket.onBind(null));
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), email);
        // Robolectric records started activities without launching them. Building MainActivity
        // from the intent the login started keeps the extras the app passed.
        home = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        idle();
        // The first sign-in shows guides over the main screen, and they must be closed before its
        // controls can be reached.
        closeGuides();
        return home.get();
    }

    /**
     * Closes the guides showing (the first sign-in's, the bind-finish and the ruler guide), the top one
     * first, each by its close control, as a user does; a guide that shows while another is closed
     * (the bind-finish guide comes when a scan's bind is saved) is closed first.
     */
    public static void closeGuides() {
        // Close controls already tapped. A control whose dialog stays up after its tap is never
        // picked again, so the loop ends once every showing guide has had its tap.
        List<View> tapped = new ArrayList<>();
        for (View close = nextGuideClose(tapped); close != null; close = nextGuideClose(tapped)) {
            try {
                // tap fails through reach when the control is covered. If a dialog now lies over
                // it, the control is not recorded, and the next search from the top returns the
                // newer dialog's close first.
                tap(close);
                tapped.add(close);
            } catch (AssertionError fault) {
                if (dialogOver(close) == null) {
                    throw fault;
                }
            }
        }
    }

    /** The close control, not yet tapped, of the top guide showing; null when none shows. */
    private static View nextGuideClose(List<View> tapped) {
        // Dialogs are listed in the order they were shown, so walking backwards takes the topmost
        // first. A listed dialog may since have been dismissed, which isShowing filters out.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            for (int id : new int[] {R.id.iv_close, R.id.tv_guide_close, R.id.iv_ruler_close}) {
                View close = shown.get(i).findViewById(id);
                if (shown.get(i).isShowing() && close != null && !tapped.contains(close)) {
                    return close;
                }
            }
        }
        return null;
    }

    /** Types the e-mail and password on the login screen, with the privacy terms agreed, and taps log in. */
    public static void logIn(LoginActivity login, String email) {
        // The privacy box is ticked before the log-in button. Each step goes through reach, so
        // every field must be on screen and uncovered.
        type(login.findViewById(R.id.edtRegisterEmail), email);
        type(login.findViewById(R.id.psdEdt), PASSWORD);
        tap(login.findViewById(R.id.iv_privacy_ckb));
        tap(login.findViewById(R.id.btn_register_next));
    }

    /** Another screen covers the main screen (true) or is left again (false): the system pauses and stops, or restarts and resumes it. */
    public void covered(boolean covered) {
        if (covered) {
            home.pause().stop();
        } else {
            home.restart().resume();
        }
        idle();
    }

    /**
     * Taps a view as a user does: where a finger finds it (see reach), no tap came just before it (the app
     * drops taps within 500 ms), and the frame after it runs.
     */
    public static void tap(View view) {
        // reach comes first, so a failure names the view rather than making a click no finger
        // could.
        reach(view);
        try {
            // Both debounce guards are static: ViewHelper's last click time and ButterKnife's
            // enabled flag. Resetting them lets taps a test makes milliseconds apart all count. A
            // missing field fails as an AssertionError.
            Field last = ViewHelper.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // performClick calls the click listener directly. The idle after it runs what the listener
        // posted.
        view.performClick();
        idle();
    }

    /** Types into a field as a user does: taps it where a finger finds it (see reach), then enters the text. */
    public static void type(EditText field, String text) {
        reach(field);
        // Focus comes before the text, as a finger's tap gives it; idle then runs work the text
        // change posted.
        field.requestFocus();
        field.setText(text);
        idle();
    }

    /**
     * Fails unless a user can find the view on the 1080x1920 phone: shown, laid out with a width and a
     * height, and, once scrolled into view where a scrolling parent holds it (and a moving page has
     * settled: up to a second), its centre inside its window and inside every parent that clips it,
     * with no dialog of its screen showing over that window (the app's loading spinner is waited out).
     * The failure names the view's id and size.
     */
    public static void reach(View view) {
        // The looper is run first, so views added or hidden by pending work are settled before any
        // check.
        idle();
        // the app's loading spinner, which no control closes, goes when its request is answered
        await(() -> dialogOver(view) == null || dialogOver(view).findViewById(R.id.loadingView) == null);
        String fault = null;
        for (int wait = 0; wait < 10; wait++) {
            // Scrolling is only asked for once the view is shown and sized. The true flag makes
            // each scrolling parent jump at once instead of animating.
            if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                idle();
            }
            fault = unreachable(view);
            if (fault == null) {
                return;
            }
            // the display's next frame: a moving page (ViewPager, Scroller) steps while its window is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View window = view.getRootView();
            // Math.max(1, …) is needed because createBitmap throws on a zero width or height, as
            // for a window not yet laid out. Drawing into this throwaway bitmap runs the step a
            // scroller takes during draw.
            window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888)));
        }
        fail(fault);
    }

    /** Why a finger can't find the view where it is now, or null. */
    private static String unreachable(View view) {
        // Checks in order: a dialog over the window, shown, sized, then the centre through every
        // parent. Only the first reason found is returned.
        String name = name(view) + " (" + view.getWidth() + "x" + view.getHeight() + " px)";
        Dialog over = dialogOver(view);
        if (over != null) {
            return name + " lies under a dialog: " + over.getClass().getSimpleName() + " " + texts(over.getWindow().getDecorView());
        }
        if (!view.isShown()) {
            return name + " is not shown";
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return name + " has no size";
        }
        // The centre starts in the view's own coordinates. Each step applies the child's
        // transform, adds its offset and subtracts the parent's scroll. For example, a 200x100
        // view at left 50, top 1900 in an unscrolled 1080x1920 parent maps (100,50) to (150,1950),
        // which is outside because 1950 ≥ 1920.
        float[] centre = {view.getWidth() / 2f, view.getHeight() / 2f};
        View child = view;
        while (child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            child.getMatrix().mapPoints(centre);
            centre[0] += child.getLeft() - parent.getScrollX();
            centre[1] += child.getTop() - parent.getScrollY();
            // A parent that does not clip its children can draw them past its bounds, so only
            // clipping parents are checked here.
            if (parent.getClipChildren() && !inside(centre, parent.getWidth(), parent.getHeight())) {
                return name + " lies outside " + name(parent) + " (" + parent.getWidth() + "x" + parent.getHeight() + " px)";
            }
            child = parent;
        }
        // After the loop, child is the root view, whose size is the window's.
        if (!inside(centre, child.getWidth(), child.getHeight())) {
            return name + " lies outside its window (" + child.getWidth() + "x" + child.getHeight() + " px)";
        }
        return null;
    }

    /** The last dialog of the view's screen shown after the view's own window and still showing, or null. */
    private static Dialog dialogOver(View view) {
        // Dialogs are walked in the order shown. Meeting the view's own dialog window resets the
        // result, so only dialogs shown after it count, and only if still showing and belonging to
        // the same activity.
        Activity screen = screenOf(view);
        Dialog over = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (window == view.getRootView()) {
                over = null;
            } else if (dialog.isShowing() && screenOf(window) == screen) {
                over = dialog;
            }
        }
        return over;
    }

    private static Activity screenOf(View view) {
        Object context = view.getContext();
        // Unwraps ContextWrappers, such as a dialog's theme wrapper, until an Activity is reached.
        // It gives null when the chain ends without one.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The texts a window shows, to name it. */
    private static String texts(View view) {
        // Walks depth first, quoting each shown, non-empty TextView followed by a space. Hidden or
        // empty texts add nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            return "'" + ((TextView) view).getText() + "' ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static boolean inside(float[] point, int width, int height) {
        // Left and top edges count as inside, right and bottom do not: x = 1080 is outside a
        // 1080-wide window.
        return point[0] >= 0 && point[1] >= 0 && point[0] < width && point[1] < height;
    }

    private static String name(View view) {
        // Falls back to the class name for views without an id, since getResourceEntryName needs a
        // real id.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }

    /** Runs the main looper until a screen of this class has been started (by a screen or the application); its intent. */
    public static Intent started(Class<? extends Activity> screen) {
        // A one-element array lets the lambda hand back the intent. getNextStartedActivity removes
        // each intent it returns, so intents of other screens polled while waiting are taken off
        // the queue too.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next screen the app started, of this class, built and set up. */
    public static <T extends Activity> T next(Class<T> screen) {
        // Building from the app's own intent gives the screen the extras the app put in. setup
        // runs it through to resumed and visible.
        T activity = Robolectric.buildActivity(screen, started(screen)).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper until the latest dialog shows and holds the view with this id; the dialog. */
    public static Dialog dialogWith(int id) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    public static void idle() {
        // Runs only what is already due on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; 30 s at most. */
    public static void await(BooleanSupplier condition) {
        // The 30 s limit is wall-clock time. Each round advances the looper's clock 100 ms so
        // delayed tasks come due, and the short sleep lets background threads, such as HTTP calls
        // to the server, progress. A condition already true returns at once.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Calls a backend method as the account; the answer's data (the whole answer when it has no object). */
    public JsonObject api(String method, String json) {
        JsonObject answer = post(method, token, json);
        // A failing code puts the whole answer in the failure message. When data is absent or not
        // an object, such as an array, the whole answer is returned instead.
        assertEquals(answer.toString(), "0", answer.get("code").getAsString());
        return answer.get("data") != null && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
    }

    /** Posts JSON to a backend method, as the account with this token (null: none); the whole answer. */
    public JsonObject post(String method, String token, String json) {
        try {
            // An HTTP error status makes getInputStream throw, which turns into an AssertionError.
            // The answer must parse as a JSON object.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Switches the test's devices off, stops the backend, lets the SDK's singletons go of this test's Bluetooth adapter and drops the event bus. */
    public void close() {
        // The SDK's singletons and static caches would otherwise carry this test's Bluetooth
        // adapter and application into the next test in the same JVM.
        SimScale.switchAllOff();
        server.stop();
        // getInstance would create a handler just to destroy it, so the static field is checked
        // first.
        if (ReflectionHelpers.getStaticField(ICBleHandler.class, "instance") != null) {
            ICBleHandler.getInstance().destroy();
        }
        ICSettingManagerImpl.getInstance().clear();
        ICThreadManager.getInstance().release();
        ICConfigManager.reset();
        // Nulling these instance fields makes the next getInstance build a fresh object for the
        // next test's application.
        ReflectionHelpers.setStaticField(ICDeviceManager.class, "instance", null);
        ((Map) ReflectionHelpers.getStaticField(ICNotificationCenter.class, "callbacks")).clear();
        ReflectionHelpers.setStaticField(ScaleDeviceManager.class, "instance", null);
        // as a fresh process would: this test's screens stay subscribed to the default bus, and
        // FileProvider keeps each authority's roots (this test's data folder) in a static cache
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
