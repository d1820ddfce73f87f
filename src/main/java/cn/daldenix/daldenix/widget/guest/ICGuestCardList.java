/*
 * Shows a guest's measurement details as a themed card with a RecyclerView list plus share, more
 * and report actions. setData takes an ICHomeCardInfo, rereads the theme colour and, when the card
 * carries a weight record, calls refreshDetail. That method runs the record through
 * MeasureReportBuilder to get the rows, sets which action views show and installs a fresh
 * DataDetailCommonAdapter. Clicks on the action views read the same stored card and either open a
 * share preview or report screen or rebuild the list.
 */
package cn.daldenix.daldenix.widget.guest;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.calc.ReportUtil;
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
import cn.daldenix.daldenix.mvp.ui.activity.ReportShowActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.DataDetailCommonAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import loader.MeasureReportBuilder;
import report.DataLoader;
import share.ShareConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游客卡片
 */
public class ICGuestCardList extends FrameLayout {


    @BindView(R.id.iv_measure_detail)
    ImageView ivMeasureDetail;
    @BindView(R.id.tv_measure_detail)
    AppCompatTextView tvMeasureDetail;
    @BindView(R.id.ll_measure_detail)
    LinearLayoutCompat llMeasureDetail;
    @BindView(R.id.rcy_measure_detail)
    RecyclerView rcyMeasureDetail;
    @BindView(R.id.iv_measure_detail_more)
    ImageView ivMeasureDetailMore;
    @BindView(R.id.tv_measure_detail_more)
    TextView tvMeasureDetailMore;
    @BindView(R.id.v_measure_detail_more)
    View vMeasureDetailMore;

    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.ll_measure_detail_more)
    public LinearLayoutCompat llMeasureDetailMore;
    @BindView(R.id.ll_share)
    public LinearLayoutCompat llShare;
    @BindView(R.id.ll_more)
    public LinearLayoutCompat llMore;
    /**
     * Bound to ll_report; refreshDetail shows it only when ReportUtil.hasEnoughAdc accepts the
     * record, and its click opens the report screen.
     */
    @BindView(R.id.ll_report)
    public AppCompatTextView tvDetailGo;

    @BindView(R.id.iv_share)
    ImageView ivMeasureDetailShare;
    @BindView(R.id.tv_share)
    TextView tvMeasureDetailShare;


    /**
     * Holds the value of SpHelper.getLanguage(), which refreshDetail passes to the config's
     * setLanguage.
     */
    private String userId;
    /**
     * Theme colour read at init and again on each setData, used by applyTheme for captions, icons
     * and the report button background.
     */
    private int textColor;
    /**
     * Last card given to setData; the click handler reads it, so clicks assume setData has already
     * run.
     */
    private ICHomeCardInfo cardInfo;
    /**
     * Result of the latest report build; its measure rows fill items and the same result is handed
     * to the adapter.
     */
    private DataLoader detailResult;


    public ICGuestCardList(Context context) {
        super(context);
        init(context, null);
    }

    public ICGuestCardList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICGuestCardList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private DataDetailCommonAdapter adapter;

    /**
     * Full row list from the latest build; refreshDetail clears and refills it, then copies all of
     * it or a prefix into a separate list for the adapter.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    /**
     * Rebuilds the list for one record. The config asks for report type 1 and display mode 1, with
     * empty measure, compare and state maps and the parsed ADC list. The measure rows are followed
     * by the compare header when the build returns one.
     */
    private void refreshDetail(WeightInfo weightInfo, ElectrodeInfo electrodeInfo, AccountInfo accountInfo, User user) {
        //更新明细数据
        weightInfo = weightInfo.clone();
        items.clear();
        ShareConfig shareConfig;
        shareConfig = new ShareConfig.DataDetailConfigBuilder()
                .setWeightInfo(weightInfo)
                .setUser(user)
                .setLanguage(userId)
                .setElectrodeInfo(electrodeInfo)
                .setAccountInfo(accountInfo)
                .setReportType(1)
                .setMeasureMap(new HashMap<>())
                .setCompareMap(new HashMap<>())
                .setStateMap(new HashMap<>())
                .setReCalculated(weightInfo.isHasReCal())
                .setContext(getContext())
                .setDisplayMode(1)
                .setAdcList(DataUtil.parseAdcList(weightInfo.getAdc_list()))
                .build();
        // The same config goes to getInstance, init and buildResult, and init runs before
        // buildResult.
        MeasureReportBuilder builder = MeasureReportBuilder.getInstance(shareConfig);
        builder.init(getContext(), shareConfig);
        detailResult = builder.buildResult(shareConfig);
        items.addAll(detailResult.getMeasureInfos());
        if (detailResult.getCompareHeader() != null) {
            items.add(detailResult.getCompareHeader());
        }

        vLine.setVisibility(GONE);

        llMore.setVisibility(GONE);
        tvDetailGo.setVisibility(ReportUtil.hasEnoughAdc(weightInfo) ? VISIBLE : GONE);
        // A zero or negative weight hides the expand row.
        if (weightInfo.getWeight_kg() <= 0) {
            llMeasureDetailMore.setVisibility(GONE);
        } else {
            llMeasureDetailMore.setVisibility(VISIBLE);
        }
        ivMeasureDetailMore.setImageResource(expanded ? R.mipmap.ic_more_up : R.mipmap.ic_more_down);
        String strMore = ViewHelper.getAppString(expanded ? R.string.ic_home_collapse : R.string.wm_expand);
        // Replaces the view-more caption that setTranslateTextViews gave this button at init.
        tvDetailGo.setText(ViewHelper.getAppString(R.string.h5_share_measure_report));
        tvMeasureDetailMore.setText(strMore);

        // This local list shadows the field, and the adapter receives only this subset.
        List<MultiItemEntity> items = new ArrayList<>();
        boolean heightRateDetail = weightInfo.getHr() > 0;
        // The collapsed view shows the first 5 rows when hr is positive, otherwise 3, capped at
        // the row count: with 4 rows and hr 0 it shows 3, and with 4 rows and a positive hr it
        // shows all 4.
        if (!expanded) {
            int number;
            if (heightRateDetail) {
                number = 5;
            } else {
                number = 3;
            }
            if (number > this.items.size())
                number = this.items.size();
            for (int i = 0; i < number; i++)
                items.add(this.items.get(i));
        } else {
            items.addAll(this.items);
        }
        // A new adapter replaces the old one on every refresh; its padding is 16 dp converted to
        // pixels.
        adapter = new DataDetailCommonAdapter(items,
                user,
                weightInfo,
                accountInfo,
                electrodeInfo,
                getContext(),
                detailResult);
        adapter.setPadding(SizeUtils.dp2px(16));
        adapter.setCompact(true);
        rcyMeasureDetail.setAdapter(adapter);
    }

    /**
     * Applies the current textColor to the three captions, to a rounded background with a 24 dp
     * radius on the report button and as a tint on the three icons, so call it after textColor
     * changes.
     */
    public void applyTheme() {
        tvMeasureDetail.setTextColor(textColor);
        tvMeasureDetailMore.setTextColor(textColor);
        tvMeasureDetailShare.setTextColor(textColor);

        tvDetailGo.setBackground(ThemeColorUtils.createRoundRectDrawable(textColor, SizeUtils.dp2px(24f)));
        ThemeColorUtils.tintImageViewsWithContext(textColor, getContext(), ivMeasureDetail, ivMeasureDetailMore, ivMeasureDetailShare);
    }

    /**
     * Initialised to true, which makes refreshDetail pass every row to the adapter; false would
     * select the collapsed preview.
     */
    private boolean expanded = true;

    /**
     * Binding must come before applyTheme and setTranslateTextViews, which both write to bound
     * views; attrs is not read.
     */
    public void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_ic_guest_card_list, this, true);
        ButterKnife.bind(this, view);

        textColor = SpHelper.getThemeColor();
        userId = SpHelper.getLanguage();

        applyTheme();
        setTranslateTextViews();
    }

    @OnClick({R.id.ll_share, R.id.ll_more, R.id.ll_report})
    public void onViewClicked(View view) {
        // Every action is ignored when the card has no weight record or its weight is zero or
        // below.
        if (cardInfo.getWeightInfo() == null || cardInfo.getWeightInfo().getWeight_kg() <= 0)
            return;

        if (view.getId() == R.id.ll_share) {
            Intent intent = new Intent(getContext(), DataDetailCommonSharePreviewActivity.class);
            // The preview screen receives share type 6 with the user, account and weight record
            // under the keys USER, ACCOUNT and value; the electrode data is not sent.
            intent.putExtra("DataShareType", 6);
            intent.putExtra("USER", cardInfo.getUser());
            intent.putExtra("ACCOUNT", cardInfo.getAccountInfo());
            intent.putExtra("value", cardInfo.getWeightInfo());
            ActivityUtils.startActivity(intent);

        } else if (view.getId() == R.id.ll_more) {
            // More rebuilds the list from the stored card using the current value of expanded.
            refreshDetail(cardInfo.getWeightInfo(),
                    cardInfo.getElectrodeInfo(),
                    cardInfo.getAccountInfo(),
                    cardInfo.getUser());
        } else if (view.getId() == R.id.ll_report) {
            // The report screen gets the weight, electrode and user records under weight, ele and
            // user, but not the account.
            Intent intent = new Intent(getContext(), ReportShowActivity.class);
            intent.putExtra("weight", cardInfo.getWeightInfo());
            intent.putExtra("ele", cardInfo.getElectrodeInfo());
            intent.putExtra("user", cardInfo.getUser());
            ActivityUtils.startActivity(intent);
        }
    }

    public void setData(Object data) {
        // Any other type is ignored and leaves the previous card in place.
        if (data instanceof ICHomeCardInfo) {
            textColor = SpHelper.getThemeColor();
            cardInfo = ((ICHomeCardInfo) data);
            applyTheme();
            // Without a weight record the theme updates but the list keeps its previous rows.
            if (cardInfo.getWeightInfo() != null)
                refreshDetail(cardInfo.getWeightInfo(),
                        cardInfo.getElectrodeInfo(),
                        cardInfo.getAccountInfo(),
                        cardInfo.getUser());
        }
    }

    /**
     * Sets the captions from app strings; the report button's text set here lasts only until the
     * first refreshDetail.
     */
    public void setTranslateTextViews() {
        tvMeasureDetailShare.setText(ViewHelper.getAppString(R.string.wm_share));
        tvMeasureDetail.setText(ViewHelper.getAppString(R.string.h_data_detail));
        tvDetailGo.setText(ViewHelper.getAppString(R.string.ic_home_view_more)); //查看更多
    }

}
