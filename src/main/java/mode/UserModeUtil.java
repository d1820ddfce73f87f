/*
 * Lookup tables from a user's people type to the Android resource ids for its badge icon, badge
 * colour, name and explanation. It also holds the rule that strips body-composition values from a
 * weighing according to the mode. Each getter builds a new HashMap on every call, so callers may
 * change the result without affecting anyone else.
 */
package mode;

import java.util.HashMap;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

/**
 * The user modes (User.people_type): 0 standard, 1 athlete, 2 baby, 3 toddler, 4 child,
 * 5 teenager, 6 maternity, 7 weight only. Each map is keyed by the people type; the standard
 * mode has no badge, so it has no icon and no colour.
 */
public class UserModeUtil {

    /**
     * Has no key 0, so get(0) returns null, as does any unknown type; unboxing that into an int
     * resource id throws, so check for null first.
     */
    public static HashMap<Integer, Integer> getModeIcons() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, R.drawable.icon_mode_sport);
        map.put(2, R.drawable.icon_mode_baby);
        map.put(3, R.drawable.icon_mode_toddler);
        map.put(4, R.drawable.icon_mode_child);
        map.put(5, R.drawable.icon_mode_teenager);
        map.put(6, R.drawable.icon_mode_pregnant);
        map.put(7, R.drawable.icon_mode_weight);
        return map;
    }

    /**
     * Same keys as the icon map, with the same null for type 0 or any unknown type.
     */
    public static HashMap<Integer, Integer> getModeColors() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, R.color.color_user_mode_sport);
        map.put(2, R.color.color_user_mode_baby);
        map.put(3, R.color.color_user_mode_toddler);
        map.put(4, R.color.color_user_mode_child);
        map.put(5, R.color.color_user_mode_teenager);
        map.put(6, R.color.color_user_mode_pregnant);
        map.put(7, R.color.color_user_mode_weight);
        return map;
    }

    /**
     * Covers types 0 to 7; the name and tip maps share their keys, so one type indexes both.
     */
    public static HashMap<Integer, Integer> getModeNames() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(0, R.string.user_mode_standard);
        map.put(1, R.string.user_mode_athlete);
        map.put(2, R.string.user_mode_baby);
        map.put(3, R.string.user_mode_toddler);
        map.put(4, R.string.user_mode_child);
        map.put(5, R.string.user_mode_teen);
        map.put(6, R.string.user_mode_maternity);
        map.put(7, R.string.user_mode_only_weight);
        return map;
    }

    public static HashMap<Integer, Integer> getModeTips() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(0, R.string.user_mode_standard_explain);
        map.put(1, R.string.user_mode_athlete_explain);
        map.put(2, R.string.user_mode_baby_explain);
        map.put(3, R.string.user_mode_toddler_explain);
        map.put(4, R.string.user_mode_child_explain);
        map.put(5, R.string.user_mode_teen_explain);
        map.put(6, R.string.user_mode_maternity_explain);
        map.put(7, R.string.user_mode_only_weight_explain);
        return map;
    }

    /**
     * Only the standard and athlete modes keep the body composition of a weighing; every other
     * mode keeps the weight alone.
     */
    public static void applyUserMode(WeightInfo weightInfo, User user) {
        // The test is numeric, so types 2 to 7 and any higher value are cleared. For example, type
        // 1 keeps its fields while type 2 loses them. A null user throws NullPointerException
        // here.
        if (user.getPeople_type() >= 2) {
            DataUtil.clearCalculatedFields(weightInfo, null);
        }
    }
}
