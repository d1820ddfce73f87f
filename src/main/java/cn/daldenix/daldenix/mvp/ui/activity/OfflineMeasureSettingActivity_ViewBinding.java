/*
 * Connects the @BindView fields of the offline measurement settings screen to views in its
 * inflated layout, and clears them again. The constructor looks up each id in source and casts the
 * view to the field's type, while unbind nulls every field and may run only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class OfflineMeasureSettingActivity_ViewBinding implements Unbinder {
	private OfflineMeasureSettingActivity target;

	@UiThread
	public OfflineMeasureSettingActivity_ViewBinding(OfflineMeasureSettingActivity target, View source) {
		this.target = target;

		// Through ButterKnife, findRequiredViewAsType throws when the id is missing or the view
		// has another class, and it uses the quoted field description in that error message.
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.tvOfflineMeasureNotice = Utils.findRequiredViewAsType(source, R.id.tv_offline_measure_notice, "field 'tvOfflineMeasureNotice'", TextView.class);
		target.tvOfflineMeasureSupportNotice = Utils.findRequiredViewAsType(source, R.id.tv_offline_measure_support_notice, "field 'tvOfflineMeasureSupportNotice'", TextView.class);
		target.llOfflineMeasureSupport = Utils.findRequiredViewAsType(source, R.id.ll_offline_measure_support, "field 'llOfflineMeasureSupport'", LinearLayoutCompat.class);
		target.rcyShow = Utils.findRequiredViewAsType(source, R.id.rcy_show, "field 'rcyShow'", RecyclerView.class);
		target.tvOfflineMeasureNoSupportNotice = Utils.findRequiredViewAsType(source, R.id.tv_offline_measure_no_support_notice, "field 'tvOfflineMeasureNoSupportNotice'", TextView.class);
		target.llOfflineMeasureNoSupport = Utils.findRequiredViewAsType(source, R.id.ll_offline_measure_no_support, "field 'llOfflineMeasureNoSupport'", LinearLayoutCompat.class);
		target.rcyHide = Utils.findRequiredViewAsType(source, R.id.rcy_hide, "field 'rcyHide'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OfflineMeasureSettingActivity target = this.target;
		// A second call finds target already null and throws, so each binding must be unbound
		// exactly once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields releases the views, so the activity keeps no view references after
		// unbinding.
		target.toolbarTitle = null;
		target.tvOfflineMeasureNotice = null;
		target.tvOfflineMeasureSupportNotice = null;
		target.llOfflineMeasureSupport = null;
		target.rcyShow = null;
		target.tvOfflineMeasureNoSupportNotice = null;
		target.llOfflineMeasureNoSupport = null;
		target.rcyHide = null;
	}
}
