/*
 * Connects HeightChartFragment's annotated fields and click handler to views in its inflated
 * layout. The constructor looks up each required view by id, assigns it to the fragment's field
 * and sends clicks from the history button and the weight-history text to onViewClicked. unbind
 * undoes this by clearing the fields and detaching both listeners.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

public class HeightChartFragment_ViewBinding implements Unbinder {
    private HeightChartFragment target;

    /**
     * These two views are kept so unbind can remove their click listeners.
     */
    private View heightHisBtnView;
    private View weightClickView;

    @UiThread
    public HeightChartFragment_ViewBinding(final HeightChartFragment target, View source) {
        this.target = target;

        View view;
        // A missing view, or one of the wrong type, makes ButterKnife throw, with the field name
        // in the message.
        target.heightTeb = Utils.findRequiredViewAsType(source, R.id.tebHeight, "field 'heightTeb'", TabLayout.class);
        target.heightChartName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'heightChartName'", AppCompatTextView.class);
        target.heightChartAvt = Utils.findRequiredViewAsType(source, R.id.ivAvt, "field 'heightChartAvt'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.btnHis, "field 'heightHisBtn' and method 'onViewClicked'");
        target.heightHisBtn = Utils.castView(view, R.id.btnHis, "field 'heightHisBtn'", AppCompatButton.class);
        heightHisBtnView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.heightStandardTv = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'heightStandardTv'", AppCompatTextView.class);
        target.weightStandardTv = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'weightStandardTv'", AppCompatTextView.class);
        target.heardStandardTv = Utils.findRequiredViewAsType(source, R.id.tvHead, "field 'heardStandardTv'", AppCompatTextView.class);
        target.chartViewRecent = Utils.findRequiredViewAsType(source, R.id.chartViewRecent, "field 'chartViewRecent'", LineChart.class);
        target.chartViewMonth = Utils.findRequiredViewAsType(source, R.id.chartViewMonth, "field 'chartViewMonth'", LineChart.class);
        target.chartViewYear = Utils.findRequiredViewAsType(source, R.id.chartViewYear, "field 'chartViewYear'", LineChart.class);
        // This view is bound only for its click; the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.tvWeightHistory, "method 'onViewClicked'");
        weightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HeightChartFragment target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.heightTeb = null;
        target.heightChartName = null;
        target.heightChartAvt = null;
        target.heightHisBtn = null;
        target.heightStandardTv = null;
        target.weightStandardTv = null;
        target.heardStandardTv = null;
        target.chartViewRecent = null;
        target.chartViewMonth = null;
        target.chartViewYear = null;

        heightHisBtnView.setOnClickListener(null);
        heightHisBtnView = null;
        weightClickView.setOnClickListener(null);
        weightClickView = null;
    }
}
