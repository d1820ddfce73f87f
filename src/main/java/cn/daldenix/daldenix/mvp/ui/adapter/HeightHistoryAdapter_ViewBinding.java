/*
 * Fills HeightHistoryAdapter's two text views, swipe layout and delete button from a row view, and
 * clears them again on unbind. Each id must be present with the matching type, and unbind may run
 * only once.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.swipe.SwipeMenuLayout;

public class HeightHistoryAdapter_ViewBinding implements Unbinder {
    private HeightHistoryAdapter target;

    @UiThread
    public HeightHistoryAdapter_ViewBinding(HeightHistoryAdapter target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or has another type. The quoted
        // text names the field in that error.
        target.htHistoryValue = Utils.findRequiredViewAsType(source, R.id.iv_value, "field 'htHistoryValue'", AppCompatTextView.class);
        target.htHistoryDate = Utils.findRequiredViewAsType(source, R.id.iv_date, "field 'htHistoryDate'", AppCompatTextView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeMenuLayout.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        HeightHistoryAdapter target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.htHistoryValue = null;
        target.htHistoryDate = null;
        target.swipe = null;
        target.btnDelete = null;
    }
}
