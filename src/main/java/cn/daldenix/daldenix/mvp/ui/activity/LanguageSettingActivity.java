/*
 * Shows the languages from SpHelper's language map as a selectable list and switches the app's
 * language when a row is tapped. initData turns each map entry into a LanguageInfo row and marks
 * the one whose code equals the stored language. onItemClick then moves that mark, saves the new
 * code and a country under SharedPreferences keys, reloads translations, posts an event and
 * applies the new locale. The adapter field is created in initData, so item clicks rely on it
 * having run first.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.LanguageInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.LanguageListAdapter;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import locale.LocaleHelper;

import org.greenrobot.eventbus.EventBus;

public class LanguageSettingActivity extends SuperActivity implements BaseQuickAdapter.OnItemClickListener {

  @BindView(R.id.rcy_language_setting)
  RecyclerView rcyLanguageSetting;;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;

  private LanguageListAdapter adapter;
  /**
   * Holds the stored theme color value, which is passed on to tint the list's overscroll edge
   * effect.
   */
  private int chosenIndex;

  @Override
  public int initView(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_language_setting;
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    StatusBarUtils.setStatusBarColor(this, Color.WHITE);
    Log.i(TAG, "initData");
    toolbarTitle.setText(ViewHelper.getStringByName("language", this, R.string.language));
    chosenIndex = SpHelper.getThemeColor();
    ThemeColorUtils.setEdgeEffectColor(rcyLanguageSetting, chosenIndex);

    LinkedHashMap<String,String> langMap = SpHelper.getLangMap();
    String currentLanguage = SpHelper.getLanguage();
    List<LanguageInfo> languageInfos = new ArrayList<>();;
    // The LinkedHashMap keeps insertion order, so rows appear in the map's order, with the key as
    // the code and the value as the display name.
    for (Map.Entry<String,String> entry: langMap.entrySet()) {
      LanguageInfo languageInfo = new LanguageInfo();
      languageInfo.setCode(entry.getKey());
      languageInfo.setName(entry.getValue());
      if(currentLanguage.equals(entry.getKey())) {
        languageInfo.setChoose(true);
      }
      languageInfos.add(languageInfo);
    }
    rcyLanguageSetting.setLayoutManager(new LinearLayoutManager(LanguageSettingActivity.this));
    adapter = new LanguageListAdapter(languageInfos);
    rcyLanguageSetting.setAdapter(adapter);
    adapter.setOnItemClickListener(this);

  }

  @Override
  public void setupActivityComponent(@NonNull AppComponent appComponent) {

  }

  @Override
  public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
    LanguageInfo languageInfo = this.adapter.getData().get(position);
    // Tapping the row that is already chosen does nothing, so the language is not saved or
    // reapplied twice.
    if (languageInfo == null || languageInfo.isChoose()) {
      return;
    }
    this.adapter.getData().get(position).setChoose(true);
    // The row the adapter reports as selected is cleared, and both rows are redrawn so the check
    // mark moves.
    int selectedPosition = this.adapter.getSelectedPosition();
    this.adapter.getData().get(selectedPosition).setChoose(false);
    //刷新数据
    this.adapter.notifyItemChanged(position);
    this.adapter.notifyItemChanged(selectedPosition);
    SPUtils.getInstance().put("language", languageInfo.getCode());
    GreenDaoManager.loadTranslations();//加载翻译文件
    Locale languageLocale = LocaleHelper.getLocale(languageInfo.getCode());
    String country = languageLocale.getCountry();
    // Country falls back from the locale to the SIM's country code and then to US; for example, a
    // locale without a country on a device with no SIM gives an empty string at both steps and
    // stores US.
    if(StringUtils.isTrimEmpty(country)) {
      TelephonyManager telephonyManager = (TelephonyManager) getSystemService(android.content.Context.TELEPHONY_SERVICE);
      if(telephonyManager != null) {
        country = telephonyManager.getSimCountryIso();
      }
    }
    if(StringUtils.isTrimEmpty(country)) {
      country = "US";
    }
    SPUtils.getInstance().put("country", country);//保存国家
    EventBus.getDefault().post(new WeightListItem(90, -1L));
    LanguageUtils.applyLanguage(languageLocale);//修改应用内语言
    Locale.setDefault(languageLocale);
    // The title is fetched again after the locale change instead of keeping the text set in
    // initData.
    toolbarTitle.setText(ViewHelper.getStringByName("language", this, R.string.language));
  }

}
