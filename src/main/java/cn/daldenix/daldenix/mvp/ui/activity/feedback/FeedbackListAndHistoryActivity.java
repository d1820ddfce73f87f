/*
 * Hosts two pages under a tab bar: page 0 is a FeedbackListFragment and page 1 is a
 * FeedbackHistoryFragment seeded with questions read from GreenDaoManager. initData loads those
 * questions, sets hasChecked if any has is_checked equal to 1, then builds the tabs, so the
 * history tab's red dot starts in that state. The history fragment calls refreshCheckedState after
 * opening a row, and it repeats the scan against the stored rows. Selecting a tab swaps the
 * toolbar title and switches the tab text colors between the theme color and the normal text
 * color.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.widget.NoSrcollViewPage;

import com.google.android.material.tabs.TabLayout;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedbackListAndHistoryActivity extends SuperActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.viewpager_content)
    NoSrcollViewPage viewPager;
    @BindView(R.id.tab_feedback)
    TabLayout tabFeedback;


    private HashMap fragmentMap;
    private TabLayout.Tab listTab,historyTab;
    private AppCompatTextView listTabText, historyTabText;
    private View redDot;
    private int themeColor;
    private String feedbackTitle,historyTitle;
    private ArrayList questions;
    private boolean hasChecked;
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_question_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(FeedbackListAndHistoryActivity.this,Color.WHITE);
        Log.i(TAG, "initData");
        themeColor = SpHelper.getThemeColor();
        tabFeedback.setSelectedTabIndicatorColor(themeColor);
        boolean loggedIn = SpHelper.getUid()>0;
        questions = GreenDaoManager.getQuestionListSorted(loggedIn);
        // Stops at the first row with is_checked 1; an empty list leaves hasChecked false and the
        // dot hidden.
        for (int i=0; i<questions.size(); i++){
            QuestionInfo info = (QuestionInfo) questions.get(i);
            if (info.getIs_checked() == 1){
                hasChecked = true;
                break;
            }
        }
        setupTabs();
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    private void setupTabs(){
        // Keys are Integer 0 and 1, and getItem looks them up with the boxed position, so keys
        // must equal page positions; getCount is the map size, 2.
        fragmentMap = new HashMap();
        fragmentMap.put(0, FeedbackListFragment.newInstance());
        fragmentMap.put(1, FeedbackHistoryFragment.newInstance(questions));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
            {
                @Override
                public int getCount() {
                    return fragmentMap.size();
                }

                @Override
                public Fragment getItem(int position) {
                    LogUtils.log(TAG, position+"   ");
                    return (Fragment) fragmentMap.get(position);
                }
            });


        // setupWithViewPager creates one tab per adapter page, so it must run before the getTabAt
        // calls below, which would otherwise return null.
        tabFeedback.setupWithViewPager(viewPager);
        feedbackTitle = ViewHelper.getStringByName("feedback",this,R.string.feedback);
        historyTitle = ViewHelper.getStringByName("feedback_list_key", this, R.string.feedback_list_key);
        toolbarTitle.setText(feedbackTitle);
        listTab = tabFeedback.getTabAt(0);
        listTab.setCustomView(R.layout.layout_question_tab_suggest);
        listTabText=listTab.getCustomView().findViewById(R.id.layout_question_tab_text);
        // Only the first tab starts in the theme color; the history text keeps its layout color
        // until a tab change recolors it.
        listTabText.setTextColor(themeColor);
        listTabText.setText(feedbackTitle);
        historyTab = tabFeedback.getTabAt(1);
        historyTab.setCustomView(R.layout.layout_question_tab_history);
        historyTabText = historyTab.getCustomView().findViewById(R.id.layout_question_tab_history_text);
        // redDot is only assigned here, so setRedDotVisible and refreshCheckedState must not run
        // before setupTabs.
        redDot = historyTab.getCustomView().findViewById(R.id.layout_question_tab_red_dot);
        setRedDotVisible(hasChecked);
        historyTabText.setText(historyTitle);
        tabFeedback.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0){
                    historyTabText.setTextColor(ContextCompat.getColor(historyTabText.getContext(),R.color.normaltextcolor));
                    listTabText.setTextColor(themeColor);
                    toolbarTitle.setText(feedbackTitle);
                }else{
                    toolbarTitle.setText(historyTitle);
                    historyTabText.setTextColor(themeColor);
                    listTabText.setTextColor(ContextCompat.getColor(historyTabText.getContext(),R.color.normaltextcolor));

                }
                LogUtils.log(TAG,tab.getPosition()+"");
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Resets hasChecked first so that a scan finding no flagged row turns the dot off. The list is
     * re-read because the history fragment saves its change to the store before calling here.
     */
    public void refreshCheckedState(){
        hasChecked=false;
        boolean loggedIn = SpHelper.getUid()>0;
        questions = GreenDaoManager.getQuestionListSorted(loggedIn);
        for (int i=0; i<questions.size(); i++){
            QuestionInfo info = (QuestionInfo) questions.get(i);
            if (info.getIs_checked() == 1){
                hasChecked = true;
                break;
            }
        }
        setRedDotVisible(hasChecked);
    }

    public void setRedDotVisible(boolean red){
        if (red)
            redDot.setVisibility(View.VISIBLE);
        else
            redDot.setVisibility(View.GONE);
    }
}
