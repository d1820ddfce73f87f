/*
 * Finds the banner pager, the indicator, the comparison container and the seven comparison labels
 * inside an ICHomeCardChart's inflated layout and assigns them to its fields; unbind sets all ten
 * back to null. The constructor is meant for the UI thread, and each binding can be cleared only
 * once, after which it no longer holds the target.
 */
package cn.daldenix.daldenix.widget.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.galvilio.bannerview.BannerViewPager;
import com.galvilio.bannerview.indicator.indicator.IndicatorView;

public class ICHomeCardChart_ViewBinding implements Unbinder {
  private ICHomeCardChart target;

  @UiThread
  public ICHomeCardChart_ViewBinding(ICHomeCardChart target, View source) {
    this.target = target;

    // Every lookup throws if its id is missing from source or holds a view of another class, so
    // all ten ids must exist in the layout passed as source.
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.bannerViewPager, "field 'bannerViewPager'", BannerViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", IndicatorView.class);
    // bannerViewPager and llComparedMain are public in the target, so code outside the chart can
    // reach them after binding and will see null after unbind.
    target.llComparedMain = Utils.findRequiredViewAsType(source, R.id.ll_compared_main, "field 'llComparedMain'", LinearLayoutCompat.class);
    target.tvComparedTime = Utils.findRequiredViewAsType(source, R.id.tv_compared_time, "field 'tvComparedTime'", AppCompatTextView.class);
    target.tvComparedWeightValue = Utils.findRequiredViewAsType(source, R.id.tv_compared_weight_value, "field 'tvComparedWeightValue'", AppCompatTextView.class);
    target.tvComparedBmiValue = Utils.findRequiredViewAsType(source, R.id.tv_compared_bmi_value, "field 'tvComparedBmiValue'", AppCompatTextView.class);
    target.tvComparedBfrValue = Utils.findRequiredViewAsType(source, R.id.tv_compared_bfr_value, "field 'tvComparedBfrValue'", AppCompatTextView.class);
    target.tvComparedWeightName = Utils.findRequiredViewAsType(source, R.id.tv_compared_weight_name, "field 'tvComparedWeightName'", AppCompatTextView.class);
    target.tvComparedBmiName = Utils.findRequiredViewAsType(source, R.id.tv_compared_bmi_name, "field 'tvComparedBmiName'", AppCompatTextView.class);
    target.tvComparedBfrName = Utils.findRequiredViewAsType(source, R.id.tv_compared_bfr_name, "field 'tvComparedBfrName'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ICHomeCardChart target = this.target;
    // A repeat unbind throws instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the target with no references to the bound views.
    target.bannerViewPager = null;
    target.indicator = null;
    target.llComparedMain = null;
    target.tvComparedTime = null;
    target.tvComparedWeightValue = null;
    target.tvComparedBmiValue = null;
    target.tvComparedBfrValue = null;
    target.tvComparedWeightName = null;
    target.tvComparedBmiName = null;
    target.tvComparedBfrName = null;
  }
}
