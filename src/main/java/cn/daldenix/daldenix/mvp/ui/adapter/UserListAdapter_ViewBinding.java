/*
 * Connects a UserListAdapter's five view fields to the views with matching ids inside a row, and
 * disconnects them again. The constructor looks up every id in the source view and fails if one is
 * absent or has a different type. unbind clears the fields and may be called only once.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class UserListAdapter_ViewBinding implements Unbinder {
  private UserListAdapter target;

  @UiThread
  public UserListAdapter_ViewBinding(UserListAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws instead of returning null, so a row layout missing any of
    // these ids fails at bind time.
    target.userListAvatar = Utils.findRequiredViewAsType(source, R.id.user_list_avatar, "field 'userListAvatar'", AppCompatImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", AppCompatTextView.class);
    target.measureTime = Utils.findRequiredViewAsType(source, R.id.measure_time, "field 'measureTime'", AppCompatTextView.class);
    target.userRecordWeight = Utils.findRequiredViewAsType(source, R.id.user_record_weight, "field 'userRecordWeight'", AppCompatTextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    UserListAdapter target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userListAvatar = null;
    target.userName = null;
    target.measureTime = null;
    target.userRecordWeight = null;
    target.btnDelete = null;
  }
}
