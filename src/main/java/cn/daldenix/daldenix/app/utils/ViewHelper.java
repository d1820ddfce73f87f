/*
 * Static helpers for screens: a click throttle, avatar binding, placing a value marker along a
 * banded bar, bar and label styling, spin and slide animations, visibility and arrow toggles, and
 * localized strings. canRefreshNow and canTriggerAfter share the single lastClickTime field, so a
 * call to either resets the window for both. The string helpers first try a translation from
 * GreenDaoManager, turning literal backslash-n pairs into newlines, and fall back to the packaged
 * resource. calcIndicatorPosition and animateTranslation both turn a value into an x offset
 * clamped between dotSize and the width minus twice dotSize.
 */
package cn.daldenix.daldenix.app.utils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.daldenix.daldenix.MainApplication;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.User;

import app.calc.BodyUnits;
import app.calc.ChartData2;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;

/**
 * ViewHelper工具类
 * <p>
 * 本类提供了一系列静态方法用于处理视图相关的操作，包括绑定用户信息、应用主题色、处理动画等。
 * 所有方法均为公共静态方法，方便在各个视图层进行调用。
 */
public abstract class ViewHelper {
    /**
     * Starts at 0, so the first throttled call after launch passes; it is written on every call,
     * whether accepted or not.
     */
    private static long lastClickTime;

    /**
     * 判断是否允许刷新，防止频繁点击
     *
     * @return boolean true表示允许，false表示不允许
     */
    public static boolean canRefreshNow() {
        long now = System.currentTimeMillis();
        // The timestamp moves even when a call is refused: calls at 0, 300 and 600 ms give true,
        // false, false, because each gap from the call before is under 500 ms.
        boolean result = now - lastClickTime >= 500;
        lastClickTime = now;
        return result;
    }

    /**
     * 用户头像展示
     *
     * @param nickname 昵称
     * @param avatar   头像
     * @param user     用户对象
     * @param context  上下文
     */
    public static void bindUserInfo(AppCompatTextView nickname, AppCompatImageView avatar, User user, Context context) {
        // 设置昵称文字
        nickname.setText(user.getNickname());

        String photoUrl = user.getPhoto();
        // Whitespace-only photo strings count as empty; sex 0 gets the woman placeholder and any
        // other value the man placeholder.
        if (StringUtils.isTrimEmpty(photoUrl)) {
            // 处理图片为空时的默认头像设置
            if (user.getSex() == 0) {
                avatar.setImageResource(R.drawable.miniprofile_woman);
            } else {
                avatar.setImageResource(R.drawable.miniprofile_man);
            }
        } else {
            // 加载圆形头像
            ImageLoader2.loadCircleAvatar(context, photoUrl, avatar, user.getSex());
        }

    }

    /**
     * 计算指示点在全局范围内的位置
     *
     * @param value   原始值
     * @param type    值类型
     * @param range   范围数组
     * @param xWidth  X轴宽度
     * @param dotSize 点大小
     * @return double 位置
     */
    public static double calcIndicatorPosition(double value, int type, double[] range, double xWidth, double dotSize) {
        // 1. 初始化分段参数
        int segmentCount = range.length + 1;
        // There is one more segment than thresholds: thresholds {18.5, 24, 28} over 400 px give
        // four 100 px segments. The array must not be empty, since index range.length - 1 is read
        // below.
        double segmentWidth = xWidth * (1.0 / segmentCount);
        int rangeIndex = -1;
        double result = 0;

        // 2. 数值预处理（保留1/2位小数）
        double processedValue = (type == 2) ? RoundUtils.round2(value) : RoundUtils.round1(value);
        // Rounding to two decimals for type 2, otherwise one, happens before every comparison, so
        // 24.04 with type 1 becomes 24.0 and matches the threshold 24.
        double maxRange = range[range.length - 1];
        double diff = processedValue - maxRange;

        // 3. 根据范围数量分支处理
        if (range.length > 1) {
            // 3.1 低于最小范围处理
            double firstRange = range[0];
            if (processedValue < firstRange) {
                // Below the first threshold the marker scales within segment 0 against zero: with
                // 18.5 and 100 px, 9.25 maps to 50 px. range[0] must be non-zero.
                double ratio = (firstRange - processedValue) / firstRange;
                result = segmentWidth - ratio * segmentWidth;
            }
            // 3.2 超出最大范围处理
            else if (diff >= 0) {
                double lastInterval = maxRange - range[range.length - 2];
                // Above the top threshold the width of the last gap sets the scale. Thresholds 24
                // and 28 give a 4-unit gap, so 30 maps to 3*100+50 = 350, and 32 or more maps to
                // the full width.
                if (diff >= lastInterval) {
                    result = xWidth;
                } else {
                    double progress = (processedValue - maxRange) / (maxRange - range[range.length - 2]);
                    result = range.length * segmentWidth + progress * segmentWidth;
                }
            }
            // 3.3 范围内线性插值
            else {
                // Finds the first threshold not below the value; because the value is below the
                // top threshold here, a match always exists.
                for (int i = 0; i < range.length; i++) {
                    if (processedValue <= range[i]) {
                        rangeIndex = i;
                        break;
                    }
                }
                // Index 0 here means the value equals range[0] after rounding, which gives exactly
                // one segment width.
                if (rangeIndex == 0) {
                    double minInterval = firstRange;
                    double ratio = (minInterval - processedValue) / minInterval;
                    result = segmentWidth - ratio * segmentWidth;
                } else if (rangeIndex > 0) {
                    double currentRange = range[rangeIndex];
                    double prevRange = range[rangeIndex - 1];
                    // Interpolates inside segment rangeIndex: 26 between 24 and 28 gives progress
                    // 0.5 and 2*100+50 = 250.
                    double progress = (processedValue - prevRange) / (currentRange - prevRange);
                    result = rangeIndex * segmentWidth + progress * segmentWidth;
                }
            }
        } else {
            // 3.4 单一范围线性处理
            double singleRange = range[0];
            if (processedValue >= singleRange) {
                // With one threshold there are two segments and no upper cap before clamping:
                // threshold 10 over 200 px maps 15 to 150 and 5 to 50.
                double progress = (processedValue - singleRange) / singleRange;
                result = segmentWidth + progress * segmentWidth;
            } else {
                double ratio = (singleRange - processedValue) / singleRange;
                result = segmentWidth - ratio * segmentWidth;
            }
        }

        // 4. 边界修正
        if (result > dotSize)
            result -= dotSize / 2;
        // Results above dotSize shift left by half a dot, then everything is clamped to [dotSize,
        // xWidth - 2*dotSize]. The upper clamp runs last, so it wins when the width is under three
        // dots. For example, 250 with dotSize 10 becomes 245.
        maxRange = xWidth - 2 * dotSize;
        if (result < dotSize) result = dotSize;
        if (result > maxRange) result = maxRange;
        return result;
    }


    /**
     * 应用主题色到给定视图
     *
     * @param target 颜色值
     * @param views  可变参数，待应用主题色的视图列表
     */
    public static void setTintColor(int target, View... views) {
        for (View view : views) {
            // ColorStateList.valueOf applies one color for every view state.
            view.setBackgroundTintList(ColorStateList.valueOf(target));
        }
    }

    /**
     * 创建并应用旋转动画到给定视图
     *
     * @param views 可变参数，待应用旋转动画的视图列表
     */
    public static void startSpinAnimation(View... views) {
        // Makes a full turn about each view's centre every 2 s, repeating until clearAnimations;
        // one animation object is passed to every view.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0,
                360,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        for (View view : views) {
            view.startAnimation(rotateAnimation);
        }
    }

    /**
     * 清除给定视图的所有动画
     *
     * @param views 可变参数，待清除动画的视图列表
     */
    public static void clearAnimations(View... views) {
        for (View v : views) {
            v.clearAnimation();
        }
    }

    /**
     * 设置所有视图的可见性
     *
     * @param visibility 可见性状态（View.VISIBLE, View.GONE, View.INVISIBLE）
     * @param views      可变参数，待设置可见性的视图列表
     */
    public static void setVisibilityAll(int visibility, View... views) {
        for (View v : views) {
            v.setVisibility(visibility);
        }
    }

    /**
     * 设置多个视图的可见性状态。
     *
     * @param visible 指定视图的可见性，如果为true，则视图可见；如果为false，则视图不可见。
     * @param views   可变参数，指定需要设置可见性的视图。
     */
    public static void setVisibleIf(boolean visible, View... views) {
        for (View view : views) {
            // False maps to GONE, not INVISIBLE, so hidden views give up their layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新图表分段条的背景颜色和可见性。
     *
     * @param chartData      图表数据对象，包含分段条的相关数据。
     * @param segmentCount   分段条的数量。
     * @param ranges         分段条颜色的RGBA值数组。
     * @param preBars        分段条的列表。
     * @param yLabels        Y轴标签的列表。
     * @param xLabels        X轴标签的列表。
     */
    public static void updateSegmentBars(ChartData2 chartData, int segmentCount, int[] ranges, ArrayList preBars, ArrayList yLabels, ArrayList xLabels) {
        // Colors are applied only when exactly one is supplied per segment. Otherwise bars are
        // still shown or hidden but keep their current background and size.
        boolean hasRanges = ranges != null && ranges.length == segmentCount;
        // Uses zero margins and a 4 dp height. Layout params are cast to ConstraintLayout's, so
        // the bars must sit in a ConstraintLayout.
        int margin = SizeUtils.dp2px(0);
        int height = SizeUtils.dp2px(4);

        // 更新分段条的背景颜色和可见性
        for (int i = 0; i < preBars.size(); i++) {
            View bar = (View) preBars.get(i);
            if (i < segmentCount) {
                bar.setVisibility(View.VISIBLE);
                if (hasRanges) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bar.getLayoutParams();
                    layoutParams.setMarginStart(margin);
                    layoutParams.setMarginEnd(margin);
                    layoutParams.height = height;
                    bar.setLayoutParams(layoutParams);
                    if (i == 0) {
                        // Only the outer ends are rounded: the first bar on its left side and the
                        // last bar on its right side. Middle bars get a flat fill.
                        bar.setBackground(ThemeColorUtils.createTopCornersDrawable(ranges[i], SizeUtils.dp2px(4)));
                    } else if (i == segmentCount - 1) {
                        // Not reached when segmentCount is 1, because the first-bar case takes
                        // precedence.
                        bar.setBackground(ThemeColorUtils.createBottomCornersDrawable(ranges[i], SizeUtils.dp2px(4)));
                    } else {
                        bar.setBackgroundColor(ranges[i]);
                    }
                }
            } else {
                bar.setVisibility(View.GONE);
            }
        }

        // 更新X轴标签的可见性和文本
        for (int i = 0; i < xLabels.size(); i++) {
            // There is one x label per segment, so chartData.getXLabels() needs an entry for each
            // visible label.
            if (i < segmentCount) {
                ((AppCompatTextView) xLabels.get(i)).setText(chartData.getXLabels()[i]);
                ((AppCompatTextView) xLabels.get(i)).setVisibility(View.VISIBLE);
            } else {
                ((AppCompatTextView) xLabels.get(i)).setVisibility(View.GONE);
            }
        }

        // 更新Y轴标签的可见性和文本
        for (int i = 0; i < yLabels.size(); i++) {
            // Y labels mark the boundaries between segments, hence one fewer: four segments show
            // three.
            if (i < segmentCount - 1) {
                ((AppCompatTextView) yLabels.get(i)).setText(chartData.getYLabels()[i]);
                ((AppCompatTextView) yLabels.get(i)).setVisibility(View.VISIBLE);
            } else {
                ((AppCompatTextView) yLabels.get(i)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 动画移动指定的视图到计算出的位置，该位置由给定的值、范围和宽度决定。
     *
     * @param valueIndicator 要动画移动的视图。它必须是一个支持translationX属性的View类型。
     * @param range          总宽度。
     * @param dotSize        点的大小，用于视图位置调整。
     * @param value          决定视图目标位置的值。
     * @param lowerBound     范围的下限。
     * @param median         范围的中间值。
     * @param upperBound     范围的上限。
     */
    public static void animateTranslation(View valueIndicator, double range, int dotSize, double value, double lowerBound, double median, double upperBound) {
        // 确定值在档次的哪个阶段，并相应地计算目标位置
        double calculatedPosition;
        // Each band takes a quarter of the width: below lowerBound [0, 0.25), up to median [0.25,
        // 0.5), up to upperBound [0.5, 0.75), and beyond it the last quarter. That last quarter
        // reaches the full width once the excess equals upperBound - median. Example: width 400,
        // bounds 10, 20, 30 and value 25 give 200 + 0.5*100 = 250.
        if (value >= upperBound) {
            // 对于接近或超过上限的值
            double excess = value - upperBound;
            double interval = upperBound - median;
            calculatedPosition = excess >= interval ? range : 0.75 * range + excess / interval * range * 0.25;
        } else if (value >= median) {
            // 对于接近或超过中间值的值
            calculatedPosition = 0.5 * range + (value - median) / (upperBound - median) * range * 0.25;
        } else if (value >= lowerBound) {
            // 对于接近或超过下限的值
            calculatedPosition = 0.25 * range + (value - lowerBound) / (median - lowerBound) * range * 0.25;
        } else {
            // 对于低于下限的值
            calculatedPosition = 0.25 * range * value / lowerBound;
        }

        // 根据点的大小修正位置
        if (calculatedPosition > dotSize) {
            // Subtracts a whole dot, where calcIndicatorPosition subtracts half: 250 with dotSize
            // 10 ends at 240 before clamping to [dotSize, range - 2*dotSize].
            calculatedPosition -= dotSize;
        }
        double endPosition = range - dotSize * 2;
        if (calculatedPosition < dotSize) {
            calculatedPosition = dotSize;
        }
        if (calculatedPosition > endPosition) {
            calculatedPosition = endPosition;
        }

        // 动画移动到计算出的位置
        @SuppressLint("ObjectAnimatorBinding")
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(valueIndicator, "translationX", (float) calculatedPosition);
        // Animates from the view's current translationX to the target over 500 ms.
        translationAnimator.setDuration(500);
        translationAnimator.start();
    }

    /**
     * 根据差值设置箭头图标的状态
     *
     * @param diffToNorm 与标准值的差值
     * @param arrowUp    箭头图标
     */
    public static void setArrowIndicator(double diffToNorm, AppCompatImageView arrowUp) {
        // The arrow is always made visible, and a zero difference is selected like a positive one.
        if (diffToNorm > 0) {
            arrowUp.setVisibility(View.VISIBLE);
            arrowUp.setSelected(true);
        } else if (diffToNorm < 0) {
            arrowUp.setVisibility(View.VISIBLE);
            arrowUp.setSelected(false);
        } else {
            arrowUp.setSelected(true);
            arrowUp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据差值设置箭头图标的状态
     *
     */
    public static void setArrowState(double diffToNorm, AppCompatImageView arrowUp) {
        // Same behavior as setArrowIndicator: positive and zero select the arrow, negative
        // deselects it, and it always stays visible.
        if (diffToNorm > 0) {
            arrowUp.setVisibility(View.VISIBLE);
            arrowUp.setSelected(true);
        } else if (diffToNorm < 0) {
            arrowUp.setVisibility(View.VISIBLE);
            arrowUp.setSelected(false);
        } else {
            arrowUp.setSelected(true);
            arrowUp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新指示器点的颜色
     *
     * @param indicatorDot  指示器点的 View
     * @param ranges        颜色数组
     * @param value         当前值
     * @param goalRanger    标准范围
     */
    public static void updateIndicatorDot(View indicatorDot, int[] ranges, double value, double[] goalRanger) {
        // Does nothing if the view, the colors or the thresholds are null.
        if (indicatorDot != null && ranges != null && goalRanger != null) {
            // 根据范围选择颜色
            int rangeIndex = findRangeIndex(value, goalRanger);

            // The band index can be one past the last threshold, so with fewer colors than bands
            // the upper bands reuse the last color.
            if (rangeIndex >= ranges.length) {
                rangeIndex = ranges.length - 1;
            }
            if (rangeIndex < 0) {
                rangeIndex = 0;
            }

            // 设置 View 的尺寸为 10dp
            ViewGroup.LayoutParams params = indicatorDot.getLayoutParams();
            // The view is resized to a 10 dp square on every call, whatever size its layout set.
            params.width = SizeUtils.dp2px(10);
            params.height = SizeUtils.dp2px(10);
            indicatorDot.setLayoutParams(params);

            int indicatorIndicator = ranges[rangeIndex];
            indicatorDot.setBackground(ThemeColorUtils.createBorderedRoundRectDrawable(Color.WHITE, SizeUtils.dp2px(2.5f), indicatorIndicator, SizeUtils.dp2px(5)));
        }
    }

    /**
     * 查找数值所在的范围索引
     *
     * @param value        数值
     * @param goalRanger   标准范围
     * @return 范围索引
     */
    private static int findRangeIndex(double value, double[] goalRanger) {
        // Bands are: up to g[0] is 0, (g[i-1], g[i]] is i, and above the last threshold is
        // g.length. With {10, 20, 30}, 5 gives 0, 15 gives 1, 30 gives 2 and 35 gives 3. A null or
        // empty array gives 0.
        int rangeIndex = 0;
        if (goalRanger != null && goalRanger.length > 0) {
            for (int i = 0; i < goalRanger.length; i++) {
                if (i == 0) {
                    if (value <= goalRanger[i]) {
                        rangeIndex = 0;
                        break;
                    } else if (goalRanger.length == 1) {
                        rangeIndex = 1;
                        break;
                    }
                } else {
                    if (value > goalRanger[i - 1] && value <= goalRanger[i]) {
                        rangeIndex = i;
                        break;
                    } else if (value > goalRanger[i] && i == goalRanger.length - 1) {
                        rangeIndex = i + 1;
                        break;
                    }
                }
            }
        }
        return rangeIndex;
    }

    public static String removeTabs(String inputStr) {
        // Removes every tab; null and empty strings come back unchanged.
        if (!TextUtils.isEmpty(inputStr) && inputStr.contains("\t")) {
            inputStr = inputStr.replace("\t", "");
        }
        return inputStr;
    }

    public static String getAppString(int resId) {
        // Resolves the string through the application context from MainApplication.
        return getResString(MainApplication.getContext(), resId);
    }

    public static String getResString(Context context, int resId) {
        if (context == null) {
            return "";
        }
        // The translation key is the resource entry name, so R.string.title looks up "title". A
        // non-blank translation wins over the packaged string, with each literal backslash-n pair
        // turned into a newline.
        String translate = GreenDaoManager.translate(context.getResources().getResourceEntryName(resId));
        if(!StringUtils.isTrimEmpty(translate)){
            if(translate.contains("\\n")){
                return translate.replace("\\n", "\n");
            }
            return translate;
        }
        return context.getString(resId);
    }

    /**
     * 按键名查找翻译文本，找不到时使用资源字符串
     */
    public static String getStringByName(String key, Context context, int resId) {
        // Works like getResString but with an explicit key; context is used only for the fallback
        // and is not null-checked.
        String translate = GreenDaoManager.translate(key);
        if (!StringUtils.isTrimEmpty(translate)) {
            return translate.contains("\\n") ? translate.replace("\\n", "\n") : translate;
        }
        return context.getString(resId);
    }

    public static String replaceInString(int resId, String originStr, String aimStr) {
        String inputStr = getAppString(resId);
        if (!TextUtils.isEmpty(inputStr)) {
            // Replaces every occurrence; originStr must be non-null once the resolved string is
            // non-empty.
            if (inputStr.contains(originStr)) {
                inputStr = inputStr.replace(originStr, aimStr);
            }
        }
        return inputStr;
    }

    /**
     * 在输入框输入时，去除禁止输入的空格
     */
    public static void blockSpaceInput(EditText editText) {
        // Replaces any filters already on the field, such as a length limit.
        editText.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Only an insert that is exactly one space is refused; pasted text
                        // containing spaces passes unchanged.
                        if (" ".equals(source)) // 空格，返回空串表示不允许输入
                            return "";
                        return null; // 其他情况，返回null表示允许输入
                    }
                }
        });
    }

    public static void setHeightText(TextView heightTv, int Height, int heightUnit) {
        // Unit 1 goes through BodyUnits.formatHeight; any other unit appends cm, so 170 shows as
        // 170cm.
        if (heightUnit == 1) {
            String format = BodyUnits.formatHeight(Height, false);
            heightTv.setText(format);
        } else {
            heightTv.setText(String.valueOf(Height).concat("cm"));
        }
    }

    public static void setAlphaAndEnable(View view, float alpha) {
        view.setAlpha(alpha);
        // The view is enabled only at full opacity: 0.5 dims and disables it.
        view.setEnabled(alpha >= 1f);
    }

    public static boolean canTriggerAfter(long intervalInMillis) {
        long now = System.currentTimeMillis();
        // Applies the same throttle with an interval the caller chooses, sharing lastClickTime
        // with canRefreshNow.
        boolean result = now - lastClickTime >= intervalInMillis;
        lastClickTime = now;
        return result;
    }
}
