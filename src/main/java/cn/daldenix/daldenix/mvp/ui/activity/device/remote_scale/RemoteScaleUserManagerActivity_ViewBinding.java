/*
 * Binds the six views of the remote scale user manager screen to fields of its activity and clears
 * them again. The constructor looks each view up by id in the given root and stores it on the
 * target. unbind nulls those same fields, and it may run only once after the constructor.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device.remote_scale;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class RemoteScaleUserManagerActivity_ViewBinding implements Unbinder {
  private RemoteScaleUserManagerActivity target;

  @UiThread
  public RemoteScaleUserManagerActivity_ViewBinding(RemoteScaleUserManagerActivity target,
      View source) {
    this.target = target;

    // Required lookups throw an exception naming the field when source lacks the id or the view
    // has a different type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvToolbarRight = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_right, "field 'tvToolbarRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'rcy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RemoteScaleUserManagerActivity target = this.target;
    // A second unbind call throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvToolbarRight = null;
    target.toolbar = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.rcy = null;
  }
}
