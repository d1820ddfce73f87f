package cn.daldenix.daldenix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.manager.DeviceManualManager;
import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.ui.activity.device.sounds.DeviceSoundsSettingActivity;
import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Job 9: the scale's voice language chosen on the sounds screen is kept for the scale and sent to
 * it (the SimScale stand-in, connected through ScaleDeviceManager).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSoundsTest {

    @Test
    public void chosenLanguageSavedAndSentToScale() {
        String mac = "C8:47:8C:00:10:04";
        SimScale scale = SimScale.scale(mac).advertise();
        ScaleDeviceManager sdm = ScaleDeviceManager.getInstance();
        sdm.init(RuntimeEnvironment.getApplication());
        waitFor(sdm::isSdkInitialized);
        ICDevice icDevice = new ICDevice();
        icDevice.setMac(mac);
        sdm.addDevice2(icDevice);
        waitFor(() -> sdm.isConnectedMac(mac) && scale.isReady());

        ICScaleSoundSettingData data = new ICScaleSoundSettingData();
        data.supportedLanguages = Arrays.asList(1, 2, 3);
        data.languageCode = 1;
        data.broadcastEnabled = true;
        data.volume = 50;
        DeviceManualManager.getInstance().putSoundData(mac, data);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setMac(mac);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSoundsSettingActivity.class)
                .putExtra("value", deviceInfo).putExtra("value2", GsonUtil.toJson2(data));
        DeviceSoundsSettingActivity screen = Robolectric.buildActivity(DeviceSoundsSettingActivity.class, start).setup().get();

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        int sent = scale.commands().size();
        screen.findViewById(R.id.tv_go_measuring).performClick();

        ICScaleSoundSettingData saved = DeviceManualManager.getInstance().getSoundData(mac);
        assertEquals(2, saved.languageCode);
        assertTrue(saved.broadcastEnabled);
        assertTrue(screen.isFinishing());
        waitFor(() -> scale.commands().size() > sent);
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }
}
