/*
 * Fills HistoryComparisonAdapter's swipe layout, selection ball, delete text and root layout from
 * a row view, and nulls them on unbind. Each id must be present with the matching type.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.swipe.SwipeMenuLayout;

public class HistoryComparisonAdapter_ViewBinding implements Unbinder {
    private HistoryComparisonAdapter target;

    @UiThread
    public HistoryComparisonAdapter_ViewBinding(HistoryComparisonAdapter target, View source) {
        this.target = target;

        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeMenuLayout.class);
        // Throws if iv_ball is missing or is not an AppCompatImageView. The quoted text names the
        // field in the error.
        target.iv_ball = Utils.findRequiredViewAsType(source, R.id.iv_ball, "field 'iv_ball'", AppCompatImageView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", AppCompatTextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayoutCompat.class);

    }

    @Override
    public void unbind() {
        HistoryComparisonAdapter target = this.target;
        // target is cleared on the first call, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe = null;
        target.iv_ball = null;
        target.btnDelete = null;
        target.root = null;

    }

}
