/*
 * Renders each WeightInfo as a list row showing its measured time in local format, the weight
 * formatted with the unit mode given at construction, and a check mark that follows isChoose. The
 * theme color is read once when the adapter is built, so a later change does not reach this
 * adapter's rows. convert points the shared view fields at the row currently being filled before
 * writing to them.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.content.res.ColorStateList;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.calc.BodyUnits;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AberrantAdapter extends BaseQuickAdapter<WeightInfo, BaseViewHolder> {

    @BindView(R.id.aberrantDataTime)
    AppCompatTextView aberrantDataTime;
    @BindView(R.id.aberrantWeight)
    AppCompatTextView aberrantWeight;
    @BindView(R.id.weightTv)
    AppCompatTextView weightTv;
    @BindView(R.id.ckb)
    AppCompatImageView ckb;
    @BindView(R.id.ring)
    AppCompatImageView ring;
    /**
     * Unit mode passed to BodyUnits.formatWeightInfoWithUnit for every row.
     */
    private int mode;
    private int themeColor;
    private int unusedState = 1;

    public AberrantAdapter(List data, int mode) {
        super(2131493156, data);
        this.mode = mode;
        this.themeColor = SpHelper.getThemeColor();
    }

    @Override
    protected void convert(BaseViewHolder helper, WeightInfo item) {
        // The annotated fields are shared by all rows, so they are pointed at this row's views
        // first; they stay valid only until the next convert.
        ButterKnife.bind(this, helper.itemView);
        // Registers a child view id so that taps on it reach the adapter's item-child click
        // listener.
        helper.addOnClickListener(2131296464);

        ring.setImageTintList(ColorStateList.valueOf(themeColor));
        ckb.setColorFilter(themeColor);

        weightTv.setText(ViewHelper.getStringByName("weight", helper.itemView.getContext(), 2131887897));

        // The selected state is set from isChoose on every bind, so a recycled row never keeps the
        // previous item's check state.
        ckb.setSelected(item.isChoose());

        aberrantDataTime.setText(DateTimeUtils.formatTimeDateLocal(item.getMeasured_time()));

        aberrantWeight.setText(BodyUnits.formatWeightInfoWithUnit(item, mode, false));
    }
}
