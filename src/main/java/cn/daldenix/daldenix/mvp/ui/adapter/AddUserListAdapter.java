/*
 * Lists users with avatar and nickname, colors the first position with the theme color, and puts a
 * bracketed label before the current user's name. The current user is the one whose suid equals
 * the id passed to the constructor. The color comes from setThemeColor; rows drawn before it is
 * called use 0, a fully transparent color.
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

public class AddUserListAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

  @BindView(R.id.userAvatar)
  AppCompatImageView userAvatar;
  @BindView(R.id.userName)
  AppCompatTextView  userName;

  private long currentUserId;

  public AddUserListAdapter(List data, long currentUserId) {
    super(2131493160, data);
    this.currentUserId = currentUserId;
  }

  @Override
  protected void convert(BaseViewHolder helper, User user) {
    ButterKnife.bind(this, helper.itemView);
    String nickname = user.getNickname();

    userName.setText(nickname);
    // Position 0 is marked selected and colored, and every other row is reset, so a recycled view
    // does not keep the highlight. 0xff000000 is opaque black.
    if (helper.getLayoutPosition() == 0) {
      userName.setSelected(true);
      userName.setTextColor(themeColor);
    } else {
      userName.setSelected(false);
      userName.setTextColor(0xff000000);
    }

    // The label is put before the already set nickname with no space: a nickname "nick" becomes
    // "(label)nick". Any exception here leaves the plain nickname in place.
    try {
      if (user.getSuid() == currentUserId) {
        String myLabel = ViewHelper.getStringByName("main_user", helper.itemView.getContext(), 2131887014);
        userName.setText("(" + myLabel + ")" + userName.getText());
      }
    } catch (Exception e) {

    }

    ImageLoader2.loadCircleAvatar(helper.itemView.getContext(), user.getPhoto(), userAvatar, user.getSex());
  }

  private int themeColor;
  public void setThemeColor(int themeColor) {
    this.themeColor = themeColor;
  }
}
