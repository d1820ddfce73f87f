/*
 * Reads the charts from the static ChartShareCache that the previous screen fills, and writes the
 * captured image back into it for the shot screen, so the screens share that one holder instead of
 * passing data in intents. The rows are built from ChartShareCache.infos in onCreate and again on
 * every onRestart, which is how changes made on the sort screen reach this list. countDays is
 * static and works only on the list passed to it.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import advice.BitmapUtil;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartShareCache;
import cn.daldenix.daldenix.mvp.model.entity.DayInfo;
import cn.daldenix.daldenix.mvp.model.entity.EmptyItem;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.ChartShareListAdapter;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Preview of a chart share: the number of days covered, then the charts the user keeps shown
 * (ChartShareCache.infos, in the user's order), then a footer. "Sort" opens ChartShareSortActivity
 * to reorder or hide charts (the list is rebuilt on return); "share" draws the whole list into
 * ChartShareCache.shot and opens ChartShareShotActivity, which shares it.
 */
public class ChartSharePreActivity extends SupportActivity {

    /**
     * This is the view shareCharts hands to BitmapUtil.captureScrollView, not the RecyclerView
     * inside it.
     */
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private ChartShareListAdapter adapter;
    private AccountInfo accountInfo;
    /**
     * Read once in onCreate; the toolbar, the sort link and the adapter all use it, so a theme
     * change shows only after the screen is created again.
     */
    private int themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_share_pre);
        accountInfo = AccountHelper.loadAccount();
        themeColor = SpHelper.getThemeColor();
        // The charts come from the fragment that starts this screen; without them there is nothing to show.
        if (accountInfo == null || ChartShareCache.infos == null) {
            finish();
            return;
        }
        // A null hides list is replaced by an empty one, so code reading it afterwards need not
        // test for null.
        if (ChartShareCache.hides == null) {
            ChartShareCache.hides = new ArrayList<>();
        }

        View toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(themeColor);
        ImageView back = findViewById(R.id.iv_back);
        back.setColorFilter(Color.WHITE);
        back.setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.toolbar_title);
        title.setTextColor(Color.WHITE);
        title.setText(ViewHelper.getStringByName("chart_statistics", this, R.string.chart_statistics));
        ImageView share = findViewById(R.id.toolbar_img);
        share.setImageResource(R.drawable.ic_toolbar_share);
        share.setColorFilter(Color.WHITE);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(v -> shareCharts());
        TextView sort = findViewById(R.id.tv_sort);
        sort.setTextColor(themeColor);
        sort.setText(ViewHelper.getStringByName("chart_custom_data_sorting", this, R.string.chart_custom_data_sorting));
        sort.setOnClickListener(v -> startActivity(new Intent(this, ChartShareSortActivity.class)));

        scrollView = findViewById(R.id.nestedScrollView);
        recyclerView = findViewById(R.id.rcy_chart_share);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list moves with the NestedScrollView as one piece
        // instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ChartShareListAdapter(buildItems(), accountInfo);
        adapter.setThemeColor(themeColor);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from the sort screen: order and display modes may have changed
        if (adapter != null) {
            // setNewData replaces the whole list, so a chart moved or hidden on the sort screen
            // shows up without any old row being kept.
            adapter.setNewData(buildItems());
        }
    }

    /** The rows: days covered, the shown charts, the footer. */
    List<MultiItemEntity> buildItems() {
        // The row order is fixed: the DayInfo header, every ChartInfo in cache order, then an
        // EmptyItem footer; with no charts the list still has two rows and the header shows 0
        // days.
        List<MultiItemEntity> items = new ArrayList<>();
        items.add(new DayInfo(countDays(ChartShareCache.infos)));
        items.addAll(ChartShareCache.infos);
        items.add(new EmptyItem());
        return items;
    }

    /**
     * Calendar days from the earliest start to the latest measurement in the charts' records
     * (both days counted); 0 when there are none.
     */
    static int countDays(List<ChartInfo> infos) {
        long first = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        for (ChartInfo info : infos) {
            // Charts without a record list are skipped; if all of them are, first stays at
            // Long.MAX_VALUE and the method returns 0.
            if (info.getList() == null) {
                continue;
            }
            for (WeightInfo weightInfo : info.getList()) {
                // A record's start time is used when it is positive, otherwise its measured time,
                // so a record without a start still marks a day.
                first = Math.min(first, weightInfo.getStart_time() > 0 ? weightInfo.getStart_time() : weightInfo.getMeasured_time());
                last = Math.max(last, weightInfo.getMeasured_time());
            }
        }
        if (first == Long.MAX_VALUE) {
            return 0;
        }
        // measured times are in seconds
        long firstDay = Math.floorDiv(first + java.util.TimeZone.getDefault().getOffset(first * 1000L) / 1000L, 86400L);
        long lastDay = Math.floorDiv(last + java.util.TimeZone.getDefault().getOffset(last * 1000L) / 1000L, 86400L);
        // Both ends count: a first and last record on the same local day give 1, on consecutive
        // days 2.
        return (int) (lastDay - firstDay) + 1;
    }

    private void shareCharts() {
        Bitmap bitmap = BitmapUtil.captureScrollView(scrollView);
        // If the capture fails, the screen stays as it is and no shot screen opens.
        if (bitmap == null) {
            return;
        }
        // The bitmap stays in the static cache field for ChartShareShotActivity to read; nothing
        // here clears it.
        ChartShareCache.shot = bitmap;
        startActivity(new Intent(this, ChartShareShotActivity.class));
    }
}
