/*
 * Slides the whole row through the view's scrollX: 0 is closed, and menuWidth (the summed width of
 * the menu children, worked out in onMeasure) is fully open. Drags set scrollX directly, while
 * expandMenu and closeMenu animate it with a Scroller that computeScroll steps frame by frame. The
 * static openedMenu is shared by every instance and holds the one open row, so opening or touching
 * another row closes it. It is cleared when that row closes or leaves the window.
 */
package cn.daldenix.daldenix.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row that swipes left to show its menu: the first child is the content and fills the row,
 * the other children are menu buttons laid out to its right. Dragging left past half the menu (or a
 * fling) opens the menu, otherwise it closes; a tap on the content while open closes it. Only one
 * row is open at a time.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Static, so it can hold a row from another list; closeMenu, quickClose and
     * onDetachedFromWindow clear it when it names their row.
     */
    private static SwipeMenuLayout openedMenu;

    private final Scroller scroller;
    /**
     * System distance a finger must travel before a move can count as a horizontal drag.
     */
    private final int touchSlop;
    private boolean swipeEnable = true;
    private int menuWidth;
    private float downX, downY, lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether the row can be swiped; turning it off closes an open menu at once. */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            quickClose();
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public boolean isMenuOpen() {
        // True only when fully scrolled open; mid-drag or mid-animation counts as closed, as does
        // a row with no menu.
        return menuWidth > 0 && getScrollX() >= menuWidth;
    }

    /** Opens the menu (animated). */
    public void expandMenu() {
        if (openedMenu != null && openedMenu != this) {
            openedMenu.closeMenu();
        }
        openedMenu = this;
        smoothScrollTo(menuWidth);
    }

    /** Closes the menu (animated). */
    public void closeMenu() {
        if (openedMenu == this) {
            openedMenu = null;
        }
        smoothScrollTo(0);
    }

    /** Closes the menu without animation. */
    public void quickClose() {
        if (openedMenu == this) {
            openedMenu = null;
        }
        scroller.forceFinished(true);
        // Stopping the Scroller first keeps a running animation from moving the row again after
        // this jump.
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        // Animates over 250 ms from the current position: at scrollX 120 heading to 300, dx is
        // 180.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves the row and invalidates again, so the next frame calls this until
            // the Scroller finishes.
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Recomputed on every measure, from the visible menu children only.
        menuWidth = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The first pass measures only the content child, to learn the row's height.
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            // An exact height from the parent overrides the content's height, less vertical
            // padding.
            height = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
        }
        // The content exactly fills the padded width, so the menu starts just past the right edge,
        // out of sight.
        int contentWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                child.measure(contentWidthSpec, childHeightSpec);
            } else {
                LayoutParams lp = child.getLayoutParams();
                // A menu child with a fixed positive width gets exactly that; others get at most
                // the row width. Two 80px buttons make menuWidth 160.
                int menuSpec = lp != null && lp.width > 0
                        ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                child.measure(menuSpec, childHeightSpec);
                menuWidth += child.getMeasuredWidth();
            }
        }
        // The measured width is only the row's width; the menu children lie beyond it and show
        // only when scrolled.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children sit side by side: with width 360 and no padding, two 80px buttons start at
            // x 360 and 440.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A press on any row closes a different row that is open.
                if (openedMenu != null && openedMenu != this) {
                    openedMenu.closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // A mostly horizontal move past the slop is taken from the children, which then
                // get a cancel, and the parent is told not to intercept.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // a tap on the content of an open row closes it instead of clicking it
                if (!dragging && isMenuOpen() && ev.getX() < getWidth() - menuWidth) {
                    closeMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Moving the finger left raises scrollX, clamped to [0, menuWidth]: scrollX 50
                // with lastX 300 and x 280 gives 70.
                int scrollX = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Past half opens, otherwise closes: with menu 160, scrollX 81 opens and 80
                    // closes (menuWidth / 2 is 80).
                    if (getScrollX() > menuWidth / 2) {
                        expandMenu();
                    } else {
                        closeMenu();
                    }
                }
                dragging = false;
                // Lets the parent intercept again once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the shared field so a detached row is not held, and other rows do not try to
        // close it.
        if (openedMenu == this) {
            openedMenu = null;
        }
        super.onDetachedFromWindow();
    }
}
