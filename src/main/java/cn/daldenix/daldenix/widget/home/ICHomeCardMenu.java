/*
 * Renders a home-screen card that pairs a menu banner with a target-weight progress bar. setData
 * copies the user, weight, account and electrode data from an ICHomeCardInfo into fields, then
 * runs updateBanner and after it updateTargetProgress. The order matters because both steps set
 * the progress bar's line visibility and the card's visibility, and the target step runs last.
 * cardVisible is reset to true by the banner step and may be cleared by the target step, so
 * isCardVisible reports the result of the last setData.
 */
package cn.daldenix.daldenix.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.graphics.ColorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserTargetInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.bannerview.BannerViewPager;
import com.galvilio.bannerview.indicator.indicator.IndicatorView;

import app.calc.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ICHomeCardMenu extends FrameLayout {

    @BindView(R.id.v_pb_target)
    ICTargetProgressBar v_pb_target;
    @BindView(R.id.ll_card)
    LinearLayoutCompat llCard;
    @BindView(R.id.bannerViewPager)
    BannerViewPager bannerViewPager;
    @BindView(R.id.indicator)
    IndicatorView indicator;


    private int themeColor;

    private User user;
    private WeightInfo weightInfo;
    private AccountInfo accountInfo;
    private ElectrodeInfo electrodeInfo;
    private ICHomeCardInfo menuCardInfo;

    private HomeBannerMenuAdapter adapter;
    private ICHomeCardInfo cardInfo;

    boolean cardVisible = true;
    private List bannerList;

    public void setTranslateTextViews() {
    }

    public ICHomeCardMenu(Context context) {
        super(context);
        initView(context, null);
    }

    public ICHomeCardMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICHomeCardMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }


    /**
     * Inflates the card layout into this view and binds the annotated fields; all three
     * constructors call it, so the bound views exist before setData.
     */
    public void initView(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.ic_ui_home_menu_card, this);
        ButterKnife.bind(this);

        themeColor = SpHelper.getThemeColor();
    }

    // fill the menu banner; the indicator is only shown for more than one page
    private void updateBanner() {
        cardVisible = true;
        bannerList = getBannerList();

        if (bannerList.size() > 1) {
            v_pb_target.setLineVis(true);
            indicator.setVisibility(VISIBLE);
        } else {
            // With a single page, the line stays visible only when getDataNotClamCount() is above
            // zero: a count of 2 shows it and 0 hides it.
            if (cardInfo.getDataNotClamCount() > 0) {
                v_pb_target.setLineVis(true);
            } else {
                v_pb_target.setLineVis(false);
            }

            indicator.setVisibility(GONE);
        }

        llCard.setVisibility(VISIBLE);
        // The adapter and the indicator styling are set up only once. Later calls restyle the
        // adapter with the current theme colour and re-create the pages, re-attaching the adapter
        // if the pager has none.
        if (adapter == null) {
            adapter = new HomeBannerMenuAdapter(themeColor);
            bannerViewPager.setAdapter(adapter);

            // Indicator dots are 6dp wide with 4dp gaps; the unselected colour is the theme colour at
            // alpha 76 of 255, about 30% opacity.
            bannerViewPager.setIndicatorView(indicator)
                    .setIndicatorSliderGap(SizeUtils.dp2px(4))// dp
                    .setIndicatorSliderWidth(SizeUtils.dp2px(6))// dp
                    .setIndicatorSliderColor(ColorUtils.setAlphaComponent(themeColor, 76), themeColor) // color
                    .setAutoPlay(false)
                    .create(bannerList);
        } else {
            // update
            adapter.setStyle(themeColor);
            if (bannerViewPager.getAdapter() == null) {
                bannerViewPager.setAdapter(adapter);
            }
            bannerViewPager.create(bannerList);
        }
    }

    private void updateTargetProgress() {
        // Target settings are looked up by the user's suid as a string, so suid 42 reads key "42";
        // user must be non-null here.
        UserTargetInfo userTargetInfo = (UserTargetInfo) SpHelper.getUserTargetWeightMap().get(String.valueOf(user.getSuid()));
        // The bar is shown when there is no target entry or its isClose is anything but 1. This
        // forces the line visible whatever updateBanner chose, and it reads the unit from
        // accountInfo.
        if (userTargetInfo == null || userTargetInfo.getIsClose() != 1) {
            v_pb_target.setLineVis(true);
            llCard.setVisibility(VISIBLE);
            v_pb_target.setThemeColor(themeColor);
            v_pb_target.setVisibility(VISIBLE);
            v_pb_target.setData(user.getTarget_weight(), userTargetInfo, weightInfo, accountInfo.getWeight_unit());
        } else {
            v_pb_target.setVisibility(GONE);
            // the target card is hidden and there is nothing else to show, hide the card
            boolean hasData = hasData();
            if (!hasData) {
                cardVisible = false;
                llCard.setVisibility(GONE);
            }
        }
    }

    /**
     * True when electrode data is usable, when getDataNotClamCount() is above zero, or when
     * GreenDaoManager returns at least one question; the question list is queried on every call.
     */
    private boolean hasData() {
        boolean hasAdc = ReportUtil.hasEnoughAdc(weightInfo);
        // The && chain stops at the first false test, so weightInfo.getBfr is only read after
        // hasEnoughAdc passes and an ElectrodeInfo with a torso value above zero exists.
        boolean hasElectrode = hasAdc && electrodeInfo != null && electrodeInfo.getTorso_bfr() > 0 && weightInfo.getBfr() > 0;
        int dataNotClamCount = cardInfo.getDataNotClamCount();

        ArrayList questionList = GreenDaoManager.getQuestionList(true);
        return hasElectrode || dataNotClamCount > 0 || questionList.size() > 0;
    }

    private List<ICHomeCardInfo> getBannerList() {
        boolean hasAdc = ReportUtil.hasEnoughAdc(weightInfo);
        boolean hasElectrode = hasAdc && electrodeInfo != null && electrodeInfo.getTorso_bfr() > 0 && weightInfo.getBfr() > 0;
        // While the card is measuring and a menu page already exists, that page is reused with
        // only its count refreshed. The user, weight and electrode data on it stay as they were at
        // the last rebuild.
        if (cardInfo.isMeasure() && menuCardInfo != null) {
            menuCardInfo.setDataNotClamCount(cardInfo.getDataNotClamCount());
            return Collections.singletonList(menuCardInfo);
        } else {
            // Otherwise a fresh page is built from the current fields. Icons and titles are
            // parallel lists matched by index, and the menu list decides which entries appear.
            menuCardInfo = new ICHomeCardInfo(6, user, weightInfo, accountInfo);
            menuCardInfo.setElectrodeInfo(electrodeInfo);
            menuCardInfo.setDataNotClamCount(cardInfo.getDataNotClamCount());
            menuCardInfo.setListIcon(getListIcon());
            menuCardInfo.setListString(getListString());
            menuCardInfo.setListMenu(buildMenuList(hasElectrode));
            return Collections.singletonList(menuCardInfo);
        }
    }

    // electrode data adds the extra menu entries
    private List buildMenuList(boolean hasElectrode) {
        // With electrode data the page gets three menu entries, without it one; hasElectrode is
        // worked out in getBannerList the same way as in hasData.
        if (hasElectrode) {
            return Arrays.asList(1, 3, 4);
        } else {
            return Arrays.asList(1);
        }
    }

    private List<Integer> getListIcon() {
        return Arrays.asList(R.drawable.ic_body_age_bg,
                R.drawable.ic_bfr_more_bg,
                R.drawable.ic_musce_report_bg);
    }

    private List<Integer> getListString() {
        return Arrays.asList(R.string.body_age,
                R.string.more_bfr_child_device_health_title,
                R.string.muscle_score);
    }

    /**
     * An argument that is not an ICHomeCardInfo is ignored, leaving the previous state and views
     * untouched.
     */
    public void setData(Object object) {
        themeColor = SpHelper.getThemeColor();
        if (object instanceof ICHomeCardInfo) {
            cardInfo = (ICHomeCardInfo) object;
            user = cardInfo.getUser();
            weightInfo = cardInfo.getWeightInfo();
            accountInfo = cardInfo.getAccountInfo();
            electrodeInfo = cardInfo.getElectrodeInfo();

            updateBanner();
            updateTargetProgress();
        }
    }

    public boolean isCardVisible() {
        return cardVisible;
    }
}
