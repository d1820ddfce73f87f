/*
 * A ViewPager whose swipe paging is off until setScanScroll(true). When the flag is off, it
 * neither intercepts nor handles touches, which leaves them to child views. setCurrentItem still
 * changes pages from code.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSrcollViewPage extends ViewPager {
    private boolean scanScroll = false;
    public NoSrcollViewPage(Context context) {
        super(context);
    }

    public NoSrcollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views keep the touches the pager would otherwise take as a
        // swipe.
        if (scanScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll=scanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for touches that reach the pager itself means no drag ever starts.
        if (scanScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
