/*
 * Butter Knife binding for the share activity: the constructor finds the required RecyclerView in
 * the source view and assigns it to the activity's field. unbind clears that field again.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class DataDetailCommonShareActivity_ViewBinding implements Unbinder {
  private DataDetailCommonShareActivity target;

  @UiThread
  public DataDetailCommonShareActivity_ViewBinding(DataDetailCommonShareActivity target,
      View source) {
    this.target = target;

    target.rcyShareOrCompare = Utils.findRequiredViewAsType(source, R.id.rcy_share_or_compare, "field 'rcyShareOrCompare'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DataDetailCommonShareActivity target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyShareOrCompare = null;
  }
}
