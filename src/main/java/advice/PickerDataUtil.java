/*
 * Builds the data and the shared styling for the advice screens' wheel pickers. buildPickerOptions
 * gives a themed PickerConfig. getOptionsByType gives two parallel wheels per weight unit: whole
 * values and fractions.
 */
package advice;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import picker.PickerConfig;

/**
 * Wheel data and the common look of the advice screens' pickers. Weight wheels list whole values
 * from 0 up (so a whole value is its own index) and the tenths as ".0" to ".9"; for stone the
 * second list holds the pounds 0.0 to 13.9.
 */
public class PickerDataUtil {

    /**
     * The top of every weight wheel, 250 kg, converted into each unit.
     */
    private static final int MAX_KG = 250;

    private PickerDataUtil() {
    }

    /** One config for an options or a time picker, coloured with the theme. */
    public static PickerConfig buildPickerOptions(Context context, int themeColor) {
        PickerConfig config = new PickerConfig(1);
        config.context = context;
        config.colorOut = themeColor;
        config.colorCenter = Color.parseColor("#333333");
        config.colorTextCenter = themeColor;
        // The fields labelMinute and labelHour receive the cancel and confirm texts here.
        config.labelMinute = ViewHelper.getStringByName("cancel", context, R.string.cancel);
        config.labelHour = ViewHelper.getStringByName("confirm", context, R.string.confirm);
        config.itemTextSize = 15;
        config.itemTextSizeMin = 15;
        config.itemTextSizeMax = 18;
        config.lineSpacing = 2.5f;
        return config;
    }

    /** "1" to "10". */
    public static ArrayList<String> getOneToTenList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * [whole values, fractions] for a weight unit: 0 kg, 1 jin (kg x 2), 2 lb, 3 stone (whole
     * stones, pounds).
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<String>[] getOptionsByType(int unitType) {
        ArrayList<String> whole = new ArrayList<>();
        ArrayList<String> fraction = new ArrayList<>();
        int max;
        switch (unitType) {
            case 1:
                // Twice the kg maximum: 500.
                max = MAX_KG * 2;
                break;
            case 2:
                // 250 x 2.2046226 = 551.16, truncated to 551, so the last entry never exceeds 250
                // kg.
                max = (int) (MAX_KG * 2.2046226d);
                break;
            case 3:
                // 250 x 0.157473 = 39.37, truncated to 39 stones.
                max = (int) (MAX_KG * 0.157473d);
                break;
            default:
                max = MAX_KG;
                break;
        }
        // The loop is inclusive, so the list has max + 1 entries and starts with "0".
        for (int i = 0; i <= max; i++) {
            whole.add(String.valueOf(i));
        }
        if (unitType == 3) {
            // i / 10.0 gives "0.0", "0.1" and so on up to "13.9". That is 140 tenths of a pound,
            // since a stone holds 14 pounds.
            for (int i = 0; i < 140; i++) {
                fraction.add(String.valueOf(i / 10.0));
            }
        } else {
            for (int i = 0; i < 10; i++) {
                fraction.add("." + i);
            }
        }
        // The generic array is created raw, which is why the method suppresses the unchecked
        // warning.
        return new ArrayList[]{whole, fraction};
    }
}
