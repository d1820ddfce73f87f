/*
 * ButterKnife view binding for the guest measurement screen: it looks up the toolbar, back icon,
 * title and list views in the given root view and assigns them to the activity's fields. unbind
 * clears those fields again and may run only once per binding.
 */
package cn.daldenix.daldenix.mvp.ui.activity.guest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class GuestModeMeasureActivity_ViewBinding implements Unbinder {
  private GuestModeMeasureActivity target;

  @UiThread
  public GuestModeMeasureActivity_ViewBinding(GuestModeMeasureActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, and the quoted field name is
    // what its error message reports.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'tvTitle'", TextView.class);
    target.rcyMain = Utils.findRequiredViewAsType(source, R.id.rcy_guest_main, "field 'rcyMain'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GuestModeMeasureActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds references to its views after
    // unbinding.
    target.toolbar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rcyMain = null;
  }
}
