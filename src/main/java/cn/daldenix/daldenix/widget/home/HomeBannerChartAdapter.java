/*
 * Binds the cards of a home-screen banner carousel, choosing one of three layouts from each card's
 * view type. Type 2 compares the newest weight record with a comparison record and shows weight,
 * BMI and body-fat differences with direction arrows. Type 1 plots weight records and type 3 plots
 * height records as smoothed line charts. bindData reads the data from GreenDaoManager and
 * SpHelper and stores the found views in adapter fields that the next bind of the same type
 * overwrites. The weight and height lists kept by the chart branches are checked by the "more"
 * click handlers before they navigate or post an event, and color tints the text and chart lines
 * at bind time.
 */
package cn.daldenix.daldenix.widget.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.HeightHorizontalActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;

import app.calc.BodyUnits;
import app.calc.WeightFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
* 图表轮播
* */
public class HomeBannerChartAdapter extends BaseBannerAdapter<ICHomeCardInfo> {
    /**
     * These view fields always point at the views of the card of their type that was bound last,
     * not at a specific position.
     */
    ICAFLineChart weightChart;
    ICAFLineChart heightChart;

    AppCompatTextView weightText;

    AppCompatTextView bmiText;

    AppCompatTextView bfrText;

    AppCompatTextView timeText;

    ImageView timeIcon;

    AppCompatTextView weightMoreText;
    AppCompatTextView heightMoreText;

    AppCompatImageView weightArrow;

    AppCompatImageView bmiArrow;

    AppCompatImageView bfrArrow;

    AppCompatTextView weightLabel;

    AppCompatTextView bmiLabel;

    AppCompatTextView bfrLabel;

    LinearLayoutCompat bfrContainer;

    LinearLayoutCompat weightContainer;

    LinearLayoutCompat bmiContainer;

    LinearLayoutCompat chartContainer;

    View bmiLine;

    View bfrLine;

    LinearLayoutCompat detailContainer;

    /**
     * Tint used for the card texts, the chart line and points, the value labels and the gradient
     * fill; it is read when a card is bound.
     */
    private int color;

    public HomeBannerChartAdapter(int color) {
        this.color = color;
    }

    /**
     * The view type comes from the card data and drives both getLayoutId and the branch taken in
     * bindData.
     */
    @Override
    protected int getViewType(int pos) {
        return getData().get(pos).getViewType();
    }

    @Override public int getLayoutId(int viewType) {
        // Types other than 2 and 3 fall through to the first layout, but bindData fills in only
        // types 1, 2 and 3.
        switch (viewType) {
            case 1:
            default:
                return R.layout.item_home_banner_1;
            case 2:
                return R.layout.item_home_banner_2;
            case 3:
                return R.layout.item_home_banner_3;
        }
    }

    /**
     * Set only by the type 1 branch; the weight value formatter reads this field each time it
     * formats a label, so it uses whichever account was bound last.
     */
    private AccountInfo accountInfo;


    /**
     * Raw list of WeightInfo; null until a type 1 card is bound, and reversed in place there.
     */
    private List weightList;
    /**
     * Never null; updateHeightList rebuilds its contents in place.
     */
    private List heightList = new ArrayList<>();

    /**
     * Keeps one record per month: the LinkedHashMap keeps the position of a month's first
     * occurrence but the value of its last, so [A(m1), B(m1), C(m2)] becomes [B, C]. A null input
     * returns before clearing, leaving the previous list.
     */
    private void updateHeightList(List<HeightInfo> items) {
        if (items == null) return;
        heightList.clear();
        LinkedHashMap<String, HeightInfo> map = new LinkedHashMap<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            map.put(items.get(i).getMonth(), items.get(i));
        }
        heightList.clear();
        heightList.addAll(map.values());
    }

    /**
     * Filled from the account at the start of every bind; index 1 is used as the height unit label
     * in the type 3 header.
     */
    private String[] units = new String[2];
    private boolean hasData = false;


    @Override
    protected void bindData(BaseViewHolder<ICHomeCardInfo> holder, ICHomeCardInfo cardInfo, int position, int viewType) {
        // Runs for every card type, so the unit labels follow the card currently being bound.
        units = AccountHelper.getUnitLabels(cardInfo.getAccountInfo());
        // 体重对比卡片
        if (holder.getItemViewType() == 2) {
            weightText = holder.findViewById(R.id.tv_home_banner_card_weight_desc);
            bmiText = holder.findViewById(R.id.tv_home_banner_card_bmi_desc);
            bfrText = holder.findViewById(R.id.tv_home_banner_card_bfr_desc);
            weightArrow = holder.findViewById(R.id.iv_home_banner_card_weight);
            bmiArrow = holder.findViewById(R.id.iv_home_banner_card_bmi);
            bfrArrow = holder.findViewById(R.id.iv_home_banner_card_bfr);
            timeText = holder.findViewById(R.id.tv_home_banner_card_time);
            timeIcon = holder.findViewById(R.id.iv_home_banner_card_time);

            weightLabel = holder.findViewById(R.id.tv_home_banner_card_weight);
            bmiLabel = holder.findViewById(R.id.tv_home_banner_card_bmi);
            bfrLabel = holder.findViewById(R.id.tv_home_banner_card_bfr);
            bfrContainer = holder.findViewById(R.id.ll_home_banner_card_bfr);
            weightContainer = holder.findViewById(R.id.ll_home_banner_card_weight);
            bmiContainer = holder.findViewById(R.id.ll_home_banner_card_bmi);
            bmiLine = holder.findViewById(R.id.v_home_banner_card_bmi);
            bfrLine = holder.findViewById(R.id.v_home_banner_card_bfr);
            chartContainer = holder.findViewById(R.id.ll_home_banner_chart);
            detailContainer = holder.findViewById(R.id.ll_home_banner_card_detail);
            // Tapping the detail area posts a WeightListItem event with code 12361 on the default
            // EventBus.
            detailContainer.setOnClickListener(v -> {
                EventBus.getDefault().post(new WeightListItem(12361, -1));
            });

            // 更新颜色
            timeText.setTextColor(color);
            bmiText.setTextColor(color);
            bfrText.setTextColor(color);
            weightText.setTextColor(color);

            String weightAlias = ViewHelper.getAppString(R.string.weight1);
            String bmiAlias = ViewHelper.getAppString(R.string.bmi);
            String bfrAlias = ViewHelper.getAppString(R.string.bfr);
            weightLabel.setText(weightAlias);
            bmiLabel.setText(bmiAlias);
            bfrLabel.setText(bfrAlias);

            User user = cardInfo.getUser();
            WeightInfo lastWeight = cardInfo.getWeightInfo();
            AccountInfo accountInfo = cardInfo.getAccountInfo();

            // With no latest record the whole comparison block is skipped, so the texts and
            // visibility keep what the layout or an earlier bind left.
            if (lastWeight != null) {
                boolean bindDevice = false;
                boolean onlyWeight = false;
                // The binding and only-weight checks run only when a weight exists without body
                // fat; readable ext data then overrides onlyWeight either way, so a record with a
                // body-fat value and the ext flag 1 still hides the body-fat column.
                if (lastWeight.getWeight_kg() > 0 && lastWeight.getBfr() <= 0) {
                    bindDevice = GreenDaoManager.hasBindingOfType0Or1();
                    onlyWeight = SpHelper.isOnlyMeasureWeight(user.getSuid());
                }

                if (!StringUtils.isTrimEmpty(lastWeight.getExt_data())) {
                    WeightExtInfo weightExtInfo =
                            GsonUtil.parseWeightExtInfo(lastWeight.getExt_data());
                    if (weightExtInfo != null) {
                        onlyWeight = weightExtInfo.isOnlyMeasureWeight() == 1;
                    }
                }

                // This hides body fat only for now: the branches below set its visibility again
                // from the people type or from the compared body-fat values.
                if (bindDevice || onlyWeight) { // hide bfr
                    bfrContainer.setVisibility(View.GONE);
                    bfrLine.setVisibility(View.GONE);
                } else {
                    bfrContainer.setVisibility(View.VISIBLE);
                    bfrLine.setVisibility(View.VISIBLE);
                }

                // Reads at most two weight records with a page size of 2; the first is treated as
                // the newest record in the comparison.
                List<WeightInfo> weightInfos = GreenDaoManager.getWeightsByWeightKgPage(
                        accountInfo.getUid(), accountInfo.getActive_suid(), 2);

                WeightInfo lastWeightInfo1 = findCompareWeight(weightInfos, accountInfo);

                // Placeholders are shown when there is no record to compare; people types 2 and 3
                // hide both BMI and body fat, type 4 hides body fat only, and every other type
                // shows both.
                if (weightInfos == null || weightInfos.size() == 0 || lastWeightInfo1 == null) {

                    weightText.setText("- -");
                    bmiText.setText("- -");
                    bfrText.setText("- -");

                    String timeStr = ViewHelper.getAppString(R.string.last_measurement) + "- -";
                    timeText.setText(timeStr);

                    if (user.getPeople_type() == 2 || user.getPeople_type() == 3) {
                        bmiContainer.setVisibility(View.GONE);
                        bmiLine.setVisibility(View.GONE);
                        bfrLine.setVisibility(View.GONE);
                        bfrContainer.setVisibility(View.GONE);


                    } else if (user.getPeople_type() == 4) {
                        bfrContainer.setVisibility(View.GONE);
                        bfrLine.setVisibility(View.GONE);

                    } else {
                        bmiContainer.setVisibility(View.VISIBLE);
                        bmiLine.setVisibility(View.VISIBLE);
                        bfrLine.setVisibility(View.VISIBLE);
                        bfrContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    WeightInfo lastWeightInfo = weightInfos.get(0).clone();
                    // The signed difference sets the arrow direction, while WeightFormatter builds
                    // the displayed difference in the account's weight unit.
                    double weightValue = lastWeightInfo.getWeight_kg() - lastWeightInfo1.getWeight_kg();

                    String weightStr = WeightFormatter.formatDifference(
                            lastWeightInfo, lastWeightInfo1, accountInfo.getWeight_unit(), 1, false
                    );
                    weightText.setText(weightStr);
                    ViewHelper.setArrowState(weightValue, weightArrow);

                    // The time shown is the comparison record's measurement time, not the newest
                    // record's.
                    String lastTime = DateTimeUtils.formatTimeDateTime(lastWeightInfo1.getMeasured_time());
                    String timeStr = ViewHelper.getAppString(R.string.last_measurement).concat(" ").concat(lastTime);
                    timeText.setText(timeStr);

                    double bmiValue = lastWeightInfo.getBmi() - lastWeightInfo1.getBmi();
                    // BMI is hidden only when neither record has a positive value; otherwise the
                    // absolute difference is rounded to one decimal, so 22.4 against 21.9 shows
                    // 0.5 with the arrow from +0.5.
                    if (lastWeightInfo.getBmi() <= 0 && lastWeightInfo1.getBmi() <= 0) {
                        bmiText.setText("- -");
                        bmiContainer.setVisibility(View.GONE);
                        bmiLine.setVisibility(View.GONE);
                    } else {
                        bmiContainer.setVisibility(View.VISIBLE);
                        bmiLine.setVisibility(View.VISIBLE);
                        double bmiValueRound = RoundUtils.round1(Math.abs(bmiValue));
                        bmiText.setText(String.valueOf(bmiValueRound));
                        ViewHelper.setArrowState(bmiValue, bmiArrow);
                    }

                    // Each body-fat value goes through formatByUnitType and is parsed back with
                    // DataUtil.parseDoubleOr, which gets the raw value as its alternative; the
                    // difference is taken between these two results.
                    String lastBfrStr = WeightFormatter.formatByUnitType(
                            lastWeightInfo.getBfr(), "", -1);
                    String lastBfrStr1 = WeightFormatter.formatByUnitType(
                            lastWeightInfo1.getBfr(), "", -1);


                    double bfrValue = DataUtil.parseDoubleOr(lastBfrStr, lastWeightInfo.getBfr()) -
                            DataUtil.parseDoubleOr(lastBfrStr1, lastWeightInfo1.getBfr());
                    if (lastWeightInfo.getBfr() <= 0 && lastWeightInfo1.getBfr() <= 0) {
                        bfrText.setText("- -");
                        bfrLine.setVisibility(View.GONE);
                        bfrContainer.setVisibility(View.GONE);
                    } else {
                        bfrLine.setVisibility(View.VISIBLE);
                        bfrContainer.setVisibility(View.VISIBLE);
                        // When only one record has body fat the column stays visible with a
                        // placeholder, but the arrow below is still set from the computed
                        // difference.
                        if (lastWeightInfo.getBfr() <= 0 || lastWeightInfo1.getBfr() <= 0) {
                            bfrText.setText("- -");
                        } else {
                            double bfrValueRound = Math.abs(bfrValue);
                            String bfrText1 = BodyUnits.formatPercent(bfrValueRound);
                            bfrText.setText(bfrText1);
                        }

                        ViewHelper.setArrowState(bfrValue, bfrArrow);

                    }
                }
            }
        } else if (holder.getItemViewType() == 1) {

            // Assigns the field, not a local, because the value formatter below reads it later.
            accountInfo = cardInfo.getAccountInfo();

            weightChart = holder.findViewById(R.id.wlc_details);
            weightMoreText = holder.findViewById(R.id.tv_more_weight);

            String weightAlias = ViewHelper.getAppString(R.string.weight);
            weightMoreText.setText(weightAlias);
            weightMoreText.setTextColor(color);
            weightMoreText.setOnClickListener(v -> onWeightMoreClick(v));

            styleChart(weightChart);

            // Fetched with a limit argument of 7 and then reversed in place, so chart x positions
            // 0, 1, 2 run in the reverse of the query order.
            weightList = GreenDaoManager.getWeightsByWeightKgPageDesc(
                    accountInfo.getUid(), accountInfo.getActive_suid(), 7);

            if (weightList != null) {
                Collections.reverse(weightList);
                ArrayList<Entry> values = new ArrayList<Entry>();

                // maxX and minX end as the index of the last occurrence of the largest and
                // smallest weight, because ties also update them; for [60.5, 59.8, 61.0, 59.8]
                // maxX is 2 and minX is 3, and an empty list leaves both at -1.
                float maxX = -1, minX = -1;
                double value, wValue = 0, weightByAccount = 0;

                for (int i = 0; i < weightList.size(); i++) {

                    value = ((WeightInfo) weightList.get(i)).getWeight_kg();
                    Entry s = new Entry(i, (float) value);

                    values.add(s);

                    if (wValue <= value) {
                        maxX = s.getX();

                        wValue = value;
                    }

                    // A running minimum of 0 means nothing has been recorded yet, so the current
                    // point is taken; a later point only replaces it when it is not larger.
                    if (weightByAccount == 0) {
                        minX = s.getX();
                    } else if (!(weightByAccount >= value)) {
                        continue;
                    } else {
                        minX = s.getX();
                    }

                    weightByAccount = value;
                }

                weightChart.setMaxAndMinX(maxX, minX);

                // The chart data must be set before it is read back for the formatter; with no
                // entries setupLineChart sets no data, so the result may be null.
                setupLineChart(holder.itemView.getContext(), weightChart, values);

                LineData lineData = weightChart.getLineData();
                if (lineData != null) {
                    // Labels use the account's weight unit with one decimal, converting each
                    // plotted kilogram value at draw time.
                    lineData.setValueFormatter(new ValueFormatter() {
                        @Override public String getFormattedValue(float value) {
                            return BodyUnits.formatWeightValue(
                                    BodyUnits.toWeightArray(value), 1,
                                    accountInfo.getWeight_unit(), true
                            );
                        }
                    });
                }

            }

        } else if (holder.getItemViewType() == 3) {

            heightMoreText = holder.findViewById(R.id.tv_more_height);
            heightChart = holder.findViewById(R.id.hlc_details);

            String heightAlias = ViewHelper.getAppString(R.string.default_height);
            heightMoreText.setText(heightAlias.concat("(").concat(units[1]).concat(")"));
            heightMoreText.setTextColor(color);
            heightMoreText.setOnClickListener(v -> onHeightMoreClick(v));

            styleChart(heightChart);

            // This local shadows the field, so the height formatter below captures this card's
            // account rather than the field.
            AccountInfo accountInfo = cardInfo.getAccountInfo();


            List<HeightInfo> items = GreenDaoManager.getHeightsSortedDesc(
                    accountInfo.getUid(), accountInfo.getActive_suid());

            // A null query result leaves heightList as it was from the previous bind.
            updateHeightList(items);

            if (heightList != null) {
                // Reversed in place, which reverses the query order for the chart.
                Collections.reverse(heightList);
                ArrayList<Entry> values = new ArrayList<Entry>();

                float maxX = -1, minX = -1;
                double hValue = 0, heightByAccount = 0;

                for (int i = 0; i < heightList.size(); i++) {
                    double v = ((HeightInfo) heightList.get(i)).getHeight_cm();
                    Entry s;
                    // Unit 0 plots centimetres; any other unit plots the stored inch value, or
                    // converts from centimetres when no positive inch value is stored.
                    if (accountInfo.getRuler_unit() == 0) {
                        s = new Entry(i, (float) ((HeightInfo) heightList.get(i)).getHeight_cm());
                        values.add(s);
                    } else {
                        if (((HeightInfo) heightList.get(i)).getHeight_inch() <= 0) {
                            // 没有英寸值时由厘米换算
                            s = new Entry(i, (float) BodyUnits.cmToInches(
                                    ((HeightInfo) heightList.get(i)).getHeight_cm()));
                            values.add(s);
                        } else {
                            s = new Entry(i, (float) ((HeightInfo) heightList.get(i)).getHeight_inch());
                            values.add(s);
                        }

                    }

                    // The extremes are tracked on height_cm even when inches are plotted, using
                    // the same last-occurrence rule as the weight chart.
                    if (hValue <= v) {
                        maxX = s.getX();
                        hValue = v;
                    }

                    if (heightByAccount == 0) {
                        minX = s.getX();
                    } else if (heightByAccount >= v) {
                        minX = s.getX();
                    } else {
                        continue;
                    }

                    heightByAccount = v;
                }

                heightChart.setMaxAndMinX(maxX, minX);

                setupLineChart(holder.itemView.getContext(), heightChart, values);

                LineData lineData = heightChart.getLineData();
                if (lineData != null) {
                    lineData.setValueFormatter(new ValueFormatter() {
                        @Override public String getFormattedValue(float value) {
                            // Only unit 1 is labelled as feet and inches; any other value shows
                            // the plotted number rounded to one decimal.
                            if (accountInfo.getRuler_unit() == 1) {
                                return BodyUnits.formatFeetInches(value);
                            } else {
                                return String.valueOf(RoundUtils.round1(value));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the height screen only when the height list from the last type 3 bind has at least one
     * entry.
     */
    private void onHeightMoreClick(View v) {
        if (heightList != null) {
            if (heightList.size() > 0) {
                ActivityUtils.startActivity(HeightHorizontalActivity.class);
            }
        }
    }

    /**
     * Posts event code 12362 only after a type 1 bind has loaded at least one weight record.
     */
    private void onWeightMoreClick(View v) {
        if (weightList != null) {
            if (weightList.size() > 0) {
                EventBus.getDefault().post(new WeightListItem(12362, -1));
            }
        }
    }


    /**
     * Takes effect on the next bind; views and charts already drawn keep the old colour until
     * then.
     */
    public void setLineColor(int color) {
        this.color = color;
    }

    /**
     * Makes the chart display-only: touch, drag and zoom off, no axis labels or lines, and a
     * dashed light-grey horizontal grid.
     */
    private void styleChart(ICAFLineChart chart) {
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);

        chart.setBorderWidth(2f);

        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleX(1);
        chart.setDoubleTapToZoomEnabled(false);

        chart.setHighlightPerDragEnabled(false);

        chart.setPinchZoom(false);

        // The animation restarts on every bind because styleChart is called each time.
        chart.animateXY(1000, 1000);

        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.NONE);  //设置图例样式

        chart.setExtraOffsets(0f, 0f, 0f, 0f);

        YAxis leftAxis = chart.getAxisLeft();
        XAxis xAxis = chart.getXAxis();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false); //y轴的刻度数据
        leftAxis.setDrawGridLines(true); //是否绘制网格线
        YAxis rightAxis = chart.getAxisRight();    //获取右边的轴线
        rightAxis.setDrawLabels(false);         //不显示Y轴坐标值
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f); // 颗粒度
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisLeft().setGridColor(Color.parseColor("#e3e3e3"));
        chart.getAxisLeft().setGridDashedLine(
                new DashPathEffect(new float[] { 10, 10 }, 0));  //设置虚线

        // On a chart that already has data this sets the x maximum to the last x plus 0.3, e.g.
        // 6.3 for seven points, which marks the maximum as custom so setupLineChart updates it for
        // the new data.
        if (chart.getData() != null) {
            chart.getXAxis().setAxisMaximum(
                    ((LineData) chart.getData()).getXMax() + 0.3f);    //设置X轴最大值
        }
        chart.setScaleXEnabled(false);
    }

    private void setupLineChart(
            Context context, ICAFLineChart lineChart, ArrayList<Entry> yVal
    ) {
        // Colour, points and a gradient fill all come from the current color; the fill uses it
        // with alpha 51 of 255.
        LineDataSet dataSet = new LineDataSet(yVal, ""); // add entries to dataset
        dataSet.setColor(color);//线
        dataSet.setCircleColor(color);//点
        dataSet.setCircleHoleColor(color);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f); //设置折点的大小。
        dataSet.setDrawCircles(true);
        dataSet.setDrawFilled(true); //是否填充颜色
        dataSet.setCubicIntensity(0.2f);//线的平滑度
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setFillDrawable(
                ThemeColorUtils.createVerticalGradientDrawable(ColorUtils.setAlphaComponent(color, 51)));
        dataSet.enableDashedHighlightLine(5f, 5f, 0f);
        dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.order_color));
        dataSet.setHighlightEnabled(false);   //黑色的辅助线高亮线
        dataSet.setDrawValues(true);//是否画线上的的文字
        dataSet.setValueTextColor(color);
        dataSet.setValueTextSize(10f);
        List<ILineDataSet> dataSets = new ArrayList<>();

        // With no entries no data set is added and the chart's data is left unchanged, so the
        // chart shows the no-data text in its place.
        if (yVal.size() > 0) {
            dataSets.add(dataSet);
        }

        LineData data = new LineData(dataSets);

        if (yVal.size() > 0) {
            lineChart.setData(data);
            // The maximum is refreshed only when styleChart already set a custom one, which
            // happens when the chart held data before this bind.
            if (lineChart.getXAxis().isAxisMaxCustom()) {
                lineChart.getXAxis().setAxisMaximum(data.getXMax() + 0.3f);    //设置X轴最大值
            }
        } else {
            lineChart.setNoDataText(ViewHelper.getStringByName("no_data", context, R.string.no_data));
            lineChart.setNoDataTextColor(Color.parseColor("#333333"));
        }

        // Shows at most seven x positions and scrolls to the last entry; with no entries this
        // moves to x = -1.
        lineChart.setVisibleXRangeMaximum(7); //放大
        lineChart.moveViewToX(yVal.size() - 1);//移动
    }

    /**
     * A comparison record saved in SpHelper is used unless it is missing or its isComparedAuto
     * flag is 1; then the second record is used, or the first when only one exists, so a single
     * record is compared with itself and gives zero differences.
     */
    private WeightInfo findCompareWeight(List<WeightInfo> weightInfos, AccountInfo accountInfo) {
        WeightInfo lastWeightInfo1 = getSavedWeight(accountInfo);
        if ((lastWeightInfo1 == null || lastWeightInfo1.getIsComparedAuto() == 1)
                && weightInfos != null && weightInfos.size() > 0) {
            lastWeightInfo1 = weightInfos.size() >= 2 ? weightInfos
                    .get(1) : weightInfos.get(0);
        }

        return lastWeightInfo1;
    }

    /**
     * A saved comparison record whose data_id is no longer found in the database is discarded,
     * which makes findCompareWeight fall back to the fetched list.
     */
    private WeightInfo getSavedWeight(AccountInfo accountInfo) {
        WeightInfo saveInfoWeight = SpHelper.getCompareWeight(
                String.valueOf(accountInfo.getActive_suid()));
        if (saveInfoWeight != null
                && GreenDaoManager.getWeightByDataId(
                saveInfoWeight.getData_id()) == null) {
            saveInfoWeight = null;
        }
        return saveInfoWeight;
    }
}
