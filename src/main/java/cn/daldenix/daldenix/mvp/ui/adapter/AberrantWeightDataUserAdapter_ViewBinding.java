/*
 * Assigns AberrantWeightDataUserAdapter's avatar and name fields from a row view and nulls them on
 * unbind. ButterKnife.bind in the adapter's convert makes a fresh instance on each call.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class AberrantWeightDataUserAdapter_ViewBinding implements Unbinder {
  private AberrantWeightDataUserAdapter target;

  @UiThread
  public AberrantWeightDataUserAdapter_ViewBinding(AberrantWeightDataUserAdapter target,
      View source) {
    this.target = target;

    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civAvatar, "field 'civAvatar'", AppCompatImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AberrantWeightDataUserAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail on the null check above.
    this.target = null;

    target.civAvatar = null;
    target.name = null;
  }
}
