/*
 * Lists reminder times, each with a switch that turns the reminder on or off. An edit mode swaps
 * each switch for a selection icon and disables swiping. convert reads the RemindTime flags to set
 * the text color, the switch state, the selection icon and whether the swipe menu is open.
 * Toggling a switch by hand writes is_remind back into the item and notifies the listener. Delete
 * and row taps are reported through the adapter's child click listener.
 */
package cn.daldenix.daldenix.mvp.ui.adapter.advice;

import advice.DrinkManager;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.widget.swipe.SwipeMenuLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import water.model.RemindTime;

public class DrinkCustomerAdapter extends BaseQuickAdapter<RemindTime, BaseViewHolder> {

    @BindView(R.id.tv_customer_time)
    TextView tvCustomerTime;
    @BindView(R.id.sb_customer)
    SwitchButton sbCustomer;
    @BindView(R.id.bt_customer_delete)
    AppCompatButton btCustomerDelete;

    /**
     * Called after a user toggle has already updated the item, and may be null.
     */
    private OnRemindChangedListener listener;
    private int activeColor;
    /**
     * Shared by all rows, and takes effect only when rows are bound again.
     */
    private boolean editMode = false;

    public DrinkCustomerAdapter(List<RemindTime> data, int activeColor, OnRemindChangedListener listener) {
        super(R.layout.item_recyclerview_drink_customer, data);
        this.activeColor = activeColor;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, RemindTime item) {
        ButterKnife.bind(this, helper.itemView);
        helper.addOnClickListener(R.id.bt_customer_delete).addOnClickListener(R.id.rl_drink_customer).addOnClickListener(R.id.tv_customer_time);
        // Exactly one of the switch and the selection icon is visible, chosen by editMode.
        sbCustomer.setVisibility(!editMode ? View.VISIBLE : View.GONE);
        ImageView editChoose = helper.itemView.findViewById(R.id.edit_choose);
        editChoose.setVisibility(editMode ? View.VISIBLE : View.GONE);
        tvCustomerTime.setText(DrinkManager.formatTime(item.getTime_drink()));
        tvCustomerTime.setTextColor(item.getIs_remind() == 1 ? activeColor : ColorUtils.getColor(R.color.md_white_disabled_material_dark));
        ThemeColorUtils.setSwitchButtonsColor(activeColor, helper.itemView.getContext(), sbCustomer);
        sbCustomer.setChecked(item.getIs_remind() == 1);
        // The listener is replaced on every bind and captures this row's item and holder.
        sbCustomer.setOnCheckedChangeListener((buttonView, isChecked) -> handleRemindChanged(item, helper, buttonView, isChecked));
        editChoose.setImageResource(item.isIs_edit_mode_check() ? R.drawable.ic_check_circle : R.drawable.ic_radio_button_unchecked);
        // Unchecked rows get 0 as the filter color, while checked rows use activeColor.
        editChoose.setColorFilter(item.isIs_edit_mode_check() ? activeColor : 0);
        btCustomerDelete.setText(ViewHelper.getStringByName("delete", helper.itemView.getContext(), R.string.delete));
        SwipeMenuLayout swipeMenuLayout = helper.itemView.findViewById(R.id.swipe);
        if (item.isIs_open_delete()) {
            // Expansion is deferred to a global layout callback instead of running at once. Rows
            // without the flag are closed explicitly, so a reused view does not stay open.
            swipeMenuLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> swipeMenuLayout.expandMenu());
        } else {
            swipeMenuLayout.closeMenu();
        }
        // swiping is disabled while in edit mode
        swipeMenuLayout.setSwipeEnable(!editMode);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Entering edit mode clears every item's selection flag, while leaving it keeps the flags.
     * Neither case refreshes the list.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (this.editMode && getData() != null) {
            for (RemindTime data : getData()) {
                data.setIs_edit_mode_check(false);
            }
        }
    }

    private void handleRemindChanged(RemindTime item, BaseViewHolder helper, CompoundButton buttonView, boolean isChecked) {
        // only react to changes made by the user
        if (buttonView.isPressed()) {
            item.setIs_remind(isChecked ? 1 : 0);
            // Looks up the text view inside this row instead of using tvCustomerTime, which points
            // at whichever row was bound last.
            TextView customerTime = helper.itemView.findViewById(R.id.tv_customer_time);
            customerTime.setTextColor(item.getIs_remind() == 1 ? activeColor : ColorUtils.getColor(R.color.md_white_disabled_material_dark));
            if (listener != null) listener.onChanged();
        }
    }

    /**
     * Carries no arguments, so the receiver reads the changed state from the adapter's data.
     */
    public interface OnRemindChangedListener {
        void onChanged();
    }

}
