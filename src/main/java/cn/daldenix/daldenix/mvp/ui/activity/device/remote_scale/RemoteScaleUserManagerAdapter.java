/*
 * Renders a device's user list for the remote scale screen in two row styles and turns taps into
 * callbacks. The constructor registers a layout for each item type and keeps the avatar icon map,
 * the device and the activity. For each row, convert reads the item's MeasureData and asks
 * DeviceShareManager whether it is a main user, whether it belongs to the current account, and
 * whether the current account holds the MS uid. From these answers and the shared editMode flag it
 * derives checkbox visibility, dimming and swipe access. Clicks, edits and deletions are forwarded
 * to a single listener, which may be null.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device.remote_scale;

import advice.DeviceShareManager;

import app.manager.DeviceManualManager;

import app.guide.GuideHelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ManualItem;
import cn.daldenix.daldenix.widget.swipe.SwipeMenuLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import device.DeviceTypeChecker;

import java.util.HashMap;
import java.util.List;

import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;

public class RemoteScaleUserManagerAdapter extends
    BaseMultiItemQuickAdapter<ManualItem, BaseViewHolder> {

  /**
   * The theme color is read once, when the adapter is created, and is not re-read later.
   */
  private int themeColor = SpHelper.getThemeColor();
  /*非主色*/
  private int normalColor = ColorUtils.getColor(R.color.color_ff7a7a7a);
  /**
   * Every row's binding reads this flag, and it is read again at click time. setEditMode only
   * stores it, so the caller must refresh the list for the rows to redraw.
   */
  private boolean editMode;
  private DeviceShareManager userHelper = DeviceShareManager.getInstance();
  /**
   * Raw map from a user's avatar_icon value to a drawable resource id; each lookup is cast to
   * Integer.
   */
  HashMap avatarIcons;
  private DeviceInfo deviceInfo;

  public RemoteScaleUserManagerAdapter(List<ManualItem> data, DeviceInfo deviceInfo, boolean pendingScroll, RemoteScaleUserManagerActivity activity) {
    super(data);
    avatarIcons = DeviceManualManager.getInstance().getIconResources();
    this.deviceInfo = deviceInfo;
    this.pendingScroll = pendingScroll;
    this.activity = activity;
    // convert binds item types 1231 and 1232; type 123 only gets its layout inflated.
    addItemType(1231, R.layout.remote_scale_user_manager_top_range_rcy);
    addItemType(1232, R.layout.remote_scale_user_manager_rcy_item);
    addItemType(123, R.layout.remote_scale_user_manager_bottom_range_rcy);
  }

  public interface OnSelectUserListener {

    void onSelect(ManualItem user);

    void onDelete(MeasureData user);

    void onEdit(MeasureData user);

    void onItemClick(ManualItem item, int position);
  }

  private OnSelectUserListener selectUserListener = null;

  @Override
  protected void convert(BaseViewHolder holder, ManualItem item) {
    MeasureData measureData = item.getManual();
    // Main-user status needs both checks. Such a row never shows a checkbox and never allows
    // swiping.
    boolean hasMainUser = userHelper.isMsUser(measureData) && userHelper.isMainUser(measureData);
    boolean isMsUidSet = userHelper.isMsUidCurrentAccount();
    boolean isCurrentUser = measureData != null
        && userHelper.getCurrentAccountId() == measureData.getAccount_id();
    boolean isSubUser =
        isCurrentUser && measureData != null && !userHelper.isMainUser(measureData);
    /*编辑模式下, 非主用户才显示复选框*/
    boolean showCheckbox = editMode && (isMsUidSet || isSubUser)
        && !hasMainUser;
    // Worked case: in edit mode, a non-main row of the current account gets a checkbox even
    // without the MS uid (false || true). Outside edit mode, no row gets one.
    switch (holder.getItemViewType()) {
      case 1231:
        if (measureData != null) {
          /*当前用户, 显示头像引导*/
          if (pendingScroll && isCurrentUser) {
            // The guide is anchored on the root view of the first top row bound for the current
            // account while pendingScroll is still set.
            View viewRoot = holder.getView(R.id.li_manual_root);
            GuideHelper.showRemoteScaleAvatarGuide(activity, viewRoot);
            pendingScroll = false; //确保只显示一次
          }
          if (DeviceTypeChecker.isWl2107Device(deviceInfo)) {
            // When no entry matches, iv_avatar keeps whatever image it already shows.
            Integer iconRes = (Integer) avatarIcons.get(measureData.getAvatar_icon());
            if (iconRes != null) {
              holder.setImageResource(R.id.iv_avatar, iconRes);
            }
            holder.setVisible(R.id.iv_avatar, true);
            holder.setVisible(R.id.iv_profile_possess, true);
            holder.setGone(R.id.iv_mask_current, isCurrentUser);
          }
          ImageLoader2.loadCircleAvatar(holder.itemView.getContext(), measureData.getPhoto(),
              holder.getView(R.id.iv_profile), measureData.getSex());
          holder.setText(R.id.tv_name, measureData.getNickname());
          TextView viewTvTag = holder.getView(R.id.tv_tag);
          viewTvTag.setText(ViewHelper.getAppString(hasMainUser
              ? R.string.main_user
              : R.string.front_user));
          viewTvTag.setBackground(ThemeColorUtils.createRoundRectDrawable(
              hasMainUser
                  ? themeColor
                  : normalColor,
              SizeUtils.dp2px(4)));
          ImageView ivSelect = holder.getView(R.id.iv_select);
          ivSelect.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
          ivSelect.setImageResource(
              item.isChecked()
                  ? R.drawable.ic_checkbox_selected
                  : R.drawable.ic_checkbox_normal);
          // An unchecked box gets tint 0 instead of the theme color.
          ThemeColorUtils.tintImageViews(item.isChecked() ? themeColor : 0, ivSelect);
          holder.setGone(R.id.iv_default, item.isEnabled());
          final SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.swipe_menu_layout);
          // Swiping to edit or delete needs three things: the MS uid on the current account, a
          // non-main user, and edit mode off.
          swipeMenuLayout.setSwipeEnable(userHelper.isMsUidCurrentAccount() && !hasMainUser && !editMode);
          LinearLayoutCompat itemMain = holder.getView(R.id.li_manual_root);
          // In edit mode, rows that cannot be checked and do not belong to the current account are
          // dimmed to half opacity. Every row is opaque otherwise.
          itemMain.setAlpha(editMode && !showCheckbox && !isCurrentUser ? 0.5f : 1f);
          // The lambda captures showCheckbox and isCurrentUser as they were computed for this
          // bind.
          holder.getView(R.id.li_manual_root).setOnClickListener(
              v -> onUserClick(showCheckbox, item, isCurrentUser, holder, v));
          holder.getView(R.id.tv_edit).setOnClickListener(
              v -> onEditClick(measureData, swipeMenuLayout, v));
          holder.getView(R.id.tv_delete).setOnClickListener(
              v -> onDeleteClick(measureData, swipeMenuLayout, v));
        }
        break;
      case 1232:
        // Middle rows repeat the top-row binding, but without the tag, the guide or the swipe
        // menu.
        if (measureData != null) {
          if (DeviceTypeChecker.isWl2107Device(deviceInfo)) {
            holder.setVisible(R.id.iv_profile_possess, true);
            holder.setGone(R.id.iv_mask_current, isCurrentUser);
            Integer iconRes = (Integer) avatarIcons.get(measureData.getAvatar_icon());
            if (iconRes != null) {
              holder.setImageResource(R.id.iv_avatar, iconRes);
            }
          }
          ImageLoader2.loadCircleAvatar(holder.itemView.getContext(), measureData.getPhoto(),
              holder.getView(R.id.iv_profile), measureData.getSex());
          holder.setText(R.id.tv_name, measureData.getNickname());
          ImageView ivSelect = holder.getView(R.id.iv_select);
          ivSelect.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
          ivSelect.setImageResource(
              item.isChecked()
                  ? R.drawable.ic_checkbox_selected
                  : R.drawable.ic_checkbox_normal);
          ThemeColorUtils.tintImageViews(item.isChecked() ? themeColor : 0, ivSelect);
          holder.setGone(R.id.iv_default, item.isEnabled());

          LinearLayoutCompat itemMain = holder.getView(R.id.li_manual_root);
          itemMain.setAlpha(editMode && !showCheckbox && !isCurrentUser ? 0.5f : 1f);
          holder.getView(R.id.li_manual_root).setOnClickListener(
              v -> onUserClick(showCheckbox, item, isCurrentUser, holder, v));
        }
        break;
    }
  }

  public boolean getEditMode() {
    return editMode;
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  /**
   * 用户条目点击事件
   */
  private void onUserClick(boolean showCheckbox,
      ManualItem user, boolean isMs, BaseViewHolder holder, View v) {
    // showCheckbox already implied edit mode at bind time. editMode is checked again here because
    // it may have changed since the row was bound.
    if (editMode && showCheckbox) {
      if (selectUserListener != null) {
        selectUserListener.onSelect(user);
      }
    } else {
      // Outside selection, only rows of the current account report clicks. The position is read at
      // click time, so it reflects inserts or removals made after binding.
      if (selectUserListener != null && isMs) {
        int position = holder.getAbsoluteAdapterPosition();
        selectUserListener.onItemClick(user, position);
      }
    }
  }

  private void onEditClick(MeasureData user, SwipeMenuLayout swipeMenuLayout, View v) {
    if (selectUserListener != null) {
      selectUserListener.onEdit(user);
    }
    // The menu closes whether or not a listener is set.
    swipeMenuLayout.closeMenu();
  }

  private void onDeleteClick(MeasureData user, SwipeMenuLayout swipeMenuLayout, View v) {
    if (selectUserListener != null) {
      selectUserListener.onDelete(user);
    }
    // The delete path closes the swipe menu the same way the edit path does.
    swipeMenuLayout.closeMenu();
  }

  public void setOnSelectUserListener(OnSelectUserListener listener) {
    selectUserListener = listener;
  }

  /**
   * Field initializers run before the constructor body, so this false never overwrites the value
   * the constructor stores.
   */
  private boolean pendingScroll = false;
  private RemoteScaleUserManagerActivity activity;
}
