/*
 * Shows each user's nickname and a circular avatar, loaded from the photo with the user's sex
 * passed to the loader. The views are rebound with ButterKnife on every convert.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.mvp.model.entity.User;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GuideOfflineMeasureUserAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    @BindView(R.id.ivAvatar)
    AppCompatImageView ivAvatar;
    @BindView(R.id.tvName)
    TextView tvName;


    @Override
    protected void convert(BaseViewHolder helper, User item) {
        // Re-points the bound fields to this row's views before they are written.
        ButterKnife.bind(this, helper.itemView);

        tvName.setText(item.getNickname());
        ImageLoader2.loadCircleAvatar(helper.itemView.getContext(), item.getPhoto(), ivAvatar, item.getSex());
    }

    /**
     * Being protected, this constructor can be called only by subclasses or by code in the same
     * package.
     */
    protected GuideOfflineMeasureUserAdapter() {
        super(0);
    }
}
