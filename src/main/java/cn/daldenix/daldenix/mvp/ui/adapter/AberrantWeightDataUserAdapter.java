/*
 * Lists users as avatar-and-name rows, except the final position, which shows a fixed drawable and
 * an app string instead of a photo and nickname. The check compares the row position with
 * getItemCount, so the fixed row moves with the list size: with three items, position 2 gets the
 * fixed look. The item at that last position is not read.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.User;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AberrantWeightDataUserAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    @BindView(R.id.civAvatar)
    AppCompatImageView civAvatar;
    @BindView(R.id.name)
    AppCompatTextView name;

    public AberrantWeightDataUserAdapter(List data) {
        super(2131493158, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        ButterKnife.bind(this, helper.itemView);

        // the last item is the "add" entry rather than a user
        if(helper.getLayoutPosition() == getItemCount() - 1){
            civAvatar.setImageResource(2131231399);
            name.setText(ViewHelper.getAppString(2131886138));
        }else {

            // Other rows load the user's photo as a circle, passing sex along, and show the
            // nickname.
            ImageLoader2.loadCircleAvatar(helper.itemView.getContext(), item.getPhoto(), civAvatar, item.getSex());
            name.setText(item.getNickname());
        }
    }
}
