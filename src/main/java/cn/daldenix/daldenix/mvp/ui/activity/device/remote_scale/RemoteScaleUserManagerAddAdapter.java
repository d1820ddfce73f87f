/*
 * Renders a user list in which rows can be picked for addition, and forwards each pick to one
 * optional listener. convert derives main-user status and checkbox eligibility from
 * DeviceShareManager the same way for every row, then binds by item type. Top rows are shown
 * dimmed, cannot be swiped and are never selectable. Middle rows always show a checkbox, which
 * users already added (is_add) display as selected and cannot toggle. selectMode starts true and
 * nothing in this class changes it.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device.remote_scale;

import advice.DeviceShareManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.mvp.model.entity.ManualItem;
import cn.daldenix.daldenix.widget.swipe.SwipeMenuLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;

public class RemoteScaleUserManagerAddAdapter extends
    BaseMultiItemQuickAdapter<ManualItem, BaseViewHolder> {

  private int themeColor = SpHelper.getThemeColor();
  /*非主色*/
  private int normalColor = ColorUtils.getColor(R.color.color_ff7a7a7a);
  private boolean selectMode = true;
  private DeviceShareManager userHelper = DeviceShareManager.getInstance();

  public RemoteScaleUserManagerAddAdapter(List<ManualItem> data) {
    super(data);
    addItemType(1231, R.layout.remote_scale_user_manager_top_range_rcy);
    addItemType(1232, R.layout.remote_scale_user_manager_rcy_item);
    addItemType(123, R.layout.remote_scale_user_manager_bottom_range_rcy);
  }

  public interface OnSelectUserListener {

    void onSelect(ManualItem user);
  }

  private OnSelectUserListener selectUserListener = null;

  @Override
  protected void convert(BaseViewHolder holder, ManualItem item) {
    MeasureData measureData = item.getManual();
    // A row counts as main only when both checks hold, and such a row is never eligible for a
    // checkbox.
    boolean isMainUser = userHelper.isMsUser(measureData) && userHelper.isMainUser(measureData);
    boolean isMsUidSet = userHelper.isMsUidCurrentAccount();
    boolean subUser = measureData != null
        && userHelper.getCurrentAccountId() == measureData.getAccount_id()
        && measureData != null && !userHelper.isMainUser(measureData);
    boolean showCheckbox = selectMode && (isMsUidSet || subUser)
        && !isMainUser;
    // Worked case: when the current account holds the MS uid, any non-main user is eligible (true
    // || ...). Without the uid, only the current account's own non-main users are.
    switch (holder.getItemViewType()) {
      case 1231:
        if (measureData != null) {
          ImageLoader2.loadCircleAvatar(holder.itemView.getContext(), measureData.getPhoto(),
              holder.getView(R.id.iv_profile), measureData.getSex());
          holder.setText(R.id.tv_name, measureData.getNickname());
          TextView viewTvTag = holder.getView(R.id.tv_tag);
          viewTvTag.setText(ViewHelper.getAppString(isMainUser
              ? R.string.main_user
              : R.string.front_user));
          viewTvTag.setBackground(ThemeColorUtils.createRoundRectDrawable(
              isMainUser
                  ? themeColor
                  : normalColor,
              SizeUtils.dp2px(4)));
          ImageView ivSelect = holder.getView(R.id.iv_select);
          // The checkbox is hidden here, but its icon and tint are still set from the checked
          // state.
          ivSelect.setVisibility(View.GONE);
          ivSelect.setImageResource(
              item.isChecked()
                  ? R.drawable.ic_checkbox_selected
                  : R.drawable.ic_checkbox_normal);
          ThemeColorUtils.tintImageViews(item.isChecked() ? themeColor : 0, ivSelect);
          holder.setGone(R.id.iv_default, item.isEnabled());
          final SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.swipe_menu_layout);
          // Top rows never open the swipe menu in this list.
          swipeMenuLayout.setSwipeEnable(false);
          LinearLayoutCompat itemMain = holder.getView(R.id.li_manual_root);
          itemMain.setAlpha(0.5f);
          // Passing false makes onSelectClick ignore every tap on these rows.
          holder.getView(R.id.li_manual_root).setOnClickListener(
              v -> onSelectClick(false, item, v));
        }
        break;
      case 1232:
        if (measureData != null) {
          boolean isAddItem = measureData.isIs_add();
          ImageLoader2.loadCircleAvatar(holder.itemView.getContext(), measureData.getPhoto(),
              holder.getView(R.id.iv_profile), measureData.getSex());
          holder.setText(R.id.tv_name, measureData.getNickname());
          ImageView ivSelect = holder.getView(R.id.iv_select);
          ivSelect.setVisibility(View.VISIBLE);
          ivSelect.setImageResource(
              item.isChecked() || isAddItem
                  ? R.drawable.ic_checkbox_selected
                  : R.drawable.ic_checkbox_normal);
          // An added user's box shows as selected and theme-tinted even when the item is
          // unchecked. Other unchecked boxes get tint 0.
          ThemeColorUtils.tintImageViews(item.isChecked() || isAddItem ? themeColor : 0, ivSelect);
          holder.setGone(R.id.iv_default, item.isEnabled());
          LinearLayoutCompat itemMain = holder.getView(R.id.li_manual_root);
          // Users already added are drawn at half opacity, matching their locked selected
          // checkbox.
          itemMain.setAlpha(measureData.isIs_add() ? 0.5f : 1f);
          // Left padding is 56dp when the current account holds the MS uid and 27dp otherwise. Top
          // and bottom padding stay at 10dp, and right padding is 0.
          int chineseCharHeight = SizeUtils.dp2px(isMsUidSet ? 56f : 27f);
          int latinCharHeight = SizeUtils.dp2px(10f);
          holder.getView(R.id.li_manual_root).setPadding(chineseCharHeight,
              latinCharHeight, 0, latinCharHeight);
          // The click handler receives the eligibility computed for this bind, not a value
          // recomputed at tap time.
          holder.getView(R.id.li_manual_root).setOnClickListener(
              v -> onAddItemClick(measureData, showCheckbox, item, v));
        }
        break;
    }
  }

  private void onSelectClick(boolean showCheckbox, ManualItem item, View v) {
    if (selectMode && showCheckbox) {
      if (selectUserListener != null) {
        selectUserListener.onSelect(item);
      }
    }
  }

  private void onAddItemClick(MeasureData user,
      boolean showCheckbox, ManualItem item, View v) {
    // Taps are ignored for users already added and for users who failed the bind-time eligibility
    // check.
    if (!user.isIs_add() && selectMode && showCheckbox) {
      if (selectUserListener != null) {
        selectUserListener.onSelect(item);
      }
    }
  }

  public void setOnSelectUserListener(OnSelectUserListener listener) {
    // Passing null disables all selection callbacks, because each handler checks for a listener
    // first.
    selectUserListener = listener;
  }
}
