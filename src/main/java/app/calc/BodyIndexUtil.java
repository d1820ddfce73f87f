package app.calc;

import android.content.Context;

import device.FatTypeEnum;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.L;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

/**
 * 身体指标相关工具
 */
public abstract class BodyIndexUtil {

    /**
     * 体态文字
     */
    public static String[] getBodyTypeLabels(int sex, Context context, FatTypeEnum type) {
        // One label a BMI band: four bands for BodyUnits.getBmiRangeWeights' three boundaries.
        String[] bodyTypeArray = new String[4];
        bodyTypeArray[0] =  L.getStringByName("thin", context, R.string.thin);
        bodyTypeArray[1] = L.getStringByName("standard", context, R.string.standard);
        bodyTypeArray[2] = L.getStringByName("overweight", context, R.string.overweight);
        bodyTypeArray[3] = L.getStringByName("obesity", context, R.string.obesity);
        return bodyTypeArray;
    }


    /**
     * @param impedance 当前阻抗
     * @param age       年龄
     * @param weightKg  体重（千克）
     * @return          保留一位小数的结果
     */
    public static double calcBodyFat(double impedance, int age, double weightKg) {
        //机体非脂肪组织重：70/（0.0061X年龄+0.0128X体重-0.1529）
        double fatWeight = 70 / (0.0061 * age + 0.0128 * weightKg - 0.1529);
        // Example: age 30, 70 kg gives 70 / (0.183 + 0.896 - 0.1529) ≈ 75.6, and impedance 500
        // gives about 37.8 after rounding to one decimal.
        double fatValue = impedance * fatWeight / 1000;

        return BodyUnits.roundOneDecimal(fatValue);
    }

    /**
     * 获取当前人的体重范围
     * @param weightInfo 当前称重记录，无有效体重时按 status 计算
     * @param status 计算默认范围所用的参数
     * @return 范围数组（范围最小值，范围最大值）
     */
    public static double[] getWeightRange(WeightInfo weightInfo, int status) {
        // A record with no positive weight, or a null record, falls back to the BMI-based range
        // for status instead of the stored ext data.
        if (null != weightInfo && weightInfo.getWeight_kg() > 0) {
            // Assumes getWeightExtData() is non-null whenever the weight is positive.
            return new double[]{weightInfo.getWeightExtData().getWeightMin(),
                    weightInfo.getWeightExtData().getWeightMax()};
        } else {
            return BodyUnits.getBmiRangeWeights(status);
        }
    }
}
