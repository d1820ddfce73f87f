package com.app.hubert.guide.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;

/**
 * Stand-in for NewbieGuide's {@code RelativeGuide}: a tip layout shown with a highlight. The
 * layout covers the guide layer and places its own parts; {@link #onLayoutInflated} lets a
 * subclass fill and move them once inflated.
 */
public class RelativeGuide {
    public int layout;
    /**
     * Gravity and padding are unused here. The public RelativeGuide places the tip on the gravity
     * side of its highlight, padding away.
     */
    public int gravity;
    public int padding;

    public RelativeGuide(int layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }

    public RelativeGuide(int layout, int gravity, int padding) {
        this(layout, gravity);
        this.padding = padding;
    }

    /** Inflates the tip layout into the guide layer. */
    public final View getGuideLayout(ViewGroup viewGroup, Controller controller) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        onLayoutInflated(view);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    protected void onLayoutInflated(View view) {
    }
}
