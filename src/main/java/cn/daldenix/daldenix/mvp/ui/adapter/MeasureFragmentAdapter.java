/*
 * Builds the home measure screen as a list of cards of seven kinds, each with its own wrapper
 * layout keyed by the item's type number 3 to 9. convert picks the card widget from the row by
 * view type and hands it the ICHomeCardInfo. The menu, chart and health tool cards are kept in
 * fields, so the chart card can read the visibility of the last bound menu card and other code can
 * reach the health tool card.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import androidx.annotation.NonNull;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;
import cn.daldenix.daldenix.widget.home.ICHomeCardChart;
import cn.daldenix.daldenix.widget.home.ICHomeCardEle4;
import cn.daldenix.daldenix.widget.home.ICHomeCardEle8;
import cn.daldenix.daldenix.widget.home.ICHomeCardHealthTool;
import cn.daldenix.daldenix.widget.home.ICHomeCardList;
import cn.daldenix.daldenix.widget.home.ICHomeCardMenu;
import cn.daldenix.daldenix.widget.home.ICHomeCardState;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MeasureFragmentAdapter extends BaseMultiItemQuickAdapter<ICHomeCardInfo, BaseViewHolder> {

    ICHomeCardMenu cardMenu;
    ICHomeCardChart cardChart;
    public ICHomeCardHealthTool healthTool;

    public MeasureFragmentAdapter(List<ICHomeCardInfo> data, MeasureFragment fragment) {
        super(data);

        // These numbers must match the item types in the data and the cases in convert.
        addItemType(3, R.layout.home_card_wrap_state);
        addItemType(4, R.layout.home_card_wrap_ele4);
        addItemType(5, R.layout.home_card_wrap_ele8);
        addItemType(6, R.layout.home_card_wrap_menu);
        addItemType(7, R.layout.home_card_wrap_chart);
        addItemType(8, R.layout.home_card_wrap_list);
        addItemType(9, R.layout.home_card_wrap_health_tool);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ICHomeCardInfo data) {
        // Types outside 3 to 9 fall through the switch and the row is left as inflated.
        switch (helper.getItemViewType()) {
            case 3:
                ICHomeCardState cardState = helper.getView(R.id.cardState);
                cardState.setData(data);
                break;
            case 4:
                ICHomeCardEle4 cardEle4 = helper.getView(R.id.cardEle4);
                cardEle4.setData(data);
                break;
            case 5:
                ICHomeCardEle8 cardEle8 = helper.getView(R.id.cardEle8);
                cardEle8.setData(data);
                break;
            case 6:
                // Kept so that chart rows bound later can check its visibility.
                cardMenu = helper.getView(R.id.cardMenu);
                cardMenu.setData(data);
                break;
            case 7:
                cardChart = helper.getView(R.id.cardChart);
                cardChart.setData(data);

                // The chart background depends on the menu card bound earlier; if no menu row has
                // been bound yet, the chart keeps its layout background.
                if (cardMenu != null) {
                    if (cardMenu.isCardVisible()) {
                        cardChart.setBackgroundResource(2131099743);
                    } else {
                        cardChart.setBackgroundResource(R.drawable.card_chart_white_bg);
                    }
                }
                break;
            case 8:
                ICHomeCardList cardList = helper.getView(R.id.cardList);
                cardList.setData(data);
                break;
            case 9:
                healthTool = helper.getView(R.id.card_health_tool);
                healthTool.setData(data);
                break;
        }
    }
}
