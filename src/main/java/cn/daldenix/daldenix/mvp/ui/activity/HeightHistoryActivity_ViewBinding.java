/*
 * Generated ButterKnife binding for HeightHistoryActivity. It looks up each required view in the
 * given root, casts it to the field's type and stores it on the activity, and routes clicks on the
 * back button, compare toggle and compare tip to onViewClicked through debounced listeners. unbind
 * undoes all of this once, nulling the fields and detaching the listeners.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class HeightHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private HeightHistoryActivity target;

    /**
     * The three clickable views are kept here so unbind can detach their listeners.
     */
    private View backView;
    private View toolRightTvView;
    private View comparisonDataTipsView;

    @UiThread
    public HeightHistoryActivity_ViewBinding(final HeightHistoryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the text names the field
        // and method for that error.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // The debouncing listener ignores clicks that arrive before the previous one has been
        // dispatched, so quick double taps call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tool_right_tv, "field 'toolRightTv' and method 'onViewClicked'");
        target.toolRightTv = Utils.castView(view, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
        toolRightTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // recordLine stays a plain View, so no cast is needed.
        target.recordLine = Utils.findRequiredView(source, R.id.record_line, "field 'recordLine'");
        target.heightCalendar = Utils.findRequiredViewAsType(source, R.id.height_calendar, "field 'heightCalendar'", MaterialCalendarView.class);
        target.heightRecordRcy = Utils.findRequiredViewAsType(source, R.id.height_record_rcy, "field 'heightRecordRcy'", RecyclerView.class);
        target.comparisonDataOne = Utils.findRequiredViewAsType(source, R.id.comparison_data_one, "field 'comparisonDataOne'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.comparison_data_tips, "field 'comparisonDataTips' and method 'onViewClicked'");
        target.comparisonDataTips = Utils.castView(view, R.id.comparison_data_tips, "field 'comparisonDataTips'", AppCompatTextView.class);
        comparisonDataTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.comparisonDataTwo = Utils.findRequiredViewAsType(source, R.id.comparison_data_two, "field 'comparisonDataTwo'", AppCompatTextView.class);
        target.compareRoot = Utils.findRequiredViewAsType(source, R.id.compare_root, "field 'compareRoot'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        HeightHistoryActivity target = this.target;
        // A second unbind fails fast instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled so the activity no longer points at views.
        target.back = null;
        target.toolbarTitle = null;
        target.toolRightTv = null;
        target.toolBarImg = null;
        target.toolbar = null;
        target.recordLine = null;
        target.heightCalendar = null;
        target.heightRecordRcy = null;
        target.comparisonDataOne = null;
        target.comparisonDataTips = null;
        target.comparisonDataTwo = null;
        target.compareRoot = null;

        // The listeners hold the target, so they are removed before the view references are
        // dropped.
        backView.setOnClickListener(null);
        backView = null;
        toolRightTvView.setOnClickListener(null);
        toolRightTvView = null;
        comparisonDataTipsView.setOnClickListener(null);
        comparisonDataTipsView = null;
    }
}
