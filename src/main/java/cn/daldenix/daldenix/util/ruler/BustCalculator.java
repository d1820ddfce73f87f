/*
 * All methods read the user from the app database. getHeightValue and getFlags use the uid and
 * suid stored on the record, while getValues uses the account's active user. Heights are stored in
 * cm and are divided by 2.54 for inches when the ruler unit is 1. The only other state is the
 * constant ratio table, so the one shared instance serves every caller.
 */
package cn.daldenix.daldenix.util.ruler;

import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

/**
 * Works out what the girth report shows besides the girths: the user's height, the BMI from the
 * user's last weight, and the standard range of each part. A part's range is a band of its girth
 * relative to the height (waist 0.40 to 0.50 of the height, for example); below it is low, above
 * it over high.
 */
public class BustCalculator {

    private static final BustCalculator INSTANCE = new BustCalculator();

    /**
     * Standard girth per part type, as {low, high} fractions of the height; index = part type.
     */
    private static final double[][] STANDARD_RATIOS = {
            null,
            {0.32, 0.36}, // 1 head
            {0.20, 0.24}, // 2 neck
            {0.55, 0.65}, // 3 shoulder
            {0.50, 0.58}, // 4 bust
            {0.16, 0.20}, // 5 left upper arm
            {0.16, 0.20}, // 6 right upper arm
            {0.40, 0.50}, // 7 waist
            {0.52, 0.60}, // 8 hip
            {0.30, 0.36}, // 9 left thigh
            {0.30, 0.36}, // 10 right thigh
            {0.20, 0.24}, // 11 left calf
            {0.20, 0.24}, // 12 right calf
    };

    public static BustCalculator getInstance() {
        return INSTANCE;
    }

    /**
     * The height of the record's user in the account's ruler unit (cm, or inches for unit 1); 0
     * when the user or the height is not known.
     */
    public double getHeightValue(BustInfo bustInfo) {
        User user = findUser(bustInfo);
        if (user == null || user.getHeight() <= 0) {
            return 0;
        }
        AccountInfo account = AccountHelper.loadAccount();
        // With no account loaded, the height stays in cm.
        return account != null && account.getRuler_unit() == 1 ? user.getHeight() / 2.54 : user.getHeight();
    }

    /**
     * {BMI rounded to a whole number, 1} from the height of the record's user and that user's last
     * weight, or {0, 0} when either is missing.
     */
    public int[] getFlags(BustInfo bustInfo) {
        User user = findUser(bustInfo);
        if (user == null || user.getHeight() <= 0) {
            return new int[]{0, 0};
        }
        WeightInfo weight = GreenDaoManager.getFirstWeightByWeightKg(user.getUid(), user.getSuid());
        // A weight of zero or less counts as missing.
        if (weight.getWeight_kg() <= 0) {
            return new int[]{0, 0};
        }
        // Example: 170 cm and 65 kg give 65 / (1.7 × 1.7) = 22.49, which rounds to 22, so the
        // result is {22, 1}.
        double meters = user.getHeight() / 100.0;
        return new int[]{(int) Math.round(weight.getWeight_kg() / (meters * meters)), 1};
    }

    /**
     * The standard range {low, high} of a part for the account's active user, in the ruler unit
     * (cm, or inches for unit 1) rounded to that unit's digits in precision ({cm, inch}); empty
     * for parts without a standard or when the height is not known.
     */
    public double[] getValues(int typeId, int rulerUnit, int[] precision) {
        if (typeId < 1 || typeId >= STANDARD_RATIOS.length) {
            return new double[0];
        }
        AccountInfo account = AccountHelper.loadAccount();
        User user = account == null ? null : GreenDaoManager.getUser(account.getUid(), account.getActive_suid());
        if (user == null || user.getHeight() <= 0) {
            return new double[0];
        }
        // Example for the waist (type 7) at 170 cm. Unit 0 with precision {1, 2} gives scale 10
        // and the range {68.0, 85.0}. Unit 1 gives 66.929 inches and scale 100, so 26.77 to 33.46.
        double height = rulerUnit == 1 ? user.getHeight() / 2.54 : user.getHeight();
        int digits = rulerUnit == 1 ? precision[1] : precision[0];
        // Negative digits are clamped to 0, which rounds to whole numbers.
        double scale = Math.pow(10, Math.max(digits, 0));
        double[] range = new double[2];
        for (int i = 0; i < 2; i++) {
            range[i] = Math.round(height * STANDARD_RATIOS[typeId][i] * scale) / scale;
        }
        return range;
    }

    private User findUser(BustInfo bustInfo) {
        // A missing record or id yields null, which the callers turn into 0 or {0, 0}.
        if (bustInfo == null || bustInfo.getUid() == null || bustInfo.getSuid() == null) {
            return null;
        }
        return GreenDaoManager.getUser(bustInfo.getUid(), bustInfo.getSuid());
    }
}
