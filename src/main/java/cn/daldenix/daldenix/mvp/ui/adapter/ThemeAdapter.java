/*
 * Shows theme choices as rows whose background is each ThemeInfo's colour resource, with a mark
 * visible only on the item flagged visible.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.ThemeInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ThemeAdapter extends BaseQuickAdapter<ThemeInfo, BaseViewHolder> {

    public ThemeAdapter(List data) {
        super(R.layout.rv_theme_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeInfo item) {
        // Binding repoints the shared root and iv fields at this row. getColor is passed as a
        // resource id, not a colour value.
        ButterKnife.bind(this,helper.itemView);
        root.setBackgroundResource(item.getColor());
        iv.setVisibility(item.isVis()?View.VISIBLE:View.GONE);
    }




    @BindView(R.id.iv)
    AppCompatImageView iv;

    @BindView(R.id.root)
    ConstraintLayout root;


}
