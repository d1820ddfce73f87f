/*
 * Shows the chart items currently hidden from a share, taken from the shared list
 * ChartShareCache.hides, each with an add button. Pressing add moves the item to the end of
 * ChartShareCache.infos. It then notifies this adapter and the paired ChartShareSortInfoAdapter so
 * both lists redraw, so setSortInfoAdapter must be called before any click.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.ChartShareCache;

public class ChartShareSortHideAdapter extends RecyclerView.Adapter {


    @BindView(R.id.iv_sort_left)
    ImageView iv_sort_left;
    @BindView(R.id.tv_sort_name)
    TextView tv_sort_name;
    @BindView(R.id.tv_sort_display)
    TextView tv_sort_display;
    @BindView(R.id.iv_sort_right)
    ImageView iv_sort_right;
    private ChartShareSortInfoAdapter sortInfoAdapter;

    private final int themeColor = SpHelper.getThemeColor();

    @Override
    public int getItemCount() {
        return ChartShareCache.hides.size();
    }

    public void setSortInfoAdapter(ChartShareSortInfoAdapter sortInfoAdapter) {
        this.sortInfoAdapter = sortInfoAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and the row
        // needs no extra state.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart_share_sort, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Points the annotated fields at this row's views before the steps below change them.
        ButterKnife.bind(this, holder.itemView);
        iv_sort_left.setVisibility(View.INVISIBLE);
        tv_sort_name.setText(ChartShareCache.hides.get(position).getName());
        tv_sort_display.setVisibility(View.GONE);
        iv_sort_right.setImageResource(R.drawable.ic_sort_add);
        iv_sort_right.setOnClickListener(v -> {
            moveToShown(holder, v);
        });
    }

    private void moveToShown(RecyclerView.ViewHolder holder, View v) {
        // Read at click time rather than captured when binding, since earlier moves shift rows;
        // when the row has no current position, the click is ignored.
        int adapterPosition = holder.getBindingAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION) {

            ChartShareCache.infos.add(ChartShareCache.hides.remove(adapterPosition));


            notifyItemRemoved(adapterPosition);
            // The info adapter shows a header at position 0, so the item appended at infos index
            // size-1 sits at adapter position size. For example, infos growing from 2 to 3 items
            // inserts at position 3.
            sortInfoAdapter.notifyItemInserted(ChartShareCache.infos.size());
        }
    }
}
