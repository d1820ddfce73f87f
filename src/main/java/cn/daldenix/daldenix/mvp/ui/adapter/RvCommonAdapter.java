/*
 * Drives a list with two row types chosen by each CommonListInfo's item type. Type 0 is a labelled
 * row with an optional divider, top gap, arrow, right-hand text and switch; type 1 is a themed
 * rounded button. Switch changes go to one optional OnCompoundCheckListener with the row's layout
 * position, and button taps reach the adapter's child-click listener.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import callback.OnCompoundCheckListener;

import android.text.TextUtils;
import android.widget.CompoundButton;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class RvCommonAdapter extends BaseMultiItemQuickAdapter<CommonListInfo, BaseViewHolder> {
  public RvCommonAdapter(List<CommonListInfo> data) {
    super(data);
    addItemType(0, R.layout.rv_comm_switch_btn);
    addItemType(1, R.layout.rv_common_add_accounts_item_add_btn);
  }
  /**
   * Forwards only when a listener is set. The position is read when the change happens, so it
   * follows moves of the row.
   */
  private void onCheckChanged(BaseViewHolder holder, CompoundButton compoundButton, boolean isChecked){
    if(listener != null){
      listener.onCheckChanged(compoundButton,isChecked,holder.getLayoutPosition());
    }
  }
  private OnCompoundCheckListener listener;
  public void setListener(OnCompoundCheckListener l){
    listener = l;
  }

  @Override
  protected void convert(BaseViewHolder helper, CommonListInfo item) {
    // Types other than 0 and 1 bind nothing.
    int i = helper.getItemViewType();
    switch (i){
      case 0:
        // Each flag passed to setGone shows its view when true and removes it from layout when
        // false.
        helper.setGone(R.id.line, item.isShowLine());
        helper.setGone(R.id.topgap, item.isShowTopGap());
        helper.setGone(R.id.arrow,item.isShowArrow());
        helper.setGone(R.id.swb_btn,item.isShowSwBtn());
        helper.setGone(R.id.tips,item.isShowRightText());
        // The checked state is set on every bind so recycled rows do not keep another item's
        // switch state.
        helper.setChecked(R.id.swb_btn,item.isCheck());
        if(item.isShowSwBtn()){
          int theme = SpHelper.getThemeColor();
          SwitchButton swb = helper.getView(R.id.swb_btn);
          ThemeColorUtils.setSwitchButtonsColor(theme,helper.itemView.getContext(),swb);
        }
        // A non-empty name wins; otherwise the label comes from the item's string resource.
        if (TextUtils.isEmpty(item.getName()))
          helper.setText(R.id.tv, ViewHelper.getAppString(item.getNameResource()));
        else
          helper.setText(R.id.tv, item.getName());
        if (item.isShowRightText())
          helper.setText(R.id.tips,item.getRightText());
        helper.setOnCheckedChangeListener(R.id.swb_btn,(buttonView, isChecked) -> onCheckChanged(helper,buttonView,isChecked));
        break;
      case 1:
        int theme = SpHelper.getThemeColor();
        if (TextUtils.isEmpty(item.getName()))
          helper.setText(R.id.store_adapter_buy_btn, ViewHelper.getAppString(item.getNameResource()));
        else
          helper.setText(R.id.store_adapter_buy_btn, item.getName());
        helper.addOnClickListener(R.id.store_adapter_buy_btn);
        // The 20 dp radius is converted to pixels for the rounded background in the current theme
        // colour.
        helper.getView(R.id.store_adapter_buy_btn).setBackground(ThemeColorUtils.createRoundRectDrawable(theme, SizeUtils.dp2px(20)));
        break;
    }
  }
}
