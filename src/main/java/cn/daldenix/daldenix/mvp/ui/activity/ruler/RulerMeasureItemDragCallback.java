/*
 * Lets an ItemTouchHelper drag RulerMeasureAdapter tiles in any of the four directions, with
 * swiping switched off. Each drag step moves the data through adapter.moveItem, and an optional
 * DragStateListener is told when a drag starts or stops.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.app.utils.LogUtils;

public class RulerMeasureItemDragCallback extends ItemTouchHelper.Callback {
    private RulerMeasureAdapter adapter;
    private DragStateListener listener;
    public RulerMeasureItemDragCallback(RulerMeasureAdapter adapter, DragStateListener dragStateListener) {
        this.adapter = adapter;
        this.listener = dragStateListener;
    }
    @Override
    public int getMovementFlags(@NonNull RecyclerView p0, @NonNull RecyclerView.ViewHolder p1) {

        int flag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT;
        LogUtils.debug("RulerMeasureItemDragCallback", "getMovementFlags:" + flag);
        // Swipe flags are 0, so swiping never starts and onSwiped is never reached.
        return makeMovementFlags(flag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView p0, @NonNull RecyclerView.ViewHolder p1, @NonNull RecyclerView.ViewHolder p2) {
        LogUtils.debug("RulerMeasureItemDragCallback", "move");
        int fromPosition = p1.getBindingAdapterPosition();//拖动的position
        int toPosition = p2.getBindingAdapterPosition();//目标position
        //  交换数据
        adapter.moveItem(fromPosition,toPosition);
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
        // dragged item at its new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder p0, int p1) {

    }
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        LogUtils.debug("RulerMeasureItemDragCallback", "onSelectedChanged actionState:" + actionState);
        if (listener != null) {
            //actionState == 2 拖动
            listener.onDragStateChanged(actionState == ItemTouchHelper.ACTION_STATE_DRAG);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
    /**
     * Receives drag start and stop from onSelectedChanged; null is allowed and simply skipped.
     */
    public interface DragStateListener {
        void onDragStateChanged(boolean isDrag);
    }

}
