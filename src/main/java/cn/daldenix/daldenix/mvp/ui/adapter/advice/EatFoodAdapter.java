/*
 * Shows one food per row: the name, the serving weight with its unit, and the heat value with its
 * unit, all read straight from the FoodItem.
 */
package cn.daldenix.daldenix.mvp.ui.adapter.advice;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import water.model.FoodItem;

public class EatFoodAdapter extends BaseQuickAdapter<FoodItem, BaseViewHolder> {

    @BindView(R.id.tv_eat_food_title)
    TextView tvEatFoodTitle;
    @BindView(R.id.tv_eat_food_per_weight)
    TextView tvEatFoodPerWeight;
    @BindView(R.id.tv_eat_food_heat_unit)
    TextView tvEatFoodHeatUnit;
    @BindView(R.id.tv_eat_food_heat_value)
    TextView tvEatFoodHeatValue;

    public EatFoodAdapter(List<FoodItem> data) {
        super(R.layout.item_recyclerview_eat_food, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FoodItem item) {
        ButterKnife.bind(this, helper.itemView);

        tvEatFoodTitle.setText(item.getStrFoodName());
        // The value and the unit are joined with no space, so 100 and g give 100g.
        tvEatFoodPerWeight.setText(item.getnFoodPerWeight() + item.getStrFoodPerWeightUnit());
        // Appending an empty string turns the value into text. An int passed alone would select
        // setText's resource-id overload instead.
        tvEatFoodHeatValue.setText(item.getnFoodHeatValue() + "");
        tvEatFoodHeatUnit.setText(item.getStrFoodHeatUnit());

    }
}
