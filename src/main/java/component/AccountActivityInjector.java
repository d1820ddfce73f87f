/*
 * Declares one injection entry point for each account-flow screen: registration, login, password
 * reset and change, the four find-back steps, email and phone binding, email change, verification
 * sending, account deletion and system settings. Every method takes an activity that already
 * exists and returns void. Whatever an implementation supplies therefore reaches the screen only
 * by being written into the instance passed in. The interface holds no state and implies no order
 * between calls.
 */
package component;

import cn.daldenix.daldenix.mvp.ui.activity.AccountDelActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ForgetPswActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ForgetPswStep2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.LoginActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ModifyPswActivity;
import cn.daldenix.daldenix.mvp.ui.activity.RegisterStepOneActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.VerifySendActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindEmailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindEmailStep2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindPhoneActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep3Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep4Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountModifyEmailStep1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountModifyEmailStep2Activity;

/**
 * Each method name matches its parameter type instead of overloading a single inject name, so
 * adding a screen means adding a distinctly named method here and in every concrete class that
 * implements this interface.
 */
public interface AccountActivityInjector {
    /**
     * The find-back flow has four step screens, each with its own method; injecting one step does
     * nothing for the others, so each step activity must make its own call.
     */
    void injectAccountFindBackStep2Activity(AccountFindBackStep2Activity accountFindBackStep2Activity);

    void injectModifyPswActivity(ModifyPswActivity modifyPswActivity);

    void injectAccountFindBackStep1Activity(AccountFindBackStep1Activity accountFindBackStep1Activity);

    void injectAccountFindBackStep3Activity(AccountFindBackStep3Activity accountFindBackStep3Activity);

    /**
     * ForgetPswStep2Activity is a separate type from ForgetPswActivity, so each screen of that
     * flow has to be injected on its own.
     */
    void injectForgetPswStep2Activity(ForgetPswStep2Activity forgetPswStep2Activity);

    void injectForgetPswActivity(ForgetPswActivity forgetPswActivity);

    void injectAccountFindBackStep4Activity(AccountFindBackStep4Activity accountFindBackStep4Activity);

    void injectAccountDelActivity(AccountDelActivity accountDelActivity);

    void injectAccountBindPhoneActivity(AccountBindPhoneActivity accountBindPhoneActivity);

    void injectAccountBindEmailStep2Activity(AccountBindEmailStep2Activity accountBindEmailStep2Activity);

    void injectAccountBindEmailActivity(AccountBindEmailActivity accountBindEmailActivity);

    void injectAccountModifyEmailStep1Activity(AccountModifyEmailStep1Activity accountModifyEmailStep1Activity);

    void injectVerifySendActivity(VerifySendActivity verifySendActivity);

    void injectAccountModifyEmailStep2Activity(AccountModifyEmailStep2Activity accountModifyEmailStep2Activity);

    void injectRegisterStepOneActivity(RegisterStepOneActivity registerStepOneActivity);

    void injectSystemSettingActivity(SystemSettingActivity systemSettingActivity);

    void injectLoginActivity(LoginActivity loginActivity);
}
