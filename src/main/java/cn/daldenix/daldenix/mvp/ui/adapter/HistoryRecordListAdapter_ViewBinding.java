/*
 * Fills six view fields of a HistoryRecordListAdapter row from the source view: name, time, value,
 * the comparison-to-last text, the comparison image and a LineChart. unbind nulls them again and
 * may run only once.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.github.mikephil.charting.charts.LineChart;

public class HistoryRecordListAdapter_ViewBinding implements Unbinder {
    private HistoryRecordListAdapter target;

    @UiThread
    public HistoryRecordListAdapter_ViewBinding(HistoryRecordListAdapter target, View source) {
        this.target = target;

        target.historyItemName = Utils.findRequiredViewAsType(source, R.id.history_item_name, "field 'historyItemName'", AppCompatTextView.class);
        target.historyItemTime = Utils.findRequiredViewAsType(source, R.id.history_item_time, "field 'historyItemTime'", AppCompatTextView.class);
        target.historyItemValue = Utils.findRequiredViewAsType(source, R.id.history_item_value, "field 'historyItemValue'", AppCompatTextView.class);
        // Field names differ from ids here. iv_compare_last_value fills
        // historyItemValueCompareLast, iv_compare_image fills ivCompareResult and chat_line fills
        // mLineChart. The quoted string is what the missing-view error reports.
        target.historyItemValueCompareLast = Utils.findRequiredViewAsType(source, R.id.iv_compare_last_value, "field 'historyItemValueCompareLast'", AppCompatTextView.class);
        target.ivCompareResult = Utils.findRequiredViewAsType(source, R.id.iv_compare_image, "field 'ivCompareResult'", AppCompatImageView.class);
        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chat_line, "field 'mLineChart'", LineChart.class);

    }

    @Override
    public void unbind() {
        HistoryRecordListAdapter target = this.target;
        // The first unbind nulls target, so a repeated call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.historyItemName = null;
        target.historyItemTime = null;
        target.historyItemValue = null;
        target.historyItemValueCompareLast = null;
        target.ivCompareResult = null;
        target.mLineChart = null;

    }

}
