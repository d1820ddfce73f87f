package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for NewbieGuide's {@code HighLight}: an area of the screen a guide page leaves clear,
 * given as a rectangle or as a view, with its shape, corner radius and options.
 */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final RectF rectF;
    private final View view;
    private final Shape shape;
    private final int round;
    private final HighlightOptions options;

    HighLight(RectF rectF, View view, Shape shape, int round, HighlightOptions options) {
        this.rectF = rectF;
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.options = options;
    }

    /** The area within the guide layer: the given rectangle, or the view's bounds relative to it. */
    public RectF getRectF(View guideLayer) {
        if (view == null) {
            return rectF;
        }
        int[] layer = new int[2];
        int[] target = new int[2];
        guideLayer.getLocationOnScreen(layer);
        view.getLocationOnScreen(target);
        float left = target[0] - layer[0];
        float top = target[1] - layer[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public HighlightOptions getOptions() {
        return options;
    }
}
