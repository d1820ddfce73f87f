/*
 * Renders body-measurement history rows. Each BustInfo fills eight measurement texts, formatted in
 * the account's unit with the record's own precision. It also sets a boy or girl figure, a
 * waist-to-hip ratio and the measurement time. Unit, sex and theme colour are read once in the
 * constructor, so later account changes need a new adapter. Row views are bound into shared fields
 * on every convert, and the delete button is reported through the child-click listener.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;

import app.calc.BodyUnits;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RulerHistoryAdapter extends BaseQuickAdapter<BustInfo, BaseViewHolder> {

  /**
   * 0 selects centimetres for the unit label and the ratio rounding; any other value selects
   * inches.
   */
  private int unit;
  /**
   * The user's sex: 0 (male) selects the boy figure; any other value the girl figure.
   */
  private int sex;
  /**
   * Colour value applied to the unit label and the eight measurement texts on every bind.
   */
  private int theme;


  @Override
  protected void convert(BaseViewHolder helper, BustInfo item) {
    // Rebinding repoints the shared view fields at this row before any of them is written.
    ButterKnife.bind(this, helper.itemView);
    helper.addOnClickListener(R.id.btnDelete);
    ThemeColorUtils
        .setTextViewsColorWithContext(theme, helper.itemView.getContext(), tvUnit, tvNeck,
            tvShoulder, tvArm, tvChest, tvWaist, tvHip, tvThigh, tvLeg);
    // The formatter receives the raw stored value, the unit, and both the cm and inch precision of
    // this record.
    tvNeck.setText(
        BodyUnits.formatBodyMetricValue(item.getNeckgirth(),unit,item.getPrecision_cm(),item.getPrecision_in())
    );
    tvShoulder.setText(
        BodyUnits.formatBodyMetricValue(item.getShoudler(),unit,item.getPrecision_cm(),item.getPrecision_in())
    );
    tvArm.setText(
        BodyUnits.formatBodyMetricValue(item.getUpperarmgirth(),unit,item.getPrecision_cm(),item.getPrecision_in())
    );
    tvChest.setText(
        BodyUnits.formatBodyMetricValue(item.getBust(),unit,item.getPrecision_cm(),item.getPrecision_in())
    );
    tvWaist.setText(
        BodyUnits.formatBodyMetricValue(item.getWaistline(),unit,item.getPrecision_cm(),item.getPrecision_in())
    );
    tvHip.setText(
        BodyUnits.formatBodyMetricValue(item.getHipline(),unit,item.getPrecision_cm(),item.getPrecision_in())
    );
    tvThigh.setText(
        BodyUnits.formatBodyMetricValue(item.getThighgirth(),unit,item.getPrecision_cm(),item.getPrecision_in())
    );
    tvLeg.setText(
        BodyUnits.formatBodyMetricValue(item.getCalfgirth(),unit,item.getPrecision_cm(),item.getPrecision_in())
    );
    // Sex 0 is male, so only the other sex gets the girl image.
    if (sex != 0) {
      body.setImageResource(R.mipmap.icon_ruler_girl);
    } else {
      body.setImageResource(R.mipmap.icon_ruler_boy);
    }

    btnDelete.setText(ViewHelper.getStringByName("delete",helper.itemView.getContext(),R.string.delete));
    double WHR;
    // The ratio needs both hip and waist to be positive; otherwise the label shows "- -" rather
    // than dividing by zero.
    if (item.getHipline() > 0 && item.getWaistline() > 0) {
      if (unit == 0){
        // Stored values are divided by 100 and rounded to one decimal before dividing. For
        // example, waist 7850 and hip 9620 give 78.5 / 96.2 = 0.8160, shown as 0.82.
        WHR = RoundUtils.round2(RoundUtils.round1(item.getWaistline() / 100.0) / RoundUtils.round1(item.getHipline() / 100.0));
      }else{
        // The inch path converts with 0.3937008 and rounds each side to two decimals. 7850 and
        // 9620 become 30.91 and 37.87, a ratio of 0.8162, again shown as 0.82.
        WHR = RoundUtils.round2(RoundUtils.round2(item.getWaistline() / 100.0 * 0.3937008)
            / RoundUtils.round2(item.getHipline() / 100.0 * 0.3937008));
      }
      String whrAll = ViewHelper.getStringByName("whr_key",helper.itemView.getContext(),R.string.whr_key).concat(": ").concat(String.valueOf(WHR));
      whr.setText(whrAll);
    } else {
      String whrHead = ViewHelper.getStringByName("whr_key",helper.itemView.getContext(),R.string.whr_key).concat(": ");
      whr.setText(whrHead.concat("- -"));
    }
    // The explanation text is hidden on every bind of these rows.
    whrExposition.setVisibility(View.GONE);
    if (unit == 0) {
      tvUnit.setText(ViewHelper.getStringByName("cm",helper.itemView.getContext(),R.string.cm));
    } else {
      tvUnit.setText(ViewHelper.getStringByName("inch",helper.itemView.getContext(),R.string.inch));
    }
    // Measured time is in seconds. Multiplying by the long 1000L yields milliseconds without int
    // overflow.
    time.setText(TimeUtils.millis2String(item.getMeasured_time()*1000L));

  }

  /**
   * Passes layout id 0, so the row layout must come from elsewhere before rows are created. The
   * unit, figure and theme colour are the account's, the active user's and the theme's at this
   * point.
   */
  protected RulerHistoryAdapter() {
    super(0);
    unit = AccountHelper.loadAccount().getRuler_unit();
    sex = AccountHelper.loadUser().getSex();
    theme = SpHelper.getThemeColor();
  }

  @BindView(R.id.tvUnit)
  AppCompatTextView tvUnit;
  @BindView(R.id.time)
  AppCompatTextView time;
  @BindView(R.id.body)
  AppCompatImageView body;
  @BindView(R.id.whr)
  AppCompatTextView whr;
  @BindView(R.id.tvNeck)
  AppCompatTextView tvNeck;
  @BindView(R.id.tvShoulder)
  AppCompatTextView tvShoulder;
  @BindView(R.id.tvChest)
  AppCompatTextView tvChest;
  @BindView(R.id.tvArm)
  AppCompatTextView tvArm;
  @BindView(R.id.tvWaist)
  AppCompatTextView tvWaist;
  @BindView(R.id.tvHip)
  AppCompatTextView tvHip;
  @BindView(R.id.tvThigh)
  AppCompatTextView tvThigh;
  @BindView(R.id.tvLeg)
  AppCompatTextView tvLeg;
  @BindView(R.id.btnDelete)
  AppCompatButton btnDelete;
  @BindView(R.id.whrExposition)
  AppCompatTextView whrExposition;

}
