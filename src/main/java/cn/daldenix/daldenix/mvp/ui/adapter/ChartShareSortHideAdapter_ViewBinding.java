/*
 * Binds the four views of a sort row into ChartShareSortHideAdapter's fields for each row it
 * binds, and nulls them on unbind.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ChartShareSortHideAdapter_ViewBinding implements Unbinder {
  private ChartShareSortHideAdapter target;

  @UiThread
  public ChartShareSortHideAdapter_ViewBinding(ChartShareSortHideAdapter target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view is of another type.
    target.iv_sort_left = Utils.findRequiredViewAsType(source, R.id.iv_sort_left, "field 'iv_sort_left'", ImageView.class);
    target.tv_sort_name = Utils.findRequiredViewAsType(source, R.id.tv_sort_name, "field 'tv_sort_name'", TextView.class);
    target.tv_sort_display = Utils.findRequiredViewAsType(source, R.id.tv_sort_display, "field 'tv_sort_display'", TextView.class);
    target.iv_sort_right = Utils.findRequiredViewAsType(source, R.id.iv_sort_right, "field 'iv_sort_right'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChartShareSortHideAdapter target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_sort_left = null;
    target.tv_sort_name = null;
    target.tv_sort_display = null;
    target.iv_sort_right = null;
  }
}
