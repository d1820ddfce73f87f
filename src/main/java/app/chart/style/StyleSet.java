/*
 * Holds one StyleItem for each of the normal, pressed, focused and disabled states;
 * StyleBuilder.build supplies a non-null item for each, and the public fields can be reassigned
 * after construction.
 */
package app.chart.style;

public class StyleSet {

    public StyleItem normal;

    public StyleItem pressed;

    public StyleItem focused;

    public StyleItem disabled;

    public StyleSet(StyleItem normal, StyleItem pressed, StyleItem focused, StyleItem disabled) {
        this.normal = normal;
        this.pressed = pressed;
        this.focused = focused;
        this.disabled = disabled;
    }

    public StyleItem getDisabled() {
        return disabled;
    }

    public StyleItem getNormal() {
        return normal;
    }

    public StyleItem getFocused() {
        return focused;
    }

    public StyleItem getPressed() {
        return pressed;
    }
}
