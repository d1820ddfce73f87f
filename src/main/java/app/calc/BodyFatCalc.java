package app.calc;

import android.content.Context;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import device.FatTypeEnum;

public abstract class BodyFatCalc {

    /**
     * 计算体重等级
     */
    public static int getWeightLevel(int sex, int age, int height, double weight, FatTypeEnum fatType) {
        double[] weightRange;
        int level;
        weightRange = BodyUnits.getFatRangeByAge(height, sex, age, fatType);
        if (sex == 0) {
            if (weight >= weightRange[1]) {
                level = 2;
            } else {
                if (weight >= weightRange[0]) {
                    level = 0;
                } else {
                    level = 1;
                }
            }
        } else {
            if (weight >= weightRange[2]) {
                level = 3;
            } else {
                if (weight >= weightRange[0]) {
                    if (weight >= weightRange[1]) {
                        level = 2;
                    } else {
                        level = 1;
                    }
                } else {
                    level = 0;
                }
            }
        }
        return level;
    }

    /**
     * 获取身材类型
     *
     * @return 身材类型 0 隐形肥胖型 1 微胖型 2 壮微胖型 3 微瘦型 4 标准瘦子型 5 标准肌肉型 6 纤瘦型 7 健美偏瘦型 8 健美肌肉型
     */
    public static int getBodyType(int nWeightLevel, int nFatLevel) {

        switch (nWeightLevel) {
            case 0:
                if (nFatLevel == 0) {
                    return 6;
                } else if (nFatLevel == 1) {
                    return 7;
                } else if (nFatLevel == 2) {
                    return 8;
                }
                break;
            case 1:
                if (nFatLevel == 0) {
                    return 3;
                } else if (nFatLevel == 1) {
                    return 4;
                } else if (nFatLevel == 2) {
                    return 5;
                }
                break;
            case 2:
            case 3:
                if (nFatLevel == 0) {
                    return 0;
                } else if (nFatLevel == 1) {
                    return 1;
                } else if (nFatLevel == 2) {
                    return 2;
                }
                break;
        }

        return 0;
    }

    /**
     * 肥胖级别
     *
     * @return 0-2
     */
    public static int getFatLevel(int fSex, double fBodyFatRate) {
        if (fSex == 0) {

            if (fBodyFatRate < 60) {
                return 0;
            } else if (fBodyFatRate <= 74) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (fBodyFatRate < 56) {
                return 0;
            } else if (fBodyFatRate <= 70) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    public static String getBodyTypeName(int nWeightLevel, int nFatLevel, Context context) {
        int nBodyType = getBodyType(nWeightLevel, nFatLevel);
        // getBodyType only returns 0 to 8, so the empty default is not reached.
        switch (nBodyType) {
            case 0:
                return ViewHelper.getStringByName("invisible_obesity", context, R.string.invisible_obesity);
            case 1:
                return ViewHelper.getStringByName("overweight", context, R.string.overweight);
            case 2:
                return ViewHelper.getStringByName("sturdy_overweight", context, R.string.sturdy_overweight);
            case 3:
                return ViewHelper.getStringByName("lack_muscle_type", context, R.string.lack_muscle_type);
            case 4:
                return ViewHelper.getStringByName("standard_type", context, R.string.standard_type);
            case 5:
                return ViewHelper.getStringByName("standard_muscle_type", context, R.string.standard_muscle_type);
            case 6:
                return ViewHelper.getStringByName("thin", context, R.string.thin);
            case 7:
                return ViewHelper.getStringByName("slim_muscle_type", context, R.string.slim_muscle_type);
            case 8:
                return ViewHelper.getStringByName("bodybuilding_muscle_type", context, R.string.bodybuilding_muscle_type);
            default:
                return "";
        }
    }
}
