/*
 * Lazily creates one shared repository, seeds the food table from the constant rows on the first
 * sync, and then serves each meal's groups in rotation. The rotation lives only in memory, so
 * every new process starts each meal again at group 1.
 */
package food;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.FoodInfo;
import water.model.FoodItem;

/**
 * The recommended foods of the food advice, kept in the FoodInfo table: each meal (BREAKFAST,
 * LUNCH, DINNER, EXTRA_MEAL) has groups numbered 1..n (meal_code), one group being one suggested
 * plate. sync() fills the table with the built-in groups when it is empty; getFoods gives the
 * next group of a meal on each call ("change a group").
 */
public class EatFoodRepository {

    private static EatFoodRepository instance;

    /** meal, group, food name, kcal per portion, portion in g */
    private static final Object[][] BUILT_IN = {
            {"BREAKFAST", 1, "Whole wheat bread", 246, 100}, {"BREAKFAST", 1, "Boiled egg", 72, 50}, {"BREAKFAST", 1, "Skimmed milk", 85, 250},
            {"BREAKFAST", 2, "Oatmeal", 150, 40}, {"BREAKFAST", 2, "Banana", 89, 100}, {"BREAKFAST", 2, "Yogurt", 100, 150},
            {"BREAKFAST", 3, "Corn", 112, 100}, {"BREAKFAST", 3, "Soy milk", 80, 250}, {"BREAKFAST", 3, "Apple", 52, 100},
            {"LUNCH", 1, "Brown rice", 222, 150}, {"LUNCH", 1, "Chicken breast", 165, 100}, {"LUNCH", 1, "Broccoli", 34, 150},
            {"LUNCH", 2, "Noodles", 284, 200}, {"LUNCH", 2, "Lean beef", 187, 100}, {"LUNCH", 2, "Spinach", 23, 150},
            {"LUNCH", 3, "Steamed bun", 223, 100}, {"LUNCH", 3, "Steamed fish", 112, 120}, {"LUNCH", 3, "Tomato", 18, 150},
            {"DINNER", 1, "Sweet potato", 86, 150}, {"DINNER", 1, "Tofu", 76, 150}, {"DINNER", 1, "Cucumber", 15, 150},
            {"DINNER", 2, "Millet porridge", 46, 250}, {"DINNER", 2, "Shrimp", 99, 100}, {"DINNER", 2, "Cabbage", 25, 150},
            {"DINNER", 3, "Rice", 130, 100}, {"DINNER", 3, "Chicken soup", 36, 250}, {"DINNER", 3, "Lettuce", 15, 150},
            {"EXTRA_MEAL", 1, "Apple", 52, 100}, {"EXTRA_MEAL", 2, "Nuts", 607, 10}, {"EXTRA_MEAL", 3, "Yogurt", 100, 50},
    };

    private final Context context;
    /**
     * Maps a meal name to the group number it handed out last; a meal has no entry until the first
     * getFoods call for it.
     */
    private final Map<String, Integer> lastGroup = new HashMap<>();

    private EatFoodRepository(Context context) {
        // Keeps the application context so the singleton does not hold an Activity; the given
        // context is kept only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized EatFoodRepository getInstance(Context context) {
        if (instance == null) {
            instance = new EatFoodRepository(context);
        }
        return instance;
    }

    /** True once every meal has at least one group stored. */
    public boolean isReady() {
        // A table that has groups for only some meals counts as not ready, which makes sync run
        // again.
        return GreenDaoManager.getMealCode("BREAKFAST") > 0 && GreenDaoManager.getMealCode("LUNCH") > 0
                && GreenDaoManager.getMealCode("DINNER") > 0 && GreenDaoManager.getMealCode("EXTRA_MEAL") > 0;
    }

    /** Stores the built-in groups when the table holds none yet. */
    public synchronized void sync() {
        // The check and the save both run under the instance lock, so two concurrent sync calls
        // cannot both pass the check before either saves.
        if (isReady()) return;
        List<FoodInfo> foods = new ArrayList<>();
        for (int i = 0; i < BUILT_IN.length; i++) {
            Object[] row = BUILT_IN[i];
            // The first FoodInfo argument is null and the second is the 1-based row position as
            // text, so row 0 gets "1"; the integer kcal and grams become doubles.
            foods.add(new FoodInfo(null, String.valueOf(i + 1), (String) row[0], (Integer) row[1], (String) row[2],
                    ((Integer) row[3]).doubleValue(), ((Integer) row[4]).doubleValue()));
        }
        GreenDaoManager.saveFoods(foods);
    }

    /** The next group of the meal (the first after the last), empty when the meal has none. */
    public List<FoodItem> getFoods(String meal) {
        List<FoodItem> result = new ArrayList<>();
        int groups = GreenDaoManager.getMealCode(meal);
        if (groups <= 0) return result;
        Integer last = lastGroup.get(meal);
        // Worked example with 3 groups: the first call gives 1, then 1 % 3 + 1 = 2, then 3, then 3
        // % 3 + 1 = 1. If the group count falls below the last value, the modulo still keeps the
        // result in 1..groups.
        int group = last == null ? 1 : last % groups + 1;
        // The group is stored before the lookup, so the rotation advances even when that group
        // returns no foods.
        lastGroup.put(meal, group);
        List<FoodInfo> foods = GreenDaoManager.findFoods(group, meal);
        if (foods == null) return result;
        // The unit labels are looked up once per call and shared by every item in the result.
        String kcal = ViewHelper.getStringByName("advice_unit_kcal", context, R.string.advice_unit_kcal);
        String g = ViewHelper.getStringByName("advice_unit_g", context, R.string.advice_unit_g);
        for (FoodInfo food : foods) {
            // Calories and weight are rounded half up to ints, so 246.0 kcal stays 246 and 10.5 g
            // would become 11.
            result.add(new FoodItem(food.getName(), (int) Math.round(food.getCalories()), kcal, (int) Math.round(food.getWeight()), g));
        }
        return result;
    }
}
