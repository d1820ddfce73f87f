/*
 * Binds each User row: the avatar, the nickname, and the weight and date of a measurement looked
 * up in the local database for that user. The adapter's view fields are re-pointed at the current
 * row's views on every convert, so they are valid only inside that call. The main user's name gets
 * a bracketed label in front, and the row at position 0 uses the theme color while the other rows
 * use black. Text color, main user id and weight unit come from setters and affect only rows bound
 * after they are set.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.calc.WeightFormatter;

import java.util.List;

public class UserListAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    /**
     * These fields point at the views of whichever row convert is currently binding, so read them
     * only within convert.
     */
    @BindView(R.id.user_list_avatar)
    AppCompatImageView userListAvatar;
    @BindView(R.id.user_name)
    AppCompatTextView userName;
    @BindView(R.id.measure_time)
    AppCompatTextView measureTime;
    @BindView(R.id.user_record_weight)
    AppCompatTextView userRecordWeight;

    /**
     * currentSuid is read once from SpHelper at construction and is passed as the first id in the
     * weight lookup. mainUserSuid selects which row gets the label.
     */
    private long mainUserSuid, currentSuid;
    @BindView(R.id.btn_delete)
    AppCompatButton btnDelete;
    private int textColor;

    public UserListAdapter(List<User> data, long mainUserSuid) {
        super(R.layout.item_recyclerview_user_list, data);
        this.mainUserSuid = mainUserSuid;
        currentSuid = SpHelper.getUid();
    }

    /**
     * Passed to WeightFormatter, and stays 0 until setWeightUnit is called.
     */
    private int weightUnit;

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        ButterKnife.bind(this, helper.itemView);

        // Taps on the delete button and on the row container are delivered through the adapter's
        // child click listener.
        helper.addOnClickListener(R.id.btn_delete).addOnClickListener(R.id.container);

        WeightInfo weightInfo = GreenDaoManager.getFirstWeightByWeightKg(currentSuid, item.getSuid());

        // Only a positive recorded weight is shown. A missing record or a weight of 0 shows "- -"
        // for both the weight and the time.
        if (weightInfo != null && weightInfo.getWeight_kg() > 0) {
            userRecordWeight.setText(WeightFormatter.formatWeight(weightInfo, weightUnit, 1, true));
            // Hyphens in the formatted date are replaced with slashes.
            measureTime.setText(DateTimeUtils.formatDate(weightInfo.getMeasured_time()).replace("-", "/"));
        } else {
            userRecordWeight.setText("- -");
            measureTime.setText("- -");
        }
        ImageLoader2.loadCircleAvatar(helper.itemView.getContext(), item.getPhoto(), userListAvatar, item.getSex());
        btnDelete.setText(ViewHelper.getStringByName("delete", helper.itemView.getContext(), R.string.delete));
        ThemeColorUtils.setTextViewsColorWithContext(textColor, helper.itemView.getContext(), userRecordWeight);
        userName.setText(item.getNickname());
        // the main user's name gets a "(main user)" prefix
        if (item.getSuid().equals(mainUserSuid)) {
            // Builds "(" + label + ")" + nickname with no space, so the label Main and the
            // nickname Ann give (Main)Ann.
            StringBuilder name = new StringBuilder();
            name.append("(").append(ViewHelper.getStringByName("main_user", helper.itemView.getContext(), R.string.main_user)).append(")");
            userName.setText(name.append(userName.getText()).toString());
        }

        // only the first row uses the theme color
        if (helper.getLayoutPosition() == 0) {
            ThemeColorUtils.setTextViewsColorWithContext(textColor, helper.itemView.getContext(), userName, measureTime);
        } else {
            // Other rows are set to black explicitly, because a reused row view may still carry
            // the theme color from an earlier position-0 binding.
            ThemeColorUtils.setTextViewsColorWithContext(R.color.md_black_1000, helper.itemView.getContext(), userName, measureTime);
        }

    }

    /**
     * Stored only. Rows that are already bound keep their old color until they are bound again.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Changing the id does not rebind existing rows, so the label moves only after a refresh.
     */
    public void setMainUserSuid(long mainUserSuid) {
        this.mainUserSuid = mainUserSuid;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }
}
