/*
 * Renders the guest-mode measurement list, with each card's item type choosing one of four layouts
 * and one matching custom card view. The constructor registers the layouts and reads the theme
 * color once. convert then finds the card view for the holder's type, passes it the item and
 * paints the background with that stored color.
 */
package cn.daldenix.daldenix.mvp.ui.activity.guest;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.widget.guest.ICGuestCardList;
import cn.daldenix.daldenix.widget.home.ICHomeCardEle4;
import cn.daldenix.daldenix.widget.home.ICHomeCardEle8;
import cn.daldenix.daldenix.widget.home.ICHomeCardState;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GuestModeMeasureAdapter extends BaseMultiItemQuickAdapter<ICHomeCardInfo, BaseViewHolder> {

    /**
     * Read once in the constructor, so a theme change made later is not picked up by an adapter
     * that already exists.
     */
    private int themeColor;

    public GuestModeMeasureAdapter(List<ICHomeCardInfo> data) {
        super(data);
        themeColor = SpHelper.getThemeColor();
        // Each ICHomeCardInfo's item type must be one of 3, 4, 5 or 8 for convert to find the
        // views it expects in the inflated layout.
        addItemType(3, R.layout.item_ic_home_card_state);
        addItemType(4, R.layout.item_ic_home_card_ele2);
        addItemType(5, R.layout.item_ic_home_card_ele3);
        addItemType(8, R.layout.item_ic_guest_mode_card_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ICHomeCardInfo item) {
        switch (helper.getItemViewType()) {
            case 3:
                ICHomeCardState cardState = helper.getView(R.id.ic_item_home_card_state);
                cardState.setData(item);
                cardState.setBackgroundColor(themeColor);
                break;
            case 4:
                ICHomeCardEle4 cardMeasureEle4 = helper.getView(R.id.ic_item_home_card_ele4);
                cardMeasureEle4.setData(item);
                cardMeasureEle4.setBackgroundColor(themeColor);
                break;

            case 5:
                ICHomeCardEle8 cardNoMeasureEl8 = helper.getView(R.id.ic_item_home_card_el8);
                cardNoMeasureEl8.setData(item);
                cardNoMeasureEl8.setBackgroundColor(themeColor);
                break;

            // Here the theme color goes on the RelativeLayout container, not on the card view,
            // unlike the other three cases.
            case 8:
                ICGuestCardList guestCardList = helper.getView(R.id.ic_item_guest_mode);
                guestCardList.setData(item);
                RelativeLayout rlGuest = helper.getView(R.id.ll_guest);
                rlGuest.setBackgroundColor(themeColor);
                break;
            // Any other item type is bound with no data and no color.
            default:
                break;
        }
    }
}
