/*
 * Shows the stored feedback history as a list and handles each row's delete and open actions. The
 * first list comes from the fragment arguments; reloadData and event code 71 re-read it from
 * GreenDaoManager, passing whether a positive uid is stored. Deleting takes two steps: a click
 * records the row's position and asks the presenter to delete it, and onOperationSuccess with
 * operation 36 then deletes the local row and removes it from the adapter. Opening a row clears
 * its is_checked flag, updates the host activity's red dot and starts FeedbackDetailActivity.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.widget.RcyLine;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;

import component.DaggerDeviceComponent;
import api.DeviceView;
import module.ActivityModule;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackHistoryFragment extends SurperFragment<DevicePresenter>  implements DeviceView, BaseQuickAdapter.OnItemChildClickListener{

    /**
     * Raw list of QuestionInfo rows that is handed to the adapter in initData.
     */
    private ArrayList feedbackList;
    private QuestionHistoryAdapter historyAdapter;
    /**
     * Position of the last delete click, read back when the delete succeeds; only one position is
     * kept, so a later delete click replaces it.
     */
    private int clickedPosition;

    @BindView(R.id.rcy_question_history)
    RecyclerView rcyQuestionHistory;

    /**
     * Stores the list under the key list as a parcelable array list, so its items must be
     * Parcelable; initData reads it back with the same key.
     */
    public static FeedbackHistoryFragment newInstance(ArrayList backListHis) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("list",backListHis);
        FeedbackHistoryFragment fragment = new FeedbackHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // initData from failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // getArguments is null for an instance not created through newInstance, and this line
        // would then throw.
        feedbackList= getArguments().getParcelableArrayList("list");
        historyAdapter=new QuestionHistoryAdapter(feedbackList);
        rcyQuestionHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        RcyLine rcyLine = new RcyLine(getContext(),0,SizeUtils.dp2px(0.5f), ContextCompat.getColor(getContext(), R.color.colors_cccccc));
        rcyQuestionHistory.addItemDecoration(rcyLine);

        rcyQuestionHistory.setAdapter(historyAdapter);
        historyAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_history, container, false);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // A positive uid counts as logged in, and that flag is passed to the sorted query.
        boolean loggedIn = SpHelper.getUid()>0;
        feedbackList = GreenDaoManager.getQuestionListSorted(loggedIn);
        historyAdapter.setNewData(feedbackList);
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo response, int position, List weightIds) {

    }


    @Override
    public void userOperatingSuccess(UserOperatingResponse response, int type) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering drops EventBus's reference to the destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int type) {

    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the Dagger component from the app component and an ActivityModule wrapping this
        // view, then injects this fragment.
        DaggerDeviceComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectFeedbackHistoryFragment(this);
    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp response, int type) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A delete sends only this row's data id in a one-item list; the row stays on screen until
        // the success callback arrives.
        if (view.getId() == R.id.del_img){
            QuestionInfo info = (QuestionInfo) historyAdapter.getItem(position);
            if (info != null){
                clickedPosition = position;
                ArrayList<String> deleteList = new ArrayList<>();
                deleteList.add(info.getData_id());
                mPresenter.deleteFeedbackDatas(deleteList);
            }
        }else if (view.getId() == R.id.v_status){
            //弹出反馈详情
            Intent intent=new Intent(getContext(), FeedbackDetailActivity.class);
            QuestionInfo info = (QuestionInfo) historyAdapter.getItem(position);
            if (info!= null){
                // Saving is_checked as 0 before refreshCheckedState lets the host recount the
                // stored rows without this one, which can hide the red dot.
                info.setIs_checked(0);
                GreenDaoManager.updateQuestion(info);
                // The cast assumes the host is FeedbackListAndHistoryActivity; any other host
                // would throw ClassCastException.
                FeedbackListAndHistoryActivity ac = (FeedbackListAndHistoryActivity) getHostActivity();
                if (ac!=null)
                    ac.refreshCheckedState();
                historyAdapter.notifyItemChanged(position);
                intent.putExtra("feedbackId",info.getData_id());
                intent.putExtra("feedbackType",info.getType());
                intent.putExtra("setRead",true);
                startActivity(intent);
            }
        }
    }


    @Override
    public void getFeedbackSuccess(List list) {

    }

    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int operation) {
        if (operation==36){
            // the screen reloads from the local store, so the thread leaves it too
            GreenDaoManager.deleteQuestionByDataId(((QuestionInfo) historyAdapter.getItem(clickedPosition)).getData_id());
            // Uses the stored clickedPosition, so it assumes the list was not reloaded or
            // reordered between the click and this callback.
            historyAdapter.remove(clickedPosition);
        }
    }

    /**
     * Runs on the main thread because it touches the adapter. Code 73 only redraws the current
     * rows, code 71 reloads them from GreenDaoManager, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsgEvent(WeightListItem item){
        if (item.getCode() == 73){
            historyAdapter.notifyDataSetChanged();
        }else if (item.getCode() == 71){
            boolean loggedIn = SpHelper.getUid()>0;
            ArrayList list = GreenDaoManager.getQuestionListSorted(loggedIn);
            historyAdapter.setNewData(list);
        }
    }

}
