/*
 * Builds six nutrient entries for a daily energy target, scaling four of them by the energy and
 * keeping two fixed.
 */
package repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;

/**
 * Daily nutrient amounts (g) for an energy target: carbohydrate 55 %, protein 15 % and fat 30 %
 * of the energy (4, 4 and 9 kcal per g), fibre 14 g per 1000 kcal, and the fixed daily calcium
 * (0.8 g) and sodium (2 g). Values have one decimal.
 */
public class NutrientRepository {

    private NutrientRepository() {
    }

    public static List<NutrientItem> getNutrientItems(Context context, double heat) {
        List<NutrientItem> items = new ArrayList<>();
        // Worked for heat 2000: carbohydrate 2000 * 0.55 / 4 = 275.0, protein 75.0, fat 600 / 9 ≈
        // 66.67 → 66.7, and fibre 28.0. Zero heat gives 0.0 for these four.
        items.add(new NutrientItem(ViewHelper.getStringByName("nutrients_carbohydrate", context, R.string.nutrients_carbohydrate), round(heat * 0.55 / 4)));
        items.add(new NutrientItem(ViewHelper.getStringByName("nutrients_protein", context, R.string.nutrients_protein), round(heat * 0.15 / 4)));
        items.add(new NutrientItem(ViewHelper.getStringByName("nutrients_fat", context, R.string.nutrients_fat), round(heat * 0.30 / 9)));
        items.add(new NutrientItem(ViewHelper.getStringByName("nutrients_dietary_fiber", context, R.string.nutrients_dietary_fiber), round(heat * 14 / 1000)));
        items.add(new NutrientItem(ViewHelper.getStringByName("nutrients_calcium", context, R.string.nutrients_calcium), 0.8));
        items.add(new NutrientItem(ViewHelper.getStringByName("nutrients_sodium", context, R.string.nutrients_sodium), 2.0));
        return items;
    }

    /**
     * Rounds to one decimal by scaling up, rounding half up with Math.round and dividing by 10.0:
     * 66.666 → 666.66 → 667 → 66.7.
     */
    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
