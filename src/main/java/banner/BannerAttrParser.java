/*
 * Reads the BannerViewPager styleable attributes from a layout and writes them into the
 * BannerConfig passed to the constructor. parse obtains one TypedArray, hands it first to the
 * timing and page reader and then to the indicator reader, and recycles it at the end. The parser
 * keeps no values of its own; every result lands in the shared config, so whoever holds that
 * config sees the parsed values as soon as parse returns. When an attribute is absent, the
 * defaults written here apply, and some of them differ from the field initializers in
 * BannerConfig.
 */
package banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.galvilio.bannerview.R;

import com.galvilio.bannerview.utils.BannerUtils;

/**
 * Description: 解析banner属性
 */
public class BannerAttrParser {
    /**
     * The config that every reader writes into; BannerManager creates it and passes the same
     * instance here, so both see the same values.
     */
    private final BannerConfig config;
    
    public BannerAttrParser(BannerConfig config) {
        this.config = config;
    }
    
    public void parse(Context context, AttributeSet attrs) {
        // A view built in code has no attribute set, so the config keeps its own field
        // initializers untouched.
        if (attrs == null) {
            return;
        }
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager);
        
        readTimingAttrs(typedArray);
        readIndicatorAttrs(typedArray);
        
        // Recycling must come after both readers, because a TypedArray may not be read once it has
        // been recycled.
        typedArray.recycle();
    }
    
    /**
     * Defaults for absent attributes are an interval of 3000, auto play and looping on, margin and
     * corner 0, reveal width -1000, and page style and scroll duration 0. A margin of 0 replaces
     * BannerConfig's own dp2px(20) initializer.
     */
    private void readTimingAttrs(TypedArray a) {
        int interval = a.getInteger(R.styleable.BannerViewPager_bvp_interval, 3000);
        boolean autoPlay = a.getBoolean(R.styleable.BannerViewPager_bvp_auto_play, true);
        boolean canLoop = a.getBoolean(R.styleable.BannerViewPager_bvp_can_loop, true);
        // getDimension returns pixels as a float, and the int cast truncates toward zero, so
        // 12.7px becomes a margin of 12.
        int pageMargin = (int) a.getDimension(R.styleable.BannerViewPager_bvp_page_margin, 0);
        int roundCorner = (int) a.getDimension(R.styleable.BannerViewPager_bvp_round_corner, 0);
        // A single attribute sets both the left and right reveal widths; its default of -1000 is
        // the same as BannerConfig's field initializer.
        int revealWidth = (int) a.getDimension(R.styleable.BannerViewPager_bvp_reveal_width, -1000);
        int pageStyle = a.getInt(R.styleable.BannerViewPager_bvp_page_style, 0);
        int scrollDuration = a.getInt(R.styleable.BannerViewPager_bvp_scroll_duration, 0);
        
        config.setInterval(interval);
        config.setAutoPlay(autoPlay);
        config.setCanLoop(canLoop);
        config.setPageMargin(pageMargin);
        config.setRoundCorner(roundCorner);
        config.setRevealWidthLeft(revealWidth);
        config.setRevealWidthRight(revealWidth);
        config.setPageStyle(pageStyle);
        config.setScrollDuration(scrollDuration);
    }
    
    /**
     * The indicator defaults are two ARGB colour strings and a radius of dp2px(8) pixels, which is
     * used when the attribute is absent.
     */
    private void readIndicatorAttrs(TypedArray a) {
        int checkedColor = a.getColor(R.styleable.BannerViewPager_bvp_indicator_checked_color, Color.parseColor("#8C18171C"));
        int normalColor = a.getColor(R.styleable.BannerViewPager_bvp_indicator_normal_color, Color.parseColor("#8C6C6D72"));
        int radius = (int) a.getDimension(R.styleable.BannerViewPager_bvp_indicator_radius, BannerUtils.dp2px(8));
        int gravity = a.getInt(R.styleable.BannerViewPager_bvp_indicator_gravity, 0);
        int style = a.getInt(R.styleable.BannerViewPager_bvp_indicator_style, 0);
        int slideMode = a.getInt(R.styleable.BannerViewPager_bvp_indicator_slide_mode, 0);
        int visibility = a.getInt(R.styleable.BannerViewPager_bvp_indicator_visibility, 0);
        
        // The argument order is normal first and then checked, which matches setIndicatorColors
        // rather than the order in which the values were read.
        config.setIndicatorColors(normalColor, checkedColor);
        // The same radius is used for both the unchecked and checked indicator states.
        config.setIndicatorRadius(radius,radius);
        config.setIndicatorGravity(gravity);
        config.setIndicatorStyle(style);
        config.setIndicatorSlideMode(slideMode);
        config.setIndicatorVisibility(visibility);
        // The scale ratio receives the radius widened to a float. The space is half the radius
        // using integer division, so a radius of 21 gives a space of 10.
        config.setIndicatorScaleRatio(radius);
        config.setIndicatorSpace(radius / 2);


    }
}
