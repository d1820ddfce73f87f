/*
 * Lets the user pick the scale's voice language and saves the choice. initData reads the device
 * from the "value" extra and the current sound setting as JSON from "value2", and remembers its
 * language code. It then builds the list from the locally stored sound data, closing at once if
 * there is none. Tapping an item moves the single selection and edits the working copy of the
 * setting. Saving stores it, sends it to the scale and posts event 670 only when the chosen code
 * differs from the original.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device.sounds;

import app.manager.DeviceManualManager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.sound.SoundPackManager;

import bluetooth.ScaleDeviceManager;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.LanguageInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.SoundsLanguagAdapter;
import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceSoundsSettingActivity extends SuperActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.tv_go_measuring)
    TextView tvGoMeasuring;
    @BindView(R.id.setting_tips)
    TextView settingTips;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private int themeColor;
    private DeviceInfo deviceInfo;
    private SoundsLanguagAdapter languageAdapter;
    /**
     * -1 until an item is tapped; saving compares it with originalCode, so with no tap the
     * unchanged setting is still written unless the original code is also -1.
     */
    private int selectedCode = -1;
    /**
     * Stored in selectedCode when the last list item is picked; it is never written into
     * soundSetting.
     */
    private int englishCode = 998;
    /**
     * Working copy decoded from the "value2" extra; item taps edit it and save sends it as is.
     */
    private ICScaleSoundSettingData soundSetting;
    private int originalCode = -1;

    private void initTheme() {
        themeColor = SpHelper.getThemeColor();
        settingTips.setTextColor(themeColor);
        StatusBarUtils.setColor(this, Color.WHITE);
        tvGoMeasuring.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(21)));
        // The tips background uses the disabled variant of the current theme colour.
        int disColor = ThemeColorUtils.getDisabledColorRes(SpHelper.getThemeColorId());
        settingTips.setBackgroundColor(ColorUtils.getColor(disColor));
    }

    private void setupLanguageList() {
        // The list is built from the stored sound data for this MAC rather than from the "value2"
        // copy.
        ICScaleSoundSettingData data = DeviceManualManager.getInstance().getSoundData(deviceInfo.getMac());
        if (data == null) {
            finish();
            return;
        }
        List<LanguageInfo> languageItemS = SoundPackManager.getInstance().buildLanguageList(data);
        languageAdapter = new SoundsLanguagAdapter(languageItemS, themeColor);
        languageAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(languageAdapter);
    }

    private void setupTexts() {
        toolbarTitle.setText(ViewHelper.getResString(this, R.string.sounds_setting_title));
        settingTips.setText(ViewHelper.getResString(this, R.string.sounds_language_tips));
        tvGoMeasuring.setText(ViewHelper.getResString(this, R.string.save));
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_device_sounds_setting;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        this.deviceInfo = getIntent().getParcelableExtra("value");
        String json = getIntent().getStringExtra("value2");
        soundSetting = GsonUtil.jsonToBean(json, ICScaleSoundSettingData.class);
        // Captured before any tap can change soundSetting, so save can tell whether the language
        // moved.
        this.originalCode = soundSetting.languageCode;
        initTheme();
        setupTexts();
        setupLanguageList();
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Single selection: the previously selected item, if any, is cleared and redrawn before
        // the tapped one is marked, and tapping the selected item again does nothing.
        int lastPosition = languageAdapter.getSelectedPosition();
        if (position != lastPosition) {
            //取消原选中
            if (lastPosition != -1) {
                LanguageInfo lastInfo = languageAdapter.getItem(lastPosition);
                if (lastInfo != null) {
                    lastInfo.setChoose(false);
                    languageAdapter.notifyItemChanged(lastPosition);
                }
            }
            LanguageInfo info = languageAdapter.getItem(position);
            if (info != null) {
                info.setChoose(true);
                // The last item records englishCode and turns broadcast off but leaves
                // languageCode unchanged. Any other item parses its code string: "3" sets
                // languageCode 3 and turns broadcast on, and a non-numeric code would throw
                // NumberFormatException.
                if (position == languageAdapter.getData().size() - 1) {
                    selectedCode = englishCode;
                    soundSetting.broadcastEnabled = false;
                } else {
                    selectedCode = Integer.parseInt(info.getCode());
                    soundSetting.languageCode = selectedCode;
                    soundSetting.broadcastEnabled = true;
                }
                languageAdapter.notifyItemChanged(position);
            }
        }

    }

    @OnClick({R.id.tv_go_measuring})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_measuring://保存
                // Only a changed selection is saved: it is stored locally, sent to the scale, and
                // then event 670 tells DeviceSoundsGuildConnectActivity the setting was saved. The
                // screen closes either way.
                if (originalCode != selectedCode) {
                    DeviceManualManager.getInstance().putSoundData(deviceInfo.getMac(), soundSetting);
                    ScaleDeviceManager.getInstance().setScaleSoundSetting(deviceInfo.getMac(), soundSetting);
                    EventBus.getDefault().post(new WeightListItem(670, ""));
                }
                finish();
                break;
        }
    }
}
