package com.galvilio.bannerview.transform;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for BannerViewPager's {@code OverlapPageTransformer}: pages beside the current one
 * shrink to minScale, turn by unSelectedItemRotation, fade to unSelectedItemAlpha and slide
 * itemGap towards it, so they overlap.
 */
public class OverlapPageTransformer implements ViewPager2.PageTransformer {
    private final int orientation;
    private final float minScale;
    private final float unSelectedItemRotation;
    private final float unSelectedItemAlpha;
    private final float itemGap;

    public OverlapPageTransformer(int orientation, float minScale, float unSelectedItemRotation, float unSelectedItemAlpha, float itemGap) {
        this.orientation = orientation;
        this.minScale = minScale;
        this.unSelectedItemRotation = unSelectedItemRotation;
        this.unSelectedItemAlpha = unSelectedItemAlpha;
        this.itemGap = itemGap;
    }

    @Override
    public void transformPage(View page, float position) {
        float clamped = Math.max(-1f, Math.min(1f, position));
        float away = Math.abs(clamped);
        float scale = 1f - (1f - minScale) * away;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - unSelectedItemAlpha) * away);
        page.setRotationY(unSelectedItemRotation * clamped);
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            page.setTranslationX(-itemGap * clamped);
        } else {
            page.setTranslationY(-itemGap * clamped);
        }
        page.setTranslationZ(-away);
    }
}
