/*
 * Shows each PartValue as a ruler tile styled by its state. State 0 is plain. State 1 adds a
 * theme-tinted check mark on a disabled-colour background. State 2 fills the tile with the theme
 * colour and uses white, bold text. The image and title come from the part info. The value text
 * uses the current value or falls back to the previous one, formatted with the valueTypes and
 * digits stored by setValueFormat. moveItem reorders the backing list for drag handling.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import advice.FontManager;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.util.ruler.PartValue;
import cn.daldenix.daldenix.util.ruler.RulerUtils;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RulerMeasureAdapter extends BaseQuickAdapter<PartValue, BaseViewHolder> {
    /**
     * Shared view fields, rebound to the row being drawn at the start of each convert call.
     */
    @BindView(R.id.iv_ruler_check)
    ImageView ivRulerCheck;
    @BindView(R.id.iv_ruler_pic)
    ImageView ivRulerPic;
    @BindView(R.id.tv_ruler_title)
    TextView tvRulerTitle;
    @BindView(R.id.tv_ruler_value)
    TextView tvRulerValue;
    @BindView(R.id.rl_ruler)
    RelativeLayout rlRuler;
    /**
     * Both colours are read once when the adapter is created.
     */
    private int themeColor = SpHelper.getThemeColor();
    private int selectedColor = ColorUtils.getColor(ThemeColorUtils.getDisabledColorRes(SpHelper.getThemeColorId()));

    /**
     * Format used until setValueFormat replaces it.
     */
    private int[] valueTypes = new int[]{1, 2};
    private int digits = 0;

    public RulerMeasureAdapter(List<PartValue> data) {
        super(R.layout.itemlayout_ruler, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartValue item) {
        // Rebinding first makes the fields below refer to this row's views.
        ButterKnife.bind(this, helper.itemView);
        helper.addOnClickListener(R.id.rl_ruler);

        // A state other than 0, 1 or 2 matches no case. The holder then keeps whatever styling the
        // last item bound to it left behind.
        switch (item.getState()) {
            case 0:
                FontManager.getInstance().applyRegularTypeface(tvRulerValue);
                ivRulerCheck.setVisibility(View.GONE);
                ThemeColorUtils.tintImageViews(ColorUtils.getColor(R.color.text_color_5), ivRulerPic);
                ThemeColorUtils.setTextViewsColor(ColorUtils.getColor(R.color.text_color_4), tvRulerTitle, tvRulerValue);
                ThemeColorUtils.setTextViewsFakeBold(false, tvRulerTitle);
                rlRuler.setBackground(ThemeColorUtils.createCornerDrawable(ColorUtils.getColor(R.color.filebox_item), SizeUtils.dp2px(4)));
                break;
            case 1:
                FontManager.getInstance().applyRegularTypeface(tvRulerValue);
                ivRulerCheck.setVisibility(View.VISIBLE);
                ThemeColorUtils.tintImageViews(themeColor, ivRulerCheck);
                ThemeColorUtils.tintImageViews(ColorUtils.getColor(R.color.text_color_5), ivRulerPic);
                ThemeColorUtils.setTextViewsColor(ColorUtils.getColor(R.color.text_color_4), tvRulerTitle, tvRulerValue);
                ThemeColorUtils.setTextViewsFakeBold(false, tvRulerTitle);
                rlRuler.setBackground(ThemeColorUtils.createCornerDrawable(selectedColor, SizeUtils.dp2px(4)));
                break;
            case 2:
                FontManager.getInstance().applyBoldTypeface(tvRulerValue);
                ivRulerCheck.setVisibility(View.GONE);
                ThemeColorUtils.tintImageViews(Color.WHITE, ivRulerPic);
                ThemeColorUtils.setTextViewsColor(Color.WHITE, tvRulerTitle, tvRulerValue);
                ThemeColorUtils.setTextViewsFakeBold(true, tvRulerTitle);
                rlRuler.setBackground(ThemeColorUtils.createCornerDrawable(themeColor, SizeUtils.dp2px(4)));
                break;
        }

        ivRulerPic.setImageResource(RulerUtils.getPartImageRes(item.getPartInfo().getType_id()));
        tvRulerTitle.setText(RulerUtils.getPartLabel(item.getPartInfo()));

        // In state 2 the current value is always shown, even when it is zero. Other states show
        // the current value when it is above zero, otherwise the previous value. For example,
        // state 1 with current 0 and previous 72 shows 72, while state 2 with current 0 shows 0.
        int value = (item.getState() == 2 || item.getCurrentValue() > 0) ? item.getCurrentValue() : item.getPreviousValue();
        tvRulerValue.setText(RulerUtils.getShowValueText(value, digits, valueTypes));
    }

    /**
     * Removes the item at fromPosition and reinserts it at toPosition, shifting the items in
     * between. For example, [A,B,C] moved from 0 to 2 becomes [B,C,A]. notifyItemMoved lets
     * RecyclerView animate the move without rebinding the rows.
     */
    void moveItem(int fromPosition, int toPosition) {
        PartValue duplicateTwo = getData().get(fromPosition);
        getData().remove(fromPosition);
        getData().add(toPosition, duplicateTwo);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Stores the array and digit count as given and notifies nothing, so only rows bound
     * afterwards use the new format.
     */
    public void setValueFormat(int[] valueType, int digit) {
        valueTypes = valueType;
        digits = digit;
    }


}
