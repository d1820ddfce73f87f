/*
 * Supplies one shared pair of sans-serif typefaces, normal and bold, and applies either one to any
 * number of TextViews. getInstance creates the pair lazily on first use.
 */
package advice;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 数字字体管理：测量数值用的常规/粗体字体，全应用共用一份
 */
public class FontManager {

    /**
     * volatile, together with the second null check inside the lock, means only one instance is
     * built and every thread sees it fully constructed.
     */
    private static volatile FontManager instance;

    private final Typeface regularTypeface;
    private final Typeface boldTypeface;

    private FontManager() {
        regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        boldTypeface = Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    /** 给数值文本设置常规字体 */
    public void applyRegularTypeface(TextView... views) {
        apply(regularTypeface, views);
    }

    /** 给数值文本设置粗体字体 */
    public void applyBoldTypeface(TextView... views) {
        apply(boldTypeface, views);
    }

    private static void apply(Typeface typeface, TextView... views) {
        // A null array and null entries are skipped, so optional views can be passed without
        // checks.
        if (views == null) {
            return;
        }
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }
}
