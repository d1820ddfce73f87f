/*
 * Builds and shows the app's guide, help and prompt dialogs inside one host Activity. Each dialog
 * is a MaterialDialog whose content view is inflated from a layout and filled with localized
 * strings, stacked guide images and the theme color from SpHelper. The show methods share one
 * sequence: build the view, dismiss the dialog passed in, create and show a new dialog, wire its
 * buttons and dismiss listener, then adjust its window attributes. Item views come from
 * createItemView and its variants, which layer scaled drawables or one URL image into the item's
 * image container. Results go back through ResultCallback, ItemSelectListener or the caller's own
 * listeners.
 */
package app.guide;

import listener.ItemSelectListener;

import advice.BitmapUtil;
import advice.TargetWeightManager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.CustomerPics;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonSharePreviewActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.ICPagerAdapter;
import cn.daldenix.daldenix.widget.AutoCycleViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance can serve several show calls on the same Activity. The only dialog it remembers
 * between calls is the FAQ pager dialog held in currentDialog; every other dialog is reachable
 * only through its own listeners.
 */
public class GuideDialogManager {

    /**
     * Host used to inflate layouts, resolve resources and strings, construct dialogs and start the
     * share screen. Most show methods return early when it is null.
     */
    private Activity activity;
    /**
     * Set only by showFaqPagerDialog, which dismisses the previous value before replacing it.
     * dismissAndNotify reads it to close the FAQ dialog from its close button.
     */
    private MaterialDialog currentDialog;
    /**
     * Theme color captured once in the constructor and used only by addDefaultItems. The other
     * methods call SpHelper.getThemeColor() again each time they run, so a theme change after
     * construction shows up there but not in the default items.
     */
    private int themeColor;

    public GuideDialogManager(Activity activity) {
        this.activity = activity;
        themeColor = SpHelper.getThemeColor();
    }

    /**
     * Reports one boolean when a guide closes, and its meaning depends on the caller: the
     * never-show toggle state in showEleGuideDialog, the checkbox state in showTwoPictureDialog,
     * always false from showAutoCycleDialog and always true from both ruler dialogs.
     */
    public interface ResultCallback {
        void onResult(boolean isSelected);
    }

    /**
     * Turns each drawable resource into an ImageView as wide as the screen minus 32dp. colors is
     * read at the same index as imageResIds, so it needs at least as many entries; an entry of -1
     * leaves that image untinted. An empty imageResIds gives an empty list, which leaves the
     * caller's image container with no images.
     */
    private List buildResourceImages(int[] imageResIds, int[] colors) {
        List images = new ArrayList();
        for (int i = 0; i < imageResIds.length; i++) {
            AppCompatImageView imageView = new AppCompatImageView(activity);

            Bitmap bitmapSrc = BitmapFactory.decodeResource(activity.getResources(), imageResIds[i]);
            // The decoded bitmap is copied into a mutable ARGB_8888 bitmap before
            // BitmapUtil.scaleBitmap receives it.
            bitmapSrc = bitmapSrc.copy(Bitmap.Config.ARGB_8888, true);
            // The 1f factor forces float division. Example: a 1080px-wide screen at 3x density
            // gives 1080 - 96 = 984px of target width, so a 492px-wide source gets scale 2.0 and a
            // 1968px-wide one gets 0.5.
            float scale = 1f * (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32)) / bitmapSrc.getWidth();
            bitmapSrc = BitmapUtil.scaleBitmap(bitmapSrc, scale);
            // Params use the scaled bitmap's exact pixel size. They are RelativeLayout params
            // because the images go into the item's RelativeLayout; with no positioning rules each
            // image sits at its top-left corner, drawn over the ones added before it. Most callers
            // pass -1 for the first image and the theme color for a later one, giving an untinted
            // base with a tinted layer on top.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmapSrc.getWidth(), bitmapSrc.getHeight());
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmapSrc);
            // ImageView.setColorFilter(int) uses PorterDuff SRC_ATOP, so the image's opaque pixels
            // take on that color.
            if (colors[i] != -1) {
                imageView.setColorFilter(colors[i]);
            }
            images.add(imageView);
        }
        return images;
    }

    /**
     * Builds one ImageView for a remote image, with the same width as the resource images and a
     * 2.4:1 aspect. The URL, the view and the pixel size go to ImageLoader2.loadRoundedUrlSized.
     * The view gets no layout params here; it receives defaults when its container adds it.
     */
    private List buildUrlImage(String url) {
        List images = new ArrayList();
        ImageView imageView = new AppCompatImageView(activity);
        // Example: a 984px width gives a requested height of 984 / 2.4 = 410px. Both values are
        // truncated to int when passed on.
        double drawableWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
        double drawableHeight = drawableWidth / 2.4;
        ImageLoader2.loadRoundedUrlSized(activity, url, imageView, (int) drawableWidth, (int) drawableHeight);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        images.add(imageView);
        return images;
    }

    /**
     * 获取底部虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Resolves the platform dimen navigation_bar_height by name and converts it to pixels. The
        // full-height guide dialogs subtract it, together with the status bar height, from the
        // screen height.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Same name lookup for status_bar_height. getIdentifier returns 0 for a missing name, and in
     * that case this method returns 0.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Flips the Boolean stored in the target's tag and redraws its icon to match. The tag must
     * already hold a Boolean: showEleGuideDialog sets it to false before wiring this method to a
     * click, and its dismiss listener later reads the same tag as the result.
     */
    private void toggleCheckState(ImageView target, View view) {
        boolean newState = !(Boolean) target.getTag();
        updateToggleIcon(target, newState);
        target.setTag(newState);
    }

    /**
     * When a callback is present, this dismisses the FAQ dialog held in currentDialog, then
     * reports the source view with position -1. With a null callback neither step happens, so the
     * dialog stays open.
     */
    private void dismissAndNotify(ItemSelectListener callback, View source) {
        if (callback != null) {
            if (currentDialog != null) currentDialog.dismiss();
            callback.onItemSelected(source, -1);
        }
    }

    /**
     * Closes the given dialog if it is still showing, then opens the share preview screen. The
     * latest weight info and the target weight info from TargetWeightManager are passed as extras.
     */
    private void shareData(MaterialDialog dialog, View source) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        Intent intent = new Intent(activity, DataDetailCommonSharePreviewActivity.class);
        intent.putExtra("value", TargetWeightManager.getInstance().getLatestWeightInfo());
        intent.putExtra("value2", TargetWeightManager.getInstance().getTargetWeightInfo());
        intent.putExtra("DataShareType", 5);
        activity.startActivity(intent);
    }

    /**
     * Fills one auto-cycle page with its title, content, content text size and left and right
     * icons. setTextSize with a plain number uses sp, so 16 means 16sp. The parent must contain
     * all four ids, because each found view is used without a null check.
     */
    private void fillItemViews(View parent,
                               String title,
                               String content,
                               int textSize,
                               int iconLeftRes,
                               int iconRightRes) {
        AppCompatImageView icon = parent.findViewById(R.id.icon_left);
        AppCompatImageView iconRight = parent.findViewById(R.id.iv_right);
        AppCompatTextView leftTitle = parent.findViewById(R.id.tv_left_title);
        AppCompatTextView leftContent = parent.findViewById(R.id.tv_left_content);

        leftContent.setTextSize(textSize);
        leftTitle.setText(title);
        leftContent.setText(content);
        icon.setImageResource(iconLeftRes);
        iconRight.setImageResource(iconRightRes);
    }

    /**
     * When checked, shows the record icon tinted with the current theme color. When unchecked,
     * shows no_record with filter color 0; that color is fully transparent, so the icon keeps its
     * own colors.
     */
    private void updateToggleIcon(ImageView imageView, boolean checked) {
        int primaryColor = SpHelper.getThemeColor();
        imageView.setImageResource(checked ? R.drawable.record : R.drawable.no_record);
        imageView.setColorFilter(checked ? primaryColor : 0);
    }

    /**
     * Fallback list for showEleGuideDialog's exercise path when no complete per-device FAQ entry
     * exists. It adds four resource-only items, each an untinted base image with a layer tinted in
     * the constructor-time theme color.
     */
    private void addDefaultItems(LinearLayoutCompat container) {
        container.addView(createItemViewNoTitle(ViewHelper.getResString(activity, R.string.guide6_d_6), new int[]{R.drawable.guide6_c13, R.drawable.guide6_c11, R.drawable.guide6_c12}, new int[]{-1, themeColor, -1}));
        container.addView(createItemViewNoTitle(ViewHelper.getResString(activity, R.string.guide6_d_4), new int[]{R.drawable.guide6_c5, R.drawable.guide6_c6}, new int[]{-1, themeColor}));
        container.addView(createItemViewNoTitle(ViewHelper.getResString(activity, R.string.guide6_d_3), new int[]{R.drawable.guide6_c14, R.drawable.guide6_c15}, new int[]{-1, themeColor}));
        container.addView(createItemViewNoTitle(ViewHelper.getResString(activity, R.string.device_bind_error_help_3), new int[]{R.drawable.device_bind_error_help_1_new, R.drawable.device_bind_error_help_4_new}, new int[]{-1, themeColor}));
    }

    /**
     * Inflates item_guide_image_2, sets the description, and stacks the resource images from
     * buildResourceImages into the RelativeLayout with id layout. The returned view has no parent,
     * so the caller must add it to a container.
     */
    public View createItemView(String title, String content, int[] drawableIds, int[] colorIds) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_guide_image_2, null);
        TextView textViewTitle = view.findViewById(R.id.tv_title);
        RelativeLayout relativeLayout = view.findViewById(R.id.layout);

        // A non-null title is shown and also clears the image layout's background. A null title
        // leaves both the title view and that background as the layout inflates them.
        if (title != null) {
            textViewTitle.setText(title);
            textViewTitle.setVisibility(View.VISIBLE);
            relativeLayout.setBackground(null);
        }

        TextView textViewContent = view.findViewById(R.id.tv_desc);
        textViewContent.setText(content);

        List relativeLayoutList = buildResourceImages(drawableIds, colorIds);
        // The raw list from buildResourceImages holds only AppCompatImageView instances, so the
        // cast to List<ImageView> holds at run time.
        for (ImageView imageView : (List<ImageView>) relativeLayoutList) {
            relativeLayout.addView(imageView);
        }
        return view;
    }

    public View createItemViewNoTitle(String content,
                                      int[] drawableResIds,
                                      int[] tintColors) {
        return createItemView(null, content, drawableResIds, tintColors);
    }

    /**
     * Built the same way as createItemView, except for the images. A non-empty url replaces all
     * the resource images with one remote image from buildUrlImage, and drawableIds and colorIds
     * are then not read. A null or empty url falls back to the resources.
     */
    public View createItemViewWithUrl(String title, String content, int[] drawableIds, int[] colorIds, String url) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_guide_image_2, null);
        TextView textViewTitle = view.findViewById(R.id.tv_title);
        RelativeLayout relativeLayout = view.findViewById(R.id.layout);

        if (title != null) {
            textViewTitle.setText(title);
            textViewTitle.setVisibility(View.VISIBLE);
            relativeLayout.setBackground(null);
        }

        TextView textViewContent = view.findViewById(R.id.tv_desc);
        textViewContent.setText(content);

        List images;
        if (TextUtils.isEmpty(url)) {
            images = buildResourceImages(drawableIds, colorIds);
        } else {
            images = buildUrlImage(url);
        }

        for (ImageView imageView : (List<ImageView>)images) {
            relativeLayout.addView(imageView);
        }
        return view;
    }

    public View createItemViewWithUrlNoTitle(String content, int[] drawableIds, int[] colorIds, String url) {
        return createItemViewWithUrl(null, content, drawableIds, colorIds, url);
    }

    /**
     * Builds the item as createItemView does. When animationRes is non-empty, each static image is
     * then replaced by the animation drawable at the same index, which is started. The static pass
     * still sets each view's fixed size and first tint. animationRes is indexed alongside
     * staticRes, so it needs at least as many entries, and each entry must be an animation-list
     * drawable for the AnimationDrawable cast. A null or empty animationRes keeps the static
     * images.
     */
    public View createAnimatedItemView(String title, String content, int[] staticRes, int[] tints, int[] animationRes) {
        View root = LayoutInflater.from(activity).inflate(R.layout.item_guide_image_2, null);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        RelativeLayout relativeLayout = root.findViewById(R.id.layout);

        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            relativeLayout.setBackground(null);
        }

        ((TextView) root.findViewById(R.id.tv_desc)).setText(content);

        List<ImageView> images = buildResourceImages(staticRes, tints);
        for (int i = 0; i < images.size(); i++) {
            ImageView iv = images.get(i);
            // 关键逻辑：如果存在动画资源，优先使用动画
            if (animationRes != null && animationRes.length > 0) {
                iv.setImageResource(animationRes[i]); // 设置动画帧序列
                // Only layers after the first get tints[i] applied again here; the first layer
                // keeps what buildResourceImages gave it.
                if (i > 0) {
                    iv.setColorFilter(tints[i]);
                }
                // The cast succeeds only for animation-list resources. start() runs at once, while
                // the view is still detached from any window.
                AnimationDrawable animation = (AnimationDrawable) iv.getDrawable();
                animation.start();
            }
            relativeLayout.addView(iv);
        }

        return root;
    }

    public View createAnimatedItemViewNoTitle(String content,
                                              int[] staticRes,
                                              int[] tints,
                                              int[] animationRes) {
        return createAnimatedItemView(null, content, staticRes, tints, animationRes);
    }

    /**
     * Shows a four-page guide pager with dot indicators: three pages carry one image chosen by the
     * weight unit setting, and one carries a looping Lottie animation. Every page's first image is
     * forced to 170dp tall. The close icon dismisses the dialog, and nothing is reported back to
     * the caller.
     */
    public void showGuideDialog(MaterialDialog dialog) {
        if (activity == null) return;

        final int PRIMARY_COLOR = SpHelper.getThemeColor();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_guide, null);
        ViewPager viewPager = view.findViewById(R.id.pager);
        TextView tvTitle = view.findViewById(R.id.tv_guide_title);
        AppCompatImageView ivClose = view.findViewById(R.id.iv_close);

        // Default images apply when neither kg nor lb is set. isUnitKg is checked first, so if
        // both report true the kg images win.
        int scaleImage = R.drawable.scale_guide;
        int homeImage = R.drawable.home_guide;
        int bpHomeImage = R.drawable.bp_home_guide;
        if (SpHelper.isUnitKg()) {
            scaleImage = R.drawable.scale_guide_kg;
            homeImage = R.drawable.home_guide_kg;
            bpHomeImage = R.drawable.bp_home_guide_kg;
        } else if (SpHelper.isUnitLb()) {
            scaleImage = R.drawable.scale_guide_lb;
            homeImage = R.drawable.home_guide_lb;
            bpHomeImage = R.drawable.bp_home_guide_lb;

        }
        LinearLayoutCompat dot_layout = view.findViewById(R.id.dots);
        // Tints every dot already in the inflated dots layout. The dot count comes from the
        // layout, not from the number of pages.
        for (int i = 0; i < dot_layout.getChildCount(); i++) {
            ImageView dot = (ImageView) dot_layout.getChildAt(i);
            dot.setColorFilter(PRIMARY_COLOR);
        }

        tvTitle.setText(ViewHelper.getResString(activity, R.string.guide9_1));
        // Raw list of the page roots. The adapter below reads it by position, so the order of the
        // add calls is the page order.
        final List pageViews = new ArrayList();

        /**
         *  第 1页
         */
        View bonus1_1 = LayoutInflater.from(activity).inflate(R.layout.dialog_guide_item1, null);
        LinearLayoutCompat linearLayoutCompat1 = bonus1_1.findViewById(R.id.item_layout);
        int[] item_1_icons = {scaleImage};
        int[] item_1_colors = {-1};
        String title_1 = ViewHelper.getResString(activity, R.string.guide9_2_10);
        String content_1 = ViewHelper.getResString(activity, R.string.guide9_2_6);
        View item_1_target = createItemView(title_1, content_1, item_1_icons, item_1_colors);
        linearLayoutCompat1.addView(item_1_target);

        /**
         *  第 2页
         */
        View bonus1_2 = LayoutInflater.from(activity).inflate(R.layout.dialog_guide_item1, null);
        LinearLayoutCompat ll2 = bonus1_2.findViewById(R.id.item_layout);
        int[] item_2_icons = {homeImage};
        int[] item_2_colors = {-1};
        String title_2 = ViewHelper.getResString(activity, R.string.guide9_3_10);
        String content_2 = ViewHelper.getResString(activity, R.string.guide9_3_6);
        View item_2_target = createItemView(title_2, content_2, item_2_icons, item_2_colors);
        ll2.addView(item_2_target);

        /**
         *  第 3 页
         */
        View bonus1_3 = LayoutInflater.from(activity).inflate(R.layout.dialog_guide_item1, null);
        LinearLayoutCompat ll3 = bonus1_3.findViewById(R.id.item_layout);
        // Empty arrays make createItemView add no images to this page, leaving its image layout
        // empty until the Lottie view below becomes its first child.
        int[] item_3_icons = {};
        int[] item_3_colors = {};
        String title_3 = ViewHelper.getResString(activity, R.string.guide9_4_10);
        String content_3 = ViewHelper.getResString(activity, R.string.guide9_4_6);
        View item_3_target = createItemView(title_3, content_3, item_3_icons, item_3_colors);
        ll3.addView(item_3_target);

        /**
         *  第 3 页
         */
        LottieAnimationView animationView = new LottieAnimationView(activity);
        // The Lottie view goes into page 3's image layout before the height loop, which resizes
        // child 0 of every page's layout. If it were added later, page 3 would have no child 0
        // when that loop runs and getLayoutParams would be called on null.
        animationView.setRepeatCount(LottieDrawable.INFINITE); // 设置无限循环
        RelativeLayout item3_contaier = ll3.findViewById(R.id.layout);
        // ll3.findViewById searches the item added to ll3 above, so it finds that item's image
        // layout. The WRAP_CONTENT sizes give the view layout params whose height the loop can
        // then replace.
        item3_contaier.addView(animationView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 加载动画文件
        // 文件位于 assets/animation/guide 目录下
        String lottieFilePath = "animation/guide/data.json";
        // The composition loads from assets asynchronously. The listener installs it and starts
        // playback, and the INFINITE repeat count set above makes it loop indefinitely.
        LottieCompositionFactory.fromAsset(activity, lottieFilePath).addListener(composition -> {
            animationView.setComposition(composition);
            animationView.playAnimation();
        });

        /**
         * 第 4 页
         */
        View bonus1_4 = LayoutInflater.from(activity).inflate(R.layout.dialog_guide_item1, null);
        LinearLayoutCompat ll4 = bonus1_4.findViewById(R.id.item_layout);
        int[] item_4_icons = {bpHomeImage};
        int[] item_4_colors = {-1};
        String title_4 = ViewHelper.getResString(activity, R.string.guide9_5_11);
        String content_4 = ViewHelper.getResString(activity, R.string.guide9_5_6);
        View item_4_target = createItemView(title_4, content_4, item_4_icons, item_4_colors);
        ll4.addView(item_4_target);

        // Page order in the pager: the first two image pages, the animated page, then the last
        // image page.
        pageViews.add(bonus1_1);
        pageViews.add(bonus1_2);
        pageViews.add(bonus1_3);
        pageViews.add(bonus1_4);

        // 调整图片的高度
        for (View pageView : (ArrayList<View>) pageViews) {
            // Child 0 is the first image that each page's item added, or the Lottie view on page
            // 3. Only its height changes, to 170dp, which is 510px at 3x density; its width stays
            // as built, and FIT_CENTER fits the bitmap inside the new box.
            View imageView = ((RelativeLayout) pageView.findViewById(R.id.layout)).getChildAt(0);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(170);
            imageView.setLayoutParams(layoutParams);
        }

        // The adapter hands out the stored page views themselves. isViewFromObject is therefore an
        // identity check, instantiateItem attaches the view for that position and destroyItem
        // detaches it again, so paging back reuses views instead of recreating them.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View pageView, Object object) {
                return pageView == object;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView((View) pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) pageViews.get(position));
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Page selection is not handled; the dots change only from onPageScrolled.
            @Override
            public void onPageSelected(int position) {
            }

            // position is the index of the page at the left edge of the pager. While dragging from
            // position 1 back toward 0, dot 0 lights up immediately. The matching dot gets alpha
            // 1.0 and the others 0.35; the loop covers all dots in the layout, so any dot beyond
            // the page count stays dim.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 设置点的选择状态
                for (int i = 0; i < dot_layout.getChildCount(); i++) {
                    ((ImageView) dot_layout.getChildAt(i))
                            .setAlpha((position == i ? 1.0f : 0.35f));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 什么也不做
            }
        });
        viewPager.setCurrentItem(0);


        // The caller's previous dialog is closed only after the new view is fully built, right
        // before the new dialog is shown.
        if (dialog != null) {
            dialog.dismiss();
        }

        // A fresh dialog is created on each call. It is reachable only through the close listener
        // below and is not stored in currentDialog.
        final MaterialDialog guideDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        guideDialog.setContentView(view);
        guideDialog.show();

        ivClose.setOnClickListener(view12 -> {
            if (guideDialog != null){
                guideDialog.dismiss();
            }
        });

        WindowManager.LayoutParams layoutParams = guideDialog.getWindow().getAttributes();
        guideDialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * Shows the bottom-anchored help list. When showAutoCyceDialog is set, the work is handed
     * entirely to showAutoCycleDialog instead. The list has a never-show toggle, and its Boolean
     * state goes to callback whenever the dialog is dismissed. isFromExercise chooses per-device
     * remote images or the defaults; otherwise a fixed set of resource items is built, with three
     * more added when isHandGrip is set.
     */
    public void showEleGuideDialog(String dialogTag, MaterialDialog dialog, int type,
                                   boolean isFromExercise, boolean showAutoCyceDialog, boolean isHandGrip, ResultCallback callback) {
        if (activity == null) return;

        // Returns straight after delegating, so none of the view building below runs on that path.
        // type is read only here.
        if (showAutoCyceDialog) {
            showAutoCycleDialog(dialog, type, callback);
            return;
        }

        // Read once per call, so every item and background in this dialog uses the same theme
        // color.
        final int PRIMARY_COLOR = SpHelper.getThemeColor();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ele_guide, null);
        TextView title = view.findViewById(R.id.tv_ele_title);
        TextView bottom = view.findViewById(R.id.tv_bottom);
        title.setBackground(ThemeColorUtils.createTopLeftRightDrawable(-1, SizeUtils.dp2px(8)));
        bottom.setBackground(ThemeColorUtils.createCornerDrawable(PRIMARY_COLOR, SizeUtils.dp2px(8)));
        TextView dialog_close = view.findViewById(R.id.tv_guide_close);
        dialog_close.setBackground(ThemeColorUtils.createCornerDrawable(PRIMARY_COLOR, SizeUtils.dp2px(48)));
        View view_line_top = view.findViewById(R.id.line_top);
        view_line_top.setBackgroundColor(-1);
        TextView dialog_desc = view.findViewById(R.id.tv_guide_desc);

        ImageView ivCheck = view.findViewById(R.id.iv_check);
        // The never-show state lives in ivCheck's tag rather than in a field, so each dialog
        // carries its own. It starts false, and a tap anywhere in ll_never_show flips it through
        // toggleCheckState.
        ivCheck.setTag(false);
        updateToggleIcon(ivCheck, false);
        view.findViewById(R.id.ll_never_show).setOnClickListener(v -> toggleCheckState(ivCheck, v));

        if (SpHelper.isUnitLb()) {
            title.setText(ViewHelper.getResString(activity, R.string.electrocardiogram_tips9_1));
        } else {
            title.setText(ViewHelper.getResString(activity, R.string.electrocardiogram_tips8_1));
        }
        bottom.setText(ViewHelper.getResString(activity, R.string.cancel_never_show));

        if (showAutoCyceDialog) {
            view.findViewById(R.id.ll_never_show).setVisibility(View.VISIBLE);
            title.setText(ViewHelper.getResString(activity, R.string.guide5_1));
        }
        dialog_close.setText(ViewHelper.getResString(activity, R.string.guide5_5));
        dialog_desc.setText(ViewHelper.getResString(activity, R.string.guide5_4));
        final LinearLayoutCompat itemLayout = view.findViewById(R.id.item_layout);

        // Exercise path: the last bound device name, held in macAddress, is the key into the saved
        // CustomerPics map. Remote FAQ images are used only when that entry exists and all three
        // FAQ urls are non-empty.
        if (isFromExercise) {
            String macAddress = SpHelper.getLastBindDeviceName();
            HashMap<String, CustomerPics> map = SpHelper.getCustomerFaqMap();
            boolean hasData = true;
            CustomerPics target = null;
            // An empty name and a name missing from the map both count as no data. A key that maps
            // to null passes containsKey but is caught by the null check that follows.
            if (TextUtils.isEmpty(macAddress) || !map.containsKey(macAddress)) {
                hasData = false;
            } else {
                target = map.get(macAddress);
                if (target == null
                        || TextUtils.isEmpty(target.getFaq_1())
                        || TextUtils.isEmpty(target.getFaq_2())
                        || TextUtils.isEmpty(target.getFaq_3())) {
                    hasData = false;
                }
            }

            // target is non-null here because hasData stays true only when target was set and
            // passed every check. Each item still receives drawable ids, but with a non-empty url
            // those ids are not read.
            if (hasData) {
                View bonus5_1 = createItemViewWithUrlNoTitle(ViewHelper.getResString(activity, R.string.guide6_d_6), new int[]{R.drawable.guide6_c13, R.drawable.guide6_c11, R.drawable.guide6_c12}, new int[]{-1, PRIMARY_COLOR, -1}, target.getFaq_1());
                itemLayout.addView(bonus5_1);
                View bonus5_2 = createItemViewWithUrlNoTitle(ViewHelper.getResString(activity, R.string.guide6_d_4), new int[]{R.drawable.guide6_c5, R.drawable.guide6_c6}, new int[]{-1, PRIMARY_COLOR}, target.getFaq_2());
                itemLayout.addView(bonus5_2);
                View bonus5_4 = createItemViewWithUrlNoTitle(ViewHelper.getResString(activity, R.string.guide6_d_3), new int[]{R.drawable.guide6_c14, R.drawable.guide6_c15}, new int[]{-1, PRIMARY_COLOR}, target.getFaq_3());
                itemLayout.addView(bonus5_4);
            } else {
                // addDefaultItems tints with the theme color captured in the constructor, while
                // the url items above use the color read at the start of this call.
                addDefaultItems(itemLayout);
            }

        } else {
            // 添加item
            View bonus2 = createItemViewNoTitle(ViewHelper.getResString(activity, R.string.guide6_d_1), new int[]{R.drawable.guide6_a1, R.drawable.guide6_a2}, new int[]{-1, PRIMARY_COLOR});
            // Non-exercise path: six fixed items, each with an untinted base image and, for most
            // of them, a theme-tinted layer, added in this order.
            itemLayout.addView(bonus2);
            View bonus3 = createItemViewNoTitle(ViewHelper.getResString(activity, R.string.guide6_d_4), new int[]{R.drawable.guide6_c5, R.drawable.guide6_c6}, new int[]{-1, PRIMARY_COLOR});
            itemLayout.addView(bonus3);
            View bonus4 = createItemViewNoTitle(ViewHelper.getResString(activity, R.string.guide6_d_2), new int[]{R.drawable.guide6_b1, R.drawable.guide6_b2, R.drawable.guide6_b3}, new int[]{-1, PRIMARY_COLOR, -1});
            itemLayout.addView(bonus4);
            View bonus5 = createItemViewNoTitle(ViewHelper.getResString(activity, R.string.guide6_d_7), new int[]{R.drawable.guide6_c1, R.drawable.guide6_c2}, new int[]{-1, PRIMARY_COLOR});
            bonus5.setOnClickListener(view1 -> {
            });
            itemLayout.addView(bonus5);
            View bonus6 = createItemViewNoTitle(ViewHelper.getResString(activity, R.string.guide6_d_5), new int[]{R.drawable.guide6_c16}, new int[]{-1});
            itemLayout.addView(bonus6);
            View bonus7 = createItemViewNoTitle(ViewHelper.getResString(activity, R.string.device_bind_error_help_3), new int[]{R.drawable.device_bind_error_help_1_new, R.drawable.device_bind_error_help_4_new}, new int[]{-1, PRIMARY_COLOR});
            itemLayout.addView(bonus7);
            // Hand-grip extras: the first item keeps its static images because animationRes is
            // null, and the next two replace both layers with animation drawables and re-tint the
            // second.
            if (isHandGrip) {
                View bonus8 = createAnimatedItemViewNoTitle(ViewHelper.getResString(activity, R.string.hand_grip_guide_1),
                        new int[]{R.drawable.hand_grip_lb_0, R.drawable.hand_grip_lb_1},
                        new int[]{-1, PRIMARY_COLOR},
                        null);
                itemLayout.addView(bonus8);
                View bonus9 = createAnimatedItemViewNoTitle(ViewHelper.getResString(activity, R.string.hand_grip_guide_2),
                        new int[]{R.drawable.hand_grip_lb_2, R.drawable.hand_grip_lb_3},
                        new int[]{-1, PRIMARY_COLOR},
                        new int[]{R.drawable.page_no_data, R.drawable.page_icon});
                itemLayout.addView(bonus9);
                View bonus10 = createAnimatedItemViewNoTitle(ViewHelper.getResString(activity, R.string.hand_grip_guide_3),
                        new int[]{R.drawable.hand_grip_lb_4, R.drawable.hand_grip_lb_5},
                        new int[]{-1, PRIMARY_COLOR},
                        new int[]{R.drawable.bp_page_no_data, R.drawable.bp_page_icon});
                itemLayout.addView(bonus10);
            }
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        // As in the other show methods, the new dialog is local and is never stored in
        // currentDialog.
        final MaterialDialog eleDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        eleDialog.setContentView(view);
        eleDialog.show();

        // This button dismisses directly, and the dismiss listener below still runs for this and
        // for any other kind of dismissal.
        dialog_close.setOnClickListener(view12 -> {
            if (eleDialog != null) {
                eleDialog.dismiss();
            }
        });

        eleDialog.setOnDismissListener(dialog1 -> {
            LogUtils.d("GuideDialogManager", "showEleNoDialog setOnDismissListener");
            if (callback != null) {
                // Casting the tag back to boolean depends on ivCheck still holding the Boolean set
                // earlier in this method.
                callback.onResult((boolean) ivCheck.getTag());
            }
        });

        int screenHeight = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams layoutParams = eleDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window fills the screen height minus the status and navigation bars and sits at the
        // bottom. Example: a 2340px screen with a 72px status bar and a 126px navigation bar gives
        // 2340 - 72 - 126 = 2142px.
        layoutParams.height = screenHeight - getStatusBarHeight(activity) - getNavigationBarHeight(activity);
        layoutParams.gravity = Gravity.BOTTOM;
        eleDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Shows a centered two-button prompt. The left button runs onCancel and then closes, the right
     * button only closes, and dismissListener runs after any dismissal, including both button
     * paths.
     */
    public void showSimpleDialog(MaterialDialog dialog, View.OnClickListener onCancel, DialogInterface.OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing()) return;

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_simple, null);
        TextView tvTitle = view.findViewById(R.id.tv_simple_title);
        TextView left = view.findViewById(R.id.tv_left);
        TextView right = view.findViewById(R.id.tv_right);
        LinearLayoutCompat layout = view.findViewById(R.id.item_layout);

        layout.setBackground(ThemeColorUtils.createRoundRectDrawable(Color.WHITE, SizeUtils.dp2px(8)));
        tvTitle.setText(ViewHelper.getAppString(R.string.dfu_dialog_title_1));
        left.setText(ViewHelper.getAppString(R.string.dfu_dialog_msg));
        right.setText(ViewHelper.getAppString(R.string.upgrade_continue));

        if (dialog != null) {
            dialog.dismiss();
        }

        final MaterialDialog simpleDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        simpleDialog.setContentView(view);
        simpleDialog.show();

        // onCancel runs before the dismissal, so its work has already happened by the time
        // dismissListener fires.
        left.setOnClickListener(view12 -> {
            if (onCancel != null) {
                onCancel.onClick(view12);
            }

            if (simpleDialog != null && simpleDialog.isShowing()) {
                simpleDialog.dismiss();
            }
        });

        // Registered after show(), but it still covers every later dismissal, including the ones
        // the two buttons trigger.
        simpleDialog.setOnDismissListener(dismissListener);

        right.setOnClickListener(view1 -> {
            if (simpleDialog != null && simpleDialog.isShowing()) {
                simpleDialog.dismiss();
            }
        });

        WindowManager.LayoutParams layoutParams = simpleDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Width is 72% of the screen width: 1080px gives 777.6, truncated to 777px, and the height
        // wraps the content.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.72);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        simpleDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Shows a two-page FAQ pager whose close button goes through dismissAndNotify. The dialog is
     * stored in currentDialog so that helper can close it. The second page's title is INVISIBLE,
     * so it still takes up its space in the layout.
     */
    public void showFaqPagerDialog(ItemSelectListener callback) {
        if (activity == null) return;

        final int PRIMARY_COLOR = SpHelper.getThemeColor();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_faq_pic, null);
        ViewPager viewPager = view.findViewById(R.id.pager);
        TextView close = view.findViewById(R.id.tv_close);
        TextView title = view.findViewById(R.id.tv_faq_title);

        final LinearLayoutCompat dot_layout = view.findViewById(R.id.dots);

        for (int i = 0; i < dot_layout.getChildCount(); i++) {
            ImageView dot = (ImageView) dot_layout.getChildAt(i);
            dot.setColorFilter(PRIMARY_COLOR);
        }

        close.setOnClickListener(view12 -> dismissAndNotify(callback, view12));
        close.setText(ViewHelper.getResString(activity, R.string.sure));
        title.setText(ViewHelper.getResString(activity, R.string.guide42_1_0));
        close.setBackground(ThemeColorUtils.createRoundRectDrawable(PRIMARY_COLOR, SizeUtils.dp2px(24)));

        // Same identity-based view list and adapter pattern as showGuideDialog, here with two
        // pages.
        final List pageViews = new ArrayList();

        View bonus1_1 = LayoutInflater.from(activity).inflate(R.layout.dialog_guide_item2, null);
        View bonus1_2 = LayoutInflater.from(activity).inflate(R.layout.dialog_guide_item2, null);

        final AppCompatImageView ivImage1 = bonus1_1.findViewById(R.id.iv_icon);
        final AppCompatImageView ivImage2 = bonus1_2.findViewById(R.id.iv_icon);

        TextView title1 = bonus1_1.findViewById(R.id.tv_item_title);
        TextView title2 = bonus1_2.findViewById(R.id.tv_item_title);
        title2.setVisibility(View.INVISIBLE);

        TextView content1_1 = bonus1_1.findViewById(R.id.tv_content1);
        TextView content1_2 = bonus1_2.findViewById(R.id.tv_content1);
        TextView content2_1 = bonus1_1.findViewById(R.id.tv_content2);
        TextView content2_2 = bonus1_2.findViewById(R.id.tv_content2);
        title1.setText(ViewHelper.getResString(activity, R.string.guide42_1_1));
        content1_1.setText(ViewHelper.getResString(activity, R.string.guide42_1_2));
        content2_1.setText(ViewHelper.getResString(activity, R.string.guide42_1_2));

        content1_2.setText(ViewHelper.getResString(activity, R.string.guide42_2_2));
        content2_2.setText(ViewHelper.getResString(activity, R.string.guide42_1_2));

        // Both page images are local drawables passed to ImageLoader2.loadRoundedImage with an 8dp
        // radius argument.
        ImageLoader2.loadRoundedImage(activity, R.drawable.guide42_pic1, SizeUtils.dp2px(8), ivImage1);
        ImageLoader2.loadRoundedImage(activity, R.drawable.guide42_pic2, SizeUtils.dp2px(8), ivImage2);

        pageViews.add(bonus1_1);
        pageViews.add(bonus1_2);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View pageView, Object object) {
                return pageView == object;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView((View) pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) pageViews.get(position));
            }
        });

        // Dot alpha follows the left-edge page index exactly as in showGuideDialog; onPageSelected
        // stays empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 设置点的选择状态
                for (int i = 0; i < dot_layout.getChildCount(); i++) {
                    ((ImageView) dot_layout.getChildAt(i))
                            .setAlpha((position == i ? 1.0f : 0.35f));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 什么也不做
            }
        });
        viewPager.setCurrentItem(0);

        // This method takes no dialog parameter. Instead it replaces the FAQ dialog left by a
        // previous call, if there is one.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }

        currentDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        currentDialog.setContentView(view);
        currentDialog.show();

        // Only the height changes, to WRAP_CONTENT; the width stays as the dialog sets it.
        WindowManager.LayoutParams layoutParams = currentDialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        currentDialog.getWindow().setAttributes(layoutParams);

    }


    /**
     * Shows a centered prompt with two fixed-height images, a checkbox and a confirm button.
     * Confirm reports the checkbox state to callback and then closes; closing the dialog any other
     * way reports nothing.
     */
    public void showTwoPictureDialog(MaterialDialog dialog, ResultCallback callback) {
        if (activity == null || activity.isFinishing()) return;

        final int PRIMARY_COLOR = SpHelper.getThemeColor();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_two_picture, null);
        LinearLayoutCompat llBottom = view.findViewById(R.id.item_layout);
        TextView title = view.findViewById(R.id.tv_two_picture_title);
        ImageView iv1 = view.findViewById(R.id.iv_1);
        ImageView iv2 = view.findViewById(R.id.iv_2);
        CheckBox checkBoxView = view.findViewById(R.id.cb_check);
        TextView confirm = view.findViewById(R.id.tv_confirm);

        title.setText(ViewHelper.getAppString(R.string.measurement_unit_2));
        checkBoxView.setText(ViewHelper.getAppString(R.string.no_remind));
        confirm.setText(ViewHelper.getAppString(R.string.sure));
        llBottom.setBackground(ThemeColorUtils.createRoundRectDrawable(Color.WHITE, SizeUtils.dp2px(8)));

        // Image height keeps a 300:140 ratio to the space inside the 90%-wide window minus 40dp.
        // Example: a 1080px screen at 3x density gives (972 - 120) * 140 / 300 = 397.6, truncated
        // to 397px.
        int imageHeight = (int) ((0.9 * ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40)) * 140 / 300);

        // The params are cast to LinearLayoutCompat.LayoutParams, so iv1 and iv2 need a
        // LinearLayoutCompat parent for the cast to succeed.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayoutCompat.LayoutParams) iv1.getLayoutParams();
        layoutParams1.height = imageHeight;
        iv1.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayoutCompat.LayoutParams) iv2.getLayoutParams();
        layoutParams2.height = imageHeight;
        iv2.setLayoutParams(layoutParams2);

        confirm.setBackground(ThemeColorUtils.createCornerDrawable(PRIMARY_COLOR, SizeUtils.dp2px(48)));
        if (dialog != null) {
            dialog.dismiss();
        }

        final MaterialDialog guideDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        guideDialog.setContentView(view);
        guideDialog.show();

        // The callback fires before the dialog closes, and only from this button.
        confirm.setOnClickListener(view12 -> {
            if (callback != null) {
                callback.onResult(checkBoxView.isChecked());
            }

            if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.dismiss();
            }
        });

        WindowManager.LayoutParams layoutParams = guideDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // 90% of the screen width: 1080px gives 972px, with the height wrapping the content.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        guideDialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * Shows a bottom-anchored list of four steps. Placeholders in each step's text are filled from
     * other app strings. The close button only dismisses, and there is no result.
     */
    public void showTextListDialog(MaterialDialog dialog) {
        if (activity == null) return;

        final int PRIMARY_COLOR = SpHelper.getThemeColor();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ele_guide1, null);
        TextView title = view.findViewById(R.id.tv_ele_title);

        title.setBackground(ThemeColorUtils.createTopLeftRightDrawable(-1, SizeUtils.dp2px(8)));
        TextView close = view.findViewById(R.id.tv_guide_close);
        close.setBackground(ThemeColorUtils.createStrokedRoundRectDrawable(PRIMARY_COLOR, -1, SizeUtils.dp2px(48), SizeUtils.dp2px(1.0f)));

        close.setTextColor(PRIMARY_COLOR);
        title.setText(ViewHelper.getResString(activity, R.string.guide7_1));
        close.setText(ViewHelper.getResString(activity, R.string.gotit));

        final LinearLayoutCompat itemLayout = view.findViewById(R.id.item_layout);

        final String deviceTypeString = ViewHelper.getAppString(R.string.settings);
        final String deviceTypeString2 = ViewHelper.getAppString(R.string.other_devices);
        final String deviceTypeString3 = ViewHelper.getAppString(R.string.device_name_other);
        final String deviceTypeString4 = ViewHelper.getAppString(R.string.add);
        // replaceAll treats the placeholder as a regular expression. XXX_1 through XXX_5 contain
        // no regex metacharacters, so they match literally, and every occurrence is replaced.
        String string1 = ViewHelper.getResString(activity, R.string.guide7_2).replaceAll("XXX_1", deviceTypeString);

        String string2 = ViewHelper.getResString(activity, R.string.guide7_3).replaceAll("XXX_2", deviceTypeString2);

        // guide7_4 has two placeholders, filled in turn: XXX_3 with a literal plus sign and XXX_4
        // with deviceTypeString3.
        String string3 = ViewHelper.getResString(activity, R.string.guide7_4).replaceAll("XXX_3", "+").replaceAll("XXX_4", deviceTypeString3);
        String string4 = ViewHelper.getResString(activity, R.string.guide7_5).replaceAll("XXX_5", deviceTypeString4);

        View view1 = createItemViewNoTitle(string1, new int[]{R.drawable.guide7_settings, R.drawable.guide7_settings_green}, new int[]{-1, PRIMARY_COLOR});
        itemLayout.addView(view1);

        View view2 = createItemViewNoTitle(string2, new int[]{R.drawable.guide7_plus, R.drawable.guide7_plus_green}, new int[]{-1, PRIMARY_COLOR});
        itemLayout.addView(view2);

        // Both layers use the same drawable with no tint, so this item has no theme-colored layer.
        View view3 = createItemViewNoTitle(string3, new int[]{R.drawable.guide7_other_device, R.drawable.guide7_other_device}, new int[]{-1, -1});
        itemLayout.addView(view3);

        View view4 = createItemViewNoTitle(string4, new int[]{R.drawable.guide7_add, R.drawable.guide7_add_green}, new int[]{-1, PRIMARY_COLOR});
        itemLayout.addView(view4);

        if (dialog != null) {
            dialog.dismiss();
        }

        final MaterialDialog guideDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        guideDialog.setContentView(view);
        guideDialog.show();
        close.setOnClickListener(view12 -> {
            guideDialog.dismiss();
        });

        // Same bottom-anchored window as showEleGuideDialog: full width, with the height set to
        // the screen minus the status and navigation bars.
        int screenHeight = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams layoutParams = guideDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = screenHeight - getStatusBarHeight(activity) - getNavigationBarHeight(activity);
        layoutParams.gravity = Gravity.BOTTOM;
        guideDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Shows an auto-cycling pager of tip pages chosen by type, with dots and a confirm button.
     * Cycling starts after the window is sized. On any dismissal it is stopped and its select
     * listener cleared, and callback always receives false.
     */
    public void showAutoCycleDialog(MaterialDialog dialog, int type, ResultCallback callback) {
        if (activity == null) return;

        final int PRIMARY_COLOR = SpHelper.getThemeColor();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ele_cycle_guide, null);
        AutoCycleViewPager viewPager = view.findViewById(R.id.auto_pager);
        LinearLayoutCompat ll_bottom = view.findViewById(R.id.ll_bottom);

        AppCompatTextView dialog_close = view.findViewById(R.id.tv_guide_close);
        AppCompatImageView ivClose = view.findViewById(R.id.icon_close);
        LinearLayoutCompat dot_layout = view.findViewById(R.id.dots);
        dialog_close.setBackground(ThemeColorUtils.createCornerDrawable(PRIMARY_COLOR, SizeUtils.dp2px(48)));
        ll_bottom.setBackground(ThemeColorUtils.createCornerDrawable(Color.WHITE, SizeUtils.dp2px(8)));
        ivClose.setColorFilter(PRIMARY_COLOR);
        // Seven separate page views from one layout; all are filled below, and only some are put
        // into the pager, depending on type.
        View item_1 = LayoutInflater.from(activity).inflate(R.layout.viewpager_ele_guide_item_layout, null);
        View item_2 = LayoutInflater.from(activity).inflate(R.layout.viewpager_ele_guide_item_layout, null);
        View item_3 = LayoutInflater.from(activity).inflate(R.layout.viewpager_ele_guide_item_layout, null);
        View item_4 = LayoutInflater.from(activity).inflate(R.layout.viewpager_ele_guide_item_layout, null);

        View item_5 = LayoutInflater.from(activity).inflate(R.layout.viewpager_ele_guide_item_layout, null);
        View item_6 = LayoutInflater.from(activity).inflate(R.layout.viewpager_ele_guide_item_layout, null);
        View item_7 = LayoutInflater.from(activity).inflate(R.layout.viewpager_ele_guide_item_layout, null);

        dialog_close.setText(ViewHelper.getAppString(R.string.sure));
        String[] titles = new String[]{ViewHelper.getAppString(R.string.guide37_1_1)
                , ViewHelper.getAppString(R.string.guide37_1_3)
                , ViewHelper.getAppString(R.string.guide37_1_2)
                , ViewHelper.getAppString(R.string.guide37_1_4)};
        String[] contents = new String[]{ViewHelper.getAppString(R.string.guide38_1_1)
                , ViewHelper.getAppString(R.string.guide38_1_2)
                , ViewHelper.getAppString(R.string.guide38_1_3)
                , ViewHelper.getAppString(R.string.guide38_1_4)
                , ViewHelper.getAppString(R.string.guide38_1_5)
                , ViewHelper.getAppString(R.string.guide38_1_6)
                , ViewHelper.getAppString(R.string.guide38_1_7)
        };
        // The font size for every page depends only on the length of guide38_1_2. Over 50
        // characters gives 13sp; over 20 with a language containing ja also gives 13sp; anything
        // else gives 16sp. Example: 30 characters gives 13 for ja and 16 elsewhere.
        int length = ViewHelper.getAppString(R.string.guide38_1_2).length();
        int fontSize = 16;
        if (length > 20 && SpHelper.getLanguage().contains("ja")) {
            fontSize = 13;
        }
        if (length > 50) {
            fontSize = 13;
        }
        int[] lefts = new int[]{R.drawable.ele_guide_left1
                , R.drawable.ele_guide_left2
                , R.drawable.ele_guide_left3
                , R.drawable.ele_guide_left4
                , R.drawable.ele_guide_left5
                , R.drawable.ele_guide_left6
                , R.drawable.ele_guide_left7};
        int[] rights = new int[]{R.drawable.ele_guide_right1
                , R.drawable.ele_guide_right2
                , R.drawable.ele_guide_right3
                , R.drawable.ele_guide_right4
                , R.drawable.ele_guide_right5
                , R.drawable.ele_guide_right6
                , R.drawable.ele_guide_right7};
        // Every page shows titles[0], while contents and the left and right icons advance with the
        // page index.
        fillItemViews(item_1, titles[0], contents[0], fontSize, lefts[0], rights[0]);
        fillItemViews(item_2, titles[0], contents[1], fontSize, lefts[1], rights[1]);
        fillItemViews(item_3, titles[0], contents[2], fontSize, lefts[2], rights[2]);
        fillItemViews(item_4, titles[0], contents[3], fontSize, lefts[3], rights[3]);
        fillItemViews(item_5, titles[0], contents[4], fontSize, lefts[4], rights[4]);
        fillItemViews(item_6, titles[0], contents[5], fontSize, lefts[5], rights[5]);
        fillItemViews(item_7, titles[0], contents[6], fontSize, lefts[6], rights[6]);

        // type 8 shows pages 1 and 3; type 9 shows only page 4 with the dots hidden; type 11 shows
        // pages 5 and 6; any other value shows pages 1 through 6.
        List<View> viewList = new ArrayList();
        if (type == 8) {
            viewList.add(item_1);
            viewList.add(item_3);
        } else if (type == 9) {
            dot_layout.setVisibility(View.INVISIBLE);
            viewList.add(item_4);
        } else if (type == 11) {
            viewList.add(item_5);
            viewList.add(item_6);
        } else {
            viewList.add(item_1);
            viewList.add(item_2);
            viewList.add(item_3);
            viewList.add(item_4);
            viewList.add(item_5);
            viewList.add(item_6);
        }
        // Makes the first viewList.size() dots visible, so the dots layout needs at least that
        // many children, six for the default type. Further dots keep the visibility the layout
        // gives them.
        for (int i = 0; i < viewList.size(); i++) {
            dot_layout.getChildAt(i).setVisibility(View.VISIBLE);
        }
        PagerAdapter pagerAdapter = new ICPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        ((ImageView) dot_layout.getChildAt(0)).setColorFilter(PRIMARY_COLOR);

        // On each page change, the new position's dot takes the theme color and the previous one
        // turns grey. Both indices must fall within the dots layout; before this runs, only the
        // first dot has been colored.
        viewPager.setSelectListener((position, prePosition) -> {
            LogUtils.d("onPositionSelect", "" + position + "prePosition:" + prePosition);
            ((ImageView) dot_layout.getChildAt(position)).setColorFilter(PRIMARY_COLOR);
            ((ImageView) dot_layout.getChildAt(prePosition)).setColorFilter(Color.parseColor("#BDBDBD"));
        });

        if (dialog != null) {
            dialog.dismiss();
        }

        final MaterialDialog guideDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        guideDialog.setContentView(view);
        guideDialog.show();
        dialog_close.setOnClickListener(view12 -> {
            if (guideDialog != null) {
                guideDialog.dismiss();
            }
        });
        ivClose.setOnClickListener(view13 -> {

        });

        // Stopping the cycle and clearing the select listener here means the pager stops turning
        // pages and stops recoloring the dots once the dialog is gone.
        guideDialog.setOnDismissListener(dialog1 -> {
            LogUtils.d("GuideDialogManager", "showEleNoDialog setOnDismissListener");
            if (callback != null) {
                callback.onResult(false);
            }

            viewPager.stopAutoCycle();
            viewPager.setSelectListener(null);
        });

        // 90% width with wrapped height; cycling begins only after this window setup.
        WindowManager.LayoutParams layoutParams = guideDialog.getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        guideDialog.getWindow().setAttributes(layoutParams);

        // 启动轮播
        viewPager.startAutoCycle();
    }

    public void showEmptyDialog(MaterialDialog dialog) {
    }

    /**
     * Shows a three-page chart guide in a window 90% of the screen wide and 70% tall. Each page
     * inflates fragment_record_chart_new and reveals one of its three sections. Dots are created
     * in code and act as page buttons, and any dismissal reports true to callback.
     */
    public void showRulerGuideDialog(MaterialDialog dialog, ResultCallback callback) {

        final int PRIMARY_COLOR = SpHelper.getThemeColor();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ruler, null);
        ViewPager viewPager = view.findViewById(R.id.pager);
        final LinearLayoutCompat dot_layout = view.findViewById(R.id.ll_dots);
        ImageView ivClose = view.findViewById(R.id.iv_ruler_close);

        final List pageViews = new ArrayList();

        // titles and contents are indexed by page, so each needs three entries to match the loop.
        int[] titles = new int[]{R.string.guide48_1_2, R.string.guide48_1_3, R.string.guide48_1_4};
        int[] contents = new int[]{R.string.guide48_2_0, R.string.guide48_1_5, R.string.guide48_1_6};
        for (int i = 0; i < 3; i++) {

            View dataView = LayoutInflater.from(activity).inflate(R.layout.fragment_record_chart_new, null);
            TextView tvTitle = dataView.findViewById(R.id.tv_chart_title);
            TextView tvDesc = dataView.findViewById(R.id.tv_chart_desc);

            TextView tvReal;
            TextView tvCalc;
            TextView tvInfo;

            // Each case makes one section visible and fills or tints only views inside it. tvReal,
            // tvCalc and tvInfo point at different views in cases 1 and 2, though they receive the
            // same three strings.
            switch (i) {
                case 0:
                    dataView.findViewById(R.id.ll_data_1_rl).setVisibility(View.VISIBLE);
                    TextView tvDataDesc1 = dataView.findViewById(R.id.tv_data_desc_1);
                    tvDataDesc1.setText(ViewHelper.getAppString(R.string.guide48_1_1));
                    tvDataDesc1.setBackground(ThemeColorUtils.createCornerDrawable(PRIMARY_COLOR, SizeUtils.dp2px(25)));

                    dataView.findViewById(R.id.ll_1_1).setBackground(ThemeColorUtils.createTopLeftRightDrawable(-1, SizeUtils.dp2px(8)));
                    // 设置图标颜色
                    ThemeColorUtils.tintImageViewsWithContext(PRIMARY_COLOR, activity, (ImageView) dataView.findViewById(R.id.iv_1_icon));
                    break;
                case 1:
                    dataView.findViewById(R.id.ll_data_2_rl).setVisibility(View.VISIBLE);
                    tvReal = dataView.findViewById(R.id.tv_real);
                    tvCalc = dataView.findViewById(R.id.tv_calc);
                    tvInfo = dataView.findViewById(R.id.tv_info);
                    tvReal.setText(ViewHelper.getAppString(R.string.guide48_1_7));
                    tvCalc.setText(ViewHelper.getAppString(R.string.guide48_1_8));
                    tvInfo.setText(ViewHelper.getAppString(R.string.guide48_1_9));
                    dataView.findViewById(R.id.ll_1_1).setBackground(ThemeColorUtils.createTopLeftRightDrawable(-1, SizeUtils.dp2px(8)));

                    ThemeColorUtils.tintImageViewsWithContext(PRIMARY_COLOR, activity, (ImageView) dataView.findViewById(R.id.pie_chart));
                    break;
                case 2:
                    dataView.findViewById(R.id.ll_data_3_rl).setVisibility(View.VISIBLE);
                    tvReal = dataView.findViewById(R.id.tv_cjj_real);
                    tvCalc = dataView.findViewById(R.id.tv_cjj_calc);
                    tvInfo = dataView.findViewById(R.id.tv_cjj_info);
                    tvReal.setText(ViewHelper.getAppString(R.string.guide48_1_7));
                    tvCalc.setText(ViewHelper.getAppString(R.string.guide48_1_8));
                    tvInfo.setText(ViewHelper.getAppString(R.string.guide48_1_9));
                    dataView.findViewById(R.id.ll_2_1).setBackground(ThemeColorUtils.createTopLeftRightDrawable(-1, SizeUtils.dp2px(8)));

                    ThemeColorUtils.tintImageViewsWithContext(PRIMARY_COLOR, activity, (ImageView) dataView.findViewById(R.id.bar_chart));
                    break;
            }

            // The title and description are set for every page after its section-specific setup.
            tvTitle.setText(ViewHelper.getAppString(titles[i]));
            tvDesc.setText(ViewHelper.getAppString(contents[i]));

            pageViews.add(dataView);
        }

        // 存储所有点的引用
        List<ImageView> dots = new ArrayList<>();
        // One dot per page is added to ll_dots, with its index stored in the tag so the click
        // handler knows which page to open.
        for (int i = 0; i < 3; i++) {
            ImageView dot = new ImageView(activity);
            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            int dp5 = SizeUtils.dp2px(5);
            dot.setPadding(dp5, dp5, dp5, dp5);
            dot.setTag(i);

            // Tapping a dot moves the pager to the page index stored in that dot's tag.
            dot.setOnClickListener(view1 -> {
                if (viewPager == null) return;
                viewPager.setCurrentItem((int) view1.getTag());
            });

            dots.add(dot);
            dot_layout.addView(dot);
        }

        // Same identity-based adapter over the stored page views as the other pagers.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View pageView, Object object) {
                return pageView == object;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView((View) pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) pageViews.get(position));
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 设置点的选择状态
                for (int i = 0; i < dots.size(); i++) {
                    // The dots have no image until this callback first runs. Each call sets the
                    // focused drawable on the dot at the left-edge position and the unfocused one
                    // on the rest, then tints with the theme color or 0.
                    dots.get(i).setImageDrawable(activity.getResources().getDrawable((i == position ? R.drawable.page_indicator_focused_ruler : R.drawable.page_indicator_unfocused_ruler)));
                    ThemeColorUtils.tintImageViewsWithContext((i == position ? PRIMARY_COLOR : 0), activity, dots.get(i));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 什么也不做
            }
        });
        viewPager.setCurrentItem(0);


        if (dialog != null) {
            dialog.dismiss();
        }

        // The dialog passed in was dismissed just above; this new one is local to the call.
        final MaterialDialog guideDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        guideDialog.setContentView(view);
        guideDialog.show();

        ivClose.setOnClickListener(view12 -> {
            if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.dismiss();
            }
        });


        // Reports true on every dismissal, whether from the close icon or any other path.
        guideDialog.setOnDismissListener(dialog1 -> {
            LogUtils.d("GuideDialogManager", "showRulerGuideDialog setOnDismissListener");
            if (callback != null) {
                callback.onResult(true);
            }
        });

        // Fixed size of 90% of the screen width by 70% of its height, for example 972 x 1638px on
        // a 1080 x 2340 screen.
        WindowManager.LayoutParams layoutParams = guideDialog.getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.7);
        guideDialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * Shows a ten-page guide. The first nine pages each pair a TXT_REAL text and a TXT_CALC text
     * with left and right images taken from parallel arrays, and the last page shows the scale
     * tip. Dots, adapter, close icon, sizing and the true result on any dismissal all work as in
     * showRulerGuideDialog.
     */
    public void showTenPageRulerDialog(MaterialDialog dialog, ResultCallback callback) {

        final int PRIMARY_COLOR = SpHelper.getThemeColor();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ruler_2, null);
        ViewPager viewPager = view.findViewById(R.id.pager);
        final LinearLayoutCompat dot_layout = view.findViewById(R.id.ll_dots);
        ImageView ivClose = view.findViewById(R.id.iv_ruler_close);

        final List<View> pageViews = new ArrayList();
        // The five arrays are parallel, nine entries each, and are read only for i below 9.
        int[] titles = new int[]{R.string.guide48_1_7, R.string.guide48_1_8, R.string.guide67_30, R.string.guide67_10, R.string.guide67_20, R.string.weight, R.string.upper_pressure, R.string.lower_pressure, R.string.guide67_40};
        int[] contents = new int[]{R.string.guide67_0, R.string.guide67_3, R.string.guide67_5, R.string.guide67_1, R.string.guide67_2, R.string.guide67_4, R.string.guide66_5, R.string.guide66_6, R.string.guide66_7};
        int[] calcContents = new int[]{R.string.guide68_1, R.string.guide68_2, R.string.guide68_3, R.string.guide68_4, R.string.guide68_5, R.string.guide68_6, R.string.guide68_7, R.string.guide68_8, R.string.guide68_9};
        int[] lefts = new int[]{R.drawable.ruler_left_1, R.drawable.ruler_left_2, R.drawable.ruler_left_3, R.drawable.ruler_left_4, R.drawable.ruler_left_5, R.drawable.ruler_left_6, R.drawable.ruler_left_7, R.drawable.ruler_left_8, R.drawable.ruler_left_9};
        int[] rights = new int[]{R.drawable.ruler_right_1, R.drawable.ruler_right_2, R.drawable.ruler_right_3, R.drawable.ruler_right_4, R.drawable.ruler_right_5, R.drawable.ruler_right_6, R.drawable.ruler_right_7, R.drawable.ruler_right_8, R.drawable.ruler_right_9};

        // The labels are fetched once and shared by the nine data pages.
        final String TXT_REAL = ViewHelper.getAppString(R.string.guide67_real);
        final String TXT_CALC = ViewHelper.getAppString(R.string.guide67_calc);

        // 前 9 页为数据说明，最后一页为刻度说明
        for (int i = 0; i < 10; i++) {

            View dataView = LayoutInflater.from(activity).inflate(R.layout.fragment_record_chart_new2, null);
            TextView tvTitle = dataView.findViewById(R.id.tv_chart_title);
            TextView tvHyzName1 = dataView.findViewById(R.id.tv_hyz_name_1);
            TextView tvHyzValue1 = dataView.findViewById(R.id.tv_hyz_value_1);
            TextView tvJzName1 = dataView.findViewById(R.id.tv_jz_name_1);
            TextView tvJzValue1 = dataView.findViewById(R.id.tv_jz_value_1);
            RelativeLayout rlImage = dataView.findViewById(R.id.rl_image);
            ImageView ivHyzImage = dataView.findViewById(R.id.iv_hyz_image);
            ImageView ivJzImage = dataView.findViewById(R.id.iv_jz_image);

            LinearLayout.LayoutParams imageLayoutParams = (LinearLayoutCompat.LayoutParams) rlImage.getLayoutParams();
            // The image area keeps a 300:160 ratio to the 90%-wide window minus 48dp. Example at
            // 3x density on a 1080px screen: (972 - 144) * 160 / 300 = 441.6, so 441px.
            imageLayoutParams.height = (int) ((ScreenUtils.getScreenWidth() * 0.9 - SizeUtils.dp2px(48)) * 160.0 / 300.0);
            rlImage.setLayoutParams(imageLayoutParams);

            if (i < 9) {
                tvTitle.setText(ViewHelper.getAppString(titles[i]));
                tvHyzName1.setText(TXT_REAL);
                tvHyzValue1.setText(ViewHelper.getAppString(contents[i]));
                tvJzName1.setText(TXT_CALC);
                tvJzValue1.setText(ViewHelper.getAppString(calcContents[i]));

                // 解决标题的颜色
                ThemeColorUtils.setTextViewsColorWithContext(PRIMARY_COLOR, activity, tvHyzName1, tvJzName1);

                // Only the right image is tinted with the theme color below; the left one keeps
                // its own colors.
                ivHyzImage.setImageResource(lefts[i]);
                ivJzImage.setImageResource(rights[i]);
                ThemeColorUtils.tintImageViewsWithContext(PRIMARY_COLOR, activity, ivJzImage);
            } else {
                // Last page (i == 9): the tip box and the scale row are shown instead of the data
                // pair, and the value and second-name views are hidden.
                View rlScaleTip = dataView.findViewById(R.id.rl_scale_tip);
                RelativeLayout rlScaleBar = dataView.findViewById(R.id.rl_scale_bar);
                RelativeLayout rlScaleMarker = dataView.findViewById(R.id.rl_scale_marker);
                RelativeLayout llScale = dataView.findViewById(R.id.ll_1_1);
                TextView tvScale1 = dataView.findViewById(R.id.tv_scale_1);
                TextView tvScale2 = dataView.findViewById(R.id.tv_scale_2);
                TextView tvScale3 = dataView.findViewById(R.id.tv_scale_3);
                TextView tvScale0 = dataView.findViewById(R.id.tv_scale_0);

                tvScale1.setText(ViewHelper.getAppString(R.string.guide48_1_7));
                tvScale2.setText(ViewHelper.getAppString(R.string.guide48_1_8));
                tvScale3.setText(ViewHelper.getAppString(R.string.weight));
                tvScale0.setText(ViewHelper.getAppString(R.string.upper_pressure));
                rlScaleTip.setBackground(ThemeColorUtils.createCornerDrawable(ColorUtils.getColor(R.color.guide_tip_bg), SizeUtils.dp2px(8)));
                rlScaleTip.setVisibility(View.VISIBLE);
                llScale.setBackground(ThemeColorUtils.createCornerDrawable(PRIMARY_COLOR, SizeUtils.dp2px(3)));
                dataView.findViewById(R.id.ll_1_2).setBackground(ThemeColorUtils.createCornerDrawable(ColorUtils.getColor(R.color.allGrey), SizeUtils.dp2px(3)));
                dataView.findViewById(R.id.ll_1_0).setBackground(ThemeColorUtils.createCornerDrawable(ColorUtils.getColor(R.color.allGrey), SizeUtils.dp2px(3)));
                ThemeColorUtils.tintImageViewsWithContext(PRIMARY_COLOR, activity, (ImageView) dataView.findViewById(R.id.iv_1_icon));

                // 布局完成后按刻度宽度调整进度条和标记的位置
                llScale.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // llScale's width is known only after layout, so the bar width and marker
                    // margin are set from a one-shot global layout listener.
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so later layout passes do not resize
                        // again.
                        llScale.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) rlScaleBar.getLayoutParams();
                        barParams.width = llScale.getWidth();
                        rlScaleBar.setLayoutParams(barParams);
                        RelativeLayout.LayoutParams markerParams = (RelativeLayout.LayoutParams) rlScaleMarker.getLayoutParams();
                        // The marker's right margin is the scale width minus 28dp. Example at 3x
                        // density: a 600px scale gives a 600px bar and a margin of 600 - 84 =
                        // 516px.
                        markerParams.rightMargin = llScale.getWidth() - SizeUtils.dp2px(28);
                        rlScaleMarker.setLayoutParams(markerParams);
                    }
                });

                tvTitle.setText(ViewHelper.getAppString(R.string.guide48_1_3));
                tvHyzName1.setText(ViewHelper.getAppString(R.string.guide48_1_5));
                tvHyzName1.setTextColor(ColorUtils.getColor(R.color.guide_hint));
                // With only one name line left on this page, its color changes from the theme
                // color to guide_hint.
                tvHyzValue1.setVisibility(View.GONE);
                tvJzName1.setVisibility(View.GONE);
                tvJzValue1.setVisibility(View.GONE);
            }

            pageViews.add(dataView);
        }

        // 存储所有点的引用
        List<ImageView> dots = new ArrayList<>();
        // Ten dots, one per page, each storing its index in the tag, as in the three-page ruler
        // guide.
        for (int i = 0; i < 10; i++) {
            ImageView dot = new ImageView(activity);
            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            int dp5 = SizeUtils.dp2px(5);
            dot.setPadding(dp5, dp5, dp5, dp5);
            dot.setTag(i);

            dot.setOnClickListener(view1 -> {
                if (viewPager == null) return;
                viewPager.setCurrentItem((int) view1.getTag());
            });

            dots.add(dot);
            dot_layout.addView(dot);
        }

        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View pageView, Object object) {
                return pageView == object;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 设置点的选择状态
                for (int i = 0; i < dots.size(); i++) {
                    // Same redraw as the three-page ruler guide: focused drawable and theme tint
                    // for the left-edge page, unfocused drawable and 0 for the rest.
                    dots.get(i).setImageDrawable(activity.getResources().getDrawable((i == position ? R.drawable.page_indicator_focused_ruler : R.drawable.page_indicator_unfocused_ruler)));
                    ThemeColorUtils.tintImageViewsWithContext((i == position ? PRIMARY_COLOR : 0), activity, dots.get(i));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 什么也不做
            }
        });
        viewPager.setCurrentItem(0);


        if (dialog != null) {
            dialog.dismiss();
        }

        final MaterialDialog guideDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        guideDialog.setContentView(view);
        guideDialog.show();

        ivClose.setOnClickListener(view12 -> {
            if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.dismiss();
            }
        });


        // Any dismissal reports true, whether it comes from the close icon or elsewhere.
        guideDialog.setOnDismissListener(dialog1 -> {
            LogUtils.d("GuideDialogManager", "showRulerGuideDialog setOnDismissListener");
            if (callback != null) {
                callback.onResult(true);
            }
        });

        WindowManager.LayoutParams layoutParams = guideDialog.getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.7);
        guideDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Shows a centered warning with a theme-tinted logo. The left button runs cancelListener and
     * then closes; the right button closes and opens the share preview through shareData; the
     * close icon only closes. dismissListener runs after every one of these.
     */
    public void showWarningDialog(MaterialDialog dialog,
                                  View.OnClickListener cancelListener,
                                  DialogInterface.OnDismissListener dismissListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_warning, null);
        LinearLayoutCompat llBottom = view.findViewById(R.id.item_layout);
        final AppCompatImageView ivTitle = view.findViewById(R.id.iv_title);
        llBottom.setBackground(ThemeColorUtils.createRoundRectDrawable(Color.WHITE, SizeUtils.dp2px(16)));

        TextView title = view.findViewById(R.id.tv_warning_title);
        TextView desc = view.findViewById(R.id.tv_warning_desc);
        TextView left = view.findViewById(R.id.tv_warning_left);
        TextView right = view.findViewById(R.id.tv_warning_right);
        ImageView ivClose = view.findViewById(R.id.ivClose);

        title.setText(ViewHelper.getAppString(R.string.guide58_1_1));
        desc.setText(ViewHelper.getAppString(R.string.guide58_1_2));
        left.setText(ViewHelper.getAppString(R.string.guide58_1_10));
        right.setText(ViewHelper.getAppString(R.string.upgrade_instantly));

        // 按主题色着色标题图标
        float alpha = 0.7f; // 透明度 (0.0到1.0)
        // 0.7 * 255 = 178.5, truncated to an alpha of 178. That alpha replaces the theme color's
        // own alpha before the color tints the logo.
        int newAlpha = (int) (alpha * 255);
        int color = androidx.core.graphics.ColorUtils.setAlphaComponent(SpHelper.getThemeColor(), newAlpha);
        ivTitle.setImageDrawable(ThemeColorUtils.getBlendTintedDrawable(activity, R.drawable.guide58_logo, color));

        left.setTextColor(SpHelper.getThemeColor());
        if (dialog != null) {
            dialog.dismiss();
        }

        // The right button gets a theme-colored background with a 24dp corner argument, and the
        // left button shows the theme color as its text.
        right.setBackground(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(), SizeUtils.dp2px(24)));
        final MaterialDialog guideDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        guideDialog.setContentView(view);
        guideDialog.show();

        left.setOnClickListener(view12 -> {
            if (cancelListener != null) cancelListener.onClick(view12);
            if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.dismiss();
            }
        });

        // Set after show(), yet it still covers every later dismissal, including the one shareData
        // performs before starting the share screen.
        guideDialog.setOnDismissListener(dismissListener);

        // 分享数据
        right.setOnClickListener(view12 -> shareData(guideDialog, view12));

        // 关闭
        ivClose.setOnClickListener(view1 -> {

            // The close icon only dismisses; nothing runs here apart from the dismiss listener.
            if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.dismiss();
            }
        });

        WindowManager.LayoutParams layoutParams = guideDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // 85% of the screen width, so 1080px gives 918px; the height wraps the content.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        guideDialog.getWindow().setAttributes(layoutParams);
    }
}
