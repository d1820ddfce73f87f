package app.wheel.listener;

/**
 * wheel scroll listener
 */
public interface WheelScrollListener {
    /**
     * Receives the distance of each scroll step as an int.
     */
    void onScroll(int distance);
}
