/*
 * Holds plain mutable state for one option (an int drawableId, a tips string and a selection
 * flag); with only the default constructor, these start at 0, null and false.
 */
package cn.daldenix.daldenix.mvp.model.entity;

public class BabyModeInfo {

    private int drawableId;
    private String tips;
    private boolean isSelected;

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
