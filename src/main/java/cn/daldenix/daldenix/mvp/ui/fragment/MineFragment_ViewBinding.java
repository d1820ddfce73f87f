package cn.daldenix.daldenix.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

/**
 * Binds the profile screen's views into a MineFragment and sends clicks on the header and the
 * three menu icons to its onViewClicked.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call finds it null and throws.
   */
  private MineFragment target;

  /**
   * Kept apart from the fragment's topRoot field, because unbind nulls that field before it
   * detaches this view's listener.
   */
  private View topRootView;

  private View deviceManagerView;

  private View addMemberView;

  private View systemSettingView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has another
    // type. The description string names the field, so the error points at it.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", AppCompatImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", AppCompatTextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", AppCompatTextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", AppCompatImageView.class);
    View view;
    // The description mentions both the field and the click method, because this one view supplies
    // both.
    view = Utils.findRequiredView(source, R.id.top_root, "field 'topRoot' and method 'onViewClicked'");
    target.topRoot = Utils.castView(view, R.id.top_root, "field 'topRoot'", ConstraintLayout.class);
    topRootView = view;
    // The debouncing listener ignores a second click that comes before the main thread re-enables
    // clicks, so a double tap cannot open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceManager, "field 'deviceManager' and method 'onViewClicked'");
    target.deviceManager = Utils.castView(view, R.id.deviceManager, "field 'deviceManager'", AppCompatImageView.class);
    deviceManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addMember, "field 'addMember' and method 'onViewClicked'");
    target.addMember = Utils.castView(view, R.id.addMember, "field 'addMember'", AppCompatImageView.class);
    addMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemSetting, "field 'systemSetting' and method 'onViewClicked'");
    target.systemSetting = Utils.castView(view, R.id.systemSetting, "field 'systemSetting'", AppCompatImageView.class);
    systemSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views are bound without listeners; the list takes its taps through the adapter's
    // child-click listener.
    target.rcyUserList = Utils.findRequiredViewAsType(source, R.id.rcyUserList, "field 'rcyUserList'", RecyclerView.class);
    target.menu_device = Utils.findRequiredViewAsType(source, R.id.menu_device, "field 'menu_device'", AppCompatTextView.class);
    target.menu_add_user = Utils.findRequiredViewAsType(source, R.id.menu_add_user, "field 'menu_add_user'", AppCompatTextView.class);
    target.menu_setting = Utils.findRequiredViewAsType(source, R.id.menu_setting, "field 'menu_setting'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a second unbind after the bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.userName = null;
    target.userEmail = null;
    target.arrow = null;
    target.topRoot = null;
    target.deviceManager = null;
    target.addMember = null;
    target.systemSetting = null;
    target.rcyUserList = null;
    target.menu_device = null;
    target.menu_add_user = null;
    target.menu_setting = null;

    // Listeners are removed through the stored views, since the fragment's references were nulled
    // just above.
    topRootView.setOnClickListener(null);
    topRootView = null;
    deviceManagerView.setOnClickListener(null);
    deviceManagerView = null;
    addMemberView.setOnClickListener(null);
    addMemberView = null;
    systemSettingView.setOnClickListener(null);
    systemSettingView = null;
  }
}
