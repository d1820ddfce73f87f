package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's {@code Description}: the text shown in a chart's corner.
 */
public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
