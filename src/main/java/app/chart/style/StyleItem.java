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
}
