/*
 * Runs a numeric PIN screen whose behaviour depends on the integer "type" extra. A value of 1
 * checks the entered PIN against the stored one and opens MainActivity. A value of 2 starts
 * setting a new PIN, and any other value (0 when the extra is missing) checks the PIN and then
 * clears the stored one. Entered digits are hashed with MD5 twice before any comparison or
 * hand-off. In type 2 the hash goes to PinNum2Activity for confirmation under request code 990,
 * and a mismatch comes back as RESULT_OK, which resets this screen. The forget link wipes stored
 * login data and restarts from LauncherScrollActivity.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.widget.SecurityView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;

public class PinNum1Activity extends SuperActivity implements SecurityView.InputCompleteListener {

    /**
     * Mode read from the "type" extra in initData; it decides whether the forget link is visible
     * and which branch onInputComplete takes.
     */
    private int pinType;

    /**
     * Created once in initData and reused for every confirmation launch; setClass and putExtra
     * overwrite the previous target and "PIN" value each time.
     */
    private Intent nextIntent;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.secure_view)
    SecurityView secureView;
    @BindView(R.id.warn_tips)
    AppCompatTextView warn_tips;
    @BindView(R.id.forget)
    AppCompatTextView forget;
    @BindView(R.id.input_tips)
    AppCompatTextView input_tips;


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.item_pin_num1;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(secureView.getEditText());
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#f4f4f4"));
        nextIntent = new Intent();
        pinType = getIntent().getIntExtra("type", 0);
        toolbar.setBackgroundColor(Color.parseColor("#f4f4f4"));
        toolbarTitle.setText(ViewHelper.getStringByName("pin", this, R.string.pin));
        // The forget link appears only in unlock mode (type 1); the set and clear modes hide it.
        if (pinType == 1) {
            forget.setVisibility(View.VISIBLE);

        } else {
            forget.setVisibility(View.GONE);
        }
        forget.setText(ViewHelper.getStringByName("forget_psw", this, R.string.forget_psw));
        warn_tips.setVisibility(View.GONE);
        secureView.setInputCompleteListener(this);

        input_tips.setText(ViewHelper.getStringByName("login_psw", this, R.string.login_psw));
        warn_tips.setText(ViewHelper.getStringByName("warn_twice_psw_not_match", this, R.string.warn_twice_psw_not_match));
        // The listener removes itself on its first call, so the soft keyboard is opened once after
        // the first layout pass rather than on every relayout.
        secureView.getEditText().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                     @Override
                                                                                     public void onGlobalLayout() {
                                                                                         secureView.getEditText().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                                         KeyboardUtils.showSoftInput(secureView.getEditText());
                                                                                     }
                                                                                 }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 990 is the request code used to start PinNum2Activity in onInputComplete. That screen
        // returns RESULT_OK only when the second entry did not match, so this branch clears the
        // digits, shows the mismatch warning and reopens the keyboard after 200 ms.
        if (requestCode == 990 && resultCode == RESULT_OK) {
            secureView.clearInput();
            warn_tips.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> {
                PinNum1Activity.this.showKeyboard();
            }, 200);
        }
    }


    @Override
    public void onInputComplete() {
        // Uses the same double MD5 as PinNum2Activity, so hashes from both screens and the value
        // held by SpHelper can be compared directly.
        String pin = CryptoUtils.md5(CryptoUtils.md5(secureView.getEditContent()));
        if (pinType == 1) {
            if (SpHelper.getPinNum().equals(pin)) {
                KeyboardUtils.hideSoftInput(this);
                ActivityUtils.startActivity(MainActivity.class);
                finish();
            } else {
                ToastUtils.showShort(ViewHelper.getStringByName("wrong_password", this, R.string.wrong_password));
                secureView.clearInput();
            }

        } else if (pinType == 2) {
            nextIntent.setClass(this, PinNum2Activity.class);
            nextIntent.putExtra("PIN", pin);
            KeyboardUtils.hideSoftInput(secureView);
            startActivityForResult(nextIntent, 990);
        } else {
            // Any type other than 1 or 2 removes the PIN. A correct entry stores an empty string
            // and closes the screen, a wrong one shows a toast, and the input is cleared in both
            // cases.
            if (SpHelper.getPinNum().equals(pin)) {
                SpHelper.setPinNum("");
                finish();
            } else {
                ToastUtils.showShort(ViewHelper.getStringByName("wrong_password", this, R.string.wrong_password));
            }
            secureView.clearInput();
        }
    }

    @Override
    public void onDigitDeleted(boolean isBackspace) {
    }

    /**
     * Reached through PinNum1Activity_ViewBinding. It resets the PIN, tokens, user ids, login
     * flag, settings and password, and clears the stored bind infos and devices before opening
     * LauncherScrollActivity.
     */
    @OnClick(R.id.forget)
    public void onViewClicked() {
        SpHelper.setPinNum("");
        SPUtils.getInstance().put("token", "");
        SPUtils.getInstance().put("uid", 0L);
        SPUtils.getInstance().put("sp_new_uid", 0L);
        SPUtils.getInstance().put("refresh_token", "");
        SPUtils.getInstance().put("isLogin", false);

        SPUtils.getInstance().put("sortUserMap", "");
        SpHelper.clearSettings();
        SpHelper.setPsw("");
        GreenDaoManager.clearBindInfos();
        GreenDaoManager.clearDevices();
        ActivityUtils.startActivity(LauncherScrollActivity.class);
        finish();
    }
}
