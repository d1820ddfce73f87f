/*
 * Owns a BannerConfig together with a parser that writes into it. It builds a single
 * CompositePageTransformer from a margin transformer and a scale transformer, both created from
 * config values, and getTransformer hands out that composite. Each apply method first removes the
 * transformer it added before, so the composite holds at most one of each kind. Values are read
 * from the config when an apply method is called, so attributes should be parsed before applying.
 */
package banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.galvilio.bannerview.transform.OverlapPageTransformer;
import com.galvilio.bannerview.transform.ScaleInTransformer;

/**
 * Description: banner管理类
 */
public class BannerManager {
    /**
     * getConfig returns this same instance, which is also the one the parser writes to, as long as
     * the field is not reassigned.
     */
    private BannerConfig config;
    private final BannerAttrParser attrParser;
    private final CompositePageTransformer compositeTransformer;
    /**
     * Stays null until applyMarginTransformer first runs; the remove methods check for that.
     */
    private MarginPageTransformer marginTransformer;
    /**
     * Holds whichever of the two scale transformers was added last; it is null before the first
     * applyScaleTransformer call.
     */
    private ViewPager2.PageTransformer scaleTransformer;
    
    public BannerManager() {
        this.config = new BannerConfig();
        this.attrParser = new BannerAttrParser(config);
        this.compositeTransformer = new CompositePageTransformer();
    }
    
    /**
     * The margin is read from the config at call time, so a later change to the config has no
     * effect until this method is called again.
     */
    public void applyMarginTransformer() {
        // 先移除已存在的边距转换器
        if (marginTransformer != null) {
            // Removing the previous margin transformer first keeps two margins from stacking on
            // every page.
            compositeTransformer.removeTransformer(marginTransformer);
        }
        // 添加新的边距转换器
        marginTransformer = new MarginPageTransformer(config.getPageMargin());
        compositeTransformer.addTransformer(marginTransformer);
    }
    
    public BannerConfig getConfig() {
        if (config == null) {
            config = new BannerConfig();
        }
        return config;
    }
    
    public CompositePageTransformer getTransformer() {
        return compositeTransformer;
    }
    
    /**
     * Writes into the same config that getConfig returns.
     */
    public void parseAttrs(Context context, AttributeSet attrs) {
        attrParser.parse(context, attrs);
    }
    
    // 移除已存在的缩放转换器
    public void removeScaleTransformer() {
        // The field is left set after removal, so a later apply or remove call will remove the
        // same transformer again.
        if (scaleTransformer != null) {
            compositeTransformer.removeTransformer(scaleTransformer);
        }
    }
    
    // 移除边距转换器
    public void removeMarginTransformer() {
        if (marginTransformer != null) {
            compositeTransformer.removeTransformer(marginTransformer);
        }
    }
    
    // 应用缩放转换器
    public void applyScaleTransformer(boolean overlap, float scaleBarPageWidth) {
        // Removing the old transformer first ensures only one scale transformer stays in the
        // composite.
        removeScaleTransformer();
        // 添加新的缩放转换器
        scaleTransformer = overlap ? new OverlapPageTransformer(config.getPageCount(), scaleBarPageWidth, 0, 1, 0)
                : new ScaleInTransformer(scaleBarPageWidth);
        // CompositePageTransformer runs its transformers in the order they were added, so calling
        // applyMarginTransformer after this method puts the margin transformer after the scale
        // transformer.
        compositeTransformer.addTransformer(scaleTransformer);
        
    }
}
