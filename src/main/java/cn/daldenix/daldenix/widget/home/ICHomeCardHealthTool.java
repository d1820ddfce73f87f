/*
 * Shows a home-screen card that inflates its own layout, tints its icons and labels with the
 * stored theme color, and sends taps on its eat, exercise and drink entries to the matching advice
 * screens. Every constructor calls init once, which inflates the layout, binds views through
 * ButterKnife, reads the theme color, then applies the theme and the labels. setData is the
 * refresh hook: it rereads the theme color, reapplies it, and shows or hides the whole card based
 * on the stored health-tools setting. The binding class wires the three entry containers so that
 * their clicks reach onViewClicked.
 */
package cn.daldenix.daldenix.widget.home;

import advice.BitmapUtil;

import food.EatFoodRepository;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.PermissionUtil;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceEatActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseActivity;

import com.blankj.utilcode.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

import water.model.WaterSettings;

public class ICHomeCardHealthTool extends FrameLayout {
  @BindView(R.id.iv_advice_eat)
  ImageView ivAdviceEat;
  @BindView(R.id.iv_advice_exercise)
  ImageView ivAdviceExercise;
  @BindView(R.id.iv_advice_drink)
  ImageView ivAdviceDrink;
  @BindView(R.id.ll_advice_root)
  public LinearLayoutCompat llAdviceRoot;
  @BindView(R.id.tv_advice_eat)
  TextView tvAdviceEat;
  @BindView(R.id.tv_advice_exercise)
  TextView tvAdviceExercise;
  @BindView(R.id.tv_advice_drink)
  TextView tvAdviceDrink;
  @BindView(R.id.tv_measure_tools)
  TextView tvMeasureHealthTools;
  @BindView(R.id.iv_measure_tools)
  ImageView ivMeasureHealthTools;
  /**
   * Theme color cached from SpHelper in init and again in setData. applyTheme reads only this
   * field, so the field must be refreshed before applyTheme can pick up a new color.
   */
  private int themeColor;

  public ICHomeCardHealthTool(@NonNull Context context) {
    super(context);
    init(context, null);
  }

  public ICHomeCardHealthTool(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ICHomeCardHealthTool(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * Touches the bound views, so it can only run after ButterKnife.bind in init; before that the
   * fields are still null.
   */
  public void applyTheme() {
    this.ivMeasureHealthTools.setColorFilter(themeColor);
    this.ivAdviceEat.setBackground(BitmapUtil.createThemeOvalGradient(getContext()));
    this.ivAdviceExercise.setBackground(BitmapUtil.createThemeOvalGradient(getContext()));
    this.ivAdviceDrink.setBackground(BitmapUtil.createThemeOvalGradient(getContext()));
    this.ivMeasureHealthTools.setColorFilter(themeColor);
    ThemeColorUtils.setTextViewsColorWithContext(themeColor, getContext(), tvAdviceEat, tvAdviceExercise, tvAdviceDrink, tvMeasureHealthTools);
  }

  public void init(Context context, AttributeSet attributeSet) {
    // With attachToRoot set to true, inflate returns this card itself, so the bind below fills
    // this view's fields.
    View rootView = LayoutInflater.from(context).inflate(R.layout.ic_home_card_health_tool, this, true);
    ButterKnife.bind(rootView);
    themeColor = SpHelper.getThemeColor();
    applyTheme();
    setTranslateTextViews();
  }

  @OnClick({R.id.ll_advice_eat, R.id.ll_advice_drink, R.id.ll_advice_exercise})
  public void onViewClicked(View v) {
    // The eat page opens only once EatFoodRepository reports ready; a tap before that does
    // nothing.
    if (v.getId() == R.id.ll_advice_eat) {
      if(EatFoodRepository.getInstance(getContext()).isReady()){
        ActivityUtils.startActivity(AdviceEatActivity.class);
      }
    } else if(v.getId() == R.id.ll_advice_exercise) {
      ActivityUtils.startActivity(AdviceExerciseActivity.class);
    } else if(v.getId() == R.id.ll_advice_drink) {
      // Drink settings are stored per account, keyed by the account's msuid as a string. A null
      // result skips the check below and opens the page directly.
      WaterSettings set = SpHelper.getAdviceDrink(String.valueOf(AccountHelper.loadAccount().getMsuid()));
      // Reminders are on but notifications are off: post an event instead of opening the page
      if (set != null && set.getIs_open_remind() == 1 && !PermissionUtil.isNotificationEnabled(getContext())) {
        // Posted on the default EventBus for its subscribers to handle; returning here means the
        // drink page is not opened on this path.
        EventBus.getDefault().post(new WeightListItem(12368, -1L));
        return;
      }
      ActivityUtils.startActivity(AdviceDrinkActivity.class);
    }
  }

  /**
   * The argument is unused. This hides the card when the setting is off and shows it when the
   * setting is on.
   */
  public void setData(Object t) {
    // Rereads the theme color on every refresh, so a change made since init reaches the card even
    // while it stays hidden.
    themeColor = SpHelper.getThemeColor();
    applyTheme();
    if(!SpHelper.isShowHealthTools()) {
      setVisibility(View.GONE);
    } else {
      setVisibility(View.VISIBLE);
    }
  }

  /**
   * Each label is looked up by its string name, with the matching resource id passed alongside.
   * Names and ids must stay in step with the string resources.
   */
  public void setTranslateTextViews() {
    tvAdviceEat.setText(ViewHelper.getStringByName("measure_advice_eat", getContext(), R.string.measure_advice_eat));
    tvAdviceExercise.setText(ViewHelper.getStringByName("measure_advice_exercise", getContext(), R.string.measure_advice_exercise));
    tvAdviceDrink.setText(ViewHelper.getStringByName("measure_advice_drink", getContext(), R.string.measure_advice_drink));
    tvMeasureHealthTools.setText(ViewHelper.getStringByName("measure_health_tools", getContext(), R.string.measure_health_tools));
  }
}
