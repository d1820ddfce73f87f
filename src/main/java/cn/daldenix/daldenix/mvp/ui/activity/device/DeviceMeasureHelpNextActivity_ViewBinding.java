/*
 * Binds the four views of the help screen to DeviceMeasureHelpNextActivity fields by id, with no
 * click handlers, and sets the fields back to null in unbind.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class DeviceMeasureHelpNextActivity_ViewBinding implements Unbinder {
  private DeviceMeasureHelpNextActivity target;

  /**
   * Throws if any of the four ids is missing or holds a view of another class. The activity's
   * fields are usable only after this returns.
   */
  @UiThread
  public DeviceMeasureHelpNextActivity_ViewBinding(DeviceMeasureHelpNextActivity target,
      View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayoutCompat.class);
  }

  /**
   * A second call throws, because the first one nulls target before clearing the fields.
   */
  @Override
  public void unbind() {
    DeviceMeasureHelpNextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.tvRight = null;
    target.tv_left = null;
    target.llRoot = null;
  }
}
