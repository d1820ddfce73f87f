package cn.daldenix.daldenix.mvp.ui.adapter;

import listener.ItemSelectListener;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.calc.BodyUnits;

import java.util.List;

/**
 * Row adapter for flagged weight records. viewMode 1 shows a checkbox, and any other value shows
 * the claim button.
 */
public class KoAberrantAdapter extends BaseQuickAdapter<WeightInfo, BaseViewHolder> {
    private boolean anyChecked;

    @BindView(R.id.aberrant_data_time)
    AppCompatTextView aberrantDataTime;
    @BindView(R.id.aberrant_weight)
    AppCompatTextView aberrantWeight;
    @BindView(R.id.ckb)
    AppCompatCheckBox ckb;
    @BindView(R.id.btn_data_aberrant)
    AppCompatTextView btnDataAberrant;
    @BindView(R.id.ring)
    AppCompatImageView ring;

    private int tintColor = SpHelper.getThemeColor();
    private int unitType = AccountHelper.loadAccount().getWeight_unit();
    private int viewMode;

    private ItemSelectListener itemListener;

    /**
     * Passes layout id 0, so a subclass or caller must supply the item layout.
     */
    protected KoAberrantAdapter() {
        super(0);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final WeightInfo info) {
        ButterKnife.bind(this, holder.itemView);
        holder.addOnClickListener(R.id.btn_data_aberrant);
        // tintColor is the theme colour and unitType the account's weight unit, both read when the
        // adapter is built; viewMode comes from setViewMode and is 0 until it is called.
        ring.setImageTintList(ColorStateList.valueOf(tintColor));
        ckb.setBackgroundTintList(ColorStateList.valueOf(tintColor));
        if (viewMode == 1) {
            ckb.setVisibility(View.VISIBLE);
            btnDataAberrant.setVisibility(View.GONE);
        } else {
            ckb.setVisibility(View.GONE);
            btnDataAberrant.setVisibility(View.VISIBLE);
        }
        // A recycled row still holds the listener of the record it showed before; it is cleared so
        // that setChecked below does not change that record's choice.
        ckb.setOnCheckedChangeListener(null);
        if (info.isChoose()) {
            LogUtils.logDebug("convert","sChoose(");
            ckb.setChecked(true);
        } else {
            LogUtils.logDebug("convert","false");
            ckb.setChecked(false);
        }
        btnDataAberrant.setText(ViewHelper.getStringByName("claim_key",holder.itemView.getContext(),R.string.claim));
        btnDataAberrant.setTextColor(tintColor);

        // The listener is set after setChecked above, so rebinding does not fire it for this
        // record's previous state.
        ckb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            info.setChoose(isChecked);
            List<WeightInfo> data = getData();
            // Rescans all records after each toggle, so anyChecked is true while at least one
            // record is chosen.
            anyChecked = false;
            for (WeightInfo item : data) {
                if (item.isChoose()) {
                    anyChecked = true;
                    break;
                }
            }
            if (itemListener != null)
                itemListener.onItemSelected(null, -1);
        });
        aberrantDataTime.setText(DateTimeUtils.formatTimeDateLocal(info.getMeasured_time()));
        aberrantWeight.setText(BodyUnits.formatWeightInfoWithUnit(info, unitType, false));
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        // Rebinds every row so the checkbox or the claim button follows the new mode.
        notifyDataSetChanged();
    }
}
