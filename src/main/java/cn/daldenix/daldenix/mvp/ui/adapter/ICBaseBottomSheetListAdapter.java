/*
 * Lists bottom-sheet entries of two view types: 20 is a header layout and 21 is a selectable row
 * with an icon and a check mark. selectItem moves the check flag from the previously checked
 * CommonListInfo to a new one and rebinds both rows. selectedPosition itself is learned in convert
 * when a checked row binds. The header branch looks up its views but changes none of them.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ICBaseBottomSheetListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * selectItem does not write this. It changes when a checked row binds, for example after
     * notifyItemChanged.
     */
    private int selectedPosition = -1;
    private int accentColor;

    public ICBaseBottomSheetListAdapter(List data) {
        super(data);
        addItemType(20, R.layout.item_bottom_sheet_header);
        addItemType(21, R.layout.item_select_unit);
        accentColor = SpHelper.getThemeColor();
    }

    public void selectItem(int position) {
        CommonListInfo newItem = (CommonListInfo) getItem(position);
        // Unchecks the previously bound checked row and checks the new one. Each half is skipped
        // when its item is null, as when nothing is checked yet.
        CommonListInfo oldItem = (CommonListInfo) getItem(selectedPosition);

        if (oldItem != null) {
            oldItem.setCheck(false);
            notifyItemChanged(selectedPosition);
        }

        if (newItem != null) {
            newItem.setCheck(true);
            notifyItemChanged(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 20:
                AppCompatImageView headerImg = helper.itemView.findViewById(R.id.header_img);
                AppCompatImageView closeBtn = helper.itemView.findViewById(R.id.close_btn);
                AppCompatTextView title = helper.itemView.findViewById(R.id.header_title);
                break;
            case 21:
                CommonListInfo commonListInfo = (CommonListInfo) item;
                AppCompatImageView iconImage = helper.itemView.findViewById(R.id.icon_image);
                AppCompatImageView checkCircle = helper.itemView.findViewById(R.id.check_circle);
                FrameLayout circleContainer = helper.itemView.findViewById(R.id.circle_container);
                iconImage.setImageResource(commonListInfo.getImageResource());
                checkCircle.setColorFilter(accentColor);
                // INVISIBLE keeps the check mark's space, so rows keep the same layout whether
                // checked or not.
                checkCircle.setVisibility(commonListInfo.isCheck() ? View.VISIBLE : View.INVISIBLE);
                if (commonListInfo.isCheck()) {
                    // A checked row gets an accent-coloured circle and records its position. For
                    // example, with row 1 checked, selectItem(3) unchecks row 1, checks row 3, and
                    // rebinding row 3 sets selectedPosition to 3.
                    circleContainer.setBackground(ThemeColorUtils.createCircleDrawable(accentColor));
                    selectedPosition = helper.getAbsoluteAdapterPosition();
                } else {
                    circleContainer.setBackground(null);
                }
                break;
        }
    }
}
