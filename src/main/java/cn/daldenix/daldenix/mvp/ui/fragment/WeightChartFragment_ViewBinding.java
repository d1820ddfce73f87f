/*
 * Binds WeightChartFragment's history list, tab layout, confirm button and type label from a
 * source view, and forwards clicks on the confirm button and a share view to the fragment's
 * onViewClicked. Both clickable views are remembered so unbind can remove their listeners after
 * nulling the four fields. Calling unbind twice throws.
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

import com.google.android.material.tabs.TabLayout;

public class WeightChartFragment_ViewBinding implements Unbinder {
    private WeightChartFragment target;

    private View confirmView;

    private View clickView;

    @UiThread
    public WeightChartFragment_ViewBinding(final WeightChartFragment target, View source) {
        this.target = target;

        View view;
        target.historyRecord = Utils.findRequiredViewAsType(source, R.id.rcyHistory, "field 'historyRecord'", RecyclerView.class);
        target.teb = Utils.findRequiredViewAsType(source, R.id.teb, "field 'teb'", TabLayout.class);
        // btnConfirm is fetched untyped first because the same view also gets a listener; castView
        // then checks that it is an AppCompatButton.
        view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", AppCompatButton.class);
        confirmView = view;
        // Both listeners call the same onViewClicked with the clicked view, passing through
        // DebouncingOnClickListener's doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.type_name = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'type_name'", AppCompatTextView.class);
        // The share view gets no fragment field, and clickView is its only stored reference.
        view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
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
        WeightChartFragment target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.historyRecord = null;
        target.teb = null;
        target.btnConfirm = null;
        target.type_name = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
