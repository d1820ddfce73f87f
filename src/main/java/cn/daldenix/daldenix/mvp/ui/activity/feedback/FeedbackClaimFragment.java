/*
 * Shows the user's stored feedback entries as a list, or a no-data panel with a button to the
 * feedback screen when there are none. initData and reloadData both load the list from
 * GreenDaoManager into feedbackList and then call updateEmptyState and refreshList in that order,
 * so the panel visibility and the adapter work from the same list. The adapter is built on the
 * first refresh; later refreshes clear each entry's selection flag and hand the new list to it.
 * Tapping a row's claim area marks the entry, saves it and opens FeedbackDetailActivity for it.
 * The list comes from the local database, and the DeviceView callbacks here do nothing with
 * presenter results.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.widget.RcyLine;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.a_2;

import component.DaggerDeviceComponent;
import api.DeviceView;
import module.ActivityModule;

import java.util.List;

public class FeedbackClaimFragment extends SurperFragment<DevicePresenter> implements DeviceView, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.rcy_feedback_claim)
    RecyclerView rcyFeedbackClaim;
    @BindView(R.id.v_no_data_layout)
    ConstraintLayout vNoDataLayout;
    @BindView(R.id.tv_feedback_empty)
    AppCompatTextView tvFeedbackEmpty;
    @BindView(R.id.btn_to_feedback)
    AppCompatButton btnToFeedback;
    private FeedbackClaimListAdapter adapter;
    /**
     * Raw list that refreshList casts to List<QuestionInfo>, so it must hold only QuestionInfo
     * items. It must be non-null before updateEmptyState runs, which calls size() on it.
     */
    private List feedbackList;

    /**
     * Attaches an empty Bundle as arguments, so the fragment reads no launch parameters.
     */
    public static FeedbackClaimFragment newInstance() {
        Bundle arg = new Bundle();
        FeedbackClaimFragment add = new FeedbackClaimFragment();
        add.setArguments(arg);
        return add;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the device Dagger component from the app component and an ActivityModule wrapping
        // this fragment, then injects this fragment through it.
        DaggerDeviceComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectFeedbackClaimFragment(this);
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_claim, parent, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        btnToFeedback.setText(ViewHelper.getAppString(R.string.feedback));
        // Must be assigned before updateEmptyState and refreshList at the end of this method, both
        // of which read it.
        feedbackList = GreenDaoManager.getQuestionList(true);
        tvFeedbackEmpty.setText(ViewHelper.getAppString(R.string.msg_feedback_empty));
        btnToFeedback.setOnClickListener(v -> {
            ActivityUtils.startActivity(FeedbackListAndHistoryActivity.class);
        });
        // Rounded background in the saved theme colour with a 25dp corner radius, converted to
        // pixels for the drawable.
        btnToFeedback.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(), SizeUtils.dp2px(25f)));
        updateEmptyState();
        refreshList();

    }

    /**
     * Makes exactly one of the list and the no-data panel visible. With 3 entries the list shows
     * and the panel is hidden; with 0 the reverse. INVISIBLE keeps the hidden view's layout space.
     */
    private void updateEmptyState() {
        rcyFeedbackClaim.setVisibility(feedbackList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        vNoDataLayout.setVisibility(feedbackList.size() <= 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void refreshList() {
        // First call only: creates the adapter over the current list, a vertical layout, a divider
        // and the click listener. This path does not reset the selection flags.
        if (adapter == null) {
            adapter = new FeedbackClaimListAdapter(feedbackList);
            rcyFeedbackClaim.setLayoutManager(new LinearLayoutManager(getContext()));
            // Divider 0.5dp high in the black_mid_dark colour.
            RcyLine mLine = new RcyLine(getContext(), 0, SizeUtils.dp2px(.5f), ContextCompat.getColor(getContext(), R.color.black_mid_dark));
            rcyFeedbackClaim.addItemDecoration(mLine);
            rcyFeedbackClaim.setAdapter(adapter);
            // Routes clicks on child views registered by the adapter (the row's claim layout) to
            // onItemChildClick.
            adapter.setOnItemChildClickListener(this);
        } else {
            // On later refreshes, clears the selection flag on every entry before handing the list
            // to the existing adapter, so no row comes back shown as selected.
            for (QuestionInfo questionInfo : (List<QuestionInfo>) feedbackList) {
                questionInfo.setSelect(false);
            }
            adapter.setNewData(feedbackList);
        }
    }


    @Override
    public void showLoading() {
        a_2.d(this);
    }

    @Override
    public void hideLoading() {
        a_2.a(this);
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        a_2.c(this, intent);
    }

    @Override
    public void killMyself() {
        a_2.b(this);
    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp refrshTokenResp, int unit) {

    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse basicResponse, int unit) {

    }

    @Override
    public void onOperationSuccess(DeviceOperatingResponse operatingResponse, int unit) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo weightInfo, int unit, List allMeasureDataList) {

    }

    /**
     * Ignored: the list shown here is read from GreenDaoManager, not from this callback.
     */
    @Override
    public void getFeedbackSuccess(List questions) {

    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse operatingResponse, int unit) {
        LogUtils.log(logTag, "userOperatingSuccess " + unit);

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * Fires for clicks on the item_claim_layout child registered in the adapter's convert.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter field; the adapter parameter shadows it by name and is not used.
        QuestionInfo questionInfo = this.adapter.getItem(position);
        // getItem can return null for a position with no item, in which case the click is ignored.
        if (questionInfo != null) {
            questionInfo.setIs_checked(0);
            // Saves the changed is_checked value to the database before the detail screen opens.
            GreenDaoManager.updateQuestion(questionInfo);
            Intent i = new Intent(getContext(), FeedbackDetailActivity.class);
            // The detail screen receives the entry's data id, its type and a setRead flag of true.
            i.putExtra("feedbackId", questionInfo.getData_id());
            i.putExtra("feedbackType", questionInfo.getType());
            i.putExtra("setRead", true);
            startActivity(i);
        }
    }

    @Override
    public void reloadData() {
        // Runs the base reload first, then re-reads the list and repeats the same two steps as
        // initData so the panel and adapter match the fresh data.
        super.reloadData();
        feedbackList = GreenDaoManager.getQuestionList(true);
        updateEmptyState();
        refreshList();
    }
}
