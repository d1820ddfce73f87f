/*
 * Holds a color int and an isVis flag with plain accessors; a new instance starts with color 0 and
 * isVis false.
 */
package cn.daldenix.daldenix.mvp.model.entity;

public class ThemeInfo {

    private int color;
    private boolean isVis;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isVis() {
        return isVis;
    }

    public void setVis(boolean vis) {
        isVis = vis;
    }
}
