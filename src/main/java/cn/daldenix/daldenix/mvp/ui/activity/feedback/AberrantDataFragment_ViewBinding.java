/*
 * Binds the fragment's seven view fields and its three clickable containers to a source view, and
 * sends each container's click to onViewClicked through DebouncingOnClickListener. Because
 * initData uses these fields, it can only work after this constructor has run. unbind reverses
 * every binding and can only run once.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class AberrantDataFragment_ViewBinding implements Unbinder {
    private AberrantDataFragment target;

    /**
     * Kept so that unbind can detach their click listeners.
     */
    private View claimView;
    private View cancelAllView;
    private View deleteView;

    @UiThread
    public AberrantDataFragment_ViewBinding(final AberrantDataFragment target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type throws, with the quoted field name in the
        // message.
        target.dataClaimBtn = Utils.findRequiredViewAsType(source, R.id.data_claim_btn, "field 'dataClaimBtn'", AppCompatTextView.class);
        target.dataDeleteBtn = Utils.findRequiredViewAsType(source, R.id.data_delete_btn, "field 'dataDeleteBtn'", AppCompatTextView.class);
        target.dataCancelAllBtn = Utils.findRequiredViewAsType(source, R.id.data_cancel_all_btn, "field 'dataCancelAllBtn'", AppCompatTextView.class);
        target.dataClaimIv = Utils.findRequiredViewAsType(source, R.id.data_claim_iv, "field 'dataClaimIv'", AppCompatImageView.class);
        target.dataCancelAllIv = Utils.findRequiredViewAsType(source, R.id.data_cancel_all_iv, "field 'dataCancelAllIv'", AppCompatImageView.class);
        target.dataDeleteIv = Utils.findRequiredViewAsType(source, R.id.data_delete_iv, "field 'dataDeleteIv'", AppCompatImageView.class);
        target.rcyDataClaim = Utils.findRequiredViewAsType(source, R.id.rcy_data_claim, "field 'rcyDataClaim'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.data_claim_ll, "method 'onViewClicked'");
        claimView = view;
        // The debouncing listener ignores another click until this one has been handled, so a
        // quick double tap can't open the sheet or dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.data_cancel_all_ll, "method 'onViewClicked'");
        cancelAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.data_delete_ll, "method 'onViewClicked'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears target first, so a second call hits the null check and throws.
     */
    @Override
    public void unbind() {
        AberrantDataFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataClaimBtn = null;
        target.dataDeleteBtn = null;
        target.dataCancelAllBtn = null;
        target.dataClaimIv = null;
        target.dataCancelAllIv = null;
        target.dataDeleteIv = null;
        target.rcyDataClaim = null;

        // Each container's listener is removed before its reference is dropped, so no later click
        // can reach the fragment.
        claimView.setOnClickListener(null);
        claimView = null;
        cancelAllView.setOnClickListener(null);
        cancelAllView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;

    }
}
