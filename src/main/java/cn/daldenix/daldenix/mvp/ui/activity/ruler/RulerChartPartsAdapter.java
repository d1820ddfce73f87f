/*
 * Shows each ruler part as an icon in a ring with a title. The item at selectedPosition is drawn
 * in the theme colour with bold text and a visible triangle, and the others in grey. The fragment
 * reads selectedPosition to choose which part value to plot. After calling setSelectedPosition it
 * must call notifyDataSetChanged itself, because the setter does not refresh rows.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import advice.BitmapUtil;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.util.ruler.RulerPartInfo;
import cn.daldenix.daldenix.util.ruler.RulerUtils;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RulerChartPartsAdapter extends BaseQuickAdapter<RulerPartInfo, BaseViewHolder> {
    /**
     * These fields point to the views of the row being bound; convert rebinds them on each call.
     */
    @BindView(R.id.iv_ruler_triangle)
    ImageView ivRulerTriangle;
    @BindView(R.id.iv_ruler_pic)
    ImageView ivRulerPic;
    @BindView(R.id.tv_ruler_title)
    TextView tvRulerTitle;

    private int selectedPosition = 0;
    /**
     * Read once at construction; refreshSelectedColor rereads it after a theme change.
     */
    private int selectedColor = SpHelper.getThemeColor();

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void refreshSelectedColor() {
        selectedColor = SpHelper.getThemeColor();
    }

    public RulerChartPartsAdapter(List<RulerPartInfo> data) {
        super(R.layout.item_ruler_chart_parts, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RulerPartInfo item) {
        ButterKnife.bind(this, helper.itemView);
        boolean isSelected = false;
        // The layout position is compared, so the selection follows the visible row order.
        if (selectedPosition == helper.getLayoutPosition())
            isSelected = true;
        int greyColor = ColorUtils.getColor(R.color.bg_ruler);
        int color = isSelected ? selectedColor : greyColor;
        ivRulerTriangle.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // The triangle always takes the theme colour; only its visibility depends on selection.
        ThemeColorUtils.tintImageViews(selectedColor, ivRulerTriangle);
        ThemeColorUtils.tintImageViews(color, ivRulerPic);
        ivRulerPic.setBackground(BitmapUtil.createRingDrawable(color, Color.WHITE, 1));
        tvRulerTitle.setTextColor(color);
        int resId = RulerUtils.getPartImageRes(item.getType_id());
        ivRulerPic.setImageResource(resId);
        tvRulerTitle.setText(RulerUtils.getPartLabel(item));
        ThemeColorUtils.setTextViewsFakeBold(isSelected, tvRulerTitle);
    }
}
