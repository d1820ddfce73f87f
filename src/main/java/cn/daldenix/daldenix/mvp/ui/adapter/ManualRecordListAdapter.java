/*
 * Shows one row per measurement item with a name, an icon, a ruler and a result text, and writes
 * ruler picks back into the item. convert converts the stored result to centimetres or inches
 * according to unit, sets the ruler to that value, and installs a listener. The listener stores
 * the chosen value back on the item and updates the row's result text as the ruler moves. A
 * themeColor of 0 leaves the icons, the result text and the large scale marks in their default
 * colors.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.MeasueBoundariesInfo;
import cn.daldenix.daldenix.widget.RulerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;

public class ManualRecordListAdapter extends BaseQuickAdapter<MeasueBoundariesInfo, BaseViewHolder> {
    @BindView(R.id.ruler_data_part)
    AppCompatTextView rulerDataPart;
    @BindView(R.id.ruler_data_result)
    AppCompatTextView rulerDataResult;
    @BindView(R.id.ll)
    RelativeLayout ll;
    @BindView(R.id.ruler_view)
    RulerView rulerView;
    @BindView(R.id.root)
    ConstraintLayout root;
    // 颜色
    private int themeColor;
    // 单位(0公制，1英制)
    private int unit;

    protected ManualRecordListAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MeasueBoundariesInfo info) {
        ButterKnife.bind(this, helper.itemView);
        helper.addOnClickListener(2131297628);
        helper.setText(R.id.ruler_data_part, info.getName());

        final AppCompatTextView textPart = helper.itemView.findViewById(R.id.ruler_data_part);
        final AppCompatTextView textResult = helper.itemView.findViewById(R.id.ruler_data_result);
        final RulerView rulerView = helper.itemView.findViewById(R.id.ruler_view);

        // 设置顶部图标的颜色
        Drawable drawable = helper.itemView.getContext().getDrawable(info.getBackgroupId());
        if (themeColor != 0) drawable.setTint(themeColor);
        textPart.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        // 设置结果底部字的颜色
        if (themeColor != 0) textResult.setTextColor(themeColor);

        // 设置大刻度颜色
        if (themeColor != 0) rulerView.setLargeScaleColor(themeColor);

        // 设置结果底部字的图标
        Drawable drawable2 = helper.itemView.getContext().getDrawable(R.drawable.arrow_up3);
        if (themeColor != 0) drawable2.setTint(themeColor);
        textResult.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable2);

        // 设置结果底部字
        final double v;
        if (unit == 0) { // 公制
            // The stored result is divided by 100 and rounded half-up to one decimal, e.g. 1234.0
            // gives 12.34, shown as 12.3 cm.
            v = new BigDecimal((info.getResult()) / 100.0f).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            textResult.setText(String.valueOf(v).concat(" ").concat("cm"));
        } else { // 英制
            // Inches multiply the centimetre value by 0.3937008 and keep two decimals, e.g. 1234.0
            // gives 12.34 × 0.3937008 ≈ 4.858, shown as 4.86 inch.
            v = new BigDecimal(info.getResult() / 100.0f * 0.3937008d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            textResult.setText(String.valueOf(v).concat(" ").concat("inch"));
        }

        // 设置标尺刻度位置
        rulerView.setCurrentValue((float) v);

        rulerView.setOnChooseResulterListener(new RulerView.ChooseResulterListener() {
            @Override
            public void onResultChosen(String result) {
                // The chosen text is parsed as a float; a non-numeric string throws
                // NumberFormatException.
                float resultFloat = Float.parseFloat(result);
                if (unit == 0) { // cm
                    // Multiplying by 100 reverses the display scaling above, so 12.3 cm is stored
                    // as 1230.
                    info.setResult(resultFloat * 100.0f);
                } else { // inch
                    // An inch pick is stored as the value × 254, e.g. 4.86 inch becomes about
                    // 1234.4.
                    info.setResult((float) (resultFloat * 25.4d * 10.0d));
                }
            }

            @Override
            public void onResultChanged(String s) {
                // Skipped when the adapter is not attached to a RecyclerView. The result view is
                // fetched by the holder's current layout position, so the text goes to the row
                // showing this item now.
                if (getRecyclerView() != null) {
                    AppCompatTextView resultTV = (AppCompatTextView) getViewByPosition(helper.getLayoutPosition(), R.id.ruler_data_result);
                    if (unit == 0) { // cm
                        resultTV.setText(s.concat(" ").concat("cm"));
                    } else { // inch
                        resultTV.setText(s.concat(" ").concat("inch"));
                    }
                }
            }
        });
    }
}
