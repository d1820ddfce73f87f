package app.chart.style;

public class StyleItem {

    public boolean enabled;

    public int color;

    public float radius;

    public float offsetX;

    public float offsetY;

    /**
     * Arguments are stored in order as enabled, color, radius, offsetX, offsetY; callers passing
     * offsets in the first float slot set the radius instead.
     */
    public StyleItem(boolean enabled, int color, float radius, float offsetX, float offsetY) {
        this.enabled = enabled;
        this.color = color;
        this.radius = radius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public int getColor() {
        return color;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getRadius() {
        return radius;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The line's width (dp): the third value given. */
    public float getWidth() {
        return radius;
    }

    /** The inset at the line's start (dp): the fourth value given. */
    public float getStartMargin() {
        return offsetX;
    }

    /** The inset at the line's end (dp): the fifth value given. */
    public float getEndMargin() {
        return offsetY;
    }
}
