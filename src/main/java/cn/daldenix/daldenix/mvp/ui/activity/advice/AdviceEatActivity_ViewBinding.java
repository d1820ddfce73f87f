/*
 * Connects an AdviceEatActivity to its inflated layout through ButterKnife helpers. The
 * constructor looks up each required view by resource id and stores it in the matching field of
 * the activity. It also attaches click listeners to seven of those views. Every listener forwards
 * to the activity's single onViewClicked method, so the activity tells clicks apart by the view it
 * receives. The binding keeps the activity and the seven clickable views in its own fields so that
 * unbind can null out the activity's view fields and detach every listener. The constructor must
 * run before the activity reads any bound field, and unbind may be called only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity.advice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.daldenix.daldenix.R;

/**
 * Links one activity instance to its views for one bind-unbind cycle. Unbind clears target, and
 * any later call to unbind throws.
 */
public class AdviceEatActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind; unbind uses it as the sign that the bindings are
     * still live.
     */
    private AdviceEatActivity target;

    /**
     * This and the six fields below keep each view that received a click listener. The activity
     * holds only some of them as fields (the four meal click containers have none), and unbind
     * needs every one to detach its listener.
     */
    private View viewBack;

    private View viewNutrientOperate;

    private View viewAddExtraMeal;

    private View viewBreakfastClick;

    private View viewLunchClick;

    private View viewDinnerClick;

    private View viewExtraMealClick;

    /**
     * Runs on the main thread, as Android view access requires; source is the root searched for
     * each id. If any id is missing or a view has the wrong class, the helper throws and the
     * constructor stops midway. The fields assigned before that point stay set on the activity and
     * the rest stay unset.
     */
    @UiThread
    public AdviceEatActivity_ViewBinding(final AdviceEatActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view by id and casts it to the given class. The quoted
        // text names the field in the exception message when the view is absent or of another
        // type, so it should match the field for the error to point at the right place.
        target.rlEatCycle = Utils.findRequiredViewAsType(source, R.id.rl_eat_cycle, "field 'rlEatCycle'", RelativeLayout.class);
        target.ivEatCycleInside = Utils.findRequiredViewAsType(source, R.id.iv_eat_cycle_inside, "field 'ivEatCycleInside'", ImageView.class);
        // The back view is looked up once and used twice, as a field and as a click source, so
        // lookup and cast are split. findRequiredView fails on a missing id and castView fails on
        // a wrong type. The untyped View is kept in viewBack for unbind.
        View view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener turns off clicks for all debouncing listeners after one click
        // and re-enables them through a runnable posted to the view. A fast double tap, or two of
        // these views tapped at once, therefore yields a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view itself. All seven listeners call this same method, so the
                // activity can tell the sources apart only through p0, for example by its id; a
                // new clickable view needs handling there too.
                target.onViewClicked(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_img, "field 'toolBarImg'", ImageView.class);
        // vThemeColorBg is bound as a plain View, so only its presence is checked, not its class.
        target.vThemeColorBg = Utils.findRequiredView(source, R.id.v_theme_color_bg, "field 'vThemeColorBg'");
        target.rlMainTop = Utils.findRequiredViewAsType(source, R.id.rl_main_top, "field 'rlMainTop'", RelativeLayout.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayoutCompat.class);
        target.rlTopCard = Utils.findRequiredViewAsType(source, R.id.rl_top_card, "field 'rlTopCard'", RelativeLayout.class);
        target.tvEatRecommendNutrientIntake = Utils.findRequiredViewAsType(source, R.id.tv_eat_recommend_nutrient_intake, "field 'tvEatRecommendNutrientIntake'", TextView.class);
        target.rcyEatRecommendNutrient = Utils.findRequiredViewAsType(source, R.id.rcy_eat_recommend_nutrient, "field 'rcyEatRecommendNutrient'", RecyclerView.class);
        // Same split lookup as the back button: the nutrient operate text is both a field and a
        // click source, and view2 is kept for unbind.
        View view2 = Utils.findRequiredView(source, R.id.tv_eat_recommend_nutrient_operate, "field 'tvEatRecommendNutrientOperate' and method 'onViewClicked'");
        target.tvEatRecommendNutrientOperate = Utils.castView(view2, R.id.tv_eat_recommend_nutrient_operate, "field 'tvEatRecommendNutrientOperate'", TextView.class);
        viewNutrientOperate = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here breakfast, lunch, dinner and extra meal each get the same set of views: title,
        // unit, value, list, change text and container. Order matters only for which fields are
        // already set when a lookup fails.
        target.tvEatRecommendHeatValue = Utils.findRequiredViewAsType(source, R.id.tv_eat_recommend_heat_value, "field 'tvEatRecommendHeatValue'", TextView.class);
        target.tvEatRecommendHeatTitle = Utils.findRequiredViewAsType(source, R.id.tv_eat_recommend_heat_title, "field 'tvEatRecommendHeatTitle'", TextView.class);
        target.tvEatRecommendHeatUnit = Utils.findRequiredViewAsType(source, R.id.tv_eat_recommend_heat_unit, "field 'tvEatRecommendHeatUnit'", TextView.class);
        target.tvEatRecommendDiet = Utils.findRequiredViewAsType(source, R.id.tv_eat_recommend_diet, "field 'tvEatRecommendDiet'", TextView.class);
        target.tvEatBreakfast = Utils.findRequiredViewAsType(source, R.id.tv_eat_breakfast, "field 'tvEatBreakfast'", TextView.class);
        target.tvEatBreakfastUnit = Utils.findRequiredViewAsType(source, R.id.tv_eat_breakfast_unit, "field 'tvEatBreakfastUnit'", TextView.class);
        target.tvEatBreakfastValue = Utils.findRequiredViewAsType(source, R.id.tv_eat_breakfast_value, "field 'tvEatBreakfastValue'", TextView.class);
        target.rcyEatBreakfast = Utils.findRequiredViewAsType(source, R.id.rcy_eat_breakfast, "field 'rcyEatBreakfast'", RecyclerView.class);
        target.tvEatBreakfastChange = Utils.findRequiredViewAsType(source, R.id.tv_eat_breakfast_change, "field 'tvEatBreakfastChange'", TextView.class);
        target.llEatBreakfast = Utils.findRequiredViewAsType(source, R.id.ll_eat_breakfast, "field 'llEatBreakfast'", LinearLayoutCompat.class);
        target.tvEatLunch = Utils.findRequiredViewAsType(source, R.id.tv_eat_lunch, "field 'tvEatLunch'", TextView.class);
        target.tvEatLunchUnit = Utils.findRequiredViewAsType(source, R.id.tv_eat_lunch_unit, "field 'tvEatLunchUnit'", TextView.class);
        target.tvEatLunchValue = Utils.findRequiredViewAsType(source, R.id.tv_eat_lunch_value, "field 'tvEatLunchValue'", TextView.class);
        target.rcyEatLunch = Utils.findRequiredViewAsType(source, R.id.rcy_eat_lunch, "field 'rcyEatLunch'", RecyclerView.class);
        target.tvEatLunchChange = Utils.findRequiredViewAsType(source, R.id.tv_eat_lunch_change, "field 'tvEatLunchChange'", TextView.class);
        target.llEatLunch = Utils.findRequiredViewAsType(source, R.id.ll_eat_lunch, "field 'llEatLunch'", LinearLayoutCompat.class);
        target.tvEatDinner = Utils.findRequiredViewAsType(source, R.id.tv_eat_dinner, "field 'tvEatDinner'", TextView.class);
        target.tvEatDinnerUnit = Utils.findRequiredViewAsType(source, R.id.tv_eat_dinner_unit, "field 'tvEatDinnerUnit'", TextView.class);
        target.tvEatDinnerValue = Utils.findRequiredViewAsType(source, R.id.tv_eat_dinner_value, "field 'tvEatDinnerValue'", TextView.class);
        target.rcyEatDinner = Utils.findRequiredViewAsType(source, R.id.rcy_eat_dinner, "field 'rcyEatDinner'", RecyclerView.class);
        target.tvEatDinnerChange = Utils.findRequiredViewAsType(source, R.id.tv_eat_dinner_change, "field 'tvEatDinnerChange'", TextView.class);
        target.llEatDinner = Utils.findRequiredViewAsType(source, R.id.ll_eat_dinner, "field 'llEatDinner'", LinearLayoutCompat.class);
        target.tvEatExtraMeal = Utils.findRequiredViewAsType(source, R.id.tv_eat_extra_meal, "field 'tvEatExtraMeal'", TextView.class);
        target.tvEatExtraMealUnit = Utils.findRequiredViewAsType(source, R.id.tv_eat_extra_meal_unit, "field 'tvEatExtraMealUnit'", TextView.class);
        target.tvEatExtraMealValue = Utils.findRequiredViewAsType(source, R.id.tv_eat_extra_meal_value, "field 'tvEatExtraMealValue'", TextView.class);
        target.rcyEatExtraMeal = Utils.findRequiredViewAsType(source, R.id.rcy_eat_extra_meal, "field 'rcyEatExtraMeal'", RecyclerView.class);
        target.tvEatExtraMealChange = Utils.findRequiredViewAsType(source, R.id.tv_eat_extra_meal_change, "field 'tvEatExtraMealChange'", TextView.class);
        target.llEatExtraMeal = Utils.findRequiredViewAsType(source, R.id.ll_eat_extra_meal, "field 'llEatExtraMeal'", LinearLayoutCompat.class);
        target.ivEatBreakfastChange = Utils.findRequiredViewAsType(source, R.id.iv_eat_breakfast_change, "field 'ivEatBreakfastChange'", ImageView.class);
        target.ivEatLunchChange = Utils.findRequiredViewAsType(source, R.id.iv_eat_lunch_change, "field 'ivEatLunchChange'", ImageView.class);
        target.ivEatDinnerChange = Utils.findRequiredViewAsType(source, R.id.iv_eat_dinner_change, "field 'ivEatDinnerChange'", ImageView.class);
        target.ivEatExtraMealChange = Utils.findRequiredViewAsType(source, R.id.iv_eat_extra_meal_change, "field 'ivEatExtraMealChange'", ImageView.class);
        target.ivEatAddExtraMeal = Utils.findRequiredViewAsType(source, R.id.iv_eat_add_extra_meal, "field 'ivEatAddExtraMeal'", ImageView.class);
        target.tvEatAddExtraMeal = Utils.findRequiredViewAsType(source, R.id.tv_eat_add_extra_meal, "field 'tvEatAddExtraMeal'", TextView.class);
        // The add-extra-meal container is both a LinearLayoutCompat field and a click source.
        // castView checks that class, and view3 is kept for unbind.
        View view3 = Utils.findRequiredView(source, R.id.ll_eat_add_extra_meal, "field 'llEatAddExtraMeal' and method 'onViewClicked'");
        target.llEatAddExtraMeal = Utils.castView(view3, R.id.ll_eat_add_extra_meal, "field 'llEatAddExtraMeal'", LinearLayoutCompat.class);
        viewAddExtraMeal = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llEatBreakfastChangeInside = Utils.findRequiredViewAsType(source, R.id.ll_eat_breakfast_change_inside, "field 'llEatBreakfastChangeInside'", LinearLayoutCompat.class);
        target.tvEatBreakfastPreWeight = Utils.findRequiredViewAsType(source, R.id.tv_eat_breakfast_pre_weight, "field 'tvEatBreakfastPreWeight'", TextView.class);
        target.tvEatLunchPreWeight = Utils.findRequiredViewAsType(source, R.id.tv_eat_lunch_pre_weight, "field 'tvEatLunchPreWeight'", TextView.class);
        target.tvEatDinnerPreWeight = Utils.findRequiredViewAsType(source, R.id.tv_eat_dinner_pre_weight, "field 'tvEatDinnerPreWeight'", TextView.class);
        target.tvEatExtraMealPreWeight = Utils.findRequiredViewAsType(source, R.id.tv_eat_extra_meal_pre_weight, "field 'tvEatExtraMealPreWeight'", TextView.class);
        target.tvEatBreakfastRecommend = Utils.findRequiredViewAsType(source, R.id.tv_eat_breakfast_recommend, "field 'tvEatBreakfastRecommend'", TextView.class);
        target.rlEatBreakfastRecommend = Utils.findRequiredViewAsType(source, R.id.rl_eat_breakfast_recommend, "field 'rlEatBreakfastRecommend'", RelativeLayout.class);
        target.tvEatLunchRecommend = Utils.findRequiredViewAsType(source, R.id.tv_eat_lunch_recommend, "field 'tvEatLunchRecommend'", TextView.class);
        target.rlEatLunchRecommend = Utils.findRequiredViewAsType(source, R.id.rl_eat_lunch_recommend, "field 'rlEatLunchRecommend'", RelativeLayout.class);
        target.tvEatDinnerRecommend = Utils.findRequiredViewAsType(source, R.id.tv_eat_dinner_recommend, "field 'tvEatDinnerRecommend'", TextView.class);
        target.rlEatDinnerRecommend = Utils.findRequiredViewAsType(source, R.id.rl_eat_dinner_recommend, "field 'rlEatDinnerRecommend'", RelativeLayout.class);
        target.tvEatExtraMealRecommend = Utils.findRequiredViewAsType(source, R.id.tv_eat_extra_meal_recommend, "field 'tvEatExtraMealRecommend'", TextView.class);
        target.rlEatExtraMealRecommend = Utils.findRequiredViewAsType(source, R.id.rl_eat_extra_meal_recommend, "field 'rlEatExtraMealRecommend'", RelativeLayout.class);
        // The four meal click containers are looked up only to receive listeners, and the activity
        // gets no field for them. The local view variable is reused, so the binding fields are the
        // only references kept for unbind. A missing id here still throws, with a message that
        // names just the method.
        view = Utils.findRequiredView(source, R.id.ll_eat_breakfast_click, "method 'onViewClicked'");
        viewBreakfastClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_eat_lunch_click, "method 'onViewClicked'");
        viewLunchClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_eat_dinner_click, "method 'onViewClicked'");
        viewDinnerClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_eat_extra_meal_click, "method 'onViewClicked'");
        viewExtraMealClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Undoes everything the constructor set up. Afterwards every view field the constructor
     * assigned on the activity is null, so the activity must not read them again.
     */
    @Override
    public void unbind() {
        AdviceEatActivity target = this.target;
        // A second call finds target null and throws here. Without this check it would reach the
        // listener fields, which the first call already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding no longer holds the activity once unbind returns, and a
        // repeat call is caught by the check above.
        this.target = null;

        // Each view field the constructor assigned is reset, so the activity stops holding
        // references to its views.
        target.rlEatCycle = null;
        target.ivEatCycleInside = null;
        target.back = null;
        target.toolbarTitle = null;
        target.toolBarImg = null;
        target.vThemeColorBg = null;
        target.rlMainTop = null;
        target.llRoot = null;
        target.rlTopCard = null;
        target.tvEatRecommendNutrientIntake = null;
        target.rcyEatRecommendNutrient = null;
        target.tvEatRecommendNutrientOperate = null;
        target.tvEatRecommendHeatValue = null;
        target.tvEatRecommendHeatTitle = null;
        target.tvEatRecommendHeatUnit = null;
        target.tvEatRecommendDiet = null;
        target.tvEatBreakfast = null;
        target.tvEatBreakfastUnit = null;
        target.tvEatBreakfastValue = null;
        target.rcyEatBreakfast = null;
        target.tvEatBreakfastChange = null;
        target.llEatBreakfast = null;
        target.tvEatLunch = null;
        target.tvEatLunchUnit = null;
        target.tvEatLunchValue = null;
        target.rcyEatLunch = null;
        target.tvEatLunchChange = null;
        target.llEatLunch = null;
        target.tvEatDinner = null;
        target.tvEatDinnerUnit = null;
        target.tvEatDinnerValue = null;
        target.rcyEatDinner = null;
        target.tvEatDinnerChange = null;
        target.llEatDinner = null;
        target.tvEatExtraMeal = null;
        target.tvEatExtraMealUnit = null;
        target.tvEatExtraMealValue = null;
        target.rcyEatExtraMeal = null;
        target.tvEatExtraMealChange = null;
        target.llEatExtraMeal = null;
        target.ivEatBreakfastChange = null;
        target.ivEatLunchChange = null;
        target.ivEatDinnerChange = null;
        target.ivEatExtraMealChange = null;
        target.ivEatAddExtraMeal = null;
        target.tvEatAddExtraMeal = null;
        target.llEatAddExtraMeal = null;
        target.llEatBreakfastChangeInside = null;
        target.tvEatBreakfastPreWeight = null;
        target.tvEatLunchPreWeight = null;
        target.tvEatDinnerPreWeight = null;
        target.tvEatExtraMealPreWeight = null;
        target.tvEatBreakfastRecommend = null;
        target.rlEatBreakfastRecommend = null;
        target.tvEatLunchRecommend = null;
        target.rlEatLunchRecommend = null;
        target.tvEatDinnerRecommend = null;
        target.rlEatDinnerRecommend = null;
        target.tvEatExtraMealRecommend = null;
        target.rlEatExtraMealRecommend = null;

        // Each anonymous listener captures the activity, so a view that outlives the activity
        // would otherwise keep it reachable through its click listener. Each stored view is
        // detached before its field is cleared, because clearing the field first would lose the
        // only reference to the view.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewNutrientOperate.setOnClickListener(null);
        viewNutrientOperate = null;
        viewAddExtraMeal.setOnClickListener(null);
        viewAddExtraMeal = null;
        viewBreakfastClick.setOnClickListener(null);
        viewBreakfastClick = null;
        viewLunchClick.setOnClickListener(null);
        viewLunchClick = null;
        viewDinnerClick.setOnClickListener(null);
        viewDinnerClick = null;
        viewExtraMealClick.setOnClickListener(null);
        viewExtraMealClick = null;
    }
}
