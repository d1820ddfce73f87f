/*
 * Declares one void method per screen type, each taking the screen instance whose fields are to be
 * filled. The interface holds no state and fixes no order among its methods. A new screen that
 * needs injection gets its own method here, with that exact screen class as the parameter.
 */
package component;

import cn.daldenix.daldenix.mvp.ui.activity.AddHeightByCmActivity;
import cn.daldenix.daldenix.mvp.ui.activity.AddHeightByInchActivity;
import cn.daldenix.daldenix.mvp.ui.activity.FillUserInfoActivity;
import cn.daldenix.daldenix.mvp.ui.activity.FitBitActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightChartActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightDataCalmAct;
import cn.daldenix.daldenix.mvp.ui.activity.HeightHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightMeasureActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryComparisonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryHorizontalActivity;
import cn.daldenix.daldenix.mvp.ui.activity.KeepBabyMeasureModeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.QuestionSubmitActivity;
import cn.daldenix.daldenix.mvp.ui.activity.RulerHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.RulerMeasureActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SportModeChangeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.TargetWeightSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.UnitSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceEatActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseRecommendSkipjoyActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.AberrantDataFragment;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackDetailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.heart_camera.HCMeasureHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.AddRulerFragment;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerCustomSetActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerMeasureNewActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.AddGirthFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.AddHeightFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.AddWeightFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.HeightChartFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.WeightChartFragment;
import cn.daldenix.daldenix.test.BfaActivity;

/**
 * Injection entry points for the user, measurement, height, girth, advice and feedback screens,
 * each of which receives a UserPresenter.
 */
public interface ActivityComponent {
    void injectAddGirthFragment(AddGirthFragment fragment);

    void injectAddHeightFragment(AddHeightFragment fragment);

    void injectWeightChartFragment(WeightChartFragment fragment);

    void injectHeightChartFragment(HeightChartFragment fragment);

    void injectAddWeightFragment(AddWeightFragment fragment);

    void injectAberrantDataFragment(AberrantDataFragment fragment);

    void injectHeightHistoryActivity(HeightHistoryActivity activity);

    void injectRulerMeasureActivity(RulerMeasureActivity activity);

    void injectHeightChartActivity(HeightChartActivity activity);

    void injectUnitSettingActivity(UnitSettingActivity activity);

    void injectRulerCustomSetActivity(RulerCustomSetActivity activity);

    void injectAdviceDrinkActivity(AdviceDrinkActivity activity);

    void injectAdviceExerciseRecommendSkipjoyActivity(AdviceExerciseRecommendSkipjoyActivity activity);

    void injectTargetWeightSettingActivity(TargetWeightSettingActivity activity);

    void injectRulerHistoryActivity(RulerHistoryActivity activity);

    void injectFeedbackDetailActivity(FeedbackDetailActivity activity);

    void injectFillUserInfoActivity(FillUserInfoActivity activity);

    void injectAddHeightByInchActivity(AddHeightByInchActivity activity);

    void injectQuestionSubmitActivity(QuestionSubmitActivity activity);

    void injectAdviceExerciseActivity(AdviceExerciseActivity activity);

    void injectSportModeChangeActivity(SportModeChangeActivity activity);

    /**
     * This is the only entry point whose screen comes from the test package, so the component
     * depends on that package in the main source set.
     */
    void injectBfaActivity(BfaActivity activity);

    void injectRulerMeasureNewActivity(RulerMeasureNewActivity activity);

    void injectHeightMeasureActivity(HeightMeasureActivity activity);

    void injectKeepBabyMeasureModeActivity(KeepBabyMeasureModeActivity activity);

    void injectAddHeightByCmActivity(AddHeightByCmActivity activity);

    void injectHeightDataCalmAct(HeightDataCalmAct act);

    void injectAdviceEatActivity(AdviceEatActivity activity);

    void injectFitBitActivity(FitBitActivity activity);

    void injectHCMeasureHistoryActivity(HCMeasureHistoryActivity activity);

    void injectAdviceExerciseSettingActivity(AdviceExerciseSettingActivity activity);

    void injectAdviceDrinkSettingActivity(AdviceDrinkSettingActivity activity);

    void injectMeasureFragment(MeasureFragment fragment);

    void injectAddRulerFragment(AddRulerFragment fragment);

    void injectMineFragment(MineFragment fragment);

    void injectHistoryComparisonActivity(HistoryComparisonActivity activity);

    void injectHistoryHorizontalActivity(HistoryHorizontalActivity activity);
}
