/*
 * Renders each ExerciseItem as an item_exercise_common row showing a title, a value, a unit, an
 * optional recommendation badge and an optional blur over the value area. The constructor reads
 * the theme colors once, so every row it draws afterwards uses those two colors. For each row,
 * convert first points the six shared view fields at that row's views, then writes the item into
 * them. Taps on a row's rl_root view are reported through the adapter's child-click listener.
 */
package cn.daldenix.daldenix.mvp.ui.adapter.advice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import advice.BitmapUtil;
import water.model.ExerciseItem;

public class ExerciseCommonAdapter extends BaseQuickAdapter<ExerciseItem, BaseViewHolder> {

    @BindView(R.id.ivExerciseCommonValueBlur)
    ImageView ivExerciseCommonValueBlur;
    @BindView(R.id.rlExerciseCommonValue)
    RelativeLayout rlExerciseCommonValue;
    @BindView(R.id.tvExerciseCommonTitle)
    TextView tvExerciseCommonTitle;
    @BindView(R.id.tvExerciseCommonUnit)
    TextView tvExerciseCommonUnit;
    @BindView(R.id.tvExerciseCommonValue)
    TextView tvExerciseCommonValue;
    @BindView(R.id.tvExerciseCommonRecommend)
    TextView tvExerciseCommonRecommend;

    /**
     * Both colors are resolved once in the constructor: textColor colors the badge's text and
     * backgroundColor fills its rounded background, looked up from the stored theme color id.
     */
    public int textColor;
    public int backgroundColor;

    public ExerciseCommonAdapter(List<ExerciseItem> data) {
        super(R.layout.item_exercise_common, data);
        textColor = SpHelper.getThemeColor();
        backgroundColor = ColorUtils.getColor(ThemeColorUtils.getThemeColorRes(SpHelper.getThemeColorId()));
    }

    @Override
    protected void convert(BaseViewHolder helper, ExerciseItem item) {
        // One adapter instance serves every row, so the @BindView fields must be re-pointed at
        // this row's views before they are written; otherwise the writes would land on whichever
        // row was bound last.
        ButterKnife.bind(this, helper.itemView);
        helper.addOnClickListener(R.id.rl_root);
        tvExerciseCommonTitle.setText(item.getStrExerciseTitle());
        tvExerciseCommonValue.setText(item.getStrExerciseValue());
        tvExerciseCommonUnit.setText(item.getStrExerciseUnit());
        // Only type 11 shows the badge, and every other type sets it to GONE, so a recycled row
        // from a type 11 item does not keep a stale badge.
        tvExerciseCommonRecommend.setVisibility(item.getnExerciseType() == 11 ? View.VISIBLE : View.GONE);
        if(item.getnExerciseType() == 11) {
            tvExerciseCommonRecommend.setText(ViewHelper.getStringByName("advice_exercise_recommend_download_skipjoy", helper.itemView.getContext(), R.string.advice_exercise_recommend_download_skipjoy));
            // The badge gets a rounded background with a 6 dp corner radius, filled with
            // backgroundColor.
            tvExerciseCommonRecommend.setBackground(ThemeColorUtils.createRoundDrawable(backgroundColor, SizeUtils.dp2px(6)));
            tvExerciseCommonRecommend.setTextColor(textColor);
        }
        if (item.isBlur()) {
            BitmapUtil.applyBlur(helper.itemView.getContext(), rlExerciseCommonValue, ivExerciseCommonValueBlur);
        } else {
            ivExerciseCommonValueBlur.setVisibility(View.GONE);
        }
    }
}
