/*
 * Shows each User as a row with a circular avatar, loaded from the photo with the sex value passed
 * to the loader, and the nickname. convert points the two shared view fields at the row being
 * filled before using them.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.mvp.model.entity.User;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AberrantDataUserAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    @BindView(R.id.civAvatar)
    AppCompatImageView civAvatar;
    @BindView(R.id.name)
    AppCompatTextView name;

    public AberrantDataUserAdapter(List data) {
        super(2131493157, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        // The fields are shared across rows; binding here points them at this row, so they refer
        // to it only during this call.
        ButterKnife.bind(this, helper.itemView);

        ImageLoader2.loadCircleAvatar(helper.itemView.getContext(), item.getPhoto(), civAvatar, item.getSex());
        name.setText(item.getNickname());
    }
}
