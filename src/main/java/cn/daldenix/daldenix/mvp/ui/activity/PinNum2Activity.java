/*
 * Confirms a new PIN by comparing the double-MD5 hash received from PinNum1Activity in the "PIN"
 * extra with the hash of a second entry. On a match it saves the hash through SpHelper and closes
 * PinNum1Activity as well. On a mismatch it returns RESULT_OK so PinNum1Activity can reset for
 * another try. Either way this screen finishes after one complete entry.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.widget.SecurityView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.jess.arms.di.component.AppComponent;

public class PinNum2Activity extends SuperActivity implements SecurityView.InputCompleteListener {
    /**
     * Expected hash taken from the "PIN" extra. It is null when the extra is absent, and then no
     * entry can match.
     */
    private String pin;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.secure_view)
    SecurityView secureView;
    @BindView(R.id.input_tips)
    AppCompatTextView input_tips;


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.item_pin_num2;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#f4f4f4"));
        toolbar.setBackgroundColor(Color.parseColor("#f4f4f4"));
        toolbarTitle.setText(ViewHelper.getStringByName("pin", this, R.string.pin));
        secureView.setInputCompleteListener(this);
        pin = getIntent().getStringExtra("PIN");
        input_tips.setText(ViewHelper.getStringByName("login_psw", this, R.string.login_psw));
        // Opens the keyboard once, the same way PinNum1Activity does: the listener unregisters
        // itself before showing the keyboard.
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
    public void onInputComplete() {
        String pin = CryptoUtils.md5(CryptoUtils.md5(secureView.getEditContent()));
        // The local name shadows the field, so this.pin is the first entry's hash. Calling equals
        // on the fresh hash keeps a null field from throwing.
        if (pin.equals(this.pin)) {
            SpHelper.setPinNum(this.pin);
            ActivityUtils.finishActivity(PinNum1Activity.class);
        } else {
            // RESULT_OK here signals a mismatch, not success; PinNum1Activity answers it under
            // request code 990 by showing its warning.
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onDigitDeleted(boolean isBackspace) {

    }


    /**
     * Pressing back also closes the first PIN screen, so leaving confirmation abandons the whole
     * setup instead of returning to the first entry.
     */
    @Override
    public void onBackPressedSupport() {
        ActivityUtils.finishActivity(PinNum1Activity.class);
        finish();
    }

}
