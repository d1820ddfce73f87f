/*
 * Shows a measurement report as a list, built from the weight record in an ICHomeCardInfo, and
 * lets the user expand or collapse it and share the record. setData stores the card info and
 * triggers a full render: renderDetail builds a report through MeasureReportBuilder and keeps its
 * measure items plus at most one balance item. It then fills the RecyclerView with either the
 * first few items or all of them. Taps on the more row or the detail button rerender from the
 * cached items and only flip the expanded flag; the share tap opens a preview screen with the
 * weight record.
 */
package cn.daldenix.daldenix.widget.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonSharePreviewActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.DataDetailCommonAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import report.DataLoader;
import share.ShareConfig;

import loader.MeasureReportBuilder;

public class ICHomeCardList extends FrameLayout {
  /**
   * Set by setData and read by every click and render; clicks depend on setData having stored it.
   */
  private ICHomeCardInfo cardInfo;
  @BindView(R.id.rcy_measure_detail)
  RecyclerView rcyMeasureDetail;
  @BindView(R.id.ll_measure_detail)
  LinearLayoutCompat llMeasureDetail;
  @BindView(R.id.tv_measure_detail)
  AppCompatTextView tvMeasureDetail;
  @BindView(R.id.iv_measure_detail)
  ImageView ivMeasureDetail;
  @BindView(R.id.ll_measure_detail_more)
  public LinearLayoutCompat llMeasureDetailMore;
  @BindView(R.id.v_measure_detail_more)
  View vMeasureDetailMore;
  @BindView(R.id.tv_measure_detail_more)
  TextView tvMeasureDetailMore;
  @BindView(R.id.iv_measure_detail_more)
  ImageView ivMeasureDetailMore;
  @BindView(R.id.tv_measure_detail_share)
  TextView tvMeasureDetailShare;
  @BindView(R.id.iv_measure_detail_share)
  ImageView ivMeasureDetailShare;
  @BindView(R.id.tv_detail_go)
  public AppCompatTextView tvDetailGo;
  @BindView(R.id.ll_more)
  public LinearLayoutCompat llMore;
  @BindView(R.id.v_line)
  View vLine;
  @BindView(R.id.ll_share)
  public LinearLayoutCompat llShare;
  @BindView(R.id.tv_health_description)
  AppCompatTextView tvHealthDescription;
  /**
   * Expand state of the list. Only the fold path of renderDetail toggles it, and setData never
   * resets it, so a refresh keeps the user's last choice.
   */
  private boolean expanded;
  private int themeColor;
  /**
   * Holds the value from SpHelper.getLanguage(). It is passed as the report language and to
   * canShowWeight.
   */
  private String userId;
  private DataDetailCommonAdapter adapter;
  /**
   * Report items from the last full render: every measure info, then the first balance info if
   * there is one. The fold path reuses this list without rebuilding it.
   */
  private List items = new ArrayList();
  /**
   * Report from the last full render. Fold renders also read its counts and pass it to the
   * adapter, so a fold needs an earlier full render.
   */
  private DataLoader analysisResult;

  public ICHomeCardList(@NonNull Context context) {
    super(context);
    init(context, null);
  }

  public ICHomeCardList(@NonNull Context context,
                        @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ICHomeCardList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public void applyTheme() {
    this.tvMeasureDetail.setTextColor(themeColor);
    this.tvMeasureDetailMore.setTextColor(themeColor);
    this.tvMeasureDetailShare.setTextColor(themeColor);
    tvDetailGo.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(24.0F)));
    ThemeColorUtils.tintImageViewsWithContext(themeColor, getContext(), this.ivMeasureDetail, ivMeasureDetailMore, ivMeasureDetailShare);
  }

  public void init(Context context, AttributeSet attributeSet) {
    View rootView = LayoutInflater.from(context).inflate(R.layout.ic_home_card_list, this, true);
    ButterKnife.bind(this, rootView);
    themeColor = SpHelper.getThemeColor();
    this.userId = SpHelper.getLanguage();
    applyTheme();
    setTranslateTextViews();
  }

  @OnClick({R.id.ll_share, R.id.ll_more, R.id.tv_detail_go})
  public void onViewClicked(View v) {
    // Clicks do nothing without a positive weight. Passing this check also means setData already
    // did a full render, so items and analysisResult are filled.
    if (cardInfo.getWeightInfo() == null || cardInfo.getWeightInfo().getWeight_kg() <= 0)return;
    if (v.getId() == R.id.ll_share) {
      Intent intent = new Intent(getContext(),  DataDetailCommonSharePreviewActivity.class);
      intent.putExtra("DataShareType", 1);
      intent.putExtra("value", cardInfo.getWeightInfo());
      ActivityUtils.startActivity(intent);
    } else if(v.getId() == R.id.ll_more) {
      renderDetail(cardInfo.getWeightInfo(), cardInfo.getAccountInfo(), cardInfo.getUser(), true);
    } else if(v.getId() == R.id.tv_detail_go) {
      renderDetail(cardInfo.getWeightInfo(), cardInfo.getAccountInfo(), cardInfo.getUser(), true);
    }
  }

  public void setData(Object t) {
    // Any other argument type is ignored. With no weight record, cardInfo is still replaced, but
    // the list keeps its previous contents.
    if (t instanceof ICHomeCardInfo) {
      themeColor = SpHelper.getThemeColor();
      cardInfo = (ICHomeCardInfo) t;
      applyTheme();
      WeightInfo weightInfo = cardInfo.getWeightInfo();
      if  (weightInfo != null) {
        renderDetail(cardInfo.getWeightInfo(), cardInfo.getAccountInfo(), cardInfo.getUser(), false);
      }
    }
  }

  private void renderDetail(WeightInfo weightInfo, AccountInfo accountInfo, User user, boolean fromFold) {
    // The clone feeds the report config, the adapter and the heart-rate check. The electrode
    // lookup and the weight visibility check read the original record.
    WeightInfo info = (WeightInfo) weightInfo.clone();
    ElectrodeInfo electrodeInfo = DataUtil.getElectrodeInfo(weightInfo, null);
    if (!fromFold) {
      items.clear();
      ShareConfig config = new ShareConfig.DataDetailConfigBuilder()
          .setWeightInfo(info)
          .setUser(user)
          .setLanguage(userId)
          .setElectrodeInfo(electrodeInfo)
          .setAccountInfo(accountInfo)
          .setReportType(1)
          .setMeasureMap(new HashMap<>())
          .setCompareMap(new HashMap<>())
          .setStateMap(new HashMap<>())
          .setReCalculated(info.isHasReCal())
          .setContext(getContext())
          .setDisplayMode(1)
          .setAdcList(DataUtil.parseAdcList(info.getAdc_list()))
          .build();
      MeasureReportBuilder measureReportBuilder = MeasureReportBuilder.getInstance(config);
      measureReportBuilder.init(getContext(), config);
      analysisResult = measureReportBuilder.buildResult(config);
      items.addAll(analysisResult.getMeasureInfos());
      if (!analysisResult.getBalanceInfos().isEmpty()) {
        items.add(analysisResult.getBalanceInfos().get(0));
      }
    } else {
      expanded = !expanded;
    }

    // Counts only measure infos, not the added balance item. With four or more, the more row,
    // divider and detail button show; 3 measures plus a balance item keep them hidden.
    int size = analysisResult.getMeasureInfos().size();
    if (size > 3) {
      vLine.setVisibility(View.VISIBLE);
      llMore.setVisibility(View.VISIBLE);
      tvDetailGo.setVisibility(View.VISIBLE);
    } else {
      vLine.setVisibility(View.GONE);
      llMore.setVisibility(View.GONE);
      tvDetailGo.setVisibility(View.GONE);
    }

    if (weightInfo.getWeight_kg() <= 0) {
      llMeasureDetailMore.setVisibility(View.GONE);
    } else {
      llMeasureDetailMore.setVisibility(View.VISIBLE);
    }
    ivMeasureDetailMore.setImageResource(expanded ? R.mipmap.fold_indicator : R.mipmap.unfold_indicator);
    String expandString = expanded ? ViewHelper.getAppString(R.string.merge) : ViewHelper.getAppString(2131887068);
    tvDetailGo.setText(expanded ? ViewHelper.getAppString(R.string.measure_advice_merge) : ViewHelper.getAppString(R.string.measure_advice_expand));
    tvMeasureDetailMore.setText(expandString);
    List<MultiItemEntity> data = new ArrayList<>();
    boolean hasHR = info.getHr() > 0;
    boolean recalculationWeight = MeasureReportBuilder.canShowWeight(info, userId);
    if (!expanded) {
      // Collapsed: show only the first few items
      int count = hasHR && !recalculationWeight ? 5 : 3;
      if (count > items.size()) {
        count = items.size();
      }
      for (int i = 0; i < count; i++) {
        data.add((MultiItemEntity) items.get(i));
      }
    } else {
      data.addAll(items);
    }
    // A new adapter is built on every render instead of updating the old one, so the list always
    // shows the data chosen in this call.
    adapter = new DataDetailCommonAdapter(data, user, info, accountInfo, electrodeInfo, getContext(), analysisResult);
    adapter.setPadding(SizeUtils.dp2px(16.0F));
    adapter.setCompact(true);
    rcyMeasureDetail.setAdapter(adapter);
  }

  /**
   * The detail button text set here is only the initial value; renderDetail overwrites it on each
   * render based on the expanded flag.
   */
  public void setTranslateTextViews() {
    this.tvMeasureDetailShare.setText(ViewHelper.getAppString(R.string.report_title_share));
    this.tvMeasureDetail.setText(ViewHelper.getAppString(R.string.device_data_detail));
    this.tvDetailGo.setText(ViewHelper.getAppString(R.string.measure_advice_expand));
    this.tvHealthDescription.setText(ViewHelper.getAppString(R.string.health_description));
  }
}
