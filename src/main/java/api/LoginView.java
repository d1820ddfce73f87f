/*
 * Callbacks for verification-code results and for login or registration results, each with its
 * response and an int tag.
 */
package api;

import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;

import com.jess.arms.mvp.IView;

public interface LoginView extends IView {

    void onVerifyCodeSuccess(VerifyCodeResponse response, int what);

    void onDataSuccess(RegisterOrLoginResponse response, int what);
}
