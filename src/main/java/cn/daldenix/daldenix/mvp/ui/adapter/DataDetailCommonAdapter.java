/*
 * Fills a multi-type list on a measurement detail screen. The constructor maps each view-type code
 * to a layout, and convert switches on the holder's view type to bind one of these: a body-index
 * row, a range row with a coloured bar and a sliding indicator, a left/right balance bar, front
 * and back electrode figures, a time and unit header, or a result title with a print button.
 * Ranges, colours, labels and the balance come from the DataLoader; user, weight, account and
 * electrode data are held for the adapter's lifetime. expandItem and row taps share expandPos, so
 * opening a row first collapses any row that is already open.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import listener.ItemSelectListener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasureInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasureSebitem;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.ReportShowActivity;
import cn.daldenix.daldenix.util.ruler.RulerUtils;
import cn.daldenix.daldenix.widget.DynamicConstraintLayout;
import cn.daldenix.daldenix.widget.DynamicLinearLayout;
import cn.daldenix.daldenix.widget.doll.ICMEle8DollView;
import cn.daldenix.daldenix.widget.share.ICMBalanceBarView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mars.xlog.Log;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.List;

import report.DataLoader;

/**
 * 明细类型的数据适配
 */
public class DataDetailCommonAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**收缩 && 伸展的position*/
    private int expandPos = -1;
    /**
     * Balance snapshot taken from the loader once, in the constructor. The balance row reads it,
     * so later changes in the loader are not picked up.
     */
    private Balance blc;
    /**
     * Horizontal padding on each side. It is subtracted twice from the screen width to get the bar
     * track width, so 0 means the full screen width.
     */
    private double padding = 0;

    /**
     * Indicator margin passed to calcIndicatorPosition. It is shared by all range rows, and each
     * range bind resets it to 10dp or 15dp before use, depending on isSupportBarColor.
     */
    private int barMargin;
    /**
     * Disabled variant of the theme colour, resolved once when the adapter is created and used as
     * the background of the range row's sb view.
     */
    private int themeColor = ColorUtils.getColor(ThemeColorUtils.getDisabledColorRes(SpHelper.getThemeColorId()));
    private Context context;
    private User user;
    private WeightInfo weightInfo;

    /**
     * Weight unit copied from the account and passed to both electrode figure views.
     */
    private int weightUnit;
    private int typeIndex;

    private ElectrodeInfo electrodeInfo;

    private boolean isInit = false;

    /**
     * Last indicator background built; it is recreated at the start of every convert and again
     * inside range rows.
     */
    private GradientDrawable bg;

    private DataLoader loader;

    /**
     * accountInfo and loader are dereferenced here, so both must be non-null. The balance is
     * captured at this point, not at bind time.
     */
    public DataDetailCommonAdapter(List<MultiItemEntity> data, User user, WeightInfo weightInfo, AccountInfo accountInfo, ElectrodeInfo electrodeInfo, Context context, DataLoader loader) {
        super(data);
        addItemType(106, 2131493167);
        addItemType(100, 2131493214);
        addItemType(101, 2131493243);
        addItemType(114, 2131493228);
        addItemType(103, 2131493116);
        addItemType(104, 2131493112);
        addItemType(127, 2131493114);
        this.user = user;
        this.weightInfo = weightInfo;
        this.weightUnit = accountInfo.getWeight_unit();
        barMargin = SizeUtils.dp2px(15);
        this.accountInfo = accountInfo;
        this.colorScheme = SpHelper.getThemeColor();
        this.electrodeInfo = electrodeInfo;
        this.blc = loader.getBalance();
        this.context = context;
        this.loader = loader;
    }

    /**
     * 收缩 && 伸展
     * @param position int
     */
    public void expandItem(int position) {
        // A row is already open, so it is collapsed first. A target below it moves up by exactly
        // one position whatever the collapse removed. For example, with expandPos 2 and position
        // 5, row 2 collapses, the target becomes 4, it is expanded, and expandPos becomes 4.
        if (expandPos != -1) {
            collapse(expandPos);
            if (position > expandPos)
                position -= 1;
        }
        expand(position);
        expandPos = position;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    private boolean compact = false;

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * 设置两侧的padding值
     */
    public void setPadding(double padding) {
        this.padding = padding;
    }
    /**
     * Language preference read once at construction. It drives the Chinese flag for the electrode
     * figures and the slide direction when the value contains "ar".
     */
    private final String language = SPUtils.getInstance().getString("language");

    /**
     * Assigned in the constructor and read by the header row and the print button logic.
     */
    private final AccountInfo accountInfo;
    /**
     * Theme colour read once. It is used for borders, text, icon tints and panel backgrounds
     * across all view types.
     */
    private final int colorScheme;

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Resets the shared indicator drawable to the default look (2dp theme-coloured border,
        // 10dp radius) on every bind. Range rows may then replace it.
        bg = ThemeColorUtils.createBorderedRoundRectDrawable(Color.WHITE, SizeUtils.dp2px(2), colorScheme,
                SizeUtils.dp2px(10));

        int viewItemType = helper.getItemViewType();

        // View types without a case here are left exactly as inflated.
        switch (viewItemType) {
            case 100: {
                initializeFatConvert(helper, item);
                break;
            }
            case 101: {
                MeasureSebitem measureSebitem = (MeasureSebitem) item;
                // The sub-item type is the key used for every loader map lookup below (colour,
                // range, flag, line colour, labels, colour stages).
                final int measureIndex = measureSebitem.getSubItemType();

                final View sb = helper.itemView.findViewById(2131296683);
                final AppCompatTextView tv1 = helper.itemView.findViewById(2131296755);
                final AppCompatTextView tv2 = helper.itemView.findViewById(2131296750);
                helper.setTextColor(2131298842, colorScheme);
                helper.setTextColor(2131298840, colorScheme);
                helper.setText(2131298842, ViewHelper.getAppString(2131886840));
                helper.setText(2131298840, ViewHelper.getAppString(2131887696));

                ThemeColorUtils.setViewsBackgroundColor(themeColor, sb);

                // Explanation text is cleared when there is no resource id, because holders are
                // recycled and would otherwise keep the previous row's text.
                if (measureSebitem.getExplainResourceId() != 0) {
                    String explainText = ViewHelper.getStringByName(context.getResources().getResourceEntryName(measureSebitem.getExplainResourceId()), context, measureSebitem.getExplainResourceId());
                    helper.setText(2131298841, explainText);
                } else {
                    helper.setText(2131298841, "");
                }

                // With this library, setGone(id, true) makes a view visible. The suggestion views
                // are hidden when there is no resource id or the resolved string is empty, and
                // shown only when there is text.
                if (measureSebitem.getSuggestResourceId() == 0) {
                    helper.setGone(2131297366, false);
                    helper.setGone(2131298839, false);
                    helper.setGone(2131298840, false);
                } else {
                    String suggestText = ViewHelper.getAppString(measureSebitem.getSuggestResourceId());
                    if (TextUtils.isEmpty(suggestText)) {
                        helper.setGone(2131297366, false);
                        helper.setGone(2131298839, false);
                        helper.setGone(2131298840, false);
                    } else {
                        helper.setGone(2131297366, true);
                        helper.setText(2131298839, suggestText);
                        helper.setGone(2131298839, true);
                        helper.setGone(2131298840, true);
                    }
                }

                final View barView = helper.itemView.findViewById(2131298960);
                final ConstraintLayout constLayout = helper.itemView.findViewById(2131298348);

                // Hides the whole min/max range block for items flagged to hide their range.
                constLayout.setVisibility(measureSebitem.isHideRange() ? View.GONE : View.VISIBLE);

                // 指示条颜色，未配置时使用主题色
                int barColor = colorScheme;
                Integer color = (Integer) loader.getColorMap().get(measureIndex);
                // A colour configured in the loader for this index overrides the theme colour. It
                // is only used when the item supports bar colour.
                if (color != null) {
                    barColor = color;
                }

                // Coloured bars use a 10dp square indicator with a 2.5dp border in the bar colour,
                // a 5dp radius and a 10dp margin. Otherwise the indicator keeps the themed 2dp
                // border and 10dp radius with a 15dp margin.
                if (measureSebitem.isSupportBarColor()) {
                    ViewGroup.LayoutParams params = barView.getLayoutParams();
                    params.width = SizeUtils.dp2px(10);
                    params.height = SizeUtils.dp2px(10);
                    barMargin = SizeUtils.dp2px(10);
                    barView.setLayoutParams(params);

                    bg = ThemeColorUtils.createBorderedRoundRectDrawable(Color.WHITE, SizeUtils.dp2px(2.5f), barColor,
                            SizeUtils.dp2px(5));
                } else {
                    bg = ThemeColorUtils.createBorderedRoundRectDrawable(Color.WHITE, SizeUtils.dp2px(2), colorScheme,
                            SizeUtils.dp2px(10));

                    barMargin = SizeUtils.dp2px(15);
                }
                barView.setBackground(bg);

                // Track width is 90% of the screen minus both paddings. For example, a screen of
                // 1080px with padding 30 gives (1080 - 60) * 0.9 = 918px.
                double allWidth = (ScreenUtils.getScreenWidth() - padding * 2.0) * 0.9;
                HashMap rangeMap = loader.getRangeMap();

                HashMap baseColorMap = loader.getFlagMap();
                HashMap lineColorMap = loader.getIntMap();
                double[] stage = (double[]) rangeMap.get(measureSebitem.getSubItemType());
                // The value labels view is shown only when range values are not hidden.
                helper.setGone(2131297824, !measureSebitem.isHideRangeValue());

                // Labels, colour bar and indicator are drawn only when this index has a non-empty
                // range array. Otherwise the row shows no bar indicator movement.
                if (stage != null && stage.length > 0) {
                    // Defaults when no mapping exists: base colour flag 1 and an opaque white line
                    // colour (0xffffffff).
                    int baseColor = 1;
                    Integer baseColorValue = (Integer) baseColorMap.get(measureSebitem.getSubItemType());
                    baseColor = (baseColorValue == null) ? baseColor : baseColorValue;
                    Integer lineColorValue = (Integer) lineColorMap.get(measureSebitem.getSubItemType());
                    Integer lineColor = (lineColorValue == null) ? 0xffffffff : lineColorValue;
                    final DynamicConstraintLayout dynamicLayout = helper.itemView.findViewById(2131297824);
                    final DynamicLinearLayout dcl = helper.itemView.findViewById(2131296407);
                    final DynamicLinearLayout container = helper.itemView.findViewById(2131296719);

                    double[] stageX = (double[]) loader.getRangeMap().get(measureIndex);
                    if (stageX != null) {
                        // Old labels are removed before new ones are added, since the recycled
                        // layout may still hold another item's children.
                        dynamicLayout.removeAllViews();
                        if (!measureSebitem.isHideRangeValue()) {
                            dynamicLayout.showValueLabels(stageX, baseColor, lineColor, measureSebitem.getSubItemType());
                        }
                    }

                    String[] rangeDisplay = (String[]) loader.getLabelMap().get(measureIndex);
                    // The label container is cleared even when no labels exist for this index, so
                    // stale labels never remain.
                    container.removeAllViews();
                    if (rangeDisplay != null) {
                        container.showLabels(rangeDisplay);
                    }

                    int[] colorStages = (int[]) loader.getColorArrayMap().get(measureIndex);
                    if (colorStages != null) {
                        dcl.showColorBar(colorStages, measureSebitem.isSupportBarColor());
                    }
                    // The indicator offset is computed from the item's value, the base colour
                    // flag, the range stages, the track width and the current barMargin, then
                    // animated into place.
                    float movePx = (float) ViewHelper.calcIndicatorPosition(measureSebitem.getSuValue(), baseColor, stage, allWidth, barMargin);
                    animateSlide(movePx, barView);
                }

                // A min and max that are both zero are treated as "no range", so both end labels
                // are hidden.
                if (measureSebitem.getMax() == 0 && measureSebitem.getMin() == 0) {
                    tv1.setVisibility(View.GONE);
                    tv2.setVisibility(View.GONE);
                } else {
                    tv1.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                    tv1.setText(measureSebitem.getMinDisplay());
                    tv2.setText(measureSebitem.getMaxDisplay());
                }
                break;
            }

            case 106: {
                ICMBalanceBarView iaw = helper.itemView.findViewById(2131298956);
                AppCompatTextView txtBalance = helper.itemView.findViewById(2131296394);

                txtBalance.setText(ViewHelper.getStringByName("key_balance_data", mContext, 2131886856));
                // Only the left share is rounded from the data. The right side is 100 minus that
                // rounded value, so both displayed numbers come from the same rounded figure.
                double leftPercent = RoundUtils.round1(blc.getLeft_percent());
                double rightPercent = RoundUtils.round1(100 - leftPercent);

                // The raw left percentage decides the text colours. The side above 50 gets white
                // text and the other side theme colour; at exactly 50 both sides use the theme
                // colour.
                if (blc.getLeft_percent() > 50.0) {
                    iaw.setLeftValueColor(Color.WHITE)
                            .setLeftLabelColor(Color.WHITE)
                            .setRightValueColor(colorScheme)
                            .setRightLabelColor(colorScheme);
                } else if (blc.getLeft_percent() < 50.0) {
                    iaw.setRightValueColor(Color.WHITE)
                            .setRightLabelColor(Color.WHITE)
                            .setLeftValueColor(colorScheme)
                            .setLeftLabelColor(colorScheme);
                } else {
                    iaw.setLeftValueColor(colorScheme)
                            .setLeftLabelColor(colorScheme)
                            .setRightValueColor(colorScheme)
                            .setRightLabelColor(colorScheme);
                }
                // Index 0 of the returned pair is the left panel background and index 1 the right
                // one.
                LayerDrawable[] layerDrawables = ThemeColorUtils.createSliderDrawables(colorScheme, leftPercent);
                iaw.tintLeftIcon(colorScheme)
                        .tintRightIcon(colorScheme)
                        .setLeftPanelBackground(layerDrawables[0])
                        .setRightPanelBackground(layerDrawables[1])
                        .tintLeftBar(Color.WHITE)
                        .tintRightBar(Color.WHITE)
                        .setBalancePercent(leftPercent)
                        .setLeftValue(String.valueOf(leftPercent))
                        .setRightValue(String.valueOf(rightPercent))
                        .setTopBackground(ThemeColorUtils.createRoundRectDrawable(colorScheme, SizeUtils.dp2px(20)));
                break;
            }
            case 127: {
                final ICMEle8DollView append = helper.itemView.findViewById(2131298984);
                final ICMEle8DollView back = helper.itemView.findViewById(2131298985);
                // Tapping the view with this id inside the front figure toggles the back figure
                // between visible and gone. Other clicks are ignored.
                append.setClickListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(View view, int position) {
                        // 切换背面视图的显示
                        if (view.getId() == 2131296879) {
                            if (back.getVisibility() == View.VISIBLE) {
                                back.setVisibility(View.GONE);
                            } else {
                                back.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                back.setDollTitle(ViewHelper.getAppString(2131886908), ViewHelper.getAppString(2131887477));
                append.setDollTitle(ViewHelper.getAppString(2131886858), ViewHelper.getAppString(2131886661));
                // Chinese mode is on when the language preference contains "zh". The front figure
                // gets false and the back figure true as the fourth argument.
                boolean isChinese = !TextUtils.isEmpty(language) && language.contains("zh");
                append.setData(user, electrodeInfo, isChinese, false, weightUnit);
                back.setData(user, electrodeInfo, isChinese, true, weightUnit);
                break;
            }
            case 114: {
                TextView time = helper.itemView.findViewById(2131298790);
                TextView unit = helper.itemView.findViewById(2131298791);
                time.setText(DateTimeUtils.formatTimeDateLocal(weightInfo.getMeasured_time()));
                // The unit suffix is set only when account info is present. Otherwise the recycled
                // text stays as it was.
                if (accountInfo != null) {
                    int ruler_unit = accountInfo.getRuler_unit();
                    unit.setText(RulerUtils.getUnitSuffix(ruler_unit));
                }
                break;
            }
            case 103: {
                //测量结果标题
                helper.setText(2131296684, ViewHelper.getStringByName("tips_measure_result", helper.itemView.getContext(), 2131887735));

                //打印按钮
                List list = DataUtil.parseAdcList(weightInfo.getAdc_list());

                //长度为10的分段阻抗值
                boolean hasImpedance = (list.size() == 10) && DataUtil.allPositive(list);

                //电极信息非空
                hasImpedance = hasImpedance && (electrodeInfo != null);

                if (!hasImpedance) {
                    break;
                }
                helper.setGone(2131296427, true);
                helper.setText(2131296426, ViewHelper.getStringByName("report_print", helper.itemView.getContext(), 2131887482));
                helper.itemView.findViewById(2131296426).setBackground(ThemeColorUtils.createRoundRectDrawable(colorScheme, SizeUtils.dp2px(25)));
                // The lambda captures this holder, and openReport uses its current item view's
                // context to start the report screen.
                helper.setOnClickListener(2131296426, v -> openReport(helper, v));
                break;
            }
        }
    }

    private void openReport(BaseViewHolder helper, View view) {
        // The analytics event is logged before the report screen is launched.
        AnalyticsTracker.getInstance().logEvent(AnalyticsEvent.DataReportPrint);
        Intent intent = new Intent(helper.itemView.getContext(), ReportShowActivity.class);
        // Extras are keyed "weight", "ele" and "user"; the receiving activity must read these same
        // keys.
        intent.putExtra("weight", weightInfo);
        intent.putExtra("ele", electrodeInfo);
        intent.putExtra("user", user);
        helper.itemView.getContext().startActivity(intent);
    }

    private void initializeFatConvert(BaseViewHolder helper, MultiItemEntity item) {
        MeasureInfo node = (MeasureInfo) item;
        // The status text is shown and coloured only when colour display is supported and a
        // non-zero colour is set; otherwise it is cleared.
        if (node.isSupportColorDisplay() && node.getColor() != 0) {
            helper.setTextColor(2131297627, node.getColor());
            helper.setText(2131297627, node.getStatus());
        } else {
            helper.setText(2131297627, "");
        }

        // Body index 18 always gets a fixed status colour, overriding any node colour set just
        // above.
        if (node.getBodyIndex() == 18) {
            helper.setTextColor(2131297627, ContextCompat.getColor(context, 2131099702));
        }

        final AppCompatImageView icon_img_item = helper.itemView.findViewById(2131297624);
        // Keeps a reference to the icon of the row bound most recently; every body-index bind
        // overwrites it.
        this.icon_img_item = icon_img_item;
        AppCompatImageView image = helper.itemView.findViewById(2131297190);
        // A top icon id of -1 means no top image. In that case the image is hidden and the row
        // icon is tinted grey instead.
        if (node.getIconTopId() != -1) {
            //设置顶部
            image.setVisibility(View.VISIBLE);
            image.setImageResource(node.getIconTopId());
            ThemeColorUtils.tintImageViews(colorScheme, image);
        } else {
            //设置底部
            image.setVisibility(View.GONE);
            ThemeColorUtils.tintImageViewsWithContext(Color.parseColor("#666666"),
                    helper.itemView.getContext(), icon_img_item);
        }

        Resources res = context.getResources();
        // The node's own name wins when non-empty; otherwise the name is looked up by the entry
        // name of nameId, with the id as fallback. The arrow is shown only for expandable nodes,
        // and its image reflects the expanded state.
        helper
                .setText(2131297625, !TextUtils.isEmpty(node.getName())
                        ? node.getName()
                        : ViewHelper.getStringByName(res.getResourceEntryName(node.getNameId()), context, node.getNameId()))
                .setText(2131297626, node.getValue())
                .setImageResource(2131297624, node.getIconId())
                .setGone(2131297623, node.isExpandable())
                .setImageResource(2131297623, node.isExpanded() ? 2131689642 : 2131689638);

        // Value colour rules: body indices 18 and 19 use a fixed colour; others use the node
        // colour only when it is non-zero and the original value is positive; anything else falls
        // back to #333333. When value colour is unsupported, the colour is left untouched.
        if (node.isSupportValueColor()) {
            if (node.getBodyIndex() == 18 || node.getBodyIndex() == 19) {
                helper.setTextColor(2131297626, ContextCompat.getColor(context, 2131099724));
            } else {
                if (node.getColor() != 0 && node.getOrgValue() > 0) {
                    helper.setTextColor(2131297626, node.getColor());
                } else {
                    helper.setTextColor(2131297626, Color.parseColor("#333333"));
                }
            }
        }

        //箭头的颜色值
        int color = ColorUtils.getColor(2131099734);
        ThemeColorUtils.tintImageViews(color, (ImageView) helper.itemView.findViewById(2131297623));

        try {
            // Tapping anywhere on the row toggles expansion for this node.
            helper.itemView.setOnClickListener(v -> toggleExpand(node, helper, v));
        } catch (Exception e) {
            Log.e(TAG, "--" + e.getMessage());
        }

    }

    private void toggleExpand(MeasureInfo node, BaseViewHolder helper, View v) {
        // Rows that are not expandable, or whose original value is zero or negative, ignore taps.
        if (!node.isExpandable() || node.getOrgValue() <= 0) {
            return;
        }

        // The layout position is read at tap time rather than bind time, so it reflects earlier
        // expands and collapses. For example, with expandPos 1 and a tap at 4, row 1 collapses, po
        // becomes 3, and row 3 expands, so expandPos becomes 3.
        int po = helper.getLayoutPosition();
        if (node.isExpanded()) {
            collapse(po);
            // Collapsing the open row leaves nothing expanded, which the -1 sentinel records.
            expandPos = -1;
        } else {
            if (expandPos != -1) {
                collapse(expandPos);
                if (po > expandPos)//位置在更后面时，压缩的size变到前面去了
                    po -= 1;
            }
            //展开
            expand(po);
            expandPos = po;
        }

    }

    private AppCompatImageView icon_img_item;

    /**
     * Animates the indicator's translationX from its current value to the target over 500ms. When
     * the language contains "ar", the target is negated so the indicator moves leftward.
     */
    private void animateSlide(float position, View barView) {
        ObjectAnimator in;
        if (language.contains("ar")) {
            in = ObjectAnimator.ofFloat(barView, "translationX", -position);
        } else {
            in = ObjectAnimator.ofFloat(barView, "translationX", position);
        }
        in.setDuration(500);
        in.start();
    }
}
