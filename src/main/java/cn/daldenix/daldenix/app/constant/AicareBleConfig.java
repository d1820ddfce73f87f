/*
 * Holds weight-unit codes, a mapping from them to the SDK's unit codes, and integer codes for
 * measures such as body-fat rate, BMI, weight and basal metabolism.
 */
package cn.daldenix.daldenix.app.constant;

/**
 *  AicareBleSdk的数据设置
 */
public class AicareBleConfig {
    //测量单位  kg
    public static final int UNIT_KG = 0;

    //测量单位  斤
    public static final int UNIT_JIN = 1;

    //测量单位  lb
    public static final int UNIT_LB = 2;

    //测量单位  st:lb
    public static final int UNIT_ST_LB = 3;

    //测量单位  st
    public static final int UNIT_ST = 4;

    /**
     * Reorders unit codes: kg 0 stays 0, lb 2 becomes 1, st:lb 3 becomes 2, jin 1 becomes 3, st 4
     * stays 4; any other input falls back to 0, the kg code.
     */
    public static int getSdkUnit(int unit){
        switch (unit){
            case 0:
               return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 1:
                return 3;
            case 4:
                return 4;
        }
        return 0;
    }

    /**
     * Every code from here to the end has a distinct value.
     */
    public static final int ROSM = 8;
    public static final int VWC = 7;
    public static final int BFR = 6; //体脂率
    public static final int BMI = 5; //BMI
    public static final int WT = 4; //体重
    public static final int BMR = 9; //基础代谢
    public static final int GT = 11;
    public static final int LT = 22;
    public static final int EQ = 33;

    public static final int AGE = 81; //身体年龄
    public static final int ROM = 83; //肌肉百分比
    public static final int UVI = 84;

    public static final int HR = 86;  //心率

    public static final int SFR = 85; //皮下脂肪率
    public static final int HR_INDEX = 87; //心率等级

    public static final int BM = 80; //骨量
    public static final int PP = 88;

    public static final int NO_BFR = 89; //非脂肪量NO_BFR

}
