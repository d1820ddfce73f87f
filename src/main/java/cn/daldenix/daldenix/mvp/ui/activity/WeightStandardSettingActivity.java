/*
 * Settings screen that offers two weight measurement standards as a single-choice list. initData
 * builds the two entries from the stored preference and attaches an adapter. A click on the
 * unchosen entry saves the new choice, rebuilds the list from storage and refreshes the adapter,
 * so the checked state always comes from SpHelper and never from the click alone. Leaving the
 * screen posts a WeightListItem on the default EventBus.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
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
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.LanguageInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.WeightStandardListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class WeightStandardSettingActivity extends SuperActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rcy_weight_standard)
    RecyclerView rcyWeightStandard;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Holds LanguageInfo entries. The same instance is cleared and refilled on every rebuild, so
     * it always has exactly two entries: index 0 is the standard option and index 1 is the other
     * one.
     */
    private ArrayList languageList = new ArrayList();
    private int themeColor;
    private WeightStandardListAdapter adapter;


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return 2131493019;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * Exactly one entry is marked chosen. For example, if isStandardMeasure() is true, entry 0 is
     * chosen and entry 1 is not.
     */
    private void buildLanguageList() {
        boolean isCurrentStandard = SpHelper.isStandardMeasure();
        LanguageInfo standard = new LanguageInfo();
        standard.setChoose(isCurrentStandard);
        standard.setName(ViewHelper.getAppString(2131887702));
        LanguageInfo foreign = new LanguageInfo();
        foreign.setChoose(!isCurrentStandard);
        foreign.setName(ViewHelper.getAppString(2131887703));
        languageList.clear();
        languageList.add(standard);
        languageList.add(foreign);
    }

    /**
     * The first call creates the adapter, layout manager and click listener. Later calls only hand
     * the list back through setNewData, so the listener is never registered twice.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new WeightStandardListAdapter(languageList);
            rcyWeightStandard.setLayoutManager(new LinearLayoutManager(this));
            rcyWeightStandard.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            adapter.setNewData(languageList);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        toolbarTitle.setText(ViewHelper.getAppString(2131887701));
        themeColor = SpHelper.getThemeColor();
        ThemeColorUtils.setEdgeEffectColor(rcyWeightStandard, themeColor);
        buildLanguageList();
        refreshAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy on every exit, whether or not the choice changed.
        EventBus.getDefault().post(new WeightListItem(78571, -1L));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against stale or invalid positions before the cast on the next line.
        if (position < 0 || position >= languageList.size()) {
            return;
        }
        LanguageInfo info = (LanguageInfo) languageList.get(position);
        // Tapping the entry that is already chosen writes nothing and skips the refresh.
        if (info.isChoose()) {
            return;
        }
        // The position maps straight to the preference: tapping index 0 stores true and tapping
        // index 1 stores false. The list is then rebuilt from storage, not from this value.
        boolean isChooseStandard = position == 0;
        SpHelper.setMeasureStandard(isChooseStandard, false);
        buildLanguageList();
        refreshAdapter();
    }
}
