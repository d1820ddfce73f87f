/*
 * Home card that combines a swipeable banner of chart cards and its indicator with a row of
 * comparison labels. Construction inflates the layout, binds the views, reads the theme color and
 * applies it; setData then stores an ICHomeCardInfo, skips redrawing while the measure step is
 * between 11 and 16, and otherwise recolors and rebuilds the banner. The banner adapter is created
 * once and reused, and textColor is reread from SpHelper on every setData, so a theme change shows
 * on the next call.
 */
package cn.daldenix.daldenix.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.graphics.ColorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.bannerview.BannerViewPager;
import com.galvilio.bannerview.indicator.indicator.IndicatorView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ICHomeCardChart extends FrameLayout {

  @BindView(R.id.bannerViewPager)
  public BannerViewPager bannerViewPager;
  @BindView(R.id.indicator)
  IndicatorView indicator;
  @BindView(R.id.tv_compared_time)
  AppCompatTextView tvComparedTime;
  @BindView(R.id.tv_compared_weight_value)
  AppCompatTextView tvComparedWeightValue;
  @BindView(R.id.tv_compared_bmi_value)
  AppCompatTextView tvComparedBmiValue;
  @BindView(R.id.tv_compared_bfr_value)
  AppCompatTextView tvComparedBfrValue;
  @BindView(R.id.tv_compared_weight_name)
  AppCompatTextView tvComparedWeightName;
  @BindView(R.id.tv_compared_bmi_name)
  AppCompatTextView tvComparedBmiName;
  @BindView(R.id.tv_compared_bfr_name)
  AppCompatTextView tvComparedBfrName;
  @BindView(R.id.ll_compared_main)
  public LinearLayoutCompat llComparedMain;

  /**
   * Last card accepted by setData; isMeasuring and refreshBanner both read it, so it must be set
   * before either runs.
   */
  private ICHomeCardInfo info;
  private HomeBannerChartAdapter adapter;
  /**
   * Card list most recently handed to the pager; replaced on each refresh.
   */
  private List cards;
  private int textColor;

  public ICHomeCardChart(@NonNull Context context) {
    super(context);
    init(context, null);
  }


  public ICHomeCardChart(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ICHomeCardChart(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public void init(Context ctx, AttributeSet set) {
    // Inflating with attachToRoot true adds the layout as a child of this view, so the views bound
    // next are found under v.
    View v = LayoutInflater.from(ctx).inflate(R.layout.view_ic_home_top_chart, this, true);
    ButterKnife.bind(this, v);
    // The theme color must be read before applyColors, which paints the labels and indicator with
    // textColor.
    textColor = SpHelper.getThemeColor();
    applyColors();
    setTranslateTextViews();
  }

  public void applyColors() {
    tvComparedTime.setTextColor(textColor);
    tvComparedBmiValue.setTextColor(textColor);
    tvComparedBfrValue.setTextColor(textColor);
    tvComparedWeightValue.setTextColor(textColor);
    // The indicator slider is 6 dp wide with 4 dp gaps; the unselected color is textColor with
    // alpha 76 of 255, about 30 percent opacity, and the selected color is textColor itself.
    bannerViewPager.setIndicatorView(indicator)
          .setIndicatorSliderWidth(SizeUtils.dp2px(6))
          .setIndicatorSliderGap(SizeUtils.dp2px(4))
          .setIndicatorSliderColor(ColorUtils.setAlphaComponent(textColor, 76), textColor);
  }

  public void setData(Object data) {
    // Anything other than an ICHomeCardInfo, null included, is ignored and leaves the previous
    // card and banner in place.
    if (!(data instanceof ICHomeCardInfo)) return;
    textColor = SpHelper.getThemeColor();
    info = (ICHomeCardInfo) data;

    // While measuring, info is updated but colors and banner stay as they were; the next setData
    // with a step outside 11 to 16 redraws.
    if (isMeasuring()) return;

    applyColors();

    refreshBanner();
  }

  private boolean isMeasuring() {
    // True exactly for measure steps 11 through 16 inclusive; a step of 10 or 17, for example,
    // returns false.
    return info.getMeasureStep() == 11
            || info.getMeasureStep() == 12
            || info.getMeasureStep() == 13
            || info.getMeasureStep() == 14
            || info.getMeasureStep() == 15
            || info.getMeasureStep() == 16;
  }

  private void refreshBanner() {
    cards = buildCards(info);
    // The first refresh creates the adapter with the current theme color, turns auto play off and
    // creates the pager; later refreshes only update the line color and pass the new cards to
    // create.
    if (adapter == null) {
      adapter = new HomeBannerChartAdapter(SpHelper.getThemeColor());
      bannerViewPager.setAdapter(adapter);
      bannerViewPager
            .setAutoPlay(false)
            .create(cards);

    } else {
      adapter.setLineColor(textColor);
      // The adapter is set again only when the pager has none, so an adapter already in place is
      // never replaced.
      if (bannerViewPager.getAdapter() == null) {
        bannerViewPager.setAdapter(adapter);
      }
      bannerViewPager
            .create(cards);
    }
  }

  private List buildCards(ICHomeCardInfo info) {
    AccountInfo accountInfo = info.getAccountInfo();
    WeightInfo weightInfo = info.getWeightInfo();
    User user = info.getUser();
    // The three candidate cards share the same user, weight and account and differ only in the
    // first argument; buildCards returns a subset of them in the order 2, 1, 3.
    ICHomeCardInfo chartInfo = new ICHomeCardInfo(2, user, weightInfo, accountInfo);
    ICHomeCardInfo chartInfoBodyfat = new ICHomeCardInfo(1, user, weightInfo, accountInfo);
    ICHomeCardInfo chartInfoBaby = new ICHomeCardInfo(3, user, weightInfo, accountInfo);

    // Without a user only the type 2 card is shown, whatever the weight.
    if (user == null) {
      return Collections.singletonList(chartInfo);
    }

    // For example, a user with people type 4 and a weight of 62.5 kg gets cards 2, 1 and 3, while
    // a user of any other people type with no weight info gets only card 2.
    boolean isBaby = user.getPeople_type() == 4 || user.getPeople_type() == 5;
    if (isBaby) {
      // A missing weight record or a weight of zero or below drops the type 1 card; every returned
      // list is fixed size, so callers cannot add or remove cards.
      if (weightInfo == null || weightInfo.getWeight_kg() <= 0) {
        return Arrays.asList(chartInfo, chartInfoBaby);
      } else {
        return Arrays.asList(chartInfo, chartInfoBodyfat, chartInfoBaby);
      }
    } else {
      if (weightInfo == null || weightInfo.getWeight_kg() <= 0) {
        return Collections.singletonList(chartInfo);
      } else {
        return Arrays.asList(chartInfo, chartInfoBodyfat);
      }
    }
  }

  public void setTranslateTextViews() {
    // Labels come from app string resources, so they follow the app's language at the time of
    // construction.
    tvComparedWeightName.setText(ViewHelper.getAppString(R.string.my_weight));
    tvComparedBmiName.setText(ViewHelper.getAppString(R.string.BMI));
    tvComparedBfrName.setText(ViewHelper.getAppString(R.string.bfr));
    tvComparedTime.setText(ViewHelper.getAppString(R.string.set_Last_measurement) + "16:06 2020/07/20");
  }
}
