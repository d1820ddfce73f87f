/*
 * Shows integer menu ids, each with its title from DeviceSettingsManager and a display icon, and
 * lets rows be reordered by dragging through moveItem. In edit mode every row except the first
 * shows the operate handle, and the icon depends on whether the id is 1. Outside edit mode all
 * rows share one icon.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import app.manager.DeviceSettingsManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.List;

public class DeviceColorSSCustomSetAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Filled by ButterKnife.bind in convert, so these point at the row bound most recently.
     */
    @BindView(R.id.ivOperate)
    ImageView ivOperate;
    @BindView(R.id.tvDataName)
    TextView tvDataName;
    @BindView(R.id.ivDisplay)
    ImageView ivDisplay;

    private DeviceSettingsManager nameProvider;
    private boolean editMode;

    public DeviceColorSSCustomSetAdapter(DeviceSettingsManager nameProvider, boolean editMode, List datas) {
        super(2131493179, datas);
        this.editMode = editMode;

        this.nameProvider = nameProvider;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Rebinding here re-points the fields to this holder's views; they are valid only inside
        // this call.
        ButterKnife.bind(this, helper.itemView);
        ivOperate.setVisibility(editMode && helper.getLayoutPosition() != 0 ? View.VISIBLE : View.GONE);
        if (editMode) {
            ivDisplay.setImageResource(item == 1 ? 2131689579 : 2131689578);
        }else {
            ivDisplay.setImageResource(2131689576);
        }

        tvDataName.setText(nameProvider.getMenuTitle(item));

        // Taps on the display icon go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.ivDisplay);
    }

    /**
     * Moves the item to its target position and notifies the move. Repeated swaps during a drag shift the item one
     * step at a time.
     */
    void moveItem(int from, int to) {
        // The item is removed and then inserted at the target. Example: [a,b,c,d] with from 1 and
        // to 3 gives [a,c,d] and then [a,c,d,b].
        getData().add(to, getData().remove(from));
        notifyItemMoved(from, to);
    }
}
