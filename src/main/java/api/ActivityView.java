/*
 * Callbacks a presenter calls on an Android view: a login result, a user operation result and a
 * weight result, the last two tagged with an int, plus the hosting Activity.
 */
package api;

import android.app.Activity;

import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;

import com.jess.arms.mvp.IView;

public interface ActivityView extends IView {
    void onLoginSuccess(RegisterOrLoginResponse response);
    void onUserOperatingSuccess(UserOperatingResponse body, int what);
    void onWeightSuccess(WeightInfo weightInfo, int what);

    Activity getActivity();

}
