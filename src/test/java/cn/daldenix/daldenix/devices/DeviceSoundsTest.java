/*
 * Tests the scale's sound settings end to end without DeviceTestBase. Each test builds its own
 * AppSession with one user and a bound scale, and tearDown closes it. A simulated scale advertises
 * its model information and the app signs in. The test then waits for the scale to be ready and
 * for DeviceManualManager to hold sound data for the MAC before opening the device screen.
 * Outcomes are checked in two places: the app's stored sound data, and the simulated scale's
 * command log. The log is searched for a map whose cmd is 0xB7 and whose other fields have the
 * expected values.
 */
package cn.daldenix.daldenix.devices;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static cn.daldenix.daldenix.devices.DeviceDetailTest.openDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.manager.DeviceManualManager;
import app.sound.SoundPackManager;
import bledevice.SimScale;
import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.sounds.DeviceSoundsSettingActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9: the scale's voice language: the scale reports its languages on connecting (the SimScale
 * speaks 1 and 2, set to 1); the second one chosen on the sounds screen is kept and sent to it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSoundsTest {

    /**
     * Assigned inside each test, since each test picks its own account; tearDown closes whichever
     * session the test opened.
     */
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aSecondLanguageChosenReachesTheScale() {
        String mac = "C8:47:8C:00:10:04";
        app = AppSession.account("sounds@example.com");
        app.user("Ann", 1, 165, "1990-01-01", 60f);
        app.bindScale(mac);
        // the scale reports its settings with its device information (service 180A)
        SimScale scale = SimScale.scale(mac).deviceInfo("FG260", "1.0.0", "1.0").advertise();
        MainActivity main = app.signIn();
        await(scale::isReady);
        // The assertions at the end read this same entry from DeviceManualManager, so it must
        // exist before the screens are used.
        await(() -> DeviceManualManager.getInstance().getSoundData(mac) != null);

        DeviceDetailNewActivity detail = openDevice(main);
        tap(detail.findViewById(R.id.ll_sounds_language));
        DeviceSoundsSettingActivity sounds = next(DeviceSoundsSettingActivity.class);
        // The expected label comes from SoundPackManager for code 2, not a fixed string, so the
        // row is matched by the same text the screen shows.
        String second = SoundPackManager.getInstance().getLanguageName(2);
        View row = shownRow(sounds.findViewById(R.id.recyclerView), second);
        tap(row);
        // tv_go_measuring confirms the choice. The stored languageCode is checked at once, while
        // the command is awaited because it has to travel over the simulated Bluetooth link to the
        // scale.
        tap(sounds.findViewById(R.id.tv_go_measuring));

        assertEquals(2, DeviceManualManager.getInstance().getSoundData(mac).languageCode);
        // Each logged command is a map from field name to value. Comparing with
        // Integer.valueOf(...).equals means a missing key or a value of another type simply fails
        // to match instead of throwing.
        await(() -> scale.commands().stream().anyMatch(c -> Integer.valueOf(0xB7).equals(c.get("cmd"))
                && Integer.valueOf(2).equals(c.get("language_code"))));
    }

    /** Voice switched off on the sounds screen, then a language chosen: the scale speaks that language. */
    @Test
    public void aLanguageChosenAfterTheOffEntrySwitchesVoiceOn() {
        String mac = "C8:47:8C:00:10:05";
        app = AppSession.account("voice@example.com");
        app.user("Ann", 1, 165, "1990-01-01", 60f);
        app.bindScale(mac);
        SimScale scale = SimScale.scale(mac).deviceInfo("FG260", "1.0.0", "1.0").advertise();
        MainActivity main = app.signIn();
        await(scale::isReady);
        await(() -> DeviceManualManager.getInstance().getSoundData(mac) != null);

        DeviceDetailNewActivity detail = openDevice(main);
        tap(detail.findViewById(R.id.ll_sounds_language));
        DeviceSoundsSettingActivity sounds = next(DeviceSoundsSettingActivity.class);
        RecyclerView list = sounds.findViewById(R.id.recyclerView);
        // The row labelled with the follow-system string is tapped first, then the row for
        // language 2. The checks below expect broadcastEnabled to be set again and the command to
        // carry broadcast_enable 1.
        tap(shownRow(list, ViewHelper.getAppString(R.string.setting_sound_language_follow_sys)));
        tap(shownRow(list, SoundPackManager.getInstance().getLanguageName(2)));
        tap(sounds.findViewById(R.id.tv_go_measuring));

        assertTrue(DeviceManualManager.getInstance().getSoundData(mac).broadcastEnabled);
        await(() -> scale.commands().stream().anyMatch(c -> Integer.valueOf(0xB7).equals(c.get("cmd"))
                && Integer.valueOf(2).equals(c.get("language_code")) && Integer.valueOf(1).equals(c.get("broadcast_enable"))));
    }

    /**
     * Music on, then the volume dragged to 0 (which turns music off), then voice switched on: the
     * voice switch is kept and sent to the scale.
     */
    @Test
    public void voiceSwitchedOnAfterTheVolumeWasDraggedToZeroReachesTheScale() {
        String mac = "C8:47:8C:00:10:06";
        app = AppSession.account("volume@example.com");
        app.user("Ann", 1, 165, "1990-01-01", 60f);
        app.bindScale(mac);
        SimScale scale = SimScale.scale(mac).deviceInfo("FG260", "1.0.0", "1.0").advertise();
        MainActivity main = app.signIn();
        await(scale::isReady);
        await(() -> DeviceManualManager.getInstance().getSoundData(mac) != null);

        DeviceDetailNewActivity detail = openDevice(main);
        CompoundButton music = detail.findViewById(R.id.swb_music);
        CompoundButton voice = detail.findViewById(R.id.swb_sounds_broad);
        // The switches start in whatever state the stored data left them. Each is tapped only if
        // needed to reach music on and voice off, and the two assertions confirm that state.
        if (!music.isChecked()) {
            tap(music);
        }
        if (voice.isChecked()) {
            tap(voice);
        }
        assertTrue(music.isChecked());
        assertFalse(voice.isChecked());
        // Drags the volume seek bar down to 0; idle lets the resulting change settle before music
        // is checked as switched off.
        AppScreens.drag(detail.findViewById(R.id.seekBar), 0.5f, 0f);
        AppSession.idle();
        assertFalse(music.isChecked());

        // Voice is switched on only after music went off through the volume, and the check is on
        // both the switch and the stored broadcastEnabled flag.
        tap(voice);
        assertTrue(voice.isChecked());
        assertTrue(DeviceManualManager.getInstance().getSoundData(mac).broadcastEnabled);
        await(() -> scale.commands().stream().anyMatch(c -> Integer.valueOf(0xB7).equals(c.get("cmd"))
                && Integer.valueOf(1).equals(c.get("broadcast_enable"))));
    }

    /** The row showing this text, as laid out on the screen (its text wholly visible), or a failure. */
    private static View shownRow(RecyclerView list, String text) {
        // A one-element array lets the lambda store the match, since a lambda may capture only
        // effectively final locals.
        View[] found = new View[1];
        await(() -> {
            // Only the children currently laid out are searched; await repeats the scan until a
            // matching row is on screen.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.language_item_text);
                Rect seen = new Rect();
                // The text must match exactly, and the text view must be wholly visible.
                // getGlobalVisibleRect returns false when nothing of the view is visible, and a
                // clipped view gives a rect shorter than its height. A later matching child
                // overwrites an earlier one, so the last match wins.
                if (text.contentEquals(name.getText()) && name.getGlobalVisibleRect(seen) && seen.height() == name.getHeight()) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
