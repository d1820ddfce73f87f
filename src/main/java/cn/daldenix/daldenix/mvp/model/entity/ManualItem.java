/*
 * A list entry for a multi-type list, carrying its item type, enabled and checked flags, and
 * optionally one DeviceData.MeasureData.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ManualItem implements MultiItemEntity {
    /**
     * Set only by a constructor and never changed afterwards, so getItemType always returns the
     * value given at construction.
     */
    private int itemType;
    private boolean enabled = true;
    private boolean checked = false;
    private DeviceData.MeasureData manual;

    /**
     * Leaves manual null, so getManual returns null for entries built with this constructor.
     */
    public ManualItem(int itemType) {
        this.itemType = itemType;
    }

    public DeviceData.MeasureData getManual() {
        return manual;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public ManualItem(int itemType, DeviceData.MeasureData manual) {
        this.itemType = itemType;
        this.manual = manual;
    }
}
