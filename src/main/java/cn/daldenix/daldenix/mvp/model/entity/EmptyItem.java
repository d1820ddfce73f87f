/*
 * A list entity whose item type is always the constant -1.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class EmptyItem implements MultiItemEntity {
    @Override
    public int getItemType() {
        return -1;
    }
}
