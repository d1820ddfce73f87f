/*
 * Binds one past feedback entry per item_question_history row: its text, category title, time,
 * reply status and read highlighting. The category title comes from the same 0-to-4 type ids
 * FeedbackListFragment gives its categories. Taps on del_img and v_status are registered as child
 * clicks, so they reach the child-click listener the owner sets on this adapter.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import androidx.core.content.ContextCompat;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QuestionHistoryAdapter extends BaseQuickAdapter<QuestionInfo, BaseViewHolder> {
    public QuestionHistoryAdapter(List<QuestionInfo> questionInfos) {
        super(R.layout.item_question_history, questionInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionInfo item) {
        helper.addOnClickListener(R.id.del_img);
        helper.addOnClickListener(R.id.v_status);
        helper.setText(R.id.tv_content, item.getContent());
        // StringUtils.isEmpty counts null as empty, so an entry with no text but a picture URL
        // shows the image label instead of a blank line.
        if (StringUtils.isEmpty(item.getContent())
                && !StringUtils.isEmpty(item.getPicture_url())) {
            helper.setText(R.id.tv_content, ViewHelper.getStringByName("image_key", helper.itemView.getContext(), R.string.image_key));
        }
        String title = "";
        // A type outside 0 to 4 matches no case and leaves the title empty; type 3, for example,
        // gives the usage label.
        switch (item.getType()) {
            case 1:
                title += ViewHelper.getStringByName("question_can_not_get_email_code", helper.itemView.getContext(), R.string.question_can_not_get_email_code);
                break;
            case 2:
                title += ViewHelper.getStringByName("question_bluetooth", helper.itemView.getContext(), R.string.question_bluetooth);
                break;
            case 3:
                title += ViewHelper.getStringByName("question_usage", helper.itemView.getContext(), R.string.question_usage);
                break;
            case 4:
                title += ViewHelper.getStringByName("user_suggestion", helper.itemView.getContext(), R.string.user_suggestion);
                break;
            case 0:
                title += ViewHelper.getStringByName("other", helper.itemView.getContext(), R.string.other);
                break;
        }
        helper.setText(2131297812, title);
        // feedback_time is an int passed straight to DateTimeUtils.formatTimeDateTime.
        helper.setText(R.id.tv_time, DateTimeUtils.formatTimeDateTime(item.getFeedback_time()));
        // The first color set applies only when is_replied is 1 and is_checked is 0; every other
        // combination, such as replied and checked, gets the second set.
        if (item.getIs_replied() == 1 && item.getIs_checked() == 0) {
            helper.setBackgroundColor(R.id.v_status, ContextCompat.getColor(helper.itemView.getContext(), R.color.text99ff));
            helper.setTextColor(R.id.tv_content, ContextCompat.getColor(helper.itemView.getContext(), R.color.text2679));
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(helper.itemView.getContext(), R.color.text2679));
        } else {
            helper.setBackgroundColor(R.id.v_status, ContextCompat.getColor(helper.itemView.getContext(), R.color.text335b));
            helper.setTextColor(R.id.tv_content, ContextCompat.getColor(helper.itemView.getContext(), R.color.text53bb));
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(helper.itemView.getContext(), R.color.text53bb));
        }
        // Shown only when is_checked is 1.
        helper.setVisible(2131296792, item.getIs_checked() == 1);
        // Any is_replied value other than 1 shows the unanswered label.
        if (item.getIs_replied() == 1) {

            helper.setText(R.id.tv_status, ViewHelper.getStringByName("replied_key", helper.itemView.getContext(), R.string.replied_key));
        } else {
            helper.setText(R.id.tv_status, ViewHelper.getStringByName("unanswered_key", helper.itemView.getContext(), R.string.unanswered_key));
        }
    }
}
