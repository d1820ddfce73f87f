/*
 * Binds each annotated view field of an ICHomeCardEle4 to its view in the inflated layout and
 * clears those fields again on unbind. The constructor looks up every id in the source view, and
 * unbind nulls the same fields so the card no longer holds its views; a second unbind throws.
 */
package cn.daldenix.daldenix.widget.home;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.share.ICMBalanceBarView;

public class ICHomeCardEle4_ViewBinding implements Unbinder {
  private ICHomeCardEle4 target;

  @UiThread
  public ICHomeCardEle4_ViewBinding(ICHomeCardEle4 target, View source) {
    this.target = target;

    target.center_view = Utils.findRequiredView(source, R.id.center_view, "field 'center_view'");
    target.heartMeasuringBg = Utils.findRequiredViewAsType(source, R.id.heart_measuring_bg, "field 'heartMeasuringBg'", AppCompatImageView.class);
    target.mMainClock = Utils.findRequiredViewAsType(source, R.id.iv_main_clock, "field 'mMainClock'", AppCompatImageView.class);
    target.mTipsMeasuring = Utils.findRequiredViewAsType(source, R.id.tips_measuring, "field 'mTipsMeasuring'", AppCompatTextView.class);
    target.whiteBall = Utils.findRequiredViewAsType(source, R.id.white_ball, "field 'whiteBall'", AppCompatImageView.class);
    target.tvClockMeasuringWeight = Utils.findRequiredViewAsType(source, R.id.tv_clock_measuring_weight, "field 'tvClockMeasuringWeight'", AppCompatTextView.class);
    target.tvClockMeasuringWeightShadow = Utils.findRequiredViewAsType(source, R.id.tv_clock_measuring_weight_shadow, "field 'tvClockMeasuringWeightShadow'", AppCompatTextView.class);
    target.tvClockMeasuringWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_clock_measuring_weight_unit, "field 'tvClockMeasuringWeightUnit'", AppCompatTextView.class);
    target.tvClockMeasuringWeightUnitShadow = Utils.findRequiredViewAsType(source, R.id.tv_clock_measuring_weight_unit_shadow, "field 'tvClockMeasuringWeightUnitShadow'", AppCompatTextView.class);
    target.rlClockMeasuringWeight = Utils.findRequiredViewAsType(source, R.id.rl_clock_measuring_weight, "field 'rlClockMeasuringWeight'", RelativeLayout.class);
    target.vBalanceBar = Utils.findRequiredViewAsType(source, R.id.vBalanceBar, "field 'vBalanceBar'", ICMBalanceBarView.class);
    target.ivNoticeBalance = Utils.findRequiredViewAsType(source, R.id.iv_notice_balance, "field 'ivNoticeBalance'", AppCompatImageView.class);
    target.rootBalance = Utils.findRequiredViewAsType(source, R.id.root_balance, "field 'rootBalance'", LinearLayoutCompat.class);
    target.tvKoWtBfa = Utils.findRequiredViewAsType(source, R.id.tv_kg_wt_bfa, "field 'tvKoWtBfa'", AppCompatTextView.class);
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'viewRoot'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    // The target is copied and the field cleared first, so a second unbind call finds null and
    // throws IllegalStateException instead of clearing twice.
    ICHomeCardEle4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor assigned, in the same order, leaving non-view
    // fields of the card untouched.
    target.center_view = null;
    target.heartMeasuringBg = null;
    target.mMainClock = null;
    target.mTipsMeasuring = null;
    target.whiteBall = null;
    target.tvClockMeasuringWeight = null;
    target.tvClockMeasuringWeightShadow = null;
    target.tvClockMeasuringWeightUnit = null;
    target.tvClockMeasuringWeightUnitShadow = null;
    target.rlClockMeasuringWeight = null;
    target.vBalanceBar = null;
    target.ivNoticeBalance = null;
    target.rootBalance = null;
    target.tvKoWtBfa = null;
    target.viewRoot = null;
  }
}
