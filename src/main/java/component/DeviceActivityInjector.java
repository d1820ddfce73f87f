/*
 * Declares injection entry points for device-related screens: connecting height rulers, binding
 * and adding devices, device details and custom settings, managing remote scale users, feedback, a
 * data-authorization agreement, the launcher and the main screen. Each method is void and receives
 * an instance that already exists, which an implementation fills in by writing into it. The
 * interface keeps no state and imposes no call order.
 */
package component;

import cn.daldenix.daldenix.mvp.ui.activity.DeviceDetailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightRulerConnectActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightRulerConnectActivity2;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.AddDeviceBySnActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.SelectTypeToAddActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindColorSSNoticeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindDeviceHelpActivity;
import cn.daldenix.daldenix.mvp.ui.activity.client_data.ICAClientDataAuthAgreementActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceColorSSCustomSetActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.remote_scale.RemoteScaleUserManagerActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackClaimFragment;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackHistoryFragment;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.NewDataAndFeedbackCalmActivity;
import cn.daldenix.daldenix.mvp.ui.activity.heart_camera.HCMeasureActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerConnectNewActivity;

/**
 * Activities and fragments share this interface; every target type gets its own distinctly named
 * method rather than an overload.
 */
public interface DeviceActivityInjector {
    void injectHeightRulerConnectActivity(HeightRulerConnectActivity activity);

    void injectDeviceDetailActivity(DeviceDetailActivity activity);

    void injectLauncherScrollActivity(LauncherScrollActivity activity);

    void injectBindDeviceHelpActivity(BindDeviceHelpActivity activity);

    void injectHCMeasureActivity(HCMeasureActivity activity);

    void injectDeviceDetailNewActivity(DeviceDetailNewActivity activity);

    void injectDeviceColorSSCustomSetActivity(DeviceColorSSCustomSetActivity activity);

    void injectICAClientDataAuthAgreementActivity(ICAClientDataAuthAgreementActivity activity);

    /**
     * One of only two fragment targets here, with FeedbackHistoryFragment; fragments use the same
     * void, single-argument pattern as the activities.
     */
    void injectFeedbackClaimFragment(FeedbackClaimFragment fragment);

    /**
     * HeightRulerConnectActivity2 is a separate type from HeightRulerConnectActivity, so it needs
     * its own method; injecting one does not cover the other.
     */
    void injectHeightRulerConnectActivity2(HeightRulerConnectActivity2 activity);

    void injectBindDeviceActivity(BindDeviceActivity activity);

    void injectFeedbackHistoryFragment(FeedbackHistoryFragment fragment);

    void injectRulerConnectNewActivity(RulerConnectNewActivity activity);

    void injectNewDataAndFeedbackCalmActivity(NewDataAndFeedbackCalmActivity activity);

    void injectMyDeviceActivity(MyDeviceActivity activity);

    void injectBindColorSSNoticeActivity(BindColorSSNoticeActivity activity);

    void injectRemoteScaleUserManagerActivity(RemoteScaleUserManagerActivity activity);

    void injectSelectTypeToAddActivity(SelectTypeToAddActivity activity);

    /**
     * The main screen is injected through the same single-argument method as every other target.
     */
    void injectMainActivity(MainActivity activity);

    void injectAddDeviceBySnActivity(AddDeviceBySnActivity activity);
}
