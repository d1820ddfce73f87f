package com.galvilio.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.galvilio.bannerview.indicator.indicator.IndicatorView;

import java.util.List;

import banner.BannerConfig;
import banner.BannerManager;

/**
 * Stand-in for BannerViewPager's {@code BannerViewPager}: a ViewPager2 that shows its adapter's
 * pages, keeps an indicator on the current page and, when auto play is on, turns the page every
 * interval. Its XML attributes and page transformers come from the app's {@link BannerManager}.
 */
public class BannerViewPager<T> extends FrameLayout {
    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private IndicatorView indicatorView;
    private final BannerManager bannerManager = new BannerManager();
    private boolean autoPlay;
    private final int interval;
    private int sliderNormalColor = -1;
    private int sliderCheckedColor = -1;
    private int sliderWidth = -1;
    private int sliderGap = -1;

    /**
     * Keeps turning while the user holds or drags a page, and goes from the last page back to the
     * first by scrolling through every page between. The library pauses on touch and, with looping
     * on, moves forward onto the first page.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1 && interval > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        bannerManager.parseAttrs(context, attrs);
        BannerConfig config = bannerManager.getConfig();
        autoPlay = config.isAutoPlay();
        interval = config.getInterval();
        viewPager = new ViewPager2(context);
        viewPager.setPageTransformer(bannerManager.getTransformer());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicatorView != null) {
                    indicatorView.onPageSelected(position);
                }
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T> setIndicatorView(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
        applyIndicatorStyle();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        sliderGap = gap;
        applyIndicatorStyle();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int width) {
        sliderWidth = width;
        applyIndicatorStyle();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        sliderNormalColor = normalColor;
        sliderCheckedColor = checkedColor;
        applyIndicatorStyle();
        return this;
    }

    private void applyIndicatorStyle() {
        if (indicatorView == null) {
            return;
        }
        if (sliderWidth >= 0) {
            indicatorView.setSliderWidth(sliderWidth);
        }
        if (sliderGap >= 0) {
            indicatorView.setSliderGap(sliderGap);
        }
        if (sliderNormalColor != -1 || sliderCheckedColor != -1) {
            indicatorView.setSliderColor(sliderNormalColor, sliderCheckedColor);
        }
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        bannerManager.getConfig().setAutoPlay(autoPlay);
        return this;
    }

    /** Shows these pages from the first one (the adapter must be set). */
    public void create(List<T> data) {
        if (adapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        adapter.setData(data);
        if (viewPager.getAdapter() != adapter) {
            viewPager.setAdapter(adapter);
        }
        viewPager.setCurrentItem(0, false);
        if (indicatorView != null) {
            indicatorView.setPageSize(adapter.getItemCount());
            indicatorView.onPageSelected(0);
        }
        handler.removeCallbacks(turnPage);
        if (autoPlay && isAttachedToWindow()) {
            handler.postDelayed(turnPage, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay && adapter != null) {
            handler.postDelayed(turnPage, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
