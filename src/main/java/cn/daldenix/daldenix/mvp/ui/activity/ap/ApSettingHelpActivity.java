/*
 * Shows a static help screen for the AP setup flow: initData paints the status bar white, then
 * copies three numbered solution headings and bodies, plus the toolbar title, from string
 * resources into view fields. Those fields are filled by the matching binding class and must be
 * bound before initData runs, or each setText would hit null. Nothing is read from the intent.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.jess.arms.di.component.AppComponent;

public class ApSettingHelpActivity extends SuperActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_solve_title)
    AppCompatTextView tvSolveTitle;
    @BindView(R.id.tv_title_solve_plan_1)
    AppCompatTextView tvTitleSolvePlan1;
    @BindView(R.id.tv_title_solve_plan_2)
    AppCompatTextView tvTitleSolvePlan2;
    @BindView(R.id.tv_title_solve_plan_3)
    AppCompatTextView tvTitleSolvePlan3;
    @BindView(R.id.tv_content_solve_plan_1)
    AppCompatTextView tvContentSolvePlan1;
    @BindView(R.id.tv_content_solve_plan_2)
    AppCompatTextView tvContentSolvePlan2;
    @BindView(R.id.tv_content_solve_plan_3)
    AppCompatTextView tvContentSolvePlan3;

    /**
     * Supplies the layout that must hold every id the binding looks up; a missing id makes binding
     * throw before any text is set.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.act_ap_setting_help;
    }

    private void setupHelpLayout() {
    }

    /**
     * Each title and content view is paired with the string of the same number, so adding a fourth
     * plan needs a new field, its binding line and two string resources.
     */
    private void populateHelpTexts() {
        toolbarTitle.setText(ViewHelper.getAppString(R.string.help));
        tvTitleSolvePlan1.setText(ViewHelper.getAppString(R.string.ap_solve_title_1));
        tvTitleSolvePlan2.setText(ViewHelper.getAppString(R.string.ap_solve_title_2));
        tvTitleSolvePlan3.setText(ViewHelper.getAppString(R.string.ap_solve_title_3));
        tvContentSolvePlan1.setText(ViewHelper.getAppString(R.string.ap_solve_content_1));
        tvContentSolvePlan2.setText(ViewHelper.getAppString(R.string.ap_solve_content_2));
        tvContentSolvePlan3.setText(ViewHelper.getAppString(R.string.ap_solve_content_3));
    }

    private void setupHelpToolbar() {
    }

    /**
     * Nothing is injected for this screen, so the app component goes unused.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    /**
     * The status bar color is set first, then the help texts; the screen has no other data to
     * load.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        setupHelpLayout();
        populateHelpTexts();
        setupHelpToolbar();
    }

}
