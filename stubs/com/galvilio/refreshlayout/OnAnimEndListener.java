package com.galvilio.refreshlayout;

/**
 * Stand-in for TwinklingRefreshLayout's {@code OnAnimEndListener}: told when the header's finish
 * animation is over.
 */
public interface OnAnimEndListener {
    void onAnimEnd();
}
