/*
 * Lists users with a switch for offline measuring, every switch showing the one checked flag given
 * at construction. convert adds a label to the name of the user whose suid equals currentUserId,
 * colors the switch, sets its state without firing events and hides the divider on the last row.
 * User taps are passed to the listener together with that row's User.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.User;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class OfflineMeasureSetAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.sb_userOfflineMeasure)
    SwitchButton sbUserOfflineMeasure;
    @BindView(R.id.vLine)
    View vLine;

    private boolean checked;
    private long currentUserId;
    private OnCheckedChangeListener listener;
    private int themeColor;

    public OfflineMeasureSetAdapter(boolean isChecked, long userId, List<User> users, OnCheckedChangeListener onCheckedChangeListener) {
        super(R.layout.adapter_item_offline_measure, users);
        checked = isChecked;
        currentUserId = userId;
        listener = onCheckedChangeListener;
        themeColor = SpHelper.getThemeColor();
    }

    private void notifyCheckChanged(User item, CompoundButton buttonView, boolean isChecked) {
        // Only changes made while the button is pressed, that is by the user, reach the listener;
        // programmatic changes are ignored.
        if (buttonView.isPressed() && listener != null) {
            listener.onCheckedChange(buttonView, item, isChecked);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final User item) {
        ButterKnife.bind(this, helper.itemView);
        StringBuilder nameSb = new StringBuilder();
        nameSb.append(item.getNickname());
        if (currentUserId == item.getSuid()) {
            nameSb
                    .append("(")
                    .append(ViewHelper.getResString(helper.itemView.getContext(), R.string.common_user))
                    .append(")");
        }
        tvUserName.setText(nameSb.toString());

        ThemeColorUtils.setSwitchButtonsColor(themeColor, helper.itemView.getContext(), sbUserOfflineMeasure);
        // Setting the state without an event before attaching the new listener keeps a recycled
        // row from reporting a change for its old item.
        sbUserOfflineMeasure.setCheckedImmediatelyNoEvent(checked);
        sbUserOfflineMeasure.setOnCheckedChangeListener((buttonView, isChecked) -> notifyCheckChanged(item, buttonView, isChecked));
        // Compares against the data size, so with three users only position 2 hides its line.
        vLine.setVisibility(helper.getLayoutPosition() == getData().size() - 1 ? View.GONE : View.VISIBLE);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(CompoundButton buttonView, User item, boolean isChecked);
    }
}
