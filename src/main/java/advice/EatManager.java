package advice;

import app.calc.AgeCalculator;
import app.calc.FloatConverter;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

/**
 * Daily energy target of the food advice and its split over the meals (kcal).
 */
public class EatManager {

    /** Sedentary activity factor over the basal metabolic rate. */
    private static final double ACTIVITY_FACTOR = 1.2;
    /** Energy one exercise session burns, spread over the week. */
    private static final double KCAL_PER_SESSION = 300;
    /** Daily deficit while losing weight (about 0.5 kg a week) and surplus while gaining. */
    private static final double LOSE_DEFICIT = 500;
    private static final double GAIN_SURPLUS = 300;
    /** An extra meal is a small snack of this many kcal. */
    public static final int EXTRA_MEAL_KCAL = 50;

    private EatManager() {
    }

    /**
     * bmr from the latest weight that has one, else from the user's sex, age, height and latest
     * weight (Mifflin-St Jeor), else 33 kcal per kg. diff is target - initial weight in kg (0 for
     * no plan), weekTimes the exercise sessions a week. Rounded to whole kcal.
     */
    public static double calculateHeat(User user, WeightInfo latestWeight, WeightInfo bmrWeight, double diff, int weekTimes) {
        double bmr = bmrWeight != null ? bmrWeight.getBmr() : 0;
        double weightKg = latestWeight != null ? latestWeight.getWeight_kg() : 0;
        if (bmr <= 0 && user != null && weightKg > 0 && user.getHeight() > 0) {
            int age = AgeCalculator.getAge(user.getBirthday());
            bmr = 10 * weightKg + 6.25 * user.getHeight() - 5 * age + (user.getSex() == 0 ? 5 : -161);
        }
        double heat = bmr > 0 ? bmr * ACTIVITY_FACTOR : FloatConverter.calcDailyKcal((float) weightKg);
        heat += weekTimes * KCAL_PER_SESSION / 7;
        if (diff < 0) {
            heat -= LOSE_DEFICIT;
        } else if (diff > 0) {
            heat += GAIN_SURPLUS;
        }
        return Math.round(Math.max(0, heat));
    }

    /** Breakfast 30 %, lunch 40 %, dinner 30 % of the day; the extra meal is a fixed snack. */
    public static int mealCalories(String meal, double baseHeat) {
        switch (meal) {
            case "EAT_BREAKFAST":
                return (int) Math.round(baseHeat * 0.3);
            case "EAT_LUNCH":
                return (int) Math.round(baseHeat * 0.4);
            case "EAT_DINNER":
                return (int) Math.round(baseHeat * 0.3);
            case "EAT_EXTRA_MEAL":
                return EXTRA_MEAL_KCAL;
            default:
                return 0;
        }
    }
}
