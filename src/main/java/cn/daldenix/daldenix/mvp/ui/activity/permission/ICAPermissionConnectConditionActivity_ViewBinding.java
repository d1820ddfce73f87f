/*
 * Connects ICAPermissionConnectConditionActivity's annotated view fields to the views of an
 * inflated layout, and clears them again. The constructor looks up each id in source and writes
 * the result straight into the activity's fields. Assigning them directly requires the fields to
 * be non-private and this class to share the activity's package. Any lookup failure surfaces while
 * the constructor runs, so a layout missing one of these ids, or using an incompatible view class,
 * fails at bind time instead of leaving a null field. unbind drops every reference and detaches
 * this object from the activity.
 */
package cn.daldenix.daldenix.mvp.ui.activity.permission;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

/**
 * Implementing Unbinder lets whoever holds this object release the views without knowing the
 * activity's fields.
 */
public class ICAPermissionConnectConditionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is what marks the bindings as cleared.
   */
  private ICAPermissionConnectConditionActivity target;

  /**
   * Marked for the UI thread because it reads the view hierarchy. findRequiredViewAsType throws
   * IllegalStateException when the id is absent or the view cannot be cast, and the quoted field
   * string names the field in that message.
   */
  @UiThread
  public ICAPermissionConnectConditionActivity_ViewBinding(
      ICAPermissionConnectConditionActivity target, View source) {
    this.target = target;

    // Both are typed TextView, so the layout may use a TextView or any subclass of it, such as a
    // Button, for these ids.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.bt_open = Utils.findRequiredViewAsType(source, R.id.bt_open, "field 'bt_open'", TextView.class);
    // These group containers are the views whose visibility initViews switches per permission
    // level.
    target.ll_permission_location = Utils.findRequiredViewAsType(source, R.id.ll_permission_location, "field 'll_permission_location'", LinearLayoutCompat.class);
    target.ll_permission_nearby = Utils.findRequiredViewAsType(source, R.id.ll_permission_nearby, "field 'll_permission_nearby'", LinearLayoutCompat.class);
    target.ll_switch_location = Utils.findRequiredViewAsType(source, R.id.ll_switch_location, "field 'll_switch_location'", LinearLayoutCompat.class);
    target.ll_location_explain = Utils.findRequiredViewAsType(source, R.id.ll_location_explain, "field 'll_location_explain'", LinearLayoutCompat.class);
    // Description containers that addDescriptions empties and refills with one inflated row per
    // string.
    target.ll_permission_location_description = Utils.findRequiredViewAsType(source, R.id.ll_permission_location_description, "field 'll_permission_location_description'", LinearLayoutCompat.class);
    target.ll_permission_nearby_description = Utils.findRequiredViewAsType(source, R.id.ll_permission_nearby_description, "field 'll_permission_nearby_description'", LinearLayoutCompat.class);
    // Status containers whose background updateStatusRow replaces on every refresh.
    target.ll_permission_nearby_status = Utils.findRequiredViewAsType(source, R.id.ll_permission_nearby_status, "field 'll_permission_nearby_status'", LinearLayoutCompat.class);
    target.ll_permission_location_status = Utils.findRequiredViewAsType(source, R.id.ll_permission_location_status, "field 'll_permission_location_status'", LinearLayoutCompat.class);
    target.ll_switch_location_status = Utils.findRequiredViewAsType(source, R.id.ll_switch_location_status, "field 'll_switch_location_status'", LinearLayoutCompat.class);
    target.ll_switch_bluetooth_status = Utils.findRequiredViewAsType(source, R.id.ll_switch_bluetooth_status, "field 'll_switch_bluetooth_status'", LinearLayoutCompat.class);
    // Group icons that receive the oval theme-coloured background in initViews.
    target.iv_permission_location = Utils.findRequiredViewAsType(source, R.id.iv_permission_location, "field 'iv_permission_location'", ImageView.class);
    target.iv_permission_nearby = Utils.findRequiredViewAsType(source, R.id.iv_permission_nearby, "field 'iv_permission_nearby'", ImageView.class);
    target.iv_switch_location = Utils.findRequiredViewAsType(source, R.id.iv_switch_location, "field 'iv_switch_location'", ImageView.class);
    target.iv_switch_bluetooth = Utils.findRequiredViewAsType(source, R.id.iv_switch_bluetooth, "field 'iv_switch_bluetooth'", ImageView.class);
    // Check icons inside the status rows, shown only when the matching condition holds.
    target.iv_switch_bluetooth_status = Utils.findRequiredViewAsType(source, R.id.iv_switch_bluetooth_status, "field 'iv_switch_bluetooth_status'", ImageView.class);
    target.iv_permission_location_status = Utils.findRequiredViewAsType(source, R.id.iv_permission_location_status, "field 'iv_permission_location_status'", ImageView.class);
    target.iv_switch_location_status = Utils.findRequiredViewAsType(source, R.id.iv_switch_location_status, "field 'iv_switch_location_status'", ImageView.class);
    target.iv_permission_nearby_status = Utils.findRequiredViewAsType(source, R.id.iv_permission_nearby_status, "field 'iv_permission_nearby_status'", ImageView.class);
    // Group titles; their text sizes depend on the app language.
    target.tv_permission_location_title = Utils.findRequiredViewAsType(source, R.id.tv_permission_location_title, "field 'tv_permission_location_title'", TextView.class);
    target.tv_permission_nearby_title = Utils.findRequiredViewAsType(source, R.id.tv_permission_nearby_title, "field 'tv_permission_nearby_title'", TextView.class);
    target.tv_switch_location_title = Utils.findRequiredViewAsType(source, R.id.tv_switch_location_title, "field 'tv_switch_location_title'", TextView.class);
    target.tv_switch_bluetooth_title = Utils.findRequiredViewAsType(source, R.id.tv_switch_bluetooth_title, "field 'tv_switch_bluetooth_title'", TextView.class);
    target.tv_permission_location_description_title = Utils.findRequiredViewAsType(source, R.id.tv_permission_location_description_title, "field 'tv_permission_location_description_title'", TextView.class);
    target.tv_permission_nearby_description_title = Utils.findRequiredViewAsType(source, R.id.tv_permission_nearby_description_title, "field 'tv_permission_nearby_description_title'", TextView.class);
    // Explanation text and the link that opens the help page when tapped.
    target.tv_location_explain = Utils.findRequiredViewAsType(source, R.id.tv_location_explain, "field 'tv_location_explain'", TextView.class);
    target.tv_location_explain_url = Utils.findRequiredViewAsType(source, R.id.tv_location_explain_url, "field 'tv_location_explain_url'", TextView.class);
    // Status texts that switch between the granted and not-granted strings.
    target.tv_switch_bluetooth_status = Utils.findRequiredViewAsType(source, R.id.tv_switch_bluetooth_status, "field 'tv_switch_bluetooth_status'", TextView.class);
    target.tv_permission_nearby_status = Utils.findRequiredViewAsType(source, R.id.tv_permission_nearby_status, "field 'tv_permission_nearby_status'", TextView.class);
    target.tv_permission_location_status = Utils.findRequiredViewAsType(source, R.id.tv_permission_location_status, "field 'tv_permission_location_status'", TextView.class);
    target.tv_switch_location_status = Utils.findRequiredViewAsType(source, R.id.tv_switch_location_status, "field 'tv_switch_location_status'", TextView.class);
    // The field is a plain View, so no cast is needed and any view class with this id is accepted.
    target.v_switch_bluetooth_line = Utils.findRequiredView(source, R.id.v_switch_bluetooth_line, "field 'v_switch_bluetooth_line'");
  }

  /**
   * Releasing the references lets the views be collected together with the activity's old view
   * hierarchy.
   */
  @Override
  public void unbind() {
    ICAPermissionConnectConditionActivity target = this.target;
    // A second call finds target already null and throws, so unbinding happens at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Detaching before clearing the fields keeps this object from holding the activity afterwards.
    this.target = null;

    // After this point the activity's view fields are null, so any later call that touches them,
    // such as refreshViews2 from a focus change, would throw a NullPointerException. Unbinding
    // therefore has to come after the last callback that uses the views.
    target.toolbarTitle = null;
    target.bt_open = null;
    target.ll_permission_location = null;
    target.ll_permission_nearby = null;
    target.ll_switch_location = null;
    target.ll_location_explain = null;
    target.ll_permission_location_description = null;
    target.ll_permission_nearby_description = null;
    target.ll_permission_nearby_status = null;
    target.ll_permission_location_status = null;
    target.ll_switch_location_status = null;
    target.ll_switch_bluetooth_status = null;
    target.iv_permission_location = null;
    target.iv_permission_nearby = null;
    target.iv_switch_location = null;
    target.iv_switch_bluetooth = null;
    target.iv_switch_bluetooth_status = null;
    target.iv_permission_location_status = null;
    target.iv_switch_location_status = null;
    target.iv_permission_nearby_status = null;
    target.tv_permission_location_title = null;
    target.tv_permission_nearby_title = null;
    target.tv_switch_location_title = null;
    target.tv_switch_bluetooth_title = null;
    target.tv_permission_location_description_title = null;
    target.tv_permission_nearby_description_title = null;
    target.tv_location_explain = null;
    target.tv_location_explain_url = null;
    target.tv_switch_bluetooth_status = null;
    target.tv_permission_nearby_status = null;
    target.tv_permission_location_status = null;
    target.tv_switch_location_status = null;
    target.v_switch_bluetooth_line = null;
  }
}
