/*
 * Receives the result of a device nickname setting request for a MeasureFragment. It logs the
 * result code and, only on success, records through SpHelper that the nickname was sent for this
 * device and the current user's suid.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

class SettingCallback implements ICDeviceManagerSettingManager.ICSettingCallback {
    /**
     * Supplies the log tag and, through currentUserOf, the user whose suid is recorded.
     */
    final MeasureFragment measureFragment;
    final BindInfo bindInfo;

    SettingCallback(MeasureFragment measureFragment, BindInfo bindInfo) {
        this.measureFragment = measureFragment;
        this.bindInfo = bindInfo;
    }

    @Override
    public void onSettingResult(ICConstant.ICSettingCallBackCode code) {
        LogUtils.verbose(measureFragment.logTag, " 设置昵称:" + code);
        // Any other code is only logged, so nothing is recorded for that device.
        if (ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess.equals(code)) {
            // remember that the nickname was set on this device for the current user
            SpHelper.addNickSent(bindInfo.getDevice_id(), MeasureFragment.currentUserOf(measureFragment).getSuid());
        }
    }
}
