package food;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.FoodInfo;
import water.model.FoodItem;

/**
 * The recommended foods of each meal (BREAKFAST, LUNCH, DINNER, EXTRA_MEAL), read from the local
 * food table (FoodInfo, through GreenDaoManager) into memory. sync() reloads them; the eat page
 * opens once they are loaded (isReady).
 */
public class EatFoodRepository {
    private static final String[] MEALS = {"BREAKFAST", "LUNCH", "DINNER", "EXTRA_MEAL"};
    private static volatile EatFoodRepository instance;

    private final Context context;
    private final Map<String, List<FoodItem>> foodsByMeal = new HashMap<>();
    private volatile boolean ready;

    private EatFoodRepository(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static EatFoodRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (EatFoodRepository.class) {
                if (instance == null) {
                    instance = new EatFoodRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reloads every meal's foods from the newest set (highest meal code) stored for it.
     */
    public synchronized void sync() {
        foodsByMeal.clear();
        for (String meal : MEALS) {
            List<FoodItem> items = new ArrayList<>();
            List<FoodInfo> infos = GreenDaoManager.findFoods(GreenDaoManager.getMealCode(meal), meal);
            if (infos != null) {
                for (FoodInfo info : infos) {
                    items.add(new FoodItem(info.getName(), (int) Math.round(info.getCalories()), "kcal",
                            (int) Math.round(info.getWeight()), "g"));
                }
            }
            foodsByMeal.put(meal, items);
        }
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The foods of one meal; loads them first when sync() has not run yet.
     */
    public synchronized List<FoodItem> getFoods(String meal) {
        if (!ready) {
            sync();
        }
        List<FoodItem> items = foodsByMeal.get(meal);
        return items != null ? new ArrayList<>(items) : new ArrayList<>();
    }
}
