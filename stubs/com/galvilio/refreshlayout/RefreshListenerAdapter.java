package com.galvilio.refreshlayout;

/**
 * Stand-in for TwinklingRefreshLayout's {@code RefreshListenerAdapter}: the refresh callbacks,
 * each doing nothing until overridden.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /**
     * The library's adapter also has pulling and load-more callbacks.
     */
    public void onFinishRefresh() {
    }
}
