/*
 * Connects the permission screen's @BindView fields to views in its inflated layout, then clears
 * them on unbind. Each view is looked up by id in source and cast to the field's type. unbind
 * works once and throws on any later call.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class PermissionDetailActivity_ViewBinding implements Unbinder {
	private PermissionDetailActivity target;

	@UiThread
	public PermissionDetailActivity_ViewBinding(PermissionDetailActivity target, View source) {
		this.target = target;

		// Through ButterKnife, findRequiredViewAsType throws when a view is absent or has another
		// class, and it names the quoted field in the message.
		target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
		target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PermissionDetailActivity target = this.target;
		// The null check lets unbind succeed only once; every field is then set to null so the
		// activity holds no view references.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.back = null;
		target.toolbarTitle = null;
		target.toolRightTv = null;
		target.toolBarImg = null;
		target.toolbar = null;
		target.rv = null;
	}
}
