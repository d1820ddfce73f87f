/*
 * Shows a fixed list of five feedback categories and opens FeedbackDetailActivity for the one the
 * user taps. initData reads the theme color into tintColor, builds the entries with
 * buildQuestions, and wires the RecyclerView with a divider, the inner QuestionAdapter and this
 * fragment as click listener. QuestionAdapter reads tintColor each time it binds a row, so the
 * field is set before the adapter is attached. The category ids built here (1 to 4, and 0 for the
 * last entry) are passed on as the feedbackType extra and are the same values
 * QuestionHistoryAdapter switches on to pick a title.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.widget.RcyLine;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListFragment extends SurperFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Assigned by FeedbackListFragment_ViewBinding from the inflated layout.
     */
    @BindView(R.id.rcy_question_list)
    RecyclerView rcyQuestionList;
    /**
     * Created in initData and read again in onItemClick to look up the tapped entry.
     */
    private QuestionAdapter adapter;

    /**
     * Factory that attaches an empty argument Bundle.
     */
    public static FeedbackListFragment newInstance() {

        Bundle args = new Bundle();
        FeedbackListFragment fragment = new FeedbackListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_feedback_list, container, false);
    }

    @Override
    public void setData(@Nullable Object data) {

    }
    /**
     * Theme color applied to each row's leading icon in QuestionAdapter.bindQuestion; 0 until
     * initData runs.
     */
    private int tintColor;
    @Override
    public void initData(Bundle savedInstanceState) {
        // Read before the adapter exists because row binding tints icons with it.
        tintColor = SpHelper.getThemeColor();
        adapter = new QuestionAdapter(buildQuestions());
        rcyQuestionList.setLayoutManager(new LinearLayoutManager(getContext()));
        // A 0.5 dp divider converted to pixels; at a density of 2.0 that is 0.5 * 2 + 0.5 = 1.5,
        // truncated to 1 px.
        RcyLine rcyLine = new RcyLine(getContext(), 0, SizeUtils.dp2px(0.5f), Color.parseColor("#d4d4d4"));
        rcyQuestionList.addItemDecoration(rcyLine);
        rcyQuestionList.setAdapter(adapter);
        // Taps come back to onItemClick below with the adapter position.
        adapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
        Intent intent = new Intent(getContext(), FeedbackDetailActivity.class);
        // Looks the entry up through the adapter field rather than the quickAdapter argument; both
        // are the same adapter here. A null result, as for a position outside the list, starts
        // nothing.
        QuestionInfo item = (QuestionInfo) adapter.getItem(i);
        if (item != null) {
            intent.putExtra("feedbackId", "");
            // feedbackType carries the category id, so tapping the second row sends 2.
            intent.putExtra("feedbackType", item.getQuestionId());
            startActivity(intent);
        }
    }

    /**
     * Builds the categories in display order; the last row uses id 0 rather than 5, matching case
     * 0 in QuestionHistoryAdapter. Every entry gets a drawable id because bindQuestion loads its
     * icon from it.
     */
    private List<QuestionInfo> buildQuestions() {
        List<QuestionInfo> questions = new ArrayList<>();
        // Each label goes through ViewHelper.getStringByName with its key name and the matching
        // R.string id.
        String feedback1 = ViewHelper.getStringByName("question_can_not_get_email_code", getContext(), R.string.question_can_not_get_email_code);
        String feedback2 = ViewHelper.getStringByName("question_bluetooth", getContext(), R.string.question_bluetooth);
        String feedback3 = ViewHelper.getStringByName("question_usage", getContext(), R.string.question_usage);
        String feedback4 = ViewHelper.getStringByName("user_suggestion", getContext(), R.string.user_suggestion);
        String feedback5 = ViewHelper.getStringByName("other", getContext(), R.string.other);
        QuestionInfo questionInfo1 = new QuestionInfo(1, feedback1);
        questionInfo1.setDrawableResourceId(R.drawable.default_flag_email);
        QuestionInfo questionInfo2 = new QuestionInfo(2, feedback2);
        questionInfo2.setDrawableResourceId(R.drawable.default_cue_bluetooth);
        QuestionInfo questionInfo3 = new QuestionInfo(3, feedback3);
        questionInfo3.setDrawableResourceId(R.drawable.default_cue_helper);
        QuestionInfo questionInfo4 = new QuestionInfo(4, feedback4);
        questionInfo4.setDrawableResourceId(R.drawable.default_cue_suggest);
        QuestionInfo questionInfo5 = new QuestionInfo(0, feedback5);
        questionInfo5.setDrawableResourceId(R.drawable.default_cue_more);

        questions.add(questionInfo1);
        questions.add(questionInfo2);
        questions.add(questionInfo3);
        questions.add(questionInfo4);
        questions.add(questionInfo5);
        return questions;
    }


    /**
     * Raw BaseQuickAdapter over item_questions rows; as an inner class it reads the fragment's
     * tintColor.
     */
    class QuestionAdapter extends BaseQuickAdapter {

        public QuestionAdapter(List data) {
            super(R.layout.item_questions, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Throws ClassCastException if anything other than a QuestionInfo is in the list.
            QuestionInfo questionInfo = (QuestionInfo) item;
            bindQuestion(helper, questionInfo);
        }

        /**
         * Puts the name in tv_name, then sets the category icon tinted with tintColor on the left
         * and the untinted default_health_more arrow on the right, both at intrinsic size.
         * getDrawable needs a valid drawable id, so each QuestionInfo bound here must have
         * drawableResourceId set.
         */
        protected void bindQuestion(BaseViewHolder holder, QuestionInfo question) {
            holder.setText(R.id.tv_name, question.getName());
            AppCompatTextView textView = holder.itemView.findViewById(R.id.tv_name);
            Drawable drawable = holder.itemView.getContext().getDrawable(question.getDrawableResourceId());
            Drawable drawableEnd = holder.itemView.getContext().getDrawable(R.drawable.default_health_more);
            drawable.setTint(tintColor);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawableEnd, null);
        }
    }

}
