/*
 * Finds the avatar and name views for GuideOfflineMeasureUserAdapter and clears them on unbind.
 * ButterKnife.bind in the adapter's convert creates one for each bound row.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class GuideOfflineMeasureUserAdapter_ViewBinding implements Unbinder {
  private GuideOfflineMeasureUserAdapter target;

  @UiThread
  public GuideOfflineMeasureUserAdapter_ViewBinding(GuideOfflineMeasureUserAdapter target,
      View source) {
    this.target = target;

    // Throws if either view is missing from the row layout or has another type.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideOfflineMeasureUserAdapter target = this.target;
    // Unbinding twice throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
  }
}
