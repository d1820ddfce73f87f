/*
 * Builds a BlendModeColorFilter from a color and blend mode; Android provides that class only from
 * API level 29.
 */
package cn.daldenix.daldenix.app.utils;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public abstract class ColorFilterUtils {
    public static BlendModeColorFilter createBlendColorFilter(int color, BlendMode mode){
        return new BlendModeColorFilter(color, mode);
    }
}
