/*
 * Sets and clears the five text-view fields of ICMEle8DollRightPartView. The constructor finds
 * each id under the source view and casts it to AppCompatTextView, failing if a view is missing or
 * of another type; unbind nulls the fields. target is cleared first, so a second unbind throws
 * instead of running twice.
 */
package cn.daldenix.daldenix.widget.doll;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ICMEle8DollRightPartView_ViewBinding implements Unbinder {

    private ICMEle8DollRightPartView target;

    @UiThread
    public ICMEle8DollRightPartView_ViewBinding(ICMEle8DollRightPartView target, View source) {
        this.target = target;
        // The quoted field name appears in the exception message when this lookup fails.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", AppCompatTextView.class);
        target.tvValueState = Utils.findRequiredViewAsType(source, R.id.tv_value_state, "field 'tvValueState'", AppCompatTextView.class);
        target.tvValuePercent = Utils.findRequiredViewAsType(source, R.id.tv_value_percent, "field 'tvValuePercent'", AppCompatTextView.class);
        target.tvStandardValue = Utils.findRequiredViewAsType(source, R.id.tv_standard_value, "field 'tvStandardValue'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        ICMEle8DollRightPartView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvValue = null;
        target.tvValueState = null;
        target.tvValuePercent = null;
        target.tvStandardValue = null;
    }
}
