/*
 * Connects the PIN screen's @BindView fields, including the switch and two text views, to views in
 * its inflated layout, and clears them on unbind. Each view is found by id in source and cast to
 * its field's type.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.SwitchPlus;

public class PinActivity_ViewBinding implements Unbinder {
	private PinActivity target;

	@UiThread
	public PinActivity_ViewBinding(PinActivity target, View source) {
		this.target = target;

		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", SwitchPlus.class);
		// The two text fields use the fully qualified AppCompatTextView class, so a view of
		// another class under these ids fails the lookup.
		target.pin_turn = Utils.findRequiredViewAsType(source, R.id.pin_turn, "field 'pin_turn'", androidx.appcompat.widget.AppCompatTextView.class);
		target.pin_tips = Utils.findRequiredViewAsType(source, R.id.pin_tips, "field 'pin_tips'", androidx.appcompat.widget.AppCompatTextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PinActivity target = this.target;
		// A second unbind finds target null and throws; the first call nulls every field so the
		// views are released.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbarTitle = null;
		target.toolbar = null;
		target.switchBtn = null;
		target.pin_turn = null;
		target.pin_tips = null;
	}
}
