/*
 * Resolves ICHomeCardState's eight annotated view fields from a root view, and unbind sets them
 * back to null.
 */
package cn.daldenix.daldenix.widget.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ICHomeCardState_ViewBinding implements Unbinder {
    private ICHomeCardState target;

    /**
     * Must run on the UI thread. Each required lookup throws with the quoted field description
     * when the id is absent or the view's class does not match.
     */
    @UiThread
    public ICHomeCardState_ViewBinding(ICHomeCardState target, View source) {
        this.target = target;

        target.llConnectState = Utils.findRequiredViewAsType(source, R.id.ll_connect_state, "field 'llConnectState'", LinearLayoutCompat.class);
        target.tvConnectState = Utils.findRequiredViewAsType(source, R.id.tv_connect_state, "field 'tvConnectState'", AppCompatTextView.class);
        target.ivConnectNotice = Utils.findRequiredViewAsType(source, R.id.iv_connect_notice, "field 'ivConnectNotice'", AppCompatImageView.class);
        target.tvDataTime = Utils.findRequiredViewAsType(source, R.id.tv_data_time, "field 'tvDataTime'", AppCompatTextView.class);
        target.linearLayoutCompat = Utils.findRequiredViewAsType(source, R.id.linearLayoutCompat, "field 'linearLayoutCompat'", LinearLayoutCompat.class);
        target.llPermissionState = Utils.findRequiredViewAsType(source, R.id.ll_permission_state, "field 'llPermissionState'", LinearLayoutCompat.class);
        target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", AppCompatTextView.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local before nulling the field, so the views can still be cleared; a
        // second unbind finds null and throws IllegalStateException.
        ICHomeCardState target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the state card's view fields are null, so setData must not be called on it
        // again.
        target.llConnectState = null;
        target.tvConnectState = null;
        target.ivConnectNotice = null;
        target.tvDataTime = null;
        target.linearLayoutCompat = null;
        target.llPermissionState = null;
        target.tvCenter = null;
        target.ivLeft = null;
    }
}
