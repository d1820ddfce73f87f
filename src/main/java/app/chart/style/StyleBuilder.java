/*
 * Collects one StyleItem per view state through chained setters and turns them into a StyleSet.
 * build fills each unset state with one shared default item, writing it back into the builder's
 * fields so later build calls reuse it.
 */
package app.chart.style;

public class StyleBuilder {

    private StyleItem normal;

    private StyleItem pressed;

    private StyleItem focused;

    private StyleItem disabled;

    public StyleSet build() {
        // Default is not enabled, opaque grey 0xff666666, zero floats; unset states share this one
        // instance, so editing its public fields through one state changes the others.
        StyleItem common = new StyleItem(false, 0xff666666, 0, 0, 0);
        normal = normal == null ? common : normal;

        pressed = pressed == null ? common : pressed;

        focused = focused == null ? common : focused;

        disabled = disabled == null ? common : disabled;
        return new StyleSet(normal, pressed, focused, disabled);
    }

    /**
     * Arguments go positionally into StyleItem's enabled, color, radius, offsetX and offsetY, so
     * xOffset lands in radius; the other setters match.
     */
    public StyleBuilder setDisabled(boolean useAnimation, int color, float xOffset,
                                    float yOffset, float zOffset) {
        disabled = new StyleItem(useAnimation, color, xOffset, yOffset, zOffset);
        return this;
    }

    public StyleBuilder setNormal(boolean useAnimation, int color, float xOffset,
                                  float yOffset, float zOffset) {
        normal = new StyleItem(useAnimation, color, xOffset, yOffset, zOffset);
        return this;
    }

    public StyleBuilder setFocused(boolean useAnimation, int color, float xOffset,
                                   float yOffset, float zOffset) {
        focused = new StyleItem(useAnimation, color, xOffset, yOffset, zOffset);
        return this;
    }

    public StyleBuilder setPressed(boolean useAnimation, int color, float xOffset,
                                   float yOffset, float zOffset) {
        pressed = new StyleItem(useAnimation, color, xOffset, yOffset, zOffset);
        return this;
    }
}
