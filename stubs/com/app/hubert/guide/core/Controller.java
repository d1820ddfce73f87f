package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * Stand-in for NewbieGuide's {@code Controller}: shows a guide's pages one after another over the
 * activity's content; a tap on a page goes to the next one, and after the last the guide is
 * removed, its listener told and its shown count saved under its label.
 */
public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final Builder builder;
    private final List<GuidePage> guidePages;
    private final SharedPreferences sp;
    private GuideLayout currentLayout;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
        this.activity = builder.activity;
        this.guidePages = builder.guidePages;
        this.sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows the first page, unless the guide was already shown as often as it may be. */
    public void show() {
        int showed = sp.getInt(builder.label, 0);
        if (!builder.alwaysShow && showed >= builder.showCounts) {
            return;
        }
        if (guidePages.isEmpty()) {
            return;
        }
        showPage(0);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
        sp.edit().putInt(builder.label, showed + 1).apply();
    }

    public void showPage(int position) {
        if (position < 0 || position >= guidePages.size()) {
            throw new IllegalArgumentException("no page at " + position);
        }
        detachCurrent();
        current = position;
        currentLayout = new GuideLayout(activity, guidePages.get(position), this);
        content().addView(currentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the page after the current one, or removes the guide after its last page. */
    public void showNextPage() {
        if (current + 1 < guidePages.size()) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    public void remove() {
        if (currentLayout == null) {
            return;
        }
        detachCurrent();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    private void detachCurrent() {
        if (currentLayout != null) {
            content().removeView(currentLayout);
            currentLayout = null;
        }
    }

    private FrameLayout content() {
        return activity.findViewById(android.R.id.content);
    }
}
