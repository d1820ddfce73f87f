package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's {@code MultiItemEntity}: an item that names its
 * own view type, which picks its layout in a {@code BaseMultiItemQuickAdapter}.
 */
public interface MultiItemEntity {
    int getItemType();
}
