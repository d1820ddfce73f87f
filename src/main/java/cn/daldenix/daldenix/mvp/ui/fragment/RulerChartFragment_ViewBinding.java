/*
 * Connects a RulerChartFragment's fields to views found in a source view, and sends clicks on two
 * views to the fragment's onViewClicked. The constructor looks up each required view by id and
 * casts it to the field's type. It keeps both clickable views so that unbind can detach their
 * listeners after nulling the fields. A second unbind throws.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

public class RulerChartFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and set to null there; that null is how a repeated unbind is detected.
     */
    private RulerChartFragment target;

    private View historyView;

    private View clickView;

    @UiThread
    public RulerChartFragment_ViewBinding(final RulerChartFragment target, View source) {
        this.target = target;

        View view;
        target.teb = Utils.findRequiredViewAsType(source, R.id.teb, "field 'teb'", TabLayout.class);
        // The history view is both stored in a field and given a listener, so it is looked up once
        // and then cast separately.
        view = Utils.findRequiredView(source, 2131298088, "field 'history' and method 'onViewClicked'");
        target.history = Utils.castView(view, 2131298088, "field 'history'", AppCompatButton.class);
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.chartDate = Utils.findRequiredViewAsType(source, 2131296519, "field 'chartDate'", AppCompatTextView.class);
        target.rcyParts = Utils.findRequiredViewAsType(source, R.id.rcyParts, "field 'rcyParts'", RecyclerView.class);
        target.mLineChart = Utils.findRequiredViewAsType(source, 2131296518, "field 'mLineChart'", LineChart.class);
        // This view is bound for clicks only, so no fragment field receives it and clickView holds
        // the sole reference unbind needs.
        view = Utils.findRequiredView(source, 2131297090, "method 'onViewClicked'");
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        RulerChartFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.teb = null;
        target.history = null;
        target.chartDate = null;
        target.rcyParts = null;
        target.mLineChart = null;

        // Removing the listeners drops the anonymous listeners, which each reference the fragment
        // through target.
        historyView.setOnClickListener(null);
        historyView = null;
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
