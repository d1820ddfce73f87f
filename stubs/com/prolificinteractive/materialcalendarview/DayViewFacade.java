package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for material-calendarview 2.x's {@code DayViewFacade}: what decorators set on a day:
 * background, selection drawable and text spans.
 */
public class DayViewFacade {
    Drawable backgroundDrawable;
    Drawable selectionDrawable;
    final List<Object> spans = new ArrayList<>();

    /**
     * A null drawable is kept here, unlike the library, which throws IllegalArgumentException for
     * a null background or selection drawable.
     */
    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    public void addSpan(Object span) {
        spans.add(span);
    }

    /** Drops what earlier decorators set on this day. */
    public void reset() {
        backgroundDrawable = null;
        selectionDrawable = null;
        spans.clear();
    }
}
