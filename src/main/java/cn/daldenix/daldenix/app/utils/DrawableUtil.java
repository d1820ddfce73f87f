/*
 * Gathers static helpers that color existing views and build Drawable backgrounds for a set of
 * theme colors. A static initializer runs when the class is first used and resolves fifteen color
 * resources through MainApplication.getContext(). The resolved colors become the keys of two
 * lookup maps, which getTintColor and getLightBackgroundColor read, while the four switch methods
 * take the same resource ids unresolved. Most builders return a new GradientDrawable on each call,
 * and the state-list and slider builders compose those shapes, so changing one result leaves
 * others alone. tintDrawable instead changes the drawable it is given.
 */
package cn.daldenix.daldenix.app.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.MainApplication;

import com.blankj.utilcode.util.SizeUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * Declared abstract and made only of static members, it is used through its static methods alone.
 */
public abstract class DrawableUtil {
    /**
     * Maps a resolved theme color (ARGB int) to a paler background color; it is written only in
     * the static block, so lookups must pass the value from ContextCompat.getColor, not a resource
     * id.
     */
    private static final Map<Integer, Integer> lightBackgroundColors;
    /**
     * Maps a resolved theme color to its tint color, built from the same resource ids in the same
     * order as lightBackgroundColors.
     */
    private static final Map<Integer, Integer> tintColors;

    /**
     * Takes an ARGB color, not a resource id; an empty varargs list does nothing, and a null
     * element throws NullPointerException there, leaving the earlier views already changed.
     */
    public static void setViewsBackgroundColor(int backgroundColor, View... views) {
        for (View view : views) {
            view.setBackgroundColor(backgroundColor);
        }
    }

    public static void tintImageViewsWithContext(int tintColorRes, Context context, ImageView... images) {
        for (ImageView image : images) {
            image.setColorFilter(tintColorRes);
        }
    }

    /**
     * ImageView.setColorFilter(int) applies the color with PorterDuff SRC_ATOP, so transparent
     * pixels stay transparent and every visible pixel takes the color.
     */
    public static void tintImageViews(int tintColor, ImageView... images) {
        for (ImageView image : images) {
            image.setColorFilter(tintColor);
        }
    }

    /**
     * Recolors over-scroll glows by reflection on four private EdgeEffect fields. For each name
     * the search starts at the view's runtime class and climbs superclasses, because
     * getDeclaredField sees only fields declared on that exact class; on a custom subclass
     * declaring none of them the lookup fails and moves to its parent. Any exception, including a
     * missing field, refused access or a field holding null, also moves the search upward, and
     * reaching Object's null superclass ends it silently, so a view with none of the fields is
     * left unchanged.
     */
    public static void setOverScrollEdgeColor(View iView, int color) {
        Field field;
        for (String name : new String[]{"mEdgeGlowTop", "mEdgeGlowBottom", "mEdgeGlowLeft", "mEdgeGlowRight"}) {
            Class<?> superClass = iView.getClass();
            while (true) {
                if (superClass == null) {
                    break;
                }
                try {
                    field = superClass.getDeclaredField(name);
                    field.setAccessible(true);
                    ((EdgeEffect) field.get(iView)).setColor(color);
                    // Stops at the first class that has the field, so a same-named field further
                    // up the hierarchy is not touched.
                    break;
                } catch (Exception unused) {
                    superClass = superClass.getSuperclass();
                }
            }
        }
    }

    /**
     * Each RecyclerView gets its own factory through setEdgeEffectFactory, replacing any factory
     * it had.
     */
    public static void setRecyclerViewsEdgeColor(int edgeColor, RecyclerView... recyclerViews) {
        for (RecyclerView rv : recyclerViews) {
            setEdgeEffectColor(rv, edgeColor);
        }
    }

    /**
     * 设置RecyclerView的边缘效果
     */
    public static void setEdgeEffectColor(RecyclerView rv, final int color) {
        // RecyclerView asks this factory for each edge effect it needs, passing a direction; every
        // effect built here takes the captured color whatever the direction.
        rv.setEdgeEffectFactory(new RecyclerView.EdgeEffectFactory() {
            @Override
            protected EdgeEffect createEdgeEffect(@NonNull RecyclerView view, int direction) {
                EdgeEffect edge = new EdgeEffect(view.getContext());
                edge.setColor(color);
                return edge;
            }
        });
    }

    public static void setSwitchButtonsColor(int color, Context context, SwitchButton... switchButtons) {
        for (SwitchButton switchButton : switchButtons) {
            // The thumb always gets the same fixed color resource, whatever color is passed.
            switchButton.setThumbColorRes(2131099854);
            // A ColorStateList uses the first entry whose state set matches, and the empty set
            // matches every state, so it works as the unchecked fallback only while it stays after
            // the checked entry; a checked switch shows color, any other the fixed parsed color.
            switchButton.setBackColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{color, Color.parseColor("#D9D9D9")}));
        }
    }

    /**
     * Turns synthetic emboldening on or off in the paint the view draws with, leaving its typeface
     * unchanged.
     */
    public static void setTextViewsFakeBold(boolean bold, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.getPaint().setFakeBoldText(bold);
        }
    }

    public static void setTextViewsColorWithContext(int colorRes, Context context, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTextColor(colorRes);
        }
    }

    public static void setTextViewsColor(int color, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }

    public static void tintCompoundDrawables(int color, AppCompatTextView textView) {
        // getCompoundDrawables returns the left, top, right and bottom slots, with null for an
        // empty slot, hence the check below.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                // SRC_IN keeps each pixel's alpha and replaces its color, so the icon's shape
                // stays while all its visible pixels take the color.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Changes the given drawable in place and returns that same object, choosing how to apply the
     * color by concrete type: shape, gradient and color drawables get a new solid fill, and vector
     * drawables get an SRC_IN filter. Any other type, such as a BitmapDrawable or LayerDrawable,
     * comes back unchanged, and null matches no instanceof check and is returned as null. Setting
     * a GradientDrawable's solid color replaces any gradient colors it had.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // 处理纯色Drawable（ShapeDrawable/GradientDrawable）
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(color);
        } else if (drawable instanceof ScaleDrawable) {
            // ScaleDrawable.getDrawable returns the wrapped child; only a GradientDrawable child
            // is recolored, any other child is left as it is.
            Drawable child = ((ScaleDrawable) drawable).getDrawable();
            if (child instanceof GradientDrawable) {
                ((GradientDrawable) child).setColor(color);
            }
        } else if (drawable instanceof VectorDrawable) {
            ((VectorDrawable) drawable).setColorFilter(
                    new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        return drawable;
    }

    static {
        // Runs once when the class is initialized; each getColor call resolves a resource id
        // against this context into an ARGB int, which becomes the map key.
        Context mainContext = MainApplication.getContext();
        // 主题色 -> 对应的着色
        tintColors = new HashMap<>();
        // Keys are color values, so if two resources resolve to the same color the later put
        // replaces the earlier entry and the map ends up with fewer than fifteen keys.
        tintColors.put(ContextCompat.getColor(mainContext, 2131099722), Color.parseColor("#B1F3EB"));
        tintColors.put(ContextCompat.getColor(mainContext, 2131100626), Color.parseColor("#A9F6BA"));
        tintColors.put(ContextCompat.getColor(mainContext, 2131100630), Color.parseColor("#78D5F0"));
        tintColors.put(ContextCompat.getColor(mainContext, 2131100634), Color.parseColor("#0287B1"));

        tintColors.put(ContextCompat.getColor(mainContext, 2131100638), Color.parseColor("#F19DDF"));
        tintColors.put(ContextCompat.getColor(mainContext, 2131100642), Color.parseColor("#EE9F43"));
        tintColors.put(ContextCompat.getColor(mainContext, 2131100646), Color.parseColor("#9E7BCB"));
        tintColors.put(ContextCompat.getColor(mainContext, 2131100650), Color.parseColor("#40DAC7"));
        tintColors.put(ContextCompat.getColor(mainContext, 2131100654), Color.parseColor("#FFDE68"));

        tintColors.put(ContextCompat.getColor(mainContext, 2131100602), Color.parseColor("#A88EC9"));
        tintColors.put(ContextCompat.getColor(mainContext, 2131100606), Color.parseColor("#FF84CE"));
        tintColors.put(ContextCompat.getColor(mainContext, 2131100610), Color.parseColor("#FFBABA"));
        tintColors.put(ContextCompat.getColor(mainContext, 2131100614), Color.parseColor("#7551C3"));
        tintColors.put(ContextCompat.getColor(mainContext, 2131100618), Color.parseColor("#917D95"));
        tintColors.put(ContextCompat.getColor(mainContext, 2131100622), Color.parseColor("#8187C3"));
        // 添加颜色值到映射
        lightBackgroundColors = new HashMap<>();
        // Uses the same fifteen resource ids as tintColors, so both maps answer for the same theme
        // colors.
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131099722), Color.parseColor("#F3FBFB"));
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100626), Color.parseColor("#F1FFE9"));
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100630), Color.parseColor("#DEF8FF"));
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100634), Color.parseColor("#CDEBFF"));

        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100638), Color.parseColor("#FFDDEB"));
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100642), Color.parseColor("#FFD7D1"));
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100646), Color.parseColor("#FFE3FF"));
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100650), Color.parseColor("#C8FFF3"));
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100654), Color.parseColor("#FFF0D9"));

        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100602), Color.parseColor("#F0EEFF"));
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100606), Color.parseColor("#FFE9EE"));
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100610), Color.parseColor("#FFF3F9"));
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100614), Color.parseColor("#ECEBFF"));
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100618), Color.parseColor("#F6E5FF"));
        lightBackgroundColors.put(ContextCompat.getColor(mainContext, 2131100622), Color.parseColor("#E9F2FF"));
    }

    /**
     * MapUtils.getIntValue unboxes the stored value and returns 0 when the key is absent, so any
     * color not in the table, such as a resource id passed instead of its resolved color, yields
     * 0, which is fully transparent black.
     */
    public static int getTintColor(int backgroundColor) {
        return MapUtils.getIntValue(tintColors, backgroundColor);
    }

    /**
     * Same lookup against the background table, again returning 0 for an unknown color.
     */
    public static int getLightBackgroundColor(int backgroundColor) {
        return MapUtils.getIntValue(lightBackgroundColors, backgroundColor);
    }

    /**
     * Scales f from 0..1 to an alpha of 0..255, truncating: 0.5f gives 127.5, kept as 127, and
     * 1.0f gives 255. The color's own alpha is replaced, not combined.
     * ColorUtils.setAlphaComponent throws IllegalArgumentException outside 0..255, so 1.01f (257)
     * or -0.01f (-2) fails.
     */
    public static int withAlpha(int color1, float f) {
        return ColorUtils.setAlphaComponent(color1, (int) (f * 255.0f));
    }

    @Nullable
    public static Drawable getTintedDrawable(Context context, int drawableId, int color) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        if (drawable == null) {
            return null;
        }
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), color);
        return drawable;
    }

    /**
     * mutate() gives this drawable its own state, so the filter does not show up on other
     * drawables loaded from the same resource.
     */
    public static Drawable getBlendTintedDrawable(Context context, int drawableId, int color) {
        Drawable drawable = context.getResources().getDrawable(drawableId).mutate();
        // BlendMode exists only from API 29, hence the version check; older devices blend with
        // PorterDuff OVERLAY, which mixes the color differently, so the two branches give
        // different looks.
        if (Build.VERSION.SDK_INT >= 29) {
            NoOpUtils.doNothing();
            drawable.setColorFilter(ColorFilterUtils.createBlendColorFilter(color, BlendMode.COLOR));
        } else {
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY));
        }
        return drawable;
    }

    /**
     * Width and radius are pixel values, and the int radius is widened to the float
     * GradientDrawable takes.
     */
    public static GradientDrawable createRoundedStrokeDrawable(int strokeWidth, int strokeColor, int cornerRadius, int fillColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * Two-color gradient from topColor at the top to opaque white at the bottom, on the default
     * rectangle with square corners.
     */
    public static GradientDrawable createVerticalGradientDrawable(int topColor) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topColor, Color.WHITE});
    }

    /**
     * 获取主题样式资源
     *
     * @param colorRes 颜色资源ID
     * @return 主题样式资源ID
     */
    public static int getThemeStyleRes(int colorRes) {
        // Takes a color resource id, not a resolved color, so its inputs differ from the two maps'
        // keys. The default label shares a body with the first two cases, so both those ids and
        // any unknown id, 0 included, get the same style; case order has no effect on matching. A
        // theme color gets its own values only if it is listed here, in the three switches below
        // and in both maps.
        switch (colorRes) {
            case 2131099722:
            case 2131099687:
            default:
                return 2131951915;
            case 2131100626:
                return 2131951922;
            case 2131100630:
                return 2131951923;
            case 2131100634:
                return 2131951924;
            case 2131100638:
                return 2131951925;
            case 2131100642:
                return 2131951926;
            case 2131100646:
                return 2131951927;
            case 2131100650:
                return 2131951928;
            case 2131100654:
                return 2131951929;

            case 2131100602:
                return 2131951916;
            case 2131100606:
                return 2131951917;
            case 2131100610:
                return 2131951918;
            case 2131100614:
                return 2131951919;
            case 2131100618:
                return 2131951920;
            case 2131100622:
                return 2131951921;
        }
    }

    /**
     * Same shape and fallback as getThemeStyleRes, returning a color resource id. Each explicit
     * case returns its own id plus 3, e.g. 2131100626 gives 2131100629, and the shared default
     * returns 2131099690, which is 2131099687 plus 3; the values are written out, not computed.
     */
    public static int getSelectedColorRes(int colorRes) {
        switch (colorRes) {
            case 2131099722:
            case 2131099687:
            default:
                return 2131099690;
            case 2131100626:
                return 2131100629;
            case 2131100630:
                return 2131100633;
            case 2131100634:
                return 2131100637;
            case 2131100638:
                return 2131100641;
            case 2131100642:
                return 2131100645;
            case 2131100646:
                return 2131100649;
            case 2131100650:
                return 2131100653;
            case 2131100654:
                return 2131100657;

            case 2131100602:
                return 2131100605;
            case 2131100606:
                return 2131100609;
            case 2131100610:
                return 2131100613;
            case 2131100614:
                return 2131100617;
            case 2131100618:
                return 2131100621;
            case 2131100622:
                return 2131100625;
        }
    }

    /**
     * Same pattern with an offset of 2: 2131100626 gives 2131100628, and the default gives
     * 2131099689.
     */
    public static int getPressedColorRes(int colorRes) {
        switch (colorRes) {
            case 2131099722:
            case 2131099687:
            default:
                return 2131099689;
            case 2131100626:
                return 2131100628;
            case 2131100630:
                return 2131100632;
            case 2131100634:
                return 2131100636;
            case 2131100638:
                return 2131100640;
            case 2131100642:
                return 2131100644;
            case 2131100646:
                return 2131100648;
            case 2131100650:
                return 2131100652;
            case 2131100654:
                return 2131100656;

            case 2131100602:
                return 2131100604;
            case 2131100606:
                return 2131100608;
            case 2131100610:
                return 2131100612;
            case 2131100614:
                return 2131100616;
            case 2131100618:
                return 2131100620;
            case 2131100622:
                return 2131100624;
        }
    }

    /**
     * 根据传入的颜色资源 ID 返回相应的禁用颜色资源 ID
     */
    public static int getDisabledColorRes(int colorRes) {
        // Same pattern with an offset of 1: 2131100626 gives 2131100627, and the default gives
        // 2131099688, which is 2131099687 plus 1.
        switch (colorRes) {
            case 2131099722:
            case 2131099687:
            default:
                return 2131099688;
            case 2131100626:
                return 2131100627;
            case 2131100630:
                return 2131100631;
            case 2131100634:
                return 2131100635;
            case 2131100638:
                return 2131100639;
            case 2131100642:
                return 2131100643;
            case 2131100646:
                return 2131100647;
            case 2131100650:
                return 2131100651;
            case 2131100654:
                return 2131100655;

            case 2131100602:
                return 2131100603;
            case 2131100606:
                return 2131100607;
            case 2131100610:
                return 2131100611;
            case 2131100614:
                return 2131100615;
            case 2131100618:
                return 2131100619;
            case 2131100622:
                return 2131100623;
        }
    }

    /**
     * Oval fill sized by the bounds it is given, so it is a circle only when width equals height;
     * createCircleDrawable builds the same drawable.
     */
    public static GradientDrawable createOvalDrawable(int bgColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }

    /**
     * Builds both shapes with createTopCornersDrawable, which rounds the two left corners, and
     * switches between them on state_checked; setExitFadeDuration(100) fades the outgoing shape
     * over 100 ms.
     */
    public static StateListDrawable createQuickFadeStateDrawable(int checkedBgColor, int normalBgColor, int radius) {
        GradientDrawable checkedDrawable = createTopCornersDrawable(checkedBgColor, radius);
        GradientDrawable normalDrawable = createTopCornersDrawable(normalBgColor, radius);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(100);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        // The empty state set matches any state and StateListDrawable takes the first match, so
        // this fallback must come after the checked entry or it would hide it.
        stateListDrawable.addState(new int[0], normalDrawable);
        return stateListDrawable;
    }

    /**
     * Same as the quick version but with createBottomCornersDrawable shapes, which round the two
     * right corners, and a 400 ms exit fade.
     */
    public static StateListDrawable createSlowFadeStateDrawable(int checkedBgColor, int normalBgColor, int radius) {
        GradientDrawable checkedDrawable = createBottomCornersDrawable(checkedBgColor, radius);
        GradientDrawable normalDrawable = createBottomCornersDrawable(normalBgColor, radius);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(400);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        stateListDrawable.addState(new int[0], normalDrawable);
        return stateListDrawable;
    }

    /**
     * Gives the same result as createCornerDrawable: one pixel radius on all four corners.
     */
    public static GradientDrawable createRoundRectDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Returns two segments, the first rounded on its left edge and the second on its right. The
     * side chosen by percentAwake keeps alpha 150 and a thin 1.5 dp vertical inset, the other gets
     * alpha 75 and 3 dp insets. Example: 62.5 keeps the first segment strong at 1.5 dp and pales
     * the second at 3 dp; exactly 50 pales both with 2 dp insets. NaN fails both comparisons and
     * takes the 50 branch.
     */
    public static LayerDrawable[] createSliderDrawables(int brandColor, double percentAwake) {
        int CornerRadius = SizeUtils.dp2px(20.0f); // 20f
        int dp2 = SizeUtils.dp2px(2.0f);           // 2f
        int dp1 = SizeUtils.dp2px(1.5f);           // 1.5f
        int dp3 = SizeUtils.dp2px(3.0f);           // 3f
        // setAlphaComponent replaces brandColor's own alpha: 150 of 255 is about 59% opacity, 75
        // about 29%.
        int topColor = ColorUtils.setAlphaComponent(brandColor, 150);
        int bottomColor = ColorUtils.setAlphaComponent(brandColor, 75);
        GradientDrawable top = createTopCornersDrawable(topColor, CornerRadius);
        // Both segments start with the stronger color; the branches below switch one or both to
        // the paler one.
        GradientDrawable bottom = createBottomCornersDrawable(topColor, CornerRadius);

        LayerDrawable topLayer = new LayerDrawable(new Drawable[]{top});
        LayerDrawable bottomLayer = new LayerDrawable(new Drawable[]{bottom});

        if (percentAwake > 50.0) {
            bottom.setColor(bottomColor);
            // Insets are left, top, right, bottom in pixels, so only height shrinks: at density 2,
            // 1.5 dp becomes 3 px at top and bottom.
            topLayer.setLayerInset(0, 0, dp1, 0, dp1);
            bottomLayer.setLayerInset(0, 0, dp3, 0, dp3);
        } else if (percentAwake < 50.0) {
            top.setColor(bottomColor);
            bottomLayer.setLayerInset(0, 0, dp1, 0, dp1);
            topLayer.setLayerInset(0, 0, dp3, 0, dp3);
        } else {
            topLayer.setLayerInset(0, 0, dp2, 0, dp2);
            bottomLayer.setLayerInset(0, 0, dp2, 0, dp2);
            top.setColor(bottomColor);
            bottom.setColor(bottomColor);
        }
        return new LayerDrawable[]{topLayer, bottomLayer};
    }

    /**
     * radiusDp is converted to pixels, so at density 3 a value of 8 becomes 24 px.
     */
    public static GradientDrawable createDpRoundRectDrawable(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(SizeUtils.dp2px(radiusDp));
        return drawable;
    }

    public static GradientDrawable createCircleDrawable(int bgColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(bgColor);
        return drawable;
    }

    /**
     * radii holds an x and y radius for top-left, top-right, bottom-right and bottom-left, in that
     * order; setCornerRadii needs at least eight values.
     */
    public static GradientDrawable createCustomCornerDrawable(int bgColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static GradientDrawable createCornerDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createTopCornersDrawable(int color, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // By that order this rounds top-left and bottom-left, so the left edge is curved and both
        // right corners stay square.
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});
        return drawable;
    }

    public static GradientDrawable createBottomCornersDrawable(int color, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Rounds top-right and bottom-right, curving only the right edge.
        drawable.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
        return drawable;
    }

    public static GradientDrawable createTopLeftRightDrawable(int color, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Rounds top-left and top-right, curving only the top edge.
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        return drawable;
    }

    public static GradientDrawable createLeftRoundedDrawable(int color, int cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // Rounds top-left and bottom-right, a diagonal pair, leaving the other two corners square.
        gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0.0f, 0.0f, cornerRadius, cornerRadius, 0.0f, 0.0f});
        return gradientDrawable;
    }

    /**
     * Transparent fill, so only the outline draws and whatever lies behind shows through.
     */
    public static GradientDrawable createStrokeDrawable(int strokeColor, int cornerRadius, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Builds the same kind of drawable as createRoundedStrokeDrawable and
     * createBorderedRoundRectDrawable but with a float radius; the three take their arguments in
     * different orders, and because most are plain ints a swapped argument still compiles.
     */
    public static GradientDrawable createStrokedRoundRectDrawable(int strokeColor, int bgColor, float radius, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Order here is fill, stroke width, stroke color, radius, whereas createRoundedStrokeDrawable
     * starts with the width and ends with the fill.
     */
    public static GradientDrawable createBorderedRoundRectDrawable(int bgColor, int stroke_width, int strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(stroke_width, strokeColor);
        return drawable;
    }
}
