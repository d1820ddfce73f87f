package com.galvilio.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for TwinklingRefreshLayout's {@code TwinklingRefreshLayout}: a layout around one
 * content view; pulling the content down from its top past the header's height (while refresh is
 * enabled) shows the header and starts a refresh, which tells the listener; finishing the refresh
 * lets the header end and hides it.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private IHeaderView headerView;
    private RefreshListenerAdapter refreshListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean refreshing;
    private float downY;
    private boolean pulling;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        if (header != null) {
            header.getView().setVisibility(GONE);
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        refreshListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        // Stored but never read in this stub, which has no footer and no pull-up loading; in the
        // library, setting it lets a pull up at the bottom of the content start a load-more.
        enableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        // Stored but never read here: this stub has no overscroll bounce, unlike the library,
        // where a fling past the content's edge bounces it while this is enabled.
        enableOverScroll = enable;
    }

    /** Shows the header and tells the listener to refresh. */
    public void startRefresh() {
        if (refreshing || !enableRefresh) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            headerView.getView().setVisibility(VISIBLE);
            headerView.startAnim(getHeight(), headerHeight());
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /** Ends a refresh: the header finishes, then hides and resets. */
    public void finishRefreshing() {
        boolean wasRefreshing = refreshing;
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish(() -> {
                headerView.getView().setVisibility(GONE);
                headerView.reset();
            });
        }
        if (wasRefreshing && refreshListener != null) {
            refreshListener.onFinishRefresh();
        }
    }

    private float headerHeight() {
        if (headerView == null) {
            return 0f;
        }
        View view = headerView.getView();
        if (view.getHeight() == 0) {
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(1, getWidth()), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return view.getMeasuredHeight();
        }
        return view.getHeight();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (headerView == null || child != headerView.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing) {
            return false;
        }
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            boolean atTop = content == null || !content.canScrollVertically(-1);
            pulling = atTop && ev.getY() - downY > touchSlop;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        float dy = event.getY() - downY;
        float head = Math.max(1f, headerHeight());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (headerView != null) {
                    headerView.getView().setVisibility(VISIBLE);
                    // Only the header is shown and given the pull fraction; unlike the library,
                    // this stub never moves the content down with the finger.
                    headerView.onPullingDown(dy / head, getHeight(), head);
                }
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (headerView != null) {
                    headerView.onPullReleasing(dy / head, getHeight(), head);
                }
                if (dy >= head) {
                    startRefresh();
                } else if (headerView != null) {
                    headerView.getView().setVisibility(GONE);
                }
                return true;
            default:
                pulling = false;
                return true;
        }
    }
}
