/*
 * RecyclerView adapter that renders each QuestionInfo entry as a row with its content, a topic
 * label for its type, a formatted time and a read marker. On every bind, convert re-binds the
 * shared view fields to the current row, fills the texts, then sets visibility first by viewMode
 * and then by is_checked. Clicks on the row's claim layout go to whatever OnItemChildClickListener
 * the owner registers.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.widget.swipe.SwipeMenuLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FeedbackClaimListAdapter extends BaseQuickAdapter<QuestionInfo, BaseViewHolder> {


    /**
     * These fields are re-pointed at the current row's views by ButterKnife.bind in convert, so
     * they refer to the most recently bound row and are only valid within that call.
     */
    @BindView(R.id.check_status)
    AppCompatImageView checkStatus;
    @BindView(R.id.iv_email)
    AppCompatImageView ivEmail;
    @BindView(R.id.content)
    AppCompatTextView content;
    @BindView(R.id.theme)
    AppCompatTextView theme;
    @BindView(R.id.replay_status)
    AppCompatTextView replayStatus;
    @BindView(R.id.red_dot)
    View redDot;
    @BindView(R.id.time)
    AppCompatTextView time;

    /**
     * Display modes for viewMode; it starts as NOT_MODE.
     */
    public static final int NOT_MODE = 0;
    public static final int EDIT_MODE = 1;
    private int viewMode = NOT_MODE;
    /**
     * Read once when the adapter is created, so a theme colour change applies only to a new
     * adapter.
     */
    private int themeColor = SpHelper.getThemeColor();

    public FeedbackClaimListAdapter(@Nullable List<QuestionInfo> data) {
        super(R.layout.layout_feedback_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionInfo item) {
        // Re-binds the fields above to this row's views; the steps below rely on it running first.
        ButterKnife.bind(this, helper.itemView);
        // Makes taps on item_claim_layout reach the owner's OnItemChildClickListener.
        helper.addOnClickListener(R.id.item_claim_layout);
        SwipeMenuLayout swipeMenu = helper.itemView.findViewById(R.id.item_claim_root);
        // Disables swiping, so the row's swipe menu cannot be opened.
        swipeMenu.setSwipeEnable(false);
        ivEmail.setColorFilter(themeColor);
        checkStatus.setColorFilter(themeColor);
        checkStatus.setSelected(item.isSelect());
        helper.setText(R.id.content,item.getContent());
        String themeStr = "";
        // Maps the entry's type to a topic label: 0 through 4 each pick one string; any other type
        // leaves the label empty.
        switch (item.getType()) {
            case 0:
                themeStr += ViewHelper.getStringByName("other",helper.itemView.getContext(),R.string.other);
                break;
            case 1:
                themeStr += ViewHelper.getStringByName("question_can_not_get_email_code",helper.itemView.getContext(),R.string.question_can_not_get_email_code);
                break;
            case 2:
                themeStr += ViewHelper.getStringByName("question_bluetooth",helper.itemView.getContext(),R.string.question_bluetooth);
                break;
            case 3:
                themeStr += ViewHelper.getStringByName("question_usage",helper.itemView.getContext(),R.string.question_usage);
                break;
            case 4:
                themeStr += ViewHelper.getStringByName("user_suggestion",helper.itemView.getContext(),R.string.user_suggestion);
                break;
        }
        // In NOT_MODE the check icon is hidden and the envelope and reply status are shown, with
        // the reply text in the theme colour.
        if (viewMode == NOT_MODE) {
            replayStatus.setTextColor(themeColor);
            redDot.setVisibility(View.GONE);
            checkStatus.setVisibility(View.GONE);
            ivEmail.setVisibility(View.VISIBLE);
            replayStatus.setVisibility(View.VISIBLE);
        } else if (viewMode == EDIT_MODE) {
            redDot.setVisibility(View.GONE);
            replayStatus.setVisibility(View.GONE);
            checkStatus.setVisibility(View.VISIBLE);
            ivEmail.setVisibility(View.VISIBLE);
        } else {
            replayStatus.setVisibility(View.GONE);
            checkStatus.setVisibility(View.VISIBLE);
            ivEmail.setVisibility(View.VISIBLE);
            replayStatus.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.theme, themeStr);
        helper.setText(R.id.time, DateTimeUtils.formatTimeDateTime(item.getFeedback_time()));
        // Runs after the mode block, so it sets the red dot's final visibility: is_checked 1 shows
        // the view_key label with no dot; any other value shows an empty label and the dot.
        if (item.getIs_checked() == 1){
            helper.setText(R.id.replay_status, ViewHelper.getStringByName("view_key",helper.itemView.getContext(),R.string.view_key));
            helper.setVisible(R.id.red_dot,false);
        }else {
            helper.setText(R.id.replay_status, "");
            helper.setVisible(R.id.red_dot,true);


        }
    }


}
