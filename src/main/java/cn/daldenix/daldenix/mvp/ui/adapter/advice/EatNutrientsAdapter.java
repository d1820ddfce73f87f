/*
 * Shows one nutrient per row as its name, followed by its value with the unit attached.
 */
package cn.daldenix.daldenix.mvp.ui.adapter.advice;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.advice.EatNutrientsInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EatNutrientsAdapter extends BaseQuickAdapter<EatNutrientsInfo, BaseViewHolder> {

    @BindView(R.id.tv_eat_nutrients_title)
    TextView tvEatNutrientsTitle;
    @BindView(R.id.tv_eat_nutrients_value)
    TextView tvEatNutrientsValue;

    public EatNutrientsAdapter(List<EatNutrientsInfo> data) {
        super(R.layout.item_recyclerview_eat_nutrients, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EatNutrientsInfo item) {
        ButterKnife.bind(this, helper.itemView);

        tvEatNutrientsTitle.setText(item.getStrNutrientsName());
        // The value and the unit are joined with no separator, so 1.5 and mg give 1.5mg.
        tvEatNutrientsValue.setText(item.getdNutrientsValue() + item.getStrNutrientsUnit());

    }
}
