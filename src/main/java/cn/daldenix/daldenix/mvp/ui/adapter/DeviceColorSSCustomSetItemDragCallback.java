/*
 * Lets the user drag rows of DeviceColorSSCustomSetAdapter in any direction while keeping the
 * first row fixed. Each accepted move is passed to the adapter's moveItem, and swiping is turned
 * off.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom ItemTouchHelper.Callback to handle item drag and drop in a RecyclerView.
 */
public class DeviceColorSSCustomSetItemDragCallback extends ItemTouchHelper.Callback {

    private DeviceColorSSCustomSetAdapter adapter;

    public DeviceColorSSCustomSetItemDragCallback(DeviceColorSSCustomSetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags keep the first row from being picked up at all.
        if (viewHolder.getBindingAdapterPosition() == 0) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so swiping is disabled.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getBindingAdapterPosition();
        int toPosition = target.getBindingAdapterPosition();
        //第一个不能拖动
        if (toPosition == 0) {
            return false;
        }
        // The adapter changes its data and notifies the move; returning true tells ItemTouchHelper
        // that the move took place.
        adapter.moveItem(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }
}
