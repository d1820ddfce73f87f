/*
 * Lets the user reorder ChartShareSortInfoAdapter's rows by dragging in any direction, with
 * swiping turned off. The header at position 0 can neither be dragged nor take a dropped row.
 * Every other move is passed to the adapter's moveItem, which reorders ChartShareCache.infos and
 * notifies the list.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ChartShareSortInfoItemDragCallback extends ItemTouchHelper.Callback {

    private ChartShareSortInfoAdapter adapter;

    public ChartShareSortInfoItemDragCallback(ChartShareSortInfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getBindingAdapterPosition();
        // 不允许拖动第一项
        if (position == 0) {
            // Returning no flags means ItemTouchHelper never starts a drag on the header.
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlags = 0; // 不允许侧滑
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = source.getBindingAdapterPosition();
        int toPosition = target.getBindingAdapterPosition();
        // 不允许移动到第一项
        if (toPosition == 0) {
            return false;
        }
        adapter.moveItem(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
        // dragged row at its new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // 这里可以不实现，因为不允许侧滑
    }

}
