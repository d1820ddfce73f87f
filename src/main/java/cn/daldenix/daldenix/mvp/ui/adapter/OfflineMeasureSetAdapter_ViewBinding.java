/*
 * Fills OfflineMeasureSetAdapter's name text, switch and divider fields from a row's views, and
 * unbind() clears the three fields, throwing if they were already cleared.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.kyleduo.switchbutton.SwitchButton;

public class OfflineMeasureSetAdapter_ViewBinding implements Unbinder {
  private OfflineMeasureSetAdapter target;

  @UiThread
  public OfflineMeasureSetAdapter_ViewBinding(OfflineMeasureSetAdapter target, View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.sbUserOfflineMeasure = Utils.findRequiredViewAsType(source, R.id.sb_userOfflineMeasure, "field 'sbUserOfflineMeasure'", SwitchButton.class);
    // findRequiredView only checks that the view exists, since the field is a plain View and needs
    // no cast.
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
  }

  @Override
  public void unbind() {
    OfflineMeasureSetAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.sbUserOfflineMeasure = null;
    target.vLine = null;
  }
}
