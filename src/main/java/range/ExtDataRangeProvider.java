/*
 * Fills the reference ranges inherited from ReferenceTable, mostly by parsing the JSON ext_data
 * string on the config's WeightInfo and partly from fixed constants. The constructor hands the
 * config to the inherited initMaps. Many hooks fill a kilogram range and a matching
 * percent-of-weight range, then point a second field at the very same array. Because of that
 * aliasing, writing through either field changes both.
 */
package range;

import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.blankj.utilcode.util.StringUtils;

import app.calc.AgeCalculator;
import app.calc.BodyUnits;
import body.metrics.ReferenceTable;
import share.ShareConfig;

/**
 *扩展数据范围提供类
 *用于根据配置信息初始化各个身体指标的数值范围
 */
public class ExtDataRangeProvider extends ReferenceTable {

    public ExtDataRangeProvider(ShareConfig shareConfig) {
        init(shareConfig);
    }

    /**
     * 初始化方法
     *
     * @param shareConfig 共享配置信息
     */
    private void init(ShareConfig shareConfig) {
        initMaps(shareConfig);
    }

    @Override
    public void initHeight(ShareConfig shareConfig) {
        WeightInfo weightInfo = shareConfig.getWeightInfo();
        String extData = weightInfo.getExt_data();
        // groups, rateM and weightRange are one array, and rateUpperE is later pointed at it too,
        // so all of these see the same two bounds.
        double[] groups = new double[2];
        this.rateM = groups;
        double[] weightRange = groups;
        shareConfig.getUser();
        WeightExtInfo weightExtInfo = GsonUtil.parseWeightExtInfo(extData);
        // The parsed weight minimum and maximum become the lower and upper bound.
        weightRange[0] = weightExtInfo.getWeightMin();
        weightRange[1] = weightExtInfo.getWeightMax();
        this.rateUpperE = this.rateM;
    }

    @Override
    public void initWeight(ShareConfig shareConfig) {
        // The array holds one value: the user's age computed from the birthday.
        double[] ages = new double[1];
        this.rateUpperV = ages;
        User  user = shareConfig.getUser();
        double age = AgeCalculator.getAge(user.getBirthday());
        ages[0] = (double) age;
    }

    @Override
    public void initAge(ShareConfig shareConfig) {
        double[] ratios = new double[3] ;
        this.rateO = ratios;
        // Fixed percent thresholds of 10, 20 and 25 in rateO, and 18, 28 and 33 in rateUpperF, are
        // turned into kilograms below by multiplying by weight and dividing by 100. At 60 kg,
        // rateP becomes 6, 12 and 15, and rateUpperG becomes 10.8, 16.8 and 19.8.
        ratios[0] = 10.0D;
        ratios[1] = 20.0D;
        ratios[2] = 25.0D;
        this.rateUpperF = new double[3];
        this.rateUpperF[0] = 18.0D;
        this.rateUpperF[1] = 28.0D;
        this.rateUpperF[2] = 33.0D;
        WeightInfo weightInfo = shareConfig.getWeightInfo();
        double[] groups = new double[3];
        this.rateP = groups;
        double[] values = groups;
        values[0] = this.rateO[0] * weightInfo.getWeight_kg() / 100.0D;
        values[1] = this.rateO[1] * weightInfo.getWeight_kg() / 100.0D;
        values[2] = this.rateO[2] * weightInfo.getWeight_kg() / 100.0D;
        // groups and values are repointed to a fresh array so the next writes land in rateUpperG
        // and leave rateP intact.
        groups = new double[3];
        this.rateUpperG = groups;
        values = groups;
        values[0] = this.rateUpperF[0] * weightInfo.getWeight_kg() / 100.0D;
        values[1] = this.rateUpperF[1] * weightInfo.getWeight_kg() / 100.0D;
        values[2] = this.rateUpperF[2] * weightInfo.getWeight_kg() / 100.0D;
        // Both fields are reset to null on every call, so code that reads them must handle null.
        this.rateUpperZ = null;
        this.rateA0 = null;
    }



    @Override
    public void initGender(ShareConfig shareConfig) {
        WeightInfo weightInfo = shareConfig.getWeightInfo();
        String extData = weightInfo.getExt_data();
        double[] groups = new double[2];
        this.rateT = groups;
        double[] boneMass = groups;
        groups = new double[2];
        this.rateU = groups;
        double[] bonePercent = groups;
        // With blank ext_data both mass bounds stay 0.0, and the percents computed below are then
        // 0.0 as well.
        if (!StringUtils.isTrimEmpty(extData)) {
            WeightExtInfo weightExtInfo = GsonUtil.parseWeightExtInfo(extData);
            boneMass[0] = weightExtInfo.getBoneMin();
            boneMass[1] = weightExtInfo.getBoneMax();
        }

        // Percents here are not rounded. For example, 2.4 kg at 60 kg gives 4.0. A weight of 0
        // yields NaN for a zero mass or Infinity for a nonzero mass.
        bonePercent[0] = boneMass[0] / weightInfo.getWeight_kg() * 100.0D;
        bonePercent[1] = boneMass[1] / weightInfo.getWeight_kg() * 100.0D;
        this.rateUpperK = this.rateT;
        this.rateUpperL = this.rateU;
    }

    @Override
    public void initBodyType(ShareConfig shareConfig) {
        double[] thresholds = new double[3];
        this.bmiThresholds = thresholds;
        // These are fixed BMI cut points, and the shared ConfigShare plays no part in them.
        thresholds[0] = 18.5D;
        thresholds[1] = 25.0D;
        thresholds[2] = 27.0D;
    }

   /**
    * This hook and initImpedance are empty, so the fields they would set keep whatever value they
    * already had.
    */
   @Override
    public void initActivity(ShareConfig shareConfig) {
    }

    @Override
    public void initImpedance(ShareConfig shareConfig) {
    }



    @Override
    public void initSegments(ShareConfig shareConfig) {
        // Delegates entirely to the inherited initBmiThresholds6.
        this.initBmiThresholds6(shareConfig);
    }

    @Override
    public void initBodyFat(ShareConfig shareConfig) {

    }


    @Override
    public void initMuscle(ShareConfig shareConfig) {
        WeightInfo weightInfo = shareConfig.getWeightInfo();
        String extData = weightInfo.getExt_data();
        double[] groups;
        groups = new double[2];
        this.rateY = groups;
        double[] massRange = groups;
        groups = new double[2];
        this.rateZ = groups;
        double[] percentRange = groups;
        // The protein mass range fills rateY, which rateUpperP aliases. With blank ext_data both
        // bounds stay 0.0.
        if (!StringUtils.isTrimEmpty(extData)) {
            WeightExtInfo weightExtInfo = GsonUtil.parseWeightExtInfo(extData);
            massRange[0] = weightExtInfo.getProteinMassMin();
            massRange[1] = weightExtInfo.getProteinMassMax();
        }

        this.rateUpperP = this.rateY;
        // This runs even when ext_data was blank and then gives 0.0. Values are rounded to one
        // decimal, so 9.6 kg at 60 kg gives 16.0.
        percentRange[0] = BodyUnits.roundOneDecimal(massRange[0] / weightInfo.getWeight_kg() * 100.0D);
        percentRange[1] = BodyUnits.roundOneDecimal(massRange[1] / weightInfo.getWeight_kg() * 100.0D);
        this.rateUpperQ = this.rateZ;
    }

    @Override
    public void initWater(ShareConfig shareConfig) {
        WeightInfo weightInfo = shareConfig.getWeightInfo();
        String extData = weightInfo.getExt_data();
        double[] groups;
        groups = new double[2];
        this.rateQ = groups;
        double[] massRange = groups;
        groups = new double[2];
        this.rateR = groups;
        double[] percentRange = groups;
        // Unlike initMuscle, the percents are computed only inside this branch. Blank ext_data
        // leaves both the muscle mass range and the percent range at zeros.
        if (!StringUtils.isTrimEmpty(extData)) {
            WeightExtInfo weightExtInfo = GsonUtil.parseWeightExtInfo(extData);
            massRange[0] = weightExtInfo.getMuscleMassMin();
            massRange[1] = weightExtInfo.getMuscleMassMax();
            percentRange[0] = BodyUnits.roundOneDecimal(massRange[0] / weightInfo.getWeight_kg() * 100.0D);
            percentRange[1] = BodyUnits.roundOneDecimal(massRange[1] / weightInfo.getWeight_kg() * 100.0D);
        }
        // rateUpperH and rateUpperI alias rateQ and rateR rather than copying them.
        this.rateUpperH = this.rateQ;
        this.rateUpperI = this.rateR;
    }

    @Override
    public void initBone(ShareConfig shareConfig) {
        WeightInfo weightInfo = shareConfig.getWeightInfo();
        String extData = weightInfo.getExt_data();
        double[] groups = new double[2];
        this.rateS = groups;
        double[] massRange = groups;
        groups = new double[2];
        this.rateUpperC = groups;
        double[] percentRange =  groups;
        // The smm range fills rateS and its rounded percent fills rateUpperC. rateUpperJ and
        // rateUpperT alias these two arrays below.
        if (!StringUtils.isTrimEmpty(extData)) {
            WeightExtInfo weightExtInfo = GsonUtil.parseWeightExtInfo(extData);
            massRange[0] = weightExtInfo.getSmmMin() ;
            massRange[1] = weightExtInfo.getSmmMax() ;
            percentRange[0] = BodyUnits.roundOneDecimal(massRange[0] / weightInfo.getWeight_kg() * 100.0D);
            percentRange[1] = BodyUnits.roundOneDecimal(massRange[1] / weightInfo.getWeight_kg() * 100.0D);
        }

        this.rateUpperJ = this.rateS;
        this.rateUpperT = this.rateUpperC;
    }

    @Override
    public void initProtein(ShareConfig shareConfig) {
        double[] values = new double[2];
        this.rateB = values;
        values[0] = 8.6D;
        values[1] = 16.7D;
        // values is repointed to a fresh array so rateB keeps 8.6 and 16.7, while rateUpperS gets
        // 18.5 and 26.7.
        values = new double[2];
        this.rateUpperS = values;
        values[0] = 18.5D;
        values[1] = 26.7D;
    }

    @Override
    public void initVisceral(ShareConfig shareConfig) {
        double[] values = new double[1];
        this.rateUpperW = values;
        // Visceral holds a single fixed value of 10 here.
        values[0] = 10.0D;
    }

    @Override
    public void initBmr(ShareConfig shareConfig) {
        WeightInfo weightInfo = shareConfig.getWeightInfo();
        String extData = weightInfo.getExt_data();
        double[] groups = new double[2];
        this.rateW = groups;
        double[] massRange = groups;
        groups = new double[2];
        this.rateX = groups;
        double[] percentRange = groups;
        // The water mass range goes into rateW and its rounded percent into rateX. For example, 33
        // kg at 60 kg gives 55.0.
        if (!StringUtils.isTrimEmpty(extData)) {
            WeightExtInfo weightExtInfo = GsonUtil.parseWeightExtInfo(extData);
            massRange[0] = weightExtInfo.getWaterMassMin();
            massRange[1] = weightExtInfo.getWaterMassMax();
            percentRange[0] = BodyUnits.roundOneDecimal(massRange[0] / weightInfo.getWeight_kg() * 100.0D);
            percentRange[1] = BodyUnits.roundOneDecimal(massRange[1] / weightInfo.getWeight_kg() * 100.0D);
        }

        this.rateUpperN = this.rateW;
        this.rateUpperO = this.rateX;
    }

    @Override
    public void initMetabolicAge(ShareConfig shareConfig) {
        // Delegates entirely to the inherited initRatios.
        this.initRatios(shareConfig);
    }
}
