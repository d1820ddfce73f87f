/*
 * Shows a three-column grid of fifteen fixed theme colours and marks the stored one. A tap moves
 * the mark, saves the new colour and posts an event. initData builds the ThemeInfo list from
 * themeColors and records which index matches the stored value. onItemClick relies on
 * selectedIndex always naming the marked cell, so the two methods share that field and initData
 * must run first.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.ThemeInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.ThemeAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThemeActivity extends SuperActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rcy_color)
    RecyclerView rcyColor;
    /**
     * Entries are compared with SpHelper.getThemeColorId() in initData and written back through
     * SpHelper.setThemeColor, so the stored value is one of these same numbers.
     */
    private int[] themeColors={2131099722,2131100626, 2131100630,2131100634,2131100638,2131100642,2131100646
            ,2131100650,2131100654,2131100602,2131100606,2131100610,2131100614,2131100618,2131100622};

    private ThemeAdapter adapter;
    /**
     * Position of the currently marked cell; it keeps its default 0 when the stored value matches
     * no entry, and in that case no cell is marked.
     */
    private int selectedIndex;
    private int savedColor;

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(TAG, "initData");
        Window window = getWindow();
        // The translucent flag must be cleared and the bar-background flag set, otherwise Android
        // ignores setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        savedColor = SpHelper.getThemeColorId();
        toolbarTitle.setText(ViewHelper.getStringByName("main_color",this,R.string.main_color));
        List<ThemeInfo> themeInfoList = new ArrayList<>();
        // The bound 15 equals the number of entries in themeColors.
        for (int i =0 ;i<15;i++) {
            ThemeInfo themeInfo = new ThemeInfo();
            themeInfo.setColor(themeColors[i]);
            Log.v("THEME",themeColors[i]+"");
            if (savedColor == themeColors[i]) {
                themeInfo.setVis(true);
                selectedIndex = i;
            }
            themeInfoList.add(themeInfo);
        }
        adapter = new ThemeAdapter(themeInfoList);
        // Three columns over fifteen items gives five rows.
        rcyColor.setLayoutManager(new GridLayoutManager(this,3));
        rcyColor.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }



    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_theme;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the cell that is already marked changes nothing and posts no event.
        if (selectedIndex==position)
            return;
        // The old cell is unmarked before selectedIndex moves, and notifying each position rebinds
        // only those two cells instead of the whole grid.
        this.adapter.getItem(selectedIndex).setVis(false);
        this.adapter.notifyItemChanged(selectedIndex);
        selectedIndex = position;
        this.adapter.getItem(selectedIndex).setVis(true);
        this.adapter.notifyItemChanged(selectedIndex);
        SpHelper.setThemeColor(this.adapter.getItem(selectedIndex).getColor());
        // Posted only after the new colour has been handed to SpHelper.
        EventBus.getDefault().post(new WeightListItem(12359, -1L));
    }


}
