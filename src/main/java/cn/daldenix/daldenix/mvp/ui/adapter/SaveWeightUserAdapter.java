/*
 * Lists users with each one's avatar, nickname and a stored weight with its date, and highlights
 * the first row as selected. The account is looked up by the uid held in preferences. It and the
 * theme colour are captured when the adapter is created. setAccount and setThemeColor swap them
 * for later binds only, without refreshing rows already shown.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import app.calc.WeightFormatter;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SaveWeightUserAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
  private AccountInfo account= GreenDaoManager.getAccountInfo(SPUtils.getInstance().getLong("uid"));
  private int themeColor = SpHelper.getThemeColor();

  public SaveWeightUserAdapter(List data) {

    super(R.layout.rv_input_weight_user_name_item, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, User item) {
    // Rebinding points the shared view fields at this row.
    ButterKnife.bind(this, helper.itemView);
    ImageLoader2.loadCircleAvatar(helper.itemView.getContext(), item.getPhoto(), myDeviceLogo, item.getSex());
    name.setText(item.getNickname());
    // The record comes from the local database by account uid and user suid. A missing record, or
    // a weight of zero or less, shows "-" for both time and weight.
    WeightInfo record = GreenDaoManager.getFirstWeightByWeightKg(account.getUid(), item.getSuid());
    if (record != null) {
      if (record.getWeight_kg() > 0) {
        weight.setText(WeightFormatter.formatWeight(record, account.getWeight_unit(), 1, true));
        time.setText(DateTimeUtils.formatDate(record.getMeasured_time()));
      } else {
        time.setText("-");
        weight.setText("-");
      }
    } else {
      time.setText("-");
      weight.setText("-");
    }
    // Row 0 gets the theme colour and the selected state. Every other row is reset to fixed black
    // and grey, so recycled views lose the highlight.
    if (helper.getLayoutPosition() == 0) {
      name.setTextColor(themeColor);
      time.setTextColor(themeColor);
      weight.setTextColor(themeColor);
      name.setSelected(true);
      weight.setSelected(true);
    } else {
      name.setTextColor(0XFF000000);
      time.setTextColor(0XFF888888);
      weight.setTextColor(0XFF000000);
      name.setSelected(false);
      weight.setSelected(false);
    }
  }

  public void setAccount(AccountInfo account) {
    this.account = account;
  }

  public void setThemeColor(int themeColor) {
    this.themeColor = themeColor;
  }

  @BindView(R.id.my_device_logo)
  AppCompatImageView myDeviceLogo;
  @BindView(R.id.name)
  AppCompatTextView name;
  @BindView(R.id.time)
  AppCompatTextView time;
  @BindView(R.id.weight)
  AppCompatTextView weight;

}
