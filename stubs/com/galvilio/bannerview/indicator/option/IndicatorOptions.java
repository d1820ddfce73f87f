package com.galvilio.bannerview.indicator.option;

/**
 * Stand-in for BannerViewPager's indicator {@code IndicatorOptions}: how the page indicator looks
 * and where it is.
 */
public class IndicatorOptions {
    /**
     * This stub only stores these values and has no getters, whereas the library's indicator reads
     * its options back to draw.
     */
    private int normalColor;
    private int checkedColor;
    private float normalSliderWidth;
    private float checkedSliderWidth;
    private int style;
    private int currentPosition;
    private float slideProgress;
    private float scaleRatio;
    private float space;
    private int slideMode;

    public void setColors(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }

    public void setRadius(float normalRadius, float checkedRadius) {
        this.normalSliderWidth = normalRadius * 2;
        this.checkedSliderWidth = checkedRadius * 2;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setSlideProgress(float slideProgress) {
        this.slideProgress = slideProgress;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }
}
