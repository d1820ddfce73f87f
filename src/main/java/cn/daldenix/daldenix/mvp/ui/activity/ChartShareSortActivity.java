/*
 * Lets the user rearrange the items used for chart sharing, using two RecyclerViews: a sort list
 * that supports drag gestures through ItemTouchHelper, and a list of hidden items. Each adapter is
 * given a reference to the other before it is attached. When the screen is destroyed, the current
 * order of ChartShareCache.infos and ChartShareCache.hides is written to SharedPreferences named
 * after the account uid, and a WeightListItem event is posted on EventBus.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartShareCache;
import cn.daldenix.daldenix.mvp.ui.adapter.ChartShareSortHideAdapter;
import cn.daldenix.daldenix.mvp.ui.adapter.ChartShareSortInfoAdapter;
import cn.daldenix.daldenix.mvp.ui.adapter.ChartShareSortInfoItemDragCallback;
import cn.daldenix.daldenix.widget.RecycleViewDivider;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

public class ChartShareSortActivity extends SupportActivity {

    private ImageView backButton;
    private TextView titleText;
    private TextView tipsText;
    private TextView instructionValue1Text;
    private TextView instructionValue2Text;
    private RecyclerView sortInfoRecycler;
    private RecyclerView hideInfoRecycler;
    private int themeColor;

    private ChartShareSortHideAdapter sortHideAdapter ;
    private ChartShareSortInfoAdapter sortInfoAdapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_share_sort_activity);
        // Adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS first, because without it setStatusBarColor has
        // no effect.
        applyStatusBarColor(this, Color.WHITE);

        initData();
        initView();
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    private void initData() {
        themeColor = SpHelper.getThemeColor();
    }

    private void initView() {
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.toolbar_title);
        tipsText = findViewById(R.id.tips_text);
        instructionValue1Text = findViewById(R.id.instruction_value1);
        instructionValue2Text = findViewById(R.id.instruction_value2);

        titleText.setText(ViewHelper.getStringByName("chart_custom_management", this, R.string.chart_custom_management));
        tipsText.setText(ViewHelper.getStringByName("tips", this, R.string.tips));
        instructionValue1Text.setText(ViewHelper.getStringByName("chart_instruction_value1", this, R.string.chart_instruction_value1));
        instructionValue2Text.setText(ViewHelper.getStringByName("chart_instruction_value2", this, R.string.chart_instruction_value2));

        sortInfoRecycler = findViewById(R.id.sort_info_recycler);
        ThemeColorUtils.setEdgeEffectColor(sortInfoRecycler, themeColor);
        hideInfoRecycler = findViewById(R.id.hide_info_recycler);
        ThemeColorUtils.setEdgeEffectColor(hideInfoRecycler, themeColor);
        // One divider instance, 1 dp converted to pixels in a fixed light gray, is shared by both
        // lists.
        RecycleViewDivider divider = new RecycleViewDivider(this, DividerItemDecoration.VERTICAL, SizeUtils.dp2px(1), Color.parseColor("#f4f4f4"));

        sortInfoAdapter = new ChartShareSortInfoAdapter();
        sortHideAdapter = new ChartShareSortHideAdapter();
        sortInfoRecycler.setLayoutManager(new LinearLayoutManager(this));
        sortInfoRecycler.addItemDecoration(divider);
        // The hide adapter is linked before the sort adapter is attached, so the link is already
        // in place for the first bind.
        sortInfoAdapter.setHideAdapter(sortHideAdapter);
        sortInfoRecycler.setAdapter(sortInfoAdapter);

        // The touch helper is attached only to the sort list, so drag gestures there go through
        // ChartShareSortInfoItemDragCallback with sortInfoAdapter.
        ItemTouchHelper.Callback callback = new ChartShareSortInfoItemDragCallback(sortInfoAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(sortInfoRecycler);

        hideInfoRecycler.setLayoutManager(new LinearLayoutManager(this));
        hideInfoRecycler.addItemDecoration(divider);
        sortHideAdapter.setSortInfoAdapter(sortInfoAdapter);
        hideInfoRecycler.setAdapter(sortHideAdapter);
    }

    @Override
    protected void onDestroy() {
        //页面销毁时重新保存一次数据
        AccountInfo accountInfo = AccountHelper.loadAccount();
        // Each item type is stored under its type number as a string key. Visible items get their
        // position 0..n-1. Hidden items get their index minus the hidden count, so with three
        // hidden items the values are -3, -2 and -1. The sign separates shown from hidden items,
        // and both orders are kept. Nothing is saved when no account is loaded.
        if(accountInfo!=null){
            SPUtils spUtils = SPUtils.getInstance(accountInfo.getUid().toString());
            for(int i=0;i<ChartShareCache.infos.size();i++){
                spUtils.put(String.valueOf(ChartShareCache.infos.get(i).getType()), i);
            }
            for(int i=0;i<ChartShareCache.hides.size();i++){
                spUtils.put(String.valueOf(ChartShareCache.hides.get(i).getType()), (i-ChartShareCache.hides.size()) );
            }
        }
        // The event is posted whether or not the order was saved, and before super.onDestroy.
        EventBus.getDefault().post(new WeightListItem(10000, 0L));
        super.onDestroy();
    }
}
