/*
 * Draws separators between RecyclerView items and reserves room for them. The mode passed to
 * setOrientation picks the layout. Mode 0 leaves a gap below each item and paints a horizontal bar
 * there, and mode 1 leaves a gap on the right and paints a vertical bar. Mode 2 does both for
 * grids, using the span count and the last-row and last-column checks to drop one gap on edge
 * cells. getItemOffsets sizes the gaps with dividerSize and onDraw fills them, so both share that
 * size. The bar is drawn with the theme list divider when built with the first constructor, or
 * with a solid paint when built with the second.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RcyLine extends RecyclerView.ItemDecoration {
    /**
     * Read from the context theme in the first constructor; index 0 of the styled array matches
     * this single entry.
     */
    private static final int[] ATTRS = {
            android.R.attr.listDivider
    };

    // 0: horizontal dividers, 1: vertical dividers, 2: grid
    private int orientation;
    /**
     * Set only by the first constructor from the theme; it stays null with the second constructor,
     * so only the paint fill draws.
     */
    private Drawable divider;
    /**
     * Thickness in pixels of both the reserved gap and the painted bar; it stays 1 unless the
     * second constructor gets a size other than -1.
     */
    private int dividerSize = 1;
    /**
     * Created only by the second constructor; null otherwise, which skips the rectangle fill in
     * both draw methods.
     */
    private Paint paint;
    private int color = Color.parseColor("#00000000");
    public RcyLine(Context context, int orientation) {
        setOrientation(orientation);
        // Pulls the theme's list divider drawable; the array is recycled right after, as
        // TypedArray requires.
        TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }
    /**
     * Returns the span count for grid and staggered grid managers, and -1 for any other manager,
     * such as a plain LinearLayoutManager.
     */
    private int getSpanCount2(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return (((GridLayoutManager) lm)).getSpanCount();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        return -1;
    }

    /**
     * Decides whether an item sits at the trailing edge across the spans. In vertical grids it is
     * the last cell of each row, e.g. with 3 columns positions 2, 5 and 8. In horizontal grids it
     * lies at or past the largest multiple of columns in the count, e.g. 10 items and 3 columns
     * give 9, so only position 9 qualifies.
     */
    private boolean isLastColumn(RecyclerView rv, int position, int columns, int childCNT) {

        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayout = ((GridLayoutManager) layoutManager);
            if (gridLayout.getOrientation() == OrientationHelper.VERTICAL) {
                return ((position + 1) % columns == 0);
            } else {
                // Rounds the count down to a whole number of spans; only positions from there on
                // form the leftover partial line.
                childCNT = childCNT - childCNT % columns;
                return position >= childCNT;
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayout = ((StaggeredGridLayoutManager) layoutManager);

            if (gridLayout.getOrientation() == OrientationHelper.VERTICAL) {
                return ((position + 1) % columns == 0);
            } else {
                childCNT = childCNT - childCNT % columns;
                if (position >= childCNT)
                    return true;
            }

        }
        // Any other layout manager, and a horizontal staggered position before the cut, counts as
        // not last.
        return false;
    }

    /**
     * Mirrors isLastColumn with the axes swapped. In a vertical grid the cut at the rounded-down
     * count marks the final row (10 items and 3 columns give position 9). In a horizontal grid
     * each position where position + 1 is a multiple of columns ends a line.
     */
    private boolean isLastRow(RecyclerView rv, int position, int columns, int childCNT) {

        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            GridLayoutManager gridLayout = ((GridLayoutManager) layoutManager);
            childCNT = childCNT - childCNT % columns;
            if (gridLayout.getOrientation() == OrientationHelper.VERTICAL) {

                return (position >= childCNT);
            } else {
                return ((position + 1) % columns == 0);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayout = ((StaggeredGridLayoutManager) layoutManager);
            if (gridLayout.getOrientation() == OrientationHelper.VERTICAL) {
                childCNT = childCNT - childCNT % columns;

                if (position >= childCNT)
                    return true;
            } else {
                return ((position + 1) % columns == 0);
            }
        }
        return false;
    }

    /**
     * Paints a bar of dividerSize height under each attached child's bottom margin, spanning the
     * parent's width inside its padding. The loop works on visible children, not adapter
     * positions.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int columns = getSpanCount2(parent);

        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCNT = parent.getChildCount();

        for (int i = 0; i < childCNT; i++) {

            // Returning here leaves the final visible child without a bar below it.
            if (i == childCNT - 1) {
                return;
            }
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The bar starts where the child's margin ends, inside the gap reserved by
            // getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerSize;
            // Each constructor sets only one of divider and paint, so only one of the two fills
            // below ever draws.
            if (divider != null) {
                if (orientation == 2 && i + 1 == childCNT) {
                    int leaveNum = columns - childCNT % columns;
                    divider.setBounds(left, top, right - child.getWidth() * leaveNum, bottom);
                } else {
                    divider.setBounds(left, top, right, bottom);
                }
                divider.draw(c);
            }
            if (paint != null) c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Paints a vertical bar of dividerSize width just right of each attached child's right margin,
     * running the full padded height of the parent. Unlike drawHorizontal, it includes the last
     * child.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) c.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The layout position is compared with the adapter's item count, so an adapter must
        // already be attached.
        int position = ((RecyclerView.LayoutParams) (view.getLayoutParams())).getViewLayoutPosition();
        int count = parent.getAdapter().getItemCount();
        switch (orientation) {
            case LinearLayoutManager.HORIZONTAL:
                // Mode 0, equal to LinearLayoutManager.HORIZONTAL, reserves space below every item
                // but the last; with 5 items, positions 0 to 3 get dividerSize at the bottom.
                outRect.set(0, 0, 0, position != count - 1 ? dividerSize : 0);
                break;
            case LinearLayoutManager.VERTICAL:
                // Mode 1 reserves space on the right instead, again skipping the last item.
                outRect.set(0, 0, position != count - 1 ? dividerSize : 0, 0);
                break;
            case 2:
                int columns = getSpanCount2(parent);
                // Last-row cells get only a right gap, last-column cells only a bottom gap, and
                // all others both; a cell in both sets is treated as last row.
                if (isLastRow(parent, position, columns, count)) {
                    outRect.set(0, 0, dividerSize, 0);
                } else if (isLastColumn(parent, position, columns, count)) {
                    outRect.set(0, 0, 0, dividerSize);
                } else {
                    outRect.set(0, 0, dividerSize, dividerSize);
                }
                break;
        }

    }

    @Override
    public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Mode 1 draws vertical bars and mode 0 horizontal bars; mode 2 draws both, with the
        // vertical bars over the horizontal ones.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawHorizontal(c, parent);
        } else {
            drawHorizontal(c, parent);
            drawVertical(c, parent);
        }
    }

    public void setOrientation(int orientation) {
        // Only 0, 1 and 2 are accepted, and both constructors call this first, so a bad mode
        // throws before any other field is set.
        if (orientation < 0 || orientation > 2) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
    /**
     * Builds a divider drawn with a solid paint instead of the theme drawable; a size of -1 keeps
     * the 1 pixel default.
     */
    public RcyLine(Context context, int orientation, int size, int color) {
        setOrientation(orientation);
        if (size != -1) dividerSize = size;
        // The paint takes the color argument; -1 switches it to white.
        if (color == -1) this.color = Color.parseColor("#ffffff");
        else this.color = color;
        // Anti-aliased fill paint that both draw methods use for the bar rectangles.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.color);
        paint.setStyle(Paint.Style.FILL);
    }
}
