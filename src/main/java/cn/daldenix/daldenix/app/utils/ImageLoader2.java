/*
 * Static Glide helpers for putting images into ImageViews. Each method picks a request option,
 * such as circle crop with a sex-based placeholder, tint, rounded corners or a fixed size, then
 * loads the URL, path or resource. resolveImageUrl turns relative server paths into full URLs
 * using the stored base address.
 */
package cn.daldenix.daldenix.app.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.daldenix.daldenix.R;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views with Glide: avatars as circles with a placeholder by sex, pictures
 * plain, tinted or with rounded corners. A server path that is not a full URL is resolved
 * against the server address.
 */
public abstract class ImageLoader2 {

    /**
     * Sex 0 shows the woman's placeholder, any other the man's, while loading and on failure.
     */
    public static void loadCircleAvatar(Context context, String url, ImageView view, int sex) {
        // For example, sex 1, 2 or -1 all get the man's placeholder; only 0 gets the woman's.
        int placeholder = sex == 0 ? R.drawable.miniprofile_woman : R.drawable.miniprofile_man;
        // The same drawable serves as placeholder and error image, so a failed load still shows
        // the sex-based picture.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(view);
    }

    public static void loadAvatar(Context context, String url, ImageView view, int sex) {
        loadCircleAvatar(context, url, view, sex);
    }

    /**
     * A local path goes through the same circle-avatar request as a URL.
     */
    public static void loadLocalImage(Context context, String path, ImageView view, int sex) {
        loadCircleAvatar(context, path, view, sex);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadUrlImage(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void loadResolvedUrlImage(Context context, String url, ImageView view) {
        loadImage(context, resolveImageUrl(url), view);
    }

    /**
     * A path without a scheme is taken as relative to the server address.
     */
    public static String resolveImageUrl(String url) {
        // Null is returned unchanged, and anything containing "://" counts as already absolute.
        if (url == null || url.contains("://")) {
            return url;
        }
        String base = SpHelper.getBaseUrl();
        // Exactly one slash ends up between the base and the path. For example, base "B/" with
        // "/a.png", or base "B" with "a.png", both give "B/a.png".
        return (base.endsWith("/") ? base : base + "/") + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * The loaded image is drawn in the given colour.
     */
    public static void loadTintedImage(Context context, String url, ImageView view, int color) {
        // The colour filter stays on the view, so later images loaded into it are tinted too until
        // it is cleared.
        view.setColorFilter(color);
        Glide.with(context).load(url).into(view);
    }

    public static void loadRoundedImage(Context context, int resId, int radius, ImageView view) {
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped frame. A
        // radius of 0 or less is raised to 1, because RoundedCorners needs a positive radius.
        Glide.with(context).load(resId).transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(view);
    }

    public static void loadRoundedUrlImage(Context context, String url, int radius, ImageView view) {
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(view);
    }

    public static void loadRoundedImageSized(Context context, String url, int radius, int width, int height, ImageView view) {
        // override fixes the decoded size to width × height before cropping and rounding.
        Glide.with(context).load(url).override(width, height)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(view);
    }

    /**
     * Corners of 8 dp.
     */
    public static void loadRoundedUrlSized(Context context, String url, ImageView view, int width, int height) {
        // The 8 dp radius is converted to pixels for the current screen density.
        loadRoundedImageSized(context, url, SizeUtils.dp2px(8), width, height, view);
    }

    public static void loadGif(Context context, int resId, ImageView view) {
        Glide.with(context).asGif().load(resId).into(view);
    }
}
