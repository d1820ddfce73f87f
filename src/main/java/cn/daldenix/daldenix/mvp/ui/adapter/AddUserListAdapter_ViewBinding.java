/*
 * Binds AddUserListAdapter's avatar and name views for the row being converted and clears both in
 * unbind, which throws if called again.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class AddUserListAdapter_ViewBinding implements Unbinder {
  private AddUserListAdapter target;

  @UiThread
  public AddUserListAdapter_ViewBinding(AddUserListAdapter target, View source) {
    this.target = target;

    // Lookups fail with the quoted field name if the row lacks the id or the view has another
    // class.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", AppCompatImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AddUserListAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.userName = null;
  }
}
