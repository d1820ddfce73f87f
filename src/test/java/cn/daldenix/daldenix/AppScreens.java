/*
 * Drives the app the way a user would, under Robolectric. Screens are built from what AppSession
 * records as started, then set up. Lists are scrolled so a row's view exists before it is tapped,
 * and swipes are sent as touch events to the root view. Most helpers call AppSession.idle after
 * acting, so that posted work runs before the test looks. settingsRow chains tab, tap and open in
 * that order, and the view searches walk the tree depth first, skipping views that are not shown.
 */
package cn.daldenix.daldenix;

import static cn.daldenix.daldenix.AppSession.started;
import static cn.daldenix.daldenix.AppSession.tap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.mvp.model.CommonListInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;

import com.app.hubert.guide.core.GuideLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A user's moves between the app's screens, for the job tests that sign in with AppSession: the
 * screen the app started (kept with its controller, so that leaving it runs its onDestroy as Back
 * does), rows tapped in lists, the Mine tab and the settings rows.
 */
public final class AppScreens {
    private AppScreens() {
    }

    /** The screen the app started, of this class, built and set up. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // setup runs the screen through create, start and resume, so it is visible and interactive
        // before the test touches it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, started(screen)).setup();
        AppSession.idle();
        return controller;
    }

    /** Leaves a screen as Back does: it finishes, pauses, stops and is destroyed. */
    public static void leave(ActivityController<?> screen) {
        // Finishing before pause means isFinishing is already true during the teardown callbacks,
        // as it is when Back closes the screen.
        screen.get().finish();
        screen.pause().stop().destroy();
        AppSession.idle();
    }

    /** The list scrolled to this row, as a user's swipe brings it on screen; the row's view. */
    public static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a layout, and idling runs it. Without this,
        // findViewHolderForAdapterPosition returns null for rows off screen.
        list.scrollToPosition(position);
        AppSession.idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            // The message gives the list's size because a list measured at zero width or height
            // lays out no rows at all.
            throw new AssertionError("row " + position + " of " + list.getAdapter().getItemCount() + " is not laid out in a list of "
                    + list.getWidth() + "x" + list.getHeight() + " px");
        }
        return row.itemView;
    }

    /** Taps the list's row at this position. */
    public static void tapRow(RecyclerView list, int position) {
        tap(row(list, position));
    }

    /** Taps a view inside the list's row at this position. */
    public static void tapInRow(RecyclerView list, int position, int id) {
        tap(row(list, position).findViewById(id));
    }

    /** Swipes a row from right to left as a finger does (down, moves, up), uncovering what it holds at its end. */
    public static void swipeLeft(View row) {
        drag(row, 0.9f, 0.1f);
        // Waiting a second of looper time lets the row's settle animation finish, so whatever the
        // swipe uncovered is at rest when tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags a finger across a view at mid height (down, moves, up), from and to these fractions of its width. */
    public static void drag(View view, float fromFraction, float toFraction) {
        AppSession.reach(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at x 0 and 1000 px wide, swipeLeft starts at 900 and moves 80 px per step:
        // 820, 740, and so on down to 100.
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * fromFraction;
        float to = at[0] + view.getWidth() * toFraction;
        long down = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Move events are 16 ms apart. The up event at 176 ms comes one frame after the tenth
            // move, at 160 ms.
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE,
                    from + (to - from) * step / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** Taps through the first-use guide pages shown over the screen; how many there were. */
    public static int dismissGuides(Activity screen) {
        // Twenty pages is a cap, so a guide that keeps coming back fails the test instead of
        // looping forever.
        for (int pages = 0; pages < 20; pages++) {
            AppSession.idle();
            ViewGroup content = screen.findViewById(android.R.id.content);
            GuideLayout guide = null;
            for (int i = 0; i < content.getChildCount(); i++) {
                // The loop keeps the last matching child, which is the one drawn on top.
                if (content.getChildAt(i) instanceof GuideLayout) guide = (GuideLayout) content.getChildAt(i);
            }
            // Returns how many pages were tapped away, or 0 when no guide was shown.
            if (guide == null) return pages;
            tap(guide);
        }
        throw new AssertionError("the guide never goes away");
    }

    /** The home screen's bottom bar: this tab tapped. */
    public static void tab(MainActivity main, int item) {
        tap(main.findViewById(item));
    }

    /** Mine tab, settings, and the settings row with this id tapped; the settings screen. */
    public static ActivityController<SystemSettingActivity> settingsRow(MainActivity main, int id) {
        tab(main, R.id.navigation_mine);
        tap(main.findViewById(R.id.systemSetting));
        // The tap above only started the settings screen, and open builds and sets it up from that
        // start.
        ActivityController<SystemSettingActivity> hub = open(SystemSettingActivity.class);
        RecyclerView rows = (RecyclerView) hub.get().findViewById(R.id.rv_system);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are matched by their CommonListInfo id rather than by position, so the lookup
            // still works when rows are reordered or hidden.
            if (((CommonListInfo) adapter.getItem(i)).getId() == id) {
                tapRow(rows, i);
                return hub;
            }
        }
        throw new AssertionError("no settings row " + id);
    }

    /** Whether a shown text view under this view contains the text. */
    public static boolean shows(View view, String text) {
        // isShown also requires every ancestor to be visible, so text inside a hidden container
        // does not count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first shown view with this id under root, or null. */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast, also when it is shown in a view of its own (ToastUtils). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        // A toast with a custom view has no text on record, so the text is read from the
        // android.R.id.message view inside it.
        if (text == null && toast.getView() != null) {
            TextView message = toast.getView().findViewById(android.R.id.message);
            text = message == null ? null : String.valueOf(message.getText());
        }
        return text;
    }
}
