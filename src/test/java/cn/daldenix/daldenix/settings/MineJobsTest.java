package cn.daldenix.daldenix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.FillUserInfoActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;

/**
 * Job 10 from the app's start: the Mine tab shows the signed-in user, its devices entry lists the
 * bound scale and its add-member entry opens the new-member form.
 */
public class MineJobsTest extends WeighingBase {

    @Test
    public void devicesAndAddMemberEntries() throws InterruptedException {
        MainActivity main = startApp();
        MineFragment mine = mineTab(main);
        assertTrue(((TextView) mine.getView().findViewById(R.id.user_name)).getText().toString().endsWith("Ann"));

        mine.getView().findViewById(R.id.deviceManager).performClick();
        MyDeviceActivity devices = next(main, MyDeviceActivity.class);
        assertEquals(1, ((RecyclerView) devices.findViewById(R.id.rcy_my_device)).getAdapter().getItemCount());

        Thread.sleep(600); // the tab drops taps closer than half a second apart
        mine.getView().findViewById(R.id.addMember).performClick();
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(FillUserInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(51, form.getIntExtra("type", 0));
    }
}
