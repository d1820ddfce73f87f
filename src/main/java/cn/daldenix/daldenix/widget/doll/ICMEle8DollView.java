/*
 * Shows an eight-electrode body figure with a collapsible header and five segment panels: two
 * arms, torso and two legs. setData stores the user, electrode readings and unit type, picks a
 * grey male or female figure facing front or back, then asks buildPartItem for one ElementData per
 * segment and hands it to the matching part view. The colorful flag switches all five panels from
 * the fat readings (indices 1 to 5) to the muscle readings (6 to 10) and hides the header. Tapping
 * the header toggles the container and reports the tap to an optional ItemSelectListener.
 */
package cn.daldenix.daldenix.widget.doll;

import listener.ItemSelectListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.calc.BodyUnits;
import app.calc.ReportUtil;
import app.calc.WeightFormatter;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;

import loader.ElementData;

/**
 * 8电极人偶视图
 */
public class ICMEle8DollView extends FrameLayout {


    /**
     * Tapping this header toggles the container's visibility, and onHeaderClick keeps headerArrow
     * in step with it.
     */
    @BindView(R.id.header)
    ConstraintLayout header;
    @BindView(R.id.header_title)
    AppCompatTextView headerTitle;
    @BindView(R.id.header_content)
    AppCompatTextView headerContent;
    @BindView(R.id.header_arrow)
    AppCompatImageView headerArrow;
    @BindView(R.id.doll_title)
    AppCompatTextView dollTitle;
    @BindView(R.id.iv_doll)
    AppCompatImageView ivDoll;
    /**
     * The torso shares the left-side panel class with the left limbs; only the right arm and right
     * leg use ICMEle8DollRightPartView.
     */
    @BindView(R.id.v_left_hand)
    ICMEle8DollLeftPartView vLeftHand;
    @BindView(R.id.v_left_leg)
    ICMEle8DollLeftPartView vLeftLeg;
    @BindView(R.id.v_body)
    ICMEle8DollLeftPartView vBody;
    @BindView(R.id.v_right_hand)
    ICMEle8DollRightPartView vRightHand;
    @BindView(R.id.v_right_leg)
    ICMEle8DollRightPartView vRightLeg;
    /**
     * Expandable body below the header; its current visibility is the only state onHeaderClick
     * reads to decide which way to toggle.
     */
    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(R.id.standard_title)
    AppCompatTextView standardTitle;
    @BindView(R.id.muscle_title)
    AppCompatTextView muscleTitle;
    @BindView(R.id.compare_title)
    AppCompatTextView compareTitle;

    /**
     * Both are set by setData before its null check and read by buildPartItem, which dereferences
     * electrodeInfo without checking, so it is only reached once both are known non-null.
     */
    private ElectrodeInfo electrodeInfo;
    private User user;

    /**
     * Optional; while null, header taps only toggle the container.
     */
    private ItemSelectListener clickListener;

    public ICMEle8DollView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ICMEle8DollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMEle8DollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view itself (attachToRoot true) and binds the annotated
     * fields, which must happen before any field is touched; attrs is not read. Four header and
     * column captions come from app strings, then the header click handler is wired.
     */
    public void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_ic_m_ele_8_doll, this, true);
        ButterKnife.bind(this, view);

        headerTitle.setText(ViewHelper.getAppString(R.string.h5_home_measure_body_nutrition_c));
        compareTitle.setText(ViewHelper.getAppString(R.string.ssid_205));
        standardTitle.setText(ViewHelper.getAppString(R.string.ib_body_compare_standard));
        headerContent.setText(ViewHelper.getAppString(R.string.account_bone_status_tip1));

        header.setOnClickListener(this::onHeaderClick);
    }

    private void onHeaderClick(View v) {
        // A visible container is collapsed with a down arrow; any other state, GONE or INVISIBLE,
        // is expanded with an up arrow, so the first tap on a shown container hides it.
        if (container.getVisibility() == VISIBLE) {
            headerArrow.setImageResource(R.mipmap.ic_arrow_down_m_report);
            container.setVisibility(GONE);
        } else {
            container.setVisibility(VISIBLE);
            headerArrow.setImageResource(R.mipmap.ic_arrow_up_m_report);
        }
        // Runs after the toggle, so the listener sees the new visibility; the view passed is the
        // header and the position is always 0.
        if (clickListener != null)
            clickListener.onItemSelected(header, 0);
    }

    public void setClickListener(ItemSelectListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTranslateTextViews() {

    }

    public void setData(Object data) {

    }

    /**
     * Unit label and unit type used when formatting masses; the defaults hold until setData
     * replaces them, and setData derives unit from unitType so the two stay paired.
     */
    private String unit = "kg";
    private int unitType = 0;

    /**
     * Sets the figure caption and the muscle column caption together.
     */
    public void setDollTitle(String title, String muscleTitle) {
        dollTitle.setText(title);
        this.muscleTitle.setText(muscleTitle);
    }

    /**
     * Stores all inputs first, so the fields change even when user or electrodeInfo is null; in
     * that case the figure and panels keep their previous content. Sex 0 selects the male images
     * and any other value the female ones, and isBack picks back over front: sex 1 with isBack
     * false gives the female front figure.
     */
    public void setData(User user, ElectrodeInfo electrodeInfo, boolean isBack, boolean colorful, int unitType) {
        this.unitType = unitType;
        this.user = user;
        this.electrodeInfo = electrodeInfo;
        this.unit = WeightFormatter.getUnitLabel(unitType);
        if (user != null && this.electrodeInfo != null) {
            int dollResId;
            if (user.getSex() == 0) {
                if (isBack) {
                    dollResId = R.mipmap.ic_male_grey_back;
                } else {
                    dollResId = R.mipmap.ic_male_grey_front;
                }
            } else {
                if (isBack) {
                    dollResId = R.mipmap.ic_female_grey_back;
                } else {
                    dollResId = R.mipmap.ic_female_grey_front;
                }
            }
            // setData never makes the header visible again, so once a colorful call hides it,
            // later calls on this view leave it hidden.
            if (colorful) {
                header.setVisibility(GONE);
            }
            ivDoll.setImageResource(dollResId);
            // Each panel gets index n for fat or n + 5 for muscle: left arm 1 or 6, right arm 2 or
            // 7, torso 3 or 8, left leg 4 or 9, right leg 5 or 10.
            vLeftHand.setData(buildPartItem(colorful ? 6 : 1));
            vRightHand.setData(buildPartItem(colorful ? 7 : 2));
            vBody.setData(buildPartItem(colorful ? 8 : 3));
            vLeftLeg.setData(buildPartItem(colorful ? 9 : 4));
            vRightLeg.setData(buildPartItem(colorful ? 10 : 5));
        }


    }

    /**
     * Each case sets the segment name, the stored percentage as text, a state from where that
     * percentage falls in a range array, the segment mass in the chosen unit, and a standard mass
     * of mass * 100 / percentage. A left arm of 3.0 kg at 150 percent gives 3.0 * 100 / 150 = 2.0
     * kg. An index outside 1 to 10 matches no case and returns an empty ElementData.
     */
    private ElementData buildPartItem(int index) {
        // All three range arrays are fetched on every call although each case uses only one; the
        // muscle range depends on the current user.
        double[] fatRangeArray = ReportUtil.getDefaultWideRange();
        double[] muscleRangeArray = ReportUtil.getSexRange(user);
        double[] bodyMuscleRangeArray = ReportUtil.getBaseWeightRange();

        ElementData item = new ElementData();
        switch (index) {
            // Cases 1 to 5 read the fat percentage fields and grade them against the default wide
            // range.
            case 1:
                item.setName(ViewHelper.getAppString(R.string.ic_home_measure_left_arm));
                item.setValuePercent(BodyUnits.formatPercent(electrodeInfo.getLh_bfr()));
                item.setState(ReportUtil.findRangeIndex(fatRangeArray, electrodeInfo.getLh_bfr()));
                item.setValue(WeightFormatter.formatByUnitType(electrodeInfo.getLeft_arm_kg(), unit, unitType));
                item.setStandardValue(WeightFormatter.formatByUnitType(electrodeInfo.getLeft_arm_kg() * 100.0 / electrodeInfo.getLh_bfr(), unit, unitType));
                break;
            case 2:
                item.setName(ViewHelper.getAppString(R.string.ic_home_measure_right_arm));
                item.setValuePercent(BodyUnits.formatPercent(electrodeInfo.getRh_bfr()));
                item.setState(ReportUtil.findRangeIndex(fatRangeArray, electrodeInfo.getRh_bfr()));
                item.setValue(WeightFormatter.formatByUnitType(electrodeInfo.getRight_arm_kg(), unit, unitType));
                item.setStandardValue(WeightFormatter.formatByUnitType(electrodeInfo.getRight_arm_kg() * 100.0 / electrodeInfo.getRh_bfr(), unit, unitType));
                break;
            // The torso row shows the mass from getAll_body_kg, while its percentage and state
            // come from the torso field.
            case 3:
                item.setName(ViewHelper.getAppString(R.string.ic_home_measure_torso));
                item.setValuePercent(BodyUnits.formatPercent(electrodeInfo.getTorso_bfr()));
                item.setState(ReportUtil.findRangeIndex(fatRangeArray, electrodeInfo.getTorso_bfr()));
                item.setValue(WeightFormatter.formatByUnitType(electrodeInfo.getAll_body_kg(), unit, unitType));
                item.setStandardValue(WeightFormatter.formatByUnitType(electrodeInfo.getAll_body_kg() * 100.0 / electrodeInfo.getTorso_bfr(), unit, unitType));
                break;
            case 4:
                item.setName(ViewHelper.getAppString(R.string.ic_home_measure_left_leg));
                item.setValuePercent(BodyUnits.formatPercent(electrodeInfo.getLf_bfr()));
                item.setState(ReportUtil.findRangeIndex(fatRangeArray, electrodeInfo.getLf_bfr()));
                item.setValue(WeightFormatter.formatByUnitType(electrodeInfo.getLeft_leg_kg(), unit, unitType));
                item.setStandardValue(WeightFormatter.formatByUnitType(electrodeInfo.getLeft_leg_kg() * 100.0 / electrodeInfo.getLf_bfr(), unit, unitType));
                break;
            case 5:
                item.setName(ViewHelper.getAppString(R.string.ic_home_measure_right_leg));
                item.setValuePercent(BodyUnits.formatPercent(electrodeInfo.getRf_bfr()));
                item.setState(ReportUtil.findRangeIndex(fatRangeArray, electrodeInfo.getRf_bfr()));
                item.setValue(WeightFormatter.formatByUnitType(electrodeInfo.getRight_leg_kg(), unit, unitType));
                item.setStandardValue(WeightFormatter.formatByUnitType(electrodeInfo.getRight_leg_kg() * 100.0 / electrodeInfo.getRf_bfr(), unit, unitType));
                break;

            // Cases 6 to 10 read the muscle percentage fields: the arms are graded against the
            // sex-dependent range, the torso and legs against the base weight range.
            case 6:
                item.setName(ViewHelper.getAppString(R.string.ic_home_measure_left_arm));
                item.setValuePercent(BodyUnits.formatPercent(electrodeInfo.getLh_rom()));
                item.setState(ReportUtil.findRangeIndex(muscleRangeArray, electrodeInfo.getLh_rom()));
                item.setValue(WeightFormatter.formatByUnitType(electrodeInfo.getLeft_arm_muscle_kg(), unit, unitType));
                item.setStandardValue(WeightFormatter.formatByUnitType(electrodeInfo.getLeft_arm_muscle_kg() * 100.0 / electrodeInfo.getLh_rom(), unit, unitType));
                break;
            case 7:
                item.setName(ViewHelper.getAppString(R.string.ic_home_measure_right_arm));
                item.setValuePercent(BodyUnits.formatPercent(electrodeInfo.getRh_rom()));
                item.setState(ReportUtil.findRangeIndex(muscleRangeArray, electrodeInfo.getRh_rom()));
                item.setValue(WeightFormatter.formatByUnitType(electrodeInfo.getRight_arm_muscle_kg(), unit, unitType));
                item.setStandardValue(WeightFormatter.formatByUnitType(electrodeInfo.getRight_arm_muscle_kg() * 100.0 / electrodeInfo.getRh_rom(), unit, unitType));
                break;
            // Like case 3, the torso muscle row takes its mass from getAll_body_muscle_kg rather
            // than a torso field.
            case 8:
                item.setName(ViewHelper.getAppString(R.string.ic_home_measure_torso));
                item.setValuePercent(BodyUnits.formatPercent(electrodeInfo.getTorso_rom()));
                item.setState(ReportUtil.findRangeIndex(bodyMuscleRangeArray, electrodeInfo.getTorso_rom()));
                item.setValue(WeightFormatter.formatByUnitType(electrodeInfo.getAll_body_muscle_kg(), unit, unitType));
                item.setStandardValue(WeightFormatter.formatByUnitType(electrodeInfo.getAll_body_muscle_kg() * 100.0 / electrodeInfo.getTorso_rom(), unit, unitType));
                break;
            case 9:
                item.setName(ViewHelper.getAppString(R.string.ic_home_measure_left_leg));
                item.setValuePercent(BodyUnits.formatPercent(electrodeInfo.getLf_rom()));
                item.setState(ReportUtil.findRangeIndex(bodyMuscleRangeArray, electrodeInfo.getLf_rom()));
                item.setValue(WeightFormatter.formatByUnitType(electrodeInfo.getLeft_leg_muscle_kg(), unit, unitType));
                item.setStandardValue(WeightFormatter.formatByUnitType(electrodeInfo.getLeft_leg_muscle_kg() * 100.0 / electrodeInfo.getLf_rom(), unit, unitType));
                break;
            case 10:
                item.setName(ViewHelper.getAppString(R.string.ic_home_measure_right_leg));
                item.setValuePercent(BodyUnits.formatPercent(electrodeInfo.getRf_rom()));
                item.setState(ReportUtil.findRangeIndex(bodyMuscleRangeArray, electrodeInfo.getRf_rom()));
                item.setValue(WeightFormatter.formatByUnitType(electrodeInfo.getRight_leg_muscle_kg(), unit, unitType));
                item.setStandardValue(WeightFormatter.formatByUnitType(electrodeInfo.getRight_leg_muscle_kg() * 100.0 / electrodeInfo.getRf_rom(), unit, unitType));
                break;
        }
        return item;
    }
}
