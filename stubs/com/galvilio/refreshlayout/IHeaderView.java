package com.galvilio.refreshlayout;

import android.view.View;

/**
 * Stand-in for TwinklingRefreshLayout's {@code IHeaderView} (lcodecorex's TwinklingRefreshLayout,
 * used by the app under this package; not served here): the header shown above the content while
 * it is pulled down and while it refreshes.
 */
public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
