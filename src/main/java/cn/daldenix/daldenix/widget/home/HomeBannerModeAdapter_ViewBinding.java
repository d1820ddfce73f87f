/*
 * Attaches the views of a mode banner page to the five fields of a HomeBannerModeAdapter and nulls
 * them again on unbind. Construction must happen on the UI thread, and a binding can be cleared
 * only once; a second unbind throws IllegalStateException.
 */
package cn.daldenix.daldenix.widget.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class HomeBannerModeAdapter_ViewBinding implements Unbinder {
  private HomeBannerModeAdapter target;

  @UiThread
  public HomeBannerModeAdapter_ViewBinding(HomeBannerModeAdapter target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, so the layout passed as
    // source must hold all five ids.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", AppCompatImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", AppCompatImageView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", AppCompatTextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", AppCompatTextView.class);
    target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    HomeBannerModeAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the null check above
    // catches any repeat call.
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.tvCenter = null;
    target.tvRight = null;
    target.llState = null;
  }
}
