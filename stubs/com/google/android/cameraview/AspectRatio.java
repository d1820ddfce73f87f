package com.google.android.cameraview;

/**
 * Stand-in for cameraview's {@code AspectRatio} (google/cameraview, no published artifact): a
 * camera preview's width-to-height ratio.
 */
public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Keeps x and y as given; cameraview reduces them by their gcd, so 32:18 becomes 16:9.
     */
    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
