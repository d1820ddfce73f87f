/*
 * An item decoration whose two callbacks work as a pair: getItemOffsets reserves dividerHeight
 * pixels after every item, and onDraw fills that gap with a rectangle in the paint's colour. The
 * orientation fixed at construction decides whether the gap lies under each item and spans the
 * list's padded width, or lies right of each item and spans its padded height. Every laid-out
 * child gets a divider, the last one included.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list divider of a given thickness and colour between the items of a RecyclerView, drawn below
 * each item (vertical lists) or right of each item (horizontal lists).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int orientation;
    private final int dividerHeight;

    /**
     * @param orientation   LinearLayoutManager.VERTICAL or HORIZONTAL
     * @param dividerHeight thickness in px
     * @param dividerColor  colour of the divider
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Any other value would fall into the horizontal branches of the if/else checks below, so
        // it is rejected here.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The offset is only at the bottom (or right), so each divider follows its item and
            // the first item gets no gap before it.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // A vertical list's dividers are horizontal lines, hence the crossed method names.
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /** Lines under the items of a vertical list. */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // The divider runs between the list's left and right padding, not the child's edges.
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            // RecyclerView gives its children RecyclerView.LayoutParams, so the cast holds for its
            // children.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts past the child's bottom margin, where the reserved offset begins. A child
            // bottom of 200, a margin of 8 and a height of 2 fill rows 208 to 210.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerHeight;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    /** Lines right of the items of a horizontal list. */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same as the vertical case, turned sideways: the rectangle starts past the right
            // margin and spans the padded height.
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + dividerHeight;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
