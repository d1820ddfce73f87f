/*
 * A mutable holder for banner settings covering page layout (margin, reveal widths, style, corner,
 * scroll duration), playback (interval, auto play, loop) and the indicator. Indicator colours,
 * radii, style, spacing, scale ratio and slide mode are forwarded to an IndicatorOptions object it
 * owns; gravity and visibility stay as fields here. Setters assign their values without any
 * checks. BannerAttrParser fills this object, and BannerManager reads the page margin and page
 * count from it. currentPosition, pageCount, scaleFactor, reverseLayout, pageSizes and
 * userInputEnabled have getters but no setter in this class, so they keep their initializer
 * values.
 */
package banner;

import android.view.View;

import com.galvilio.bannerview.indicator.option.IndicatorOptions;
import com.galvilio.bannerview.utils.BannerUtils;

public class BannerConfig {


    /**
     * Colours are stored in the IndicatorOptions, not in this class.
     */
    public void setIndicatorColors(int normalColor, int checkedColor) {
        this.indicator.setColors(normalColor, checkedColor);
    }

    /**
     * Takes two radii, one for the unchecked state and one for the checked state.
     */
    public void setIndicatorRadius(int radiusDefault, int radiusChecked) {
        this.indicator.setRadius(radiusDefault, radiusChecked);
    }

    public void setIndicatorStyle(int style) {
        this.indicator.setStyle(style);
    }

    /**
     * Kept here rather than in IndicatorOptions. The field starts at View.VISIBLE, which is 0, the
     * same value the parser writes when the attribute is absent.
     */
    public void setIndicatorVisibility(int visibility) {
        this.indicatorVisibility = visibility;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setRevealWidthRight(int revealWidthRight) {
        this.revealWidthRight = revealWidthRight;
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public void setRevealWidthLeft(int revealWidthLeft) {
        this.revealWidthLeft = revealWidthLeft;
    }

    public void setRoundCorner(int roundCorner) {
        this.roundCorner = roundCorner;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    /**
     * Returns null in every case, so callers must not dereference the result.
     */
    public ConfigOptions getAttrParser() {
        return null;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public IndicatorOptions getIndicator() {
        return indicator;
    }

    public int getIndicatorVisibility() {
        return indicatorVisibility;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isReverseLayout() {
        return reverseLayout;
    }

    public int getRevealWidthRight() {
        return revealWidthRight;
    }

    /**
     * Starts at -1, which is outside any page index, and this class never changes it.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getPageCount() {
        // Stays 0 in this class; BannerManager passes it to OverlapPageTransformer.
        return pageCount;
    }

    public int getPageMargin() {
        return pageMargin;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public int getRevealWidthLeft() {
        return revealWidthLeft;
    }

    public int getRoundCorner() {
        return roundCorner;
    }

    /**
     * Returns null, because the array is never assigned in this class.
     */
    public float[] getPageSizes() {
        return pageSizes;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }
    public boolean isUserInputEnabled() {
        return userInputEnabled;
    }

    /**
     * Moves the indicator back to position 0 with no slide progress; no other setting changes.
     */
    public void resetIndicator() {
        indicator.setCurrentPosition(0);
        indicator.setSlideProgress(0);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setIndicatorScaleRatio(float indicatorRatio) {
        this.indicator.setScaleRatio(indicatorRatio);
    }

    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    public void setIndicatorSpace(int indicatorSpace){
        this.indicator.setSpace(indicatorSpace);
    }
    public void setIndicatorSlideMode(int indicatorSlideMode) {
        this.indicator.setSlideMode(indicatorSlideMode);
    }

    /**
     * Set to -1 so that no page counts as current at the start.
     */
    private int currentPosition = -1;


    /**
     * The field starts false, but the parser sets it to true whenever a non-null attribute set
     * lacks the attribute.
     */
    private boolean autoPlay = false;
    /**
     * Starts false; the parser's default for the missing attribute is true.
     */
    private boolean canLoop;
    /**
     * 页面切换动画时长
     */
    private int scrollDuration;
    private int pageStyle = 0;

    /**
     * 页面缩放比例
     */
    private float scaleFactor = 0.71f; // 页面缩放比例
    private int indicatorGravity;
    /**
     * 指示器可见性控制
     */
    private int indicatorVisibility = View.VISIBLE;
    private boolean reverseLayout;
    /**
     * 页面转换动画效果开关
     */
    private boolean pageTransformEnabled = true;
    private int pageCount=0;

    private int roundCorner;

    /**
     * Stays null because nothing in this class assigns it.
     */
    private float[] pageSizes;
    private boolean userInputEnabled = true;
    /**
     * 指示器配置对象
     */
    private final IndicatorOptions indicator = new IndicatorOptions();
    /**
     * Converted from dp to pixels when the config is constructed; the parser overwrites it, with 0
     * when the attribute is absent.
     */
    private int pageMargin = BannerUtils.dp2px(20);
    /**
     * 轮播间隔时长（毫秒）
     */
    private int interval;
    /**
     * Both reveal widths start at -1000, the same default the parser uses.
     */
    private int revealWidthLeft = -1000;
    private int revealWidthRight = -1000;

    /**
     * An empty abstract type that serves only as the return type of getAttrParser.
     */
    public abstract static class ConfigOptions {}

}
