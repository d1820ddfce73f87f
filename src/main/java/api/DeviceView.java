/*
 * View callbacks for device-side results: login or registration data, a feedback list, user and
 * device operations, weight uploads and token refresh, most of them tagged with an int.
 */
package api;

import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;

import com.jess.arms.mvp.IView;

import java.util.List;

public interface DeviceView extends IView {
    void onDataSuccess(RegisterOrLoginResponse registerOrLoginResponse, int what);

    void getFeedbackSuccess(List list);

    void userOperatingSuccess(UserOperatingResponse userOperatingResponse, int what);

    /**
     * Gets the parsed weight result and a list with no element type, so receivers must cast its
     * items.
     */
    void onUploadWeightSuccess(WeightInfo weightInfo, int what, List list);

    void refreshTokenSuccess(RefrshTokenResp bean1, int what);

    void onOperationSuccess(DeviceOperatingResponse deviceOperatingResponse, int what);
}
