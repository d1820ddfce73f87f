/*
 * Binds the avatar and name views of one row into AberrantDataUserAdapter and clears them in
 * unbind, which may be called only once per instance.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class AberrantDataUserAdapter_ViewBinding implements Unbinder {
  private AberrantDataUserAdapter target;

  @UiThread
  public AberrantDataUserAdapter_ViewBinding(AberrantDataUserAdapter target, View source) {
    this.target = target;

    // Throws if the row lacks either id or the view has another type; the string names the field
    // in that error.
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civAvatar, "field 'civAvatar'", AppCompatImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AberrantDataUserAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civAvatar = null;
    target.name = null;
  }
}
