/*
 * Binds each MeasureRecord to a history row. The row shows the measuring time as hour and minute,
 * the unit suffix for the unitType given at construction, and up to three part title and value
 * pairs drawn in the theme colour. The delete button and the rl_ruler_record container are
 * registered as child-click targets, so whoever listens on the adapter handles those taps. The
 * view fields are shared by every row and are rebound on each convert call.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import advice.FontManager;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.util.ruler.MeasureRecord;
import cn.daldenix.daldenix.util.ruler.RulerPartInfo;
import cn.daldenix.daldenix.util.ruler.RulerUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RulerHistoryNewAdapter extends BaseQuickAdapter<MeasureRecord, BaseViewHolder> {
    /**
     * These fields point only at the views of the row most recently bound, because convert rebinds
     * them each time.
     */
    @BindView(R.id.tv_ruler_measure_time)
    TextView tvRulerMeasureTime;
    @BindView(R.id.tv_ruler_unit)
    TextView tvRulerUnit;
    @BindView(R.id.tv_ruler_one_value)
    TextView tvRulerOneValue;
    @BindView(R.id.tv_ruler_one_title)
    TextView tvRulerOneTitle;
    @BindView(R.id.ll_value_one)
    LinearLayoutCompat llValueOne;
    @BindView(R.id.tv_ruler_two_value)
    TextView tvRulerTwoValue;
    @BindView(R.id.tv_ruler_two_title)
    TextView tvRulerTwoTitle;
    @BindView(R.id.ll_value_two)
    LinearLayoutCompat llValueTwo;
    @BindView(R.id.tv_ruler_three_value)
    TextView tvRulerThreeValue;
    @BindView(R.id.tv_ruler_three_title)
    TextView tvRulerThreeTitle;
    @BindView(R.id.ll_value_three)
    LinearLayoutCompat llValueThree;
    @BindView(R.id.bt_delete)
    AppCompatButton btDelete;
    /**
     * Read once when the adapter is built, so a later theme change shows only in a new adapter.
     */
    private int themeColor = SpHelper.getThemeColor();
    /**
     * Passed to RulerUtils both for the suffix text and for formatting each value.
     */
    private int unitType;

    public RulerHistoryNewAdapter(List<MeasureRecord> data, int unitType) {
        super(R.layout.itemlayout_ruler_history_detail, data);
        this.unitType = unitType;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeasureRecord item) {
        // Rebinding comes first so that every setter below works on this row's views, not the
        // previously bound row's views.
        ButterKnife.bind(this,helper.itemView);
        helper.addOnClickListener(R.id.bt_delete);
        helper.addOnClickListener(R.id.rl_ruler_record);
        btDelete.setText(ViewHelper.getAppString(R.string.clear));
        tvRulerMeasureTime.setText(DateTimeUtils.formatHourMinute(item.getMeasuredTime()));
        tvRulerUnit.setText(RulerUtils.getUnitSuffix(unitType));
        ThemeColorUtils.setTextViewsColor(themeColor,tvRulerOneValue,tvRulerTwoValue,tvRulerThreeValue);
        FontManager.getInstance().applyRegularTypeface(tvRulerOneValue, tvRulerTwoValue,tvRulerThreeValue);

        // All three slots are hidden before filling because rows are recycled. Without this, a
        // record with fewer parts would still show values left over from an earlier record.
        llValueOne.setVisibility(View.GONE);
        llValueTwo.setVisibility(View.GONE);
        llValueThree.setVisibility(View.GONE);

        // A null parts list shows no values. With two parts, for example, slots one and two are
        // shown and slot three stays hidden. Parts past the third are never displayed.
        if (item.getParts() != null) {
            if (item.getParts().size() > 0) {
                // Elements of the parts list are cast to RulerPartInfo, so an element of any other
                // type throws ClassCastException here.
                RulerPartInfo partRecord = (RulerPartInfo) item.getParts().get(0);
                llValueOne.setVisibility(View.VISIBLE);

                    tvRulerOneTitle.setText(RulerUtils.getPartLabel(partRecord));
                    // The value is formatted with the adapter's unitType and the precision stored
                    // on this record.
                    tvRulerOneValue.setText(RulerUtils.getShowValueText(partRecord.getValue(), unitType, item.getPrecision()));

            }
            if (item.getParts().size() > 1) {
                RulerPartInfo partRecord = (RulerPartInfo) item.getParts().get(1);
                llValueTwo.setVisibility(View.VISIBLE);
                tvRulerTwoTitle.setText(RulerUtils.getPartLabel(partRecord));
                tvRulerTwoValue.setText(RulerUtils.getShowValueText(partRecord.getValue(), unitType,item.getPrecision()));
            }
            if (item.getParts().size() > 2) {
                RulerPartInfo partRecord = (RulerPartInfo) item.getParts().get(2);
                llValueThree.setVisibility(View.VISIBLE);
                tvRulerThreeTitle.setText(RulerUtils.getPartLabel(partRecord));
                tvRulerThreeValue.setText(RulerUtils.getShowValueText(partRecord.getValue(), unitType,item.getPrecision()));
            }

        }
    }
}
