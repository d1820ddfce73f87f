/*
 * Lists height records that can be claimed. Each row shows the height in metric or imperial, the
 * measurement date, a claim button and a checkbox. Selection is stored in each HeightInfo's choose
 * flag. A checkbox change updates its item, rebuilds chooseStates from all items and calls the
 * listener with (null, -1). setAllChoose sets every flag and rebinds all rows.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import listener.ItemSelectListener;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.calc.BodyUnits;

import java.util.ArrayList;
import java.util.List;

public class HeightClamAdapter extends BaseQuickAdapter<HeightInfo, BaseViewHolder> {


    @BindView(R.id.height_ckb)
    AppCompatCheckBox heightCkb;
    @BindView(R.id.height_clam_btn)
    AppCompatTextView heightClamBtn;
    @BindView(R.id.height_clam_value)
    AppCompatTextView heightClamValue;
    @BindView(R.id.height_clam_date)
    AppCompatTextView heightClamDate;

    /**
     * Booleans in data order, rebuilt from every item after each checkbox change. It stays empty
     * until the first change.
     */
    private ArrayList chooseStates;
    private ItemSelectListener listener;
    private int textColor;
    /**
     * Only 0 selects metric; any other value formats imperial from height_inch.
     */
    private int unitType;//0 公制 1 英制

    public HeightClamAdapter(List heightInfos, ItemSelectListener listener, int unitType) {
        super(2131493191, heightInfos);
        this.listener = listener;
        this.chooseStates = new ArrayList<Boolean>();
        this.unitType = unitType;
        // The theme colour is read once, at construction.
        this.textColor = SpHelper.getThemeColor();
    }

    @Override
    protected void convert(BaseViewHolder helper, HeightInfo item) {
        ButterKnife.bind(this, helper.itemView);
        if (unitType == 0) {
            // Metric shows the cm value rounded by RoundUtils.round1, followed by "cm".
            heightClamValue.setText(RoundUtils.round1(item.getHeight_cm()) + "cm");
        } else {
            heightClamValue.setText(BodyUnits.formatFeetInchesFloat(item.getHeight_inch()));
        }
        heightClamBtn.setTextColor(textColor);
        heightClamBtn.setText(ViewHelper.getStringByName("claim_key", helper.itemView.getContext(),2131886436));
        // Dashes in the formatted date are replaced with slashes.
        heightClamDate.setText(DateTimeUtils.formatDate(item.getMeasured_time()).replace("-", "/"));

        // Claim button taps go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.height_clam_btn);
        // The listener left by a recycled row is cleared and the checked state is set before the
        // new listener is attached, so no other item's selection is changed.
        heightCkb.setOnCheckedChangeListener(null);
        if (item.isChoose()) {
            heightCkb.setChecked(true);
        } else {
            heightCkb.setChecked(false);
        }

        heightCkb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // The item's flag is updated before the snapshot so that chooseStates includes this
            // change.
            item.setChoose(isChecked);
            chooseStates.clear();
            for (HeightInfo info : getData()) {
                chooseStates.add(info.isChoose());
            }
            if (listener != null) {
                // The listener gets no item or position and must read getChooseStates for the
                // selection.
                listener.onItemSelected(null, -1);
            }
        });

    }

    /**
     * Returns the adapter's own list, not a copy; its contents change on the next checkbox change.
     */
    public ArrayList getChooseStates() {
        return chooseStates;
    }

    public void setAllChoose(boolean choose) {
        for (HeightInfo heightInfo : getData()) {
            heightInfo.setChoose(choose);
        }
        // Rebinding runs convert, which detaches the listener before calling setChecked. So a bulk
        // change never calls the listener or rebuilds chooseStates.
        notifyDataSetChanged();
    }
}
