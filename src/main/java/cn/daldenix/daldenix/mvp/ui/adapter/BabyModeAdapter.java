/*
 * Draws each BabyModeInfo as an icon with a tip text. The selected item's icon is tinted with the
 * stored theme color and the lines above and below it are shown. Unselected items get a grey tint,
 * and their lines are taken out of the layout with GONE. The theme color is read once in the
 * constructor, and convert points the shared view fields at the current row before using them.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.BabyModeInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BabyModeAdapter extends BaseQuickAdapter<BabyModeInfo, BaseViewHolder> {

  // 获取自定义配色
  private final int themeColor;

  public BabyModeAdapter(List<BabyModeInfo> data) {
    super(2131493166, data);
    themeColor = SpHelper.getThemeColor();
  }

  @BindView(R.id.top_line)
  View topLine;
  @BindView(R.id.iv_baby_mode)
  AppCompatImageView ivBabyMode;
  @BindView(R.id.tv_baby_mode)
  AppCompatTextView tvBabyMode;
  @BindView(R.id.bt_line)
  View btLine;
  @BindView(R.id.root)
  LinearLayoutCompat root;

  @Override
  protected void convert(BaseViewHolder helper, BabyModeInfo item) {
    ButterKnife.bind(this,helper.itemView);

    tvBabyMode.setText(item.getTips());
    ivBabyMode.setImageResource(item.getDrawableId());

    // The icon's selected state is set from the item and then read back, so the branch below
    // always follows item.isSelected().
    ivBabyMode.setSelected(item.isSelected());

    if(ivBabyMode.isSelected()) {
      ivBabyMode.setColorFilter(themeColor);
      topLine.setVisibility(View.VISIBLE);
      btLine.setVisibility(View.VISIBLE);
    } else {
      ivBabyMode.setColorFilter(Color.parseColor("#9d9d9d"));
      topLine.setVisibility(View.GONE);
      btLine.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return Integer.MAX_VALUE;
  }
}
