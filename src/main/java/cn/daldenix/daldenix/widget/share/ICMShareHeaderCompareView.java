/*
 * Builds the header of a comparison share image, which sets two measurements side by side. Each
 * constructor calls initViews. initViews inflates the layout into this frame, binds every field
 * and then calls setupLayout, which sizes the background and applies the stored theme color. After
 * construction, setData reads a CompareHeaderInfo from the given DataLoader. It fills in the day
 * gap, the weight and body-fat changes with their arrows and wording, the current time and, via
 * setUserInfo, the avatar and nickname. For item type 70 it also shows the target block, which
 * setTargetData fills from the TargetWeightManager singleton.
 */
package cn.daldenix.daldenix.widget.share;

import advice.TargetWeightManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.mvp.model.entity.CompareHeaderInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import app.calc.BodyUnits;
import app.calc.WeightFormatter;

import report.DataLoader;

/**
 * 比较分享页的头部
 */
public class ICMShareHeaderCompareView extends FrameLayout {

    /**
     * Field initializers run after super(...) returns but before the constructor body calls
     * initViews, so setupLayout already sees this value. It is read only once, so a later theme
     * change needs a new view.
     */
    private int themeColor = SpHelper.getThemeColor();

    // 共用控件
    private AppCompatImageView avatarImage;       // 头像
    private AppCompatTextView nicknameText;       // 昵称
    private AppCompatTextView measureTimeText;    // 测量时间
    private TextView labelText;                   // 标签
    private TextView previousWeightText;          // 比较前体重值
    private TextView currentWeightText;           // 当前体重值(或目标体重)
    private TextView previousUnitText;            // 比较前单位
    private TextView currentUnitText;             // 当前单位(或目标单位)

    // 1. 上半部分 体重和体脂率区域
    private AppCompatTextView scoreText;          // 差了多少天的数值
    private AppCompatTextView titleText;          // 差了多少天的单位
    private AppCompatTextView headerLabelText;    // 差多少天

    private AppCompatTextView weightDiffText;     // 体重差数值
    private AppCompatTextView subtitleText;       // 记录类型标题
    private AppCompatTextView weightTrendText;    // "增加了"
    private AppCompatImageView weightArrowImage;  // 体重箭头

    private AppCompatTextView bfrDiffText;        // 体脂差数值
    private AppCompatTextView bfrLabelText;       // 体脂差单位
    private AppCompatTextView bfrTrendText;       // "增加了"
    private AppCompatImageView bfrArrowImage;     // 体脂率箭头

    /**
     * setData sets this GONE when either side of the comparison has no positive body-fat value.
     */
    private RelativeLayout hiddenBfrLayout;       // RelativeLayout(隐藏体脂相关内容布局)
    /**
     * setData shows this only when the comparison item type is 70 and hides it otherwise.
     */
    private ConstraintLayout targetLayout;       // ConstraintLayout(目标体重布局)
    private LinearLayoutCompat containerLayout;
    private ImageView backgroundImage;
    private ImageView firstIconImage;
    private ImageView fourthIconImage;
    private ImageView secondIconImage;
    private ImageView thirdIconImage;


    public void setTranslateTextViews() {
    }

    public void setData(Object o) {
    }

    public ICMShareHeaderCompareView(@NonNull Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMShareHeaderCompareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMShareHeaderCompareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * 初始化视图
     */
    public void initViews(Context context, AttributeSet attrs) {
        // With attachToRoot true, inflate returns this frame itself, so the findViewById calls
        // below search the inflated children.
        LayoutInflater inflater = LayoutInflater.from(context);
        // 绑定布局文件
        View rootView = inflater.inflate(R.layout.item_compare_share_header_body, this, true);

        // 获取控件引用
        avatarImage = rootView.findViewById(R.id.iv_avatar);
        nicknameText = rootView.findViewById(R.id.tv_nickname);
        measureTimeText = rootView.findViewById(R.id.tv_time);

        // 初始化 体重和体脂率区域 的控件引用
        scoreText = rootView.findViewById(R.id.tv_day_count);
        titleText = rootView.findViewById(R.id.tv_days);
        headerLabelText = rootView.findViewById(R.id.tv_in);

        weightDiffText = rootView.findViewById(R.id.tv_wt_change_value);
        subtitleText = rootView.findViewById(R.id.tv_when_compare);
        weightTrendText = rootView.findViewById(R.id.tv_wt_change_des);
        weightArrowImage = rootView.findViewById(R.id.iv_wt_change_arrow);

        bfrDiffText = rootView.findViewById(R.id.bfr_main_des);
        bfrLabelText = rootView.findViewById(R.id.tv_bf_change_des);
        bfrTrendText = rootView.findViewById(R.id.tv_bf_change_value);
        bfrArrowImage = rootView.findViewById(R.id.iv_bf_change_arrow);

        hiddenBfrLayout = rootView.findViewById(R.id.bfr_layout_hide);
        targetLayout = rootView.findViewById(R.id.target_wt_layout);

        backgroundImage = rootView.findViewById(R.id.iv_bg);
        containerLayout = rootView.findViewById(R.id.root_container);
        firstIconImage = rootView.findViewById(R.id.iv_scale); // 第1个小图标
        labelText = rootView.findViewById(R.id.target_tv); // 与上次相比
        previousWeightText = rootView.findViewById(R.id.item_weight); // 比较前的体重
        previousUnitText = rootView.findViewById(R.id.tv_item_unit); // 比较前的单位
        currentWeightText = rootView.findViewById(R.id.tv_item_bfr); // 目标体重
        currentUnitText = rootView.findViewById(R.id.tv_item_bfr_unit); // 目标单位
        fourthIconImage = rootView.findViewById(R.id.iv_entry); // 第4个小图标
        secondIconImage = rootView.findViewById(R.id.iv_start); // 第2个小图标
        thirdIconImage = rootView.findViewById(R.id.iv_end); // 第3个小图标

        // 设置默认文本
        headerLabelText.setText(ViewHelper.getAppString(R.string.in_label));

        // 应用主题颜色到布局的各个元素
        setupLayout();
    }

    /**
     * 应用主题颜色到布局的各个元素
     */
    private void setupLayout() {
        // 设置背景图片的尺寸
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backgroundImage.getLayoutParams();
        // The background height keeps a 334:120 ratio to the usable width. For example, on a 1080
        // px screen at density 3, dp2px(41) is 123, which leaves 957. Then 957 * 120 / 334 =
        // 343.8, and the int cast truncates it to 343 px.
        int screenWidth = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(41f);
        layoutParams.height = (int) (screenWidth * 120f / 334f); // 保持宽高比
        backgroundImage.setLayoutParams(layoutParams);

        // 将主题色转换为渐变图片
        int blendColor = ColorUtils.setAlphaComponent(SpHelper.getThemeColor(), 178);
        Drawable blendDrawable = ThemeColorUtils.getBlendTintedDrawable(getContext(), 2131689483, blendColor);
        backgroundImage.setImageDrawable(blendDrawable);

        // 设置主题色背景 - 使用圆角背景
        int bgColorWithAlpha = ThemeColorUtils.withAlpha(themeColor, 0.2f);
        int radius = SizeUtils.dp2px(12f);
        Drawable bg = ThemeColorUtils.createRoundRectDrawable(bgColorWithAlpha, radius);
        containerLayout.setBackground(bg);

        // 应用主题色到图片
        ThemeColorUtils.tintImageViews(themeColor, firstIconImage, fourthIconImage, secondIconImage, thirdIconImage);

        // 应用文本颜色到标签
        ThemeColorUtils.setTextViewsColor(themeColor, labelText);

        // 设置默认文本
        labelText.setText(ViewHelper.getAppString(R.string.with_last_compare));
    }

    /**
     * 设置目标体重数据
     */
    private void setTargetData(int unitType) {
        // Either record may be null. In that case its weight text is left as it was, while both
        // unit labels are still set.
        WeightInfo targetWeightInfo = TargetWeightManager.getInstance().getTargetWeightInfo();
        WeightInfo latestWeightInfo = TargetWeightManager.getInstance().getLatestWeightInfo();

        // 设置当前单位（目标体重单位）
        currentUnitText.setText(WeightFormatter.getUnitLabel(unitType));
        // 设置比较前单位（最新体重单位）
        previousUnitText.setText(WeightFormatter.getUnitLabel(unitType));

        // 设置最新体重数值
        if (latestWeightInfo != null) {
            // The decimal count is worked out from each record on its own, so the latest and
            // target values may be rounded differently.
            int decimalDigits = WeightFormatter.getDecimalDigits(latestWeightInfo, unitType);
            // The record's three weights are packed in kg, lb, st order, and formatValues chooses
            // among them using unitType.
            double[] latestWeightValues = new double[]{
                    latestWeightInfo.getWeight_kg(),
                    latestWeightInfo.getWeight_lb(),
                    latestWeightInfo.getWeight_st()
            };
            String formattedLatestWeight = WeightFormatter.formatValues(latestWeightValues, decimalDigits, unitType, false);
            previousWeightText.setText(formattedLatestWeight);
        }

        // 设置目标体重数值
        if (targetWeightInfo != null) {
            int decimalDigits = WeightFormatter.getDecimalDigits(targetWeightInfo, unitType);
            double[] targetWeightValues = new double[]{
                    targetWeightInfo.getWeight_kg(),
                    targetWeightInfo.getWeight_lb(),
                    targetWeightInfo.getWeight_st()
            };
            String formattedTargetWeight = WeightFormatter.formatValues(targetWeightValues, decimalDigits, unitType, false);
            currentWeightText.setText(formattedTargetWeight);
        }
    }

    /**
     * A null user returns at once and leaves the avatar and nickname as they were.
     */
    public void setUserInfo(User user) {
        if (user == null) {
            return;
        }

        // 加载头像
        ImageLoader2.loadCircleAvatar(getContext(), user.getPhoto(), avatarImage, user.getSex());

        // 设置昵称
        String nickname = user.getNickname();
        nicknameText.setText(nickname);

    }

    /**
     * 设置数据
     */
    public void setData(DataLoader dataLoader, WeightInfo weightInfo, int unitType, String recordType, User user) {
        // Either early return leaves every view in its current state. weightInfo is not checked
        // here; it is used only for the decimal count further down.
        if (dataLoader == null || user == null) {
            return;
        }

        // 检查比较结果是否为null
        CompareHeaderInfo compareResult = dataLoader.getCompareHeader();
        if (compareResult == null) {
            return;
        }

        // 检查体脂率数据
        boolean hasBfrData = compareResult.getLeftBfr() > 0.0 && compareResult.getRightBfr() > 0.0;

        // 如果没有体脂率数据，则隐藏体脂率区域
        if (!hasBfrData) {
            hiddenBfrLayout.setVisibility(View.GONE);
        }

        // 设置用户信息
        setUserInfo(user);

        // 设置主要文本
        titleText.setText(ViewHelper.getAppString(R.string.days));

        // 设置中间数值文本（两次测量相差的天数）
        int diffDay = DateTimeUtils.daysBetween(compareResult.getLeftMeasureTime(), compareResult.getRightMeasureTime());
        scoreText.setText(String.valueOf(diffDay));

        // 根据比较结果显示或隐藏箭头
        weightArrowImage.setVisibility(Math.abs(compareResult.getWtCompareResult()) < 0.01 ? View.INVISIBLE : View.VISIBLE);
        bfrArrowImage.setVisibility(Math.abs(compareResult.getBfrCompareResult()) < 0.05 ? View.INVISIBLE : View.VISIBLE);

        // 根据体重变化结果设置相应图标和文本
        if (compareResult.getWtCompareResult() > 0.0) {
            weightArrowImage.setImageResource(R.drawable.icon_share_change_up);
            weightTrendText.setText(ViewHelper.getAppString(R.string.gained));
        } else {
            weightArrowImage.setImageResource(R.drawable.icon_share_change_down);
            weightTrendText.setText(ViewHelper.getAppString(R.string.lose));
        }

        // 根据体脂率变化结果设置相应图标和文本
        if (compareResult.getBfrCompareResult() > 0.0) {
            bfrArrowImage.setImageResource(R.drawable.icon_share_change_up);
            bfrTrendText.setText(ViewHelper.getAppString(R.string.increase));
        } else {
            bfrArrowImage.setImageResource(R.drawable.icon_share_change_down);
            bfrTrendText.setText(ViewHelper.getAppString(R.string.reduce));
        }

        // 获取小数位数并设置数据
        int decimalDigits = WeightFormatter.getDecimalDigits(weightInfo, unitType);

        // 设置副标题文本（记录类型）
        subtitleText.setText(recordType);

        // 设置当前时间
        long currentTime = System.currentTimeMillis();
        String localTime = DateTimeUtils.formatTimeDateLocal(currentTime / 1000L);
        measureTimeText.setText(localTime);

        // 格式化体重差值并应用单位转换
        double[] weightDiffValues = BodyUnits.toWeightArray(Math.abs(compareResult.getWtCompareResult()));
        String formattedWeightDiff = WeightFormatter.formatValues(weightDiffValues, decimalDigits, unitType, false);
        weightDiffText.setText(formattedWeightDiff);

        // 设置体脂率差值
        String formattedBfrDiff = WeightFormatter.formatByUnitType(Math.abs(compareResult.getBfrCompareResult()), "", -1);
        bfrDiffText.setText(formattedBfrDiff);

        // 根据测量类型决定是否显示目标体重布局
        if (compareResult.getItemType() == 70) {
            targetLayout.setVisibility(View.VISIBLE);
            setTargetData(unitType);
        } else {
            targetLayout.setVisibility(View.GONE);
        }
    }
}
