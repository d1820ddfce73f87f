/*
 * Shows a switch that reflects whether a PIN is stored and passes setting or removing the PIN to
 * PinNum1Activity. The switch state comes from SpHelper.getPinNum() being non-empty and is synced
 * again in initData and on every onResume, so it shows the stored state after the PIN screen
 * returns. The listener acts only on presses, so the setChecked in refreshPinSwitch never starts a
 * screen.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.widget.SwitchPlus;

import com.blankj.utilcode.util.ActivityUtils;
import com.jess.arms.di.component.AppComponent;

public class PinActivity extends SuperActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.switch_btn)
    SwitchPlus switchBtn;
    @BindView(R.id.pin_turn)
    androidx.appcompat.widget.AppCompatTextView pin_turn;
    @BindView(R.id.pin_tips)
    androidx.appcompat.widget.AppCompatTextView pin_tips;

    @Override
    public void initData(Bundle savedInstanceState) {

        // 状态栏颜色
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#f4f4f4"));
        toolbar.setBackgroundColor(Color.parseColor("#f4f4f4"));
        switchBtn.setActColor(SpHelper.getThemeColor());

        toolbarTitle.setText(ViewHelper.getStringByName("pin", this, R.string.pin));

        refreshPinSwitch();
        // The listener is attached after the first refreshPinSwitch, so that initial setChecked
        // cannot reach it.
        switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onPinSwitchChanged(buttonView, isChecked));
        pin_turn.setText(ViewHelper.getStringByName("open_pin", this, R.string.open_pin));
        pin_tips.setText(ViewHelper.getStringByName("open_pin_tips", this, R.string.open_pin_tips));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log(TAG, "onResume()");
        refreshPinSwitch();
    }

    private void refreshPinSwitch() {
        switchBtn.setChecked(isPinEnabled());
    }

    private void onPinSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed tells a user tap apart from the setChecked calls made by refreshPinSwitch.
        if (buttonView.isPressed()) {
            Intent intent = new Intent(PinActivity.this, PinNum1Activity.class);
            // Turning on with no stored PIN starts the PIN screen with type 2, and turning off
            // with a stored PIN uses type 3. A toggle that already matches the stored state starts
            // nothing, and the switch keeps its new position until onResume reads the stored PIN
            // again.
            if (isChecked) {
                if (!isPinEnabled()) {
                    intent.putExtra("type", 2);
                    ActivityUtils.startActivity(intent);
                }
            } else {
                if (isPinEnabled()) {
                    intent.putExtra("type", 3);
                    ActivityUtils.startActivity(intent);
                }
            }
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a PIN counts as enabled only when a
     * non-empty value is stored.
     */
    private boolean isPinEnabled() {
        return !TextUtils.isEmpty(SpHelper.getPinNum());
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_pin;
    }
    
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    
    }

}
