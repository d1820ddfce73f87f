/*
 * Fills the permission activity's six view fields from the inflated layout, each by id and type;
 * unbind sets them back to null and may run only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity.permission;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

/**
 * Binder that fills the permission screen's view fields (its @BindView ids).
 */
public class ICAPermissionControlActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as released.
   */
  private ICAPermissionControlActivity target;

  @UiThread
  public ICAPermissionControlActivity_ViewBinding(ICAPermissionControlActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes ButterKnife throw,
    // with the field named in the message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.tv_permission_title = Utils.findRequiredViewAsType(source, R.id.tv_permission_title, "field 'tv_permission_title'", TextView.class);
    target.iv_permission_icon = Utils.findRequiredViewAsType(source, R.id.iv_permission_icon, "field 'iv_permission_icon'", ImageView.class);
    target.bt_open = Utils.findRequiredViewAsType(source, R.id.bt_open, "field 'bt_open'", TextView.class);
    target.tv_permission_description_title = Utils.findRequiredViewAsType(source, R.id.tv_permission_description_title, "field 'tv_permission_description_title'", TextView.class);
    target.ll_permission_description = Utils.findRequiredViewAsType(source, R.id.ll_permission_description, "field 'll_permission_description'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    ICAPermissionControlActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners are bound, so setting the fields to null is all that unbinding does.
    target.toolbarTitle = null;
    target.tv_permission_title = null;
    target.iv_permission_icon = null;
    target.bt_open = null;
    target.tv_permission_description_title = null;
    target.ll_permission_description = null;
  }
}
