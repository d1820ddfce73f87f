/*
 * Shows a radio group whose buttons stand for an integer type from 0 to 23. On start it checks the
 * button that matches the saved value. Each later change stores the new value in SpHelper and on
 * the loaded account, sends it through the presenter, and saves the account with GreenDaoManager.
 * Dagger supplies the UserPresenter in setupActivityComponent, and this activity serves as the
 * presenter's view. The activity closes when the presenter calls onUserOperatingSuccess.
 */
package cn.daldenix.daldenix.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import api.ActivityView;

import component.DaggerActivityComponent;

import module.UserModule;

public class BfaActivity extends BaseActivity<UserPresenter> implements ActivityView {

    /**
     * Loaded once in initData, then changed and saved again on every selection change; the
     * listener is registered only after it is loaded.
     */
    private AccountInfo accountInfo;

    @BindView(2131296874)
    RadioGroup group;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    /**
     * Builds the Dagger component from the app component and a UserModule given this activity,
     * then injects this activity, which supplies the mPresenter used by the change listener.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectBfaActivity(this);
    }

    /**
     * Returns the layout resource id for this screen.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        return 2131492905;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, Color.WHITE);
        toolbarTitle.setText("算法切换");
        // The same account object is edited by every later selection, not reloaded.
        accountInfo = AccountHelper.loadAccount();
        // Maps the saved type to its radio button. The ids do not follow type order: type 1 maps
        // to 2131297838, while type 9 maps to 2131297828. A value outside 0 to 23 leaves every
        // button unchecked.
        switch (SpHelper.getCalStandardWeightType()) {
            case 0:
                group.check(2131297827);
                break;
            case 1:
                group.check(2131297838);
                break;
            case 2:
                group.check(2131297844);
                break;
            case 3:
                group.check(2131297845);
                break;
            case 4:
                group.check(2131297846);
                break;
            case 5:
                group.check(2131297847);
                break;
            case 6:
                group.check(2131297848);
                break;
            case 7:
                group.check(2131297849);
                break;
            case 8:
                group.check(2131297850);
                break;
            case 9:
                group.check(2131297828);
                break;
            case 10:
                group.check(2131297829);
                break;
            case 11:
                group.check(2131297830);
                break;
            case 12:
                group.check(2131297831);
                break;
            case 13:
                group.check(2131297832);
                break;
            case 14:
                group.check(2131297833);
                break;
            case 15:
                group.check(2131297834);
                break;
            case 16:
                group.check(2131297835);
                break;
            case 17:
                group.check(2131297836);
                break;
            case 18:
                group.check(2131297837);
                break;
            case 19:
                group.check(2131297839);
                break;
            case 20:
                group.check(2131297840);
                break;
            case 21:
                group.check(2131297841);
                break;
            case 22:
                group.check(2131297842);
                break;
            case 23:
                group.check(2131297843);
                break;
        }
        // Registered after the initial check, so restoring the saved selection does not write it
        // back or call the presenter.
        group.setOnCheckedChangeListener((radioGroup, i) -> {
            // any unlisted button falls back to type 0
            int bfaType = 0;
            // This switch is the inverse of the one above, and each id must keep the same number
            // in both. Otherwise reopening the screen would show a different type than was saved.
            // For example, checking 2131297828 yields 9, and a saved 9 checks 2131297828 again.
            switch (i) {
                case 2131297838:
                    bfaType = 1;
                    break;
                case 2131297844:
                    bfaType = 2;
                    break;
                case 2131297845:
                    bfaType = 3;
                    break;
                case 2131297846:
                    bfaType = 4;
                    break;
                case 2131297847:
                    bfaType = 5;
                    break;
                case 2131297848:
                    bfaType = 6;
                    break;
                case 2131297849:
                    bfaType = 7;
                    break;
                case 2131297850:
                    bfaType = 8;
                    break;
                case 2131297828:
                    bfaType = 9;
                    break;
                case 2131297829:
                    bfaType = 10;
                    break;
                case 2131297830:
                    bfaType = 11;
                    break;
                case 2131297831:
                    bfaType = 12;
                    break;
                case 2131297832:
                    bfaType = 13;
                    break;
                case 2131297833:
                    bfaType = 14;
                    break;
                case 2131297834:
                    bfaType = 15;
                    break;
                case 2131297835:
                    bfaType = 16;
                    break;
                case 2131297836:
                    bfaType = 17;
                    break;
                case 2131297837:
                    bfaType = 18;
                    break;
                case 2131297839:
                    bfaType = 19;
                    break;
                case 2131297840:
                    bfaType = 20;
                    break;
                case 2131297841:
                    bfaType = 21;
                    break;
                case 2131297842:
                    bfaType = 22;
                    break;
                case 2131297843:
                    bfaType = 23;
                    break;
            }
            // The new type goes to four places in order: the local setting, the in-memory account,
            // the presenter, and the database copy of the account.
            SpHelper.setCalStandardWeightType(bfaType);
            accountInfo.setBfa_type(bfaType);
            mPresenter.updateBfaType(bfaType);
            GreenDaoManager.saveAccount(accountInfo);
        });
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int type) {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }

    /**
     * Closes the screen after the presenter reports any user operation success, whatever the type
     * argument is.
     */
    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int type) {
        finish();
    }

    @Override
    public Activity getActivity() {
        return null;
    }

}
