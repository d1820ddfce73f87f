/*
 * Binds five views of a baby-mode list row into fields of a BabyModeAdapter and clears them again.
 * The constructor looks up each id in the given row view and assigns the view straight to the
 * adapter's field. unbind nulls those fields, so the adapter stops holding the row's views.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class BabyModeAdapter_ViewBinding implements Unbinder {
  private BabyModeAdapter target;

  @UiThread
  public BabyModeAdapter_ViewBinding(BabyModeAdapter target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view is not of the named
    // type.
    target.ivBabyMode = Utils.findRequiredViewAsType(source, R.id.iv_baby_mode, "field 'ivBabyMode'", AppCompatImageView.class);
    target.tvBabyMode = Utils.findRequiredViewAsType(source, R.id.tv_baby_mode, "field 'tvBabyMode'", AppCompatTextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.ll_baby_info_root, "field 'root'", LinearLayoutCompat.class);
    target.topLine = Utils.findRequiredView(source, R.id.view_top_line, "field 'topLine'");
    target.btLine = Utils.findRequiredView(source, R.id.view_bt_line, "field 'btLine'");
  }

  @Override
  public void unbind() {
    BabyModeAdapter target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBabyMode = null;
    target.tvBabyMode = null;
    target.root = null;
    target.topLine = null;
    target.btLine = null;
  }
}
