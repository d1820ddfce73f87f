/*
 * Assigns PinganHealthActivity's four bound views, found by id, to its fields, throwing with the
 * field name if a view is missing or has another type. unbind clears the fields once; a second
 * call throws because target is nulled first.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.SwitchPlus;

public class PinganHealthActivity_ViewBinding implements Unbinder {
  private PinganHealthActivity target;

  @UiThread
  public PinganHealthActivity_ViewBinding(PinganHealthActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", SwitchPlus.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", AppCompatTextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinganHealthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail at the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.switchBtn = null;
    target.tv_name = null;
    target.tv_tips = null;
  }
}
