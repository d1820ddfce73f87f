/*
 * Binds the rows of a feedback thread, choosing a layout from each item's type: 1 is a header with
 * the work-order number and creation time, 2 and 3 are message bubbles with up to three pictures,
 * and 4 asks whether to agree to a log upload. The theme color is read once in the constructor and
 * colors the type 2 bubble and the agree button. Picture lists arrive as JSON strings, which Gson
 * turns into URL lists, and loadPictures maps them onto the row's three picture views. Clicks on
 * the pictures and the consent buttons are registered here and reach the adapter's item-child
 * click listener.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.User;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Supplies the photo and sex used for the avatar on type 2 rows.
     */
    private User user;
    private QuestionInfo questionInfo;
    /**
     * Read from SpHelper only once, at construction, so a later theme change is not picked up by
     * this adapter.
     */
    private int themeColor;
    private GradientDrawable roundBackground;
    /**
     * One Gson instance is reused to parse every row's picture_url JSON.
     */
    private Gson gson;

    /**
     * BaseMultiItemQuickAdapter looks up each row's layout by its MultiItemEntity type, so these
     * numbers must match the cases in convert.
     */
    public FeedbackDetailAdapter(List<MultiItemEntity> data, User user, QuestionInfo questionInfo) {
        super(data);
        addItemType(1, R.layout.item_question_info);
        addItemType(2, R.layout.item_feedback_detail);
        addItemType(3, R.layout.item_feedback_detail_from);
        addItemType(4, R.layout.item_feedback_logs_confirm);
        addItemType(5, R.layout.item_feedback_end);

        themeColor = SpHelper.getThemeColor();
        this.user = user;
        this.questionInfo = questionInfo;
        roundBackground = ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5));
        gson = new Gson();
    }

    /**
     * Shows up to three pictures. A null or empty list hides all three views; one URL shows only
     * picture1; two show picture1 and picture2; three or more fill all three and ignore the rest,
     * so five URLs show only the first three. Every branch sets all three visibilities because the
     * views may come from a recycled row still showing an earlier message's pictures.
     * isLoadResolved picks loadResolvedUrlImage over loadUrlImage.
     */
    private void loadPictures(ArrayList<String> photoUrls, Context context, AppCompatImageView picture1, AppCompatImageView picture2, AppCompatImageView picture3, boolean isLoadResolved) {
        if (photoUrls != null && photoUrls.size() > 0) {
            if (photoUrls.size() == 1) {
                picture1.setVisibility(View.VISIBLE);
                picture2.setVisibility(View.GONE);
                picture3.setVisibility(View.GONE);
                if (isLoadResolved){
                    ImageLoader2.loadResolvedUrlImage(context, photoUrls.get(0), picture1);
                }else {
                    ImageLoader2.loadUrlImage(context, photoUrls.get(0), picture1);
                }
            } else if (photoUrls.size() == 2) {
                picture1.setVisibility(View.VISIBLE);
                picture2.setVisibility(View.VISIBLE);
                picture3.setVisibility(View.GONE);
                if (isLoadResolved){
                    ImageLoader2.loadResolvedUrlImage(context, photoUrls.get(0), picture1);
                    ImageLoader2.loadResolvedUrlImage(context, photoUrls.get(1), picture2);
                }else {
                    ImageLoader2.loadUrlImage(context, photoUrls.get(0), picture1);
                    ImageLoader2.loadUrlImage(context, photoUrls.get(1), picture2);
                }

            } else {
                if (isLoadResolved){
                    ImageLoader2.loadResolvedUrlImage(context, photoUrls.get(0), picture1);
                    ImageLoader2.loadResolvedUrlImage(context, photoUrls.get(1), picture2);
                    ImageLoader2.loadResolvedUrlImage(context, photoUrls.get(2), picture3);
                }else {
                    ImageLoader2.loadUrlImage(context, photoUrls.get(0), picture1);
                    ImageLoader2.loadUrlImage(context, photoUrls.get(1), picture2);
                    ImageLoader2.loadUrlImage(context, photoUrls.get(2), picture3);
                }

                picture1.setVisibility(View.VISIBLE);
                picture2.setVisibility(View.VISIBLE);
                picture3.setVisibility(View.VISIBLE);
            }
        } else {
            picture1.setVisibility(View.GONE);
            picture2.setVisibility(View.GONE);
            picture3.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                QuestionInfo info = (QuestionInfo) item;
                String title_num = ViewHelper.getStringByName("work_order_number_key", helper.itemView.getContext(), R.string.work_order_number_key);
                String created_time = ViewHelper.getStringByName("creation_time_key", helper.itemView.getContext(), R.string.creation_time_key);
                // Produces two lines: the number label, a colon and the feedback number, then a
                // line break and the time label with a colon. For feedback number 12 this gives
                // label:12 on the first line, and the formatted time is appended after the second
                // label.
                String textParse = title_num + ":" + info.getFeedback_no() + "\n" + created_time + ":";
                helper.setText(R.id.item_question_message,textParse + DateTimeUtils.formatTimeDateTime(info.getFeedback_time()));
                break;
            case 2:
                QuestionMsg msgsnd = (QuestionMsg) item;
                AppCompatTextView textSnd = helper.itemView.findViewById(R.id.item_feedback_detail_text);
                textSnd.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
                AppCompatImageView portrait = helper.itemView.findViewById(R.id.item_feedback_detail_image);
                AppCompatImageView receivePicture1 = helper.itemView.findViewById(R.id.item_feedback_send_picture_1);
                AppCompatImageView receivePicture2 = helper.itemView.findViewById(R.id.item_feedback_send_picture_2);
                AppCompatImageView receivePicture3 = helper.itemView.findViewById(R.id.item_feedback_send_picture_3);
                helper.addOnClickListener(R.id.item_feedback_send_picture_1);
                helper.addOnClickListener(R.id.item_feedback_send_picture_2);
                helper.addOnClickListener(R.id.item_feedback_send_picture_3);
                // With no user the avatar view is left as the layout or a recycled row had it.
                if (user != null)
                    ImageLoader2.loadCircleAvatar(helper.itemView.getContext(), user.getPhoto(),portrait,user.getSex());
                ArrayList<String> photoUrls = null;
                // An empty or null picture_url leaves photoUrls null, which loadPictures treats as
                // no pictures. Otherwise the string must be a JSON array of strings; Gson throws
                // JsonSyntaxException on malformed text.
                if (!StringUtils.isEmpty(msgsnd.getPicture_url())) {
                    photoUrls = gson.fromJson(msgsnd.getPicture_url(), new TypeToken<ArrayList<String>>() {}.getType());
                }
                // true selects the resolved-URL loader for this row type, while type 3 rows pass
                // false.
                loadPictures(photoUrls, helper.itemView.getContext(), receivePicture1, receivePicture2, receivePicture3, true);

                helper.setText(R.id.item_feedback_detail_time, DateTimeUtils.formatTimeDateTime(msgsnd.getFeedback_time()));
                // Msg_type 2 is a consent reply. Its bubble is shown with fixed text and skips the
                // content check below.
                if (msgsnd.getMsg_type() == 2){
                    textSnd.setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_feedback_detail_text,ViewHelper.getStringByName("log_upload_agreed_Key", helper.itemView.getContext(), R.string.log_upload_agreed_Key));
                    // The pictures and time were already bound above, so a consent reply still
                    // shows them.
                    break;
                }
                if (StringUtils.isEmpty(msgsnd.getContent())) {
                    //如果没有字，把文字气泡隐藏掉
                    textSnd.setVisibility(View.GONE);
                } else {
                    // Set back to visible because a recycled row may have hidden the bubble for an
                    // earlier message with no text.
                    textSnd.setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_feedback_detail_text, msgsnd.getContent());
                }
                break;
            case 3:
                QuestionMsg msgrcv = (QuestionMsg) item;
                AppCompatImageView receivePicture1_1 = helper.itemView.findViewById(R.id.item_feedback_rcv_picture_1);
                AppCompatImageView receivePicture2_1 = helper.itemView.findViewById(R.id.item_feedback_rcv_picture_2);
                AppCompatImageView receivePicture3_1 = helper.itemView.findViewById(R.id.item_feedback_rcv_picture_3);
                AppCompatTextView textRcv = helper.itemView.findViewById(R.id.item_feedback_from_text);

                helper.addOnClickListener(R.id.item_feedback_rcv_picture_1);
                helper.addOnClickListener(R.id.item_feedback_rcv_picture_2);
                helper.addOnClickListener(R.id.item_feedback_rcv_picture_3);
                helper.setText(R.id.item_feedback_from_text, msgrcv.getContent());

                ArrayList<String> photoUrlsRcv = null;
                if (!StringUtils.isEmpty(msgrcv.getPicture_url())) {
                    // Same JSON parsing as type 2; a null result hides all three pictures.
                    photoUrlsRcv = gson.fromJson(msgrcv.getPicture_url(), new TypeToken<ArrayList<String>>() {}.getType());
                }
                if (StringUtils.isEmpty(msgrcv.getContent())) {
                    textRcv.setVisibility(View.GONE);
                } else {
                    textRcv.setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_feedback_from_text, msgrcv.getContent());
                }
                // false makes loadPictures use loadUrlImage for this row type.
                loadPictures(photoUrlsRcv, helper.itemView.getContext(), receivePicture1_1, receivePicture2_1, receivePicture3_1, false);
                helper.setText(R.id.item_feedback_from_time, DateTimeUtils.formatTimeDateTime(msgrcv.getFeedback_time()));
                // Type 3 bubbles get a white rounded background, unlike the theme-colored bubble
                // of type 2.
                textRcv.setBackground(ThemeColorUtils.createRoundRectDrawable(Color.WHITE, SizeUtils.dp2px(5)));
                break;
            case 4:
                AppCompatTextView dissAgreeBtn = helper.itemView.findViewById(R.id.item_feedback_log_dis_agree);
                AppCompatTextView agreeBtn = helper.itemView.findViewById(R.id.item_feedback_log_agree);
                AppCompatTextView logTitle = helper.itemView.findViewById(R.id.item_feedback_log_title);
                logTitle.setText(ViewHelper.getStringByName("is_agree_upload_logs_key", helper.itemView.getContext(), R.string.is_agree_upload_logs_key));
                // The disagree button gets a gray background and the agree button the theme color,
                // both with a 25dp corner radius.
                dissAgreeBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(ContextCompat.getColor(helper.itemView.getContext(), R.color.mygray), SizeUtils.dp2px(25)));
                agreeBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
                // Both clicks go to the same item-child click listener, which has to tell them
                // apart by view id.
                helper.addOnClickListener(R.id.item_feedback_log_dis_agree);
                helper.addOnClickListener(R.id.item_feedback_log_agree);
                break;
        }
    }
}
