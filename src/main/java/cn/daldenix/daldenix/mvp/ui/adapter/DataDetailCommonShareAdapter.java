/*
 * Binds the rows of a shareable report for one body measurement. The constructor maps six view
 * types to layouts and copies account, weight, user and per-part electrode data out of the
 * ShareConfig, plus the balance data out of the DataLoader. convert then fills each recycled row
 * by its type: the user header, the footer, single measurement rows, the left/right balance bar, a
 * segmental fat and muscle analysis, and a limb and heart-rate panel. All of these branches read
 * the fields captured at construction rather than the bound item, except the measurement rows.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasureInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.calc.BodyUnits;
import app.calc.BodyIndexUtil;
import app.calc.ReportUtil;
import app.calc.WeightFormatter;

import java.util.List;

import share.ShareConfig;
import report.DataLoader;

public class DataDetailCommonShareAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Only the segmental branch reads this, and it picks one body-figure variant when the string
     * contains "zh".
     */
    private String language;
    private AccountInfo accountInfo;
    private WeightInfo weightInfo;
    /**
     * Starts as the constructor argument; the limb branch replaces it with the item view's
     * context, and later binds of other types use that value.
     */
    private Context context;
    private List data;
    private User user;
    /**
     * May be null: the segmental branch then shows 0 for every part, while the limb branch reads
     * it directly.
     */
    private ElectrodeInfo electrodeInfo;
    /**
     * Captured once from the DataLoader; the balance branch splits the bar width and formats both
     * side weights from it.
     */
    private Balance balance;
    private int weightUnit;

    private int themeColor;

    private DataLoader detailData;//总的数据model


    /**
     * shareConfig must supply account info, because the weight unit is read from it here.
     * adapterDataModel must be non-null, since both the balance data and the status map come from
     * it.
     */
    public DataDetailCommonShareAdapter(Context context, List data, ShareConfig shareConfig, DataLoader adapterDataModel) {
        super(data);
        addItemType(59, 2131493455);
        addItemType(60, 2131493450);
        addItemType(104, 2131493112);
        addItemType(127, 2131493113);
        addItemType(106, 2131493031);
        addItemType(100, 2131493235);
        this.language=shareConfig.getLanguage();
        this.context=context;
        this.data=data;
        accountInfo = shareConfig.getAccountInfo();//用户信息
        weightInfo = shareConfig.getWeightInfo();//体重信息
        user = shareConfig.getUser();//当前用户
        electrodeInfo = shareConfig.getElectrodeInfo();//各部位数据
        balance = adapterDataModel.getBalance();//体重秤平衡数据
        weightUnit = accountInfo.getWeight_unit(); //体重单位
        themeColor = SpHelper.getThemeColor();
        detailData = adapterDataModel;//总数据model
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        Resources res;
        // Logs the view type on every bind, which traces which branch each row took.
        LogUtils.log(TAG, "helper.getItemViewType() " + helper.getItemViewType());
        switch (helper.getItemViewType()) {
            // The avatar loader also gets the user's sex; the measurement time comes from the
            // captured weight info, not from the item.
            case 59://共享首先显示用户头像名称，以及测量时间
                AppCompatImageView ivHeader = helper.itemView.findViewById(2131297088);
                LinearLayoutCompat header_layout = helper.itemView.findViewById(2131298188);
                header_layout.setBackgroundColor(themeColor);
                helper.setText(2131298946, user.getNickname());//用户昵称
                ImageLoader2.loadCircleAvatar(context, user.getPhoto(), ivHeader, user.getSex());//用户头像
                helper.setText(2131298866, DateTimeUtils.formatTimeDateLocal(weightInfo.getMeasured_time()));//时间
                break;

            case 60:
                LinearLayoutCompat footerLayout = helper.itemView.findViewById(2131298187);
                footerLayout.setBackgroundColor(themeColor);
                // Each text is looked up by resource name, with the numeric id passed as the
                // fallback. The third text view is blanked on every bind.
                helper.setText(2131298174, ViewHelper.getStringByName("share_text1", context, 2131887623));
                helper.setText(2131298175, ViewHelper.getStringByName("share_text2", context, 2131887624));
                helper.setText(2131298176, "");
                break;

            case 100://测量信息
                // This is the only branch that reads its data from the bound item.
                MeasureInfo KeyValue = (MeasureInfo) item;//首先获取条目信息
                helper.setTextColor(2131297052, themeColor);//设置字体颜色
                res = context.getResources();

                // A non-empty literal name wins. Otherwise the entry name of nameId is resolved by
                // name, falling back to nameId itself.
                helper.setText(2131297051, TextUtils.isEmpty(KeyValue.getName())
                        ? ViewHelper.getStringByName(res.getResourceEntryName(KeyValue.getNameId()), context, KeyValue.getNameId())
                        : KeyValue.getName());
                helper.setText(2131297052, KeyValue.getValue());
                helper.setTextColor(2131297056, KeyValue.getColor());
                // Body index 18 swaps slots: the value view, already filled just above, is
                // overwritten with the status text and the status view is cleared. For other
                // indexes the status shows only when the shared status map holds a non-null entry
                // for that index.
                if (KeyValue.getBodyIndex() == 18){
                    helper.setText(2131297056, "");//没有状态信息
                    helper.setText(2131297052,KeyValue.getStatus());//取状态信息而非值

                }else if (detailData.getStatusMap().get(KeyValue.getBodyIndex()) != null){
                    helper.setText(2131297056,KeyValue.getStatus());//显示状态信息
                } else {
                    helper.setText(2131297056, "");//没有状态信息
                }
                break;

            case 106://体重秤平衡
                AppCompatTextView titleBalance = helper.itemView.findViewById(2131296394);
                titleBalance.setText(ViewHelper.getStringByName("key_balance_data", mContext, 2131886856));
                LinearLayoutCompat.LayoutParams leftParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                LinearLayoutCompat.LayoutParams rightParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                AppCompatTextView tvleftPercent = helper.itemView.findViewById(2131297338);
                AppCompatTextView tvrightPercent = helper.itemView.findViewById(2131297927);
                TextView tvleftWeight = helper.itemView.findViewById(2131297337);
                TextView tvrightWeight = helper.itemView.findViewById(2131297926);
                // Example: a screen 1080 px wide at density 3 gives 1080 − 90 = 990 px. A
                // left_percent of 48.5 gives (int) 480.15 = 480 px, and the right side takes the
                // remaining 510 px, so the two widths always add up to totalWidth despite the
                // truncation.
                int totalWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
                tvleftPercent.setBackgroundColor(SpHelper.getThemeColor());
                leftParams.width = (int) (totalWidth * balance.getLeft_percent() / 100.0);
                rightParams.width=totalWidth-leftParams.width;
                tvleftPercent.setLayoutParams(leftParams);
                tvrightPercent.setLayoutParams(rightParams);
                tvleftPercent.setText(WeightFormatter.formatByUnitType(balance.getLeft_percent(),"%",-1));
                // The right label shows the stored right percent; it is not derived from the
                // computed width.
                tvrightPercent.setText(WeightFormatter.formatByUnitType(balance.getRight_percent(),"%",-1));
                // Temporary WeightInfo objects carry each side's kg and lb values with the shared
                // scale divisions, so both sides go through the same formatter as a full weight,
                // in the account's unit.
                WeightInfo  leftWeightInfo=new WeightInfo();
                leftWeightInfo.setWeight_kg(balance.getLeft_weight_kg());
                leftWeightInfo.setWeight_lb(balance.getLeft_weight_lb());
                leftWeightInfo.setLb_scale_division(balance.getLb_scale_division());
                leftWeightInfo.setKg_scale_division(balance.getKg_scale_division());
                WeightInfo  rightWeightInfo=new WeightInfo();
                rightWeightInfo.setWeight_kg(balance.getRight_weight_kg());
                rightWeightInfo.setWeight_lb(balance.getRight_weight_lb());
                rightWeightInfo.setLb_scale_division(balance.getLb_scale_division());
                rightWeightInfo.setKg_scale_division(balance.getKg_scale_division());
                tvleftWeight.setText("L: "+WeightFormatter.formatWeight(leftWeightInfo,accountInfo.getWeight_unit(),1,true));
                tvrightWeight.setText("R: "+WeightFormatter.formatWeight(rightWeightInfo,accountInfo.getWeight_unit(),1,true));

                break;

            case 127:
                AppCompatTextView itemTitle = helper.itemView.findViewById(2131296783);
                itemTitle.setText(ViewHelper.getStringByName("key_limb_data", helper.itemView.getContext(), 2131886900));

                AppCompatImageView bodyImage = helper.itemView.findViewById(2131296416);
                AppCompatImageView bodyImage1 = helper.itemView.findViewById(2131297699);

                // True only for a non-empty language containing "zh": "zh_CN" gives true, while
                // "en" or null give false.
                boolean isChina = !TextUtils.isEmpty(language) && language.contains("zh");
                LogUtils.log("isChina =",isChina+" ");
                int resId;
                // 中文与其他语言使用不同的人体图
                if (user.getSex()==0) {
                    if (isChina) {
                        resId = 2131231112;
                    } else {
                        resId = 2131231111;
                    }
                } else {
                    if (isChina) {
                        resId = 2131231116;
                    } else {
                        resId = 2131231115;
                    }
                }
                // 设置对应的图片资源
                bodyImage.setImageResource(resId);

                bodyImage1.setImageResource(resId);

                // This local shadows the field, so the evaluation texts below use the item view's
                // context.
                Context context = helper.itemView.getContext();
                TextView TorsoBfr = helper.itemView.findViewById(2131298764);
                TextView TorsoMass = helper.itemView.findViewById(2131298763);
                TextView RightHandBfr = helper.itemView.findViewById(2131298670);
                TextView RightHandMass = helper.itemView.findViewById(2131298669);
                TextView LiftHandBfr = helper.itemView.findViewById(2131298880);
                TextView LiftHandMass = helper.itemView.findViewById(2131298879);
                TextView RightFootBfr = helper.itemView.findViewById(2131298770);
                TextView RightFootMass = helper.itemView.findViewById(2131298769);
                TextView LiftFootBfr = helper.itemView.findViewById(2131298676);
                TextView LiftFootMass = helper.itemView.findViewById(2131298675);
                TextView TorsoRom = helper.itemView.findViewById(2131298767);
                TextView TorsoSkm = helper.itemView.findViewById(2131298766);
                TextView RightHandRom = helper.itemView.findViewById(2131298673);
                TextView RightHandSkm = helper.itemView.findViewById(2131298672);
                TextView LiftHandRom = helper.itemView.findViewById(2131298883);
                TextView LiftHandSkm = helper.itemView.findViewById(2131298882);
                TextView RightFootRom = helper.itemView.findViewById(2131298773);
                TextView RightFootSkm = helper.itemView.findViewById(2131298772);
                TextView LiftFootRom = helper.itemView.findViewById(2131298679);
                TextView LiftFootSkm = helper.itemView.findViewById(2131298678);
                // Every value falls back to 0 when electrodeInfo is null, so the row still binds
                // and shows formatted zeros. The getter on each line, not the variable name,
                // decides which figure a view shows.
                double torsoBfr = electrodeInfo == null ? 0d : electrodeInfo.getLh_bfr();
                double torsoMass = electrodeInfo == null ? 0d : electrodeInfo.getLeft_arm_kg();

                double rightHandBfr = electrodeInfo == null ? 0d : electrodeInfo.getRh_bfr();
                double rightHandMass = electrodeInfo == null ? 0d : electrodeInfo.getRight_arm_kg();

                double liftHandBfr = electrodeInfo == null ? 0d : electrodeInfo.getTorso_bfr();
                double liftHandMass = electrodeInfo == null ? 0d : electrodeInfo.getAll_body_kg();

                double rightFootBfr = electrodeInfo == null ? 0d : electrodeInfo.getLf_bfr();
                double rightFootMass = electrodeInfo == null ? 0d : electrodeInfo.getLeft_leg_kg();

                double liftFootBfr = electrodeInfo == null ? 0d : electrodeInfo.getRf_bfr();
                double liftFootMass = electrodeInfo == null ? 0d : electrodeInfo.getRight_leg_kg();
                double torsoRom = electrodeInfo == null ? 0d : electrodeInfo.getLh_rom();
                double torsoSkm = electrodeInfo == null ? 0d : electrodeInfo.getLeft_arm_muscle_kg();

                double rightHandRom = electrodeInfo == null ? 0d : electrodeInfo.getRh_rom();
                double rightHandSkm = electrodeInfo == null ? 0d : electrodeInfo.getRight_arm_muscle_kg();

                double liftHandRom = electrodeInfo == null ? 0d : electrodeInfo.getTorso_rom();
                double liftHandSkm = electrodeInfo == null ? 0d : electrodeInfo.getAll_body_muscle_kg();

                double rightFootRom = electrodeInfo == null ? 0d : electrodeInfo.getLf_rom();
                double rightFootSkm = electrodeInfo == null ? 0d : electrodeInfo.getLeft_leg_muscle_kg();

                double liftFootRom = electrodeInfo == null ? 0d : electrodeInfo.getRf_rom();
                double liftFootSkm = electrodeInfo == null ? 0d : electrodeInfo.getRight_leg_muscle_kg();

                // Fat-rate values are formatted as percentages; masses below go through
                // formatWeightWithUnitPair in the account's weight unit.
                TorsoBfr.setText(BodyUnits.formatPercent(torsoBfr));
                RightHandBfr.setText(BodyUnits.formatPercent(rightHandBfr));
                LiftHandBfr.setText(BodyUnits.formatPercent(liftHandBfr));
                RightFootBfr.setText(BodyUnits.formatPercent(rightFootBfr));
                LiftFootBfr.setText(BodyUnits.formatPercent(liftFootBfr));

                TorsoMass.setText(BodyUnits.formatWeightWithUnitPair(torsoMass, weightUnit, 1, 0));
                RightHandMass.setText(BodyUnits.formatWeightWithUnitPair(rightHandMass, weightUnit, 1, 0));
                LiftHandMass.setText(BodyUnits.formatWeightWithUnitPair(liftHandMass, weightUnit, 1, 0));
                RightFootMass.setText(BodyUnits.formatWeightWithUnitPair(rightFootMass, weightUnit, 1, 0));
                LiftFootMass.setText(BodyUnits.formatWeightWithUnitPair(liftFootMass, weightUnit, 1, 0));

                TorsoRom.setText(BodyUnits.formatPercent(torsoRom));
                RightHandRom.setText(BodyUnits.formatPercent(rightHandRom));
                LiftHandRom.setText(BodyUnits.formatPercent(liftHandRom));
                RightFootRom.setText(BodyUnits.formatPercent(rightFootRom));
                LiftFootRom.setText(BodyUnits.formatPercent(liftFootRom));

                TorsoSkm.setText(BodyUnits.formatWeightWithUnitPair(torsoSkm, weightUnit, 1, 0));
                RightHandSkm.setText(BodyUnits.formatWeightWithUnitPair(rightHandSkm, weightUnit, 1, 0));
                LiftHandSkm.setText(BodyUnits.formatWeightWithUnitPair(liftHandSkm, weightUnit, 1, 0));
                RightFootSkm.setText(BodyUnits.formatWeightWithUnitPair(rightFootSkm, weightUnit, 1, 0));
                LiftFootSkm.setText(BodyUnits.formatWeightWithUnitPair(liftFootSkm, weightUnit, 1, 0));

                TextView torsoBfrTitle = helper.itemView.findViewById(2131298765);
                TextView rightHandBfrTitle = helper.itemView.findViewById(2131298671);
                TextView liftHandBfrTitle = helper.itemView.findViewById(2131298881);
                TextView rightFootBfrTitle = helper.itemView.findViewById(2131298771);
                TextView liftFootBfrTitle = helper.itemView.findViewById(2131298677);
                // All five fat evaluations are graded against the same default wide range.
                torsoBfrTitle.setText(ReportUtil.getEvaluation(context,torsoBfr,ReportUtil.getDefaultWideRange()));
                rightHandBfrTitle.setText(ReportUtil.getEvaluation(context,rightHandBfr,ReportUtil.getDefaultWideRange()));
                liftHandBfrTitle.setText(ReportUtil.getEvaluation(context,liftHandBfr,ReportUtil.getDefaultWideRange()));
                rightFootBfrTitle.setText(ReportUtil.getEvaluation(context,rightFootBfr,ReportUtil.getDefaultWideRange()));
                liftFootBfrTitle.setText(ReportUtil.getEvaluation(context,liftFootBfr,ReportUtil.getDefaultWideRange()));

                TextView torsoRomTitle = helper.itemView.findViewById(2131298768);
                TextView rightHandRomTitle = helper.itemView.findViewById(2131298674);
                TextView liftHandRomTitle = helper.itemView.findViewById(2131298884);
                TextView rightFootRomTitle = helper.itemView.findViewById(2131298774);
                TextView liftFootRomTitle = helper.itemView.findViewById(2131298680);

                // The first two muscle evaluations use the user's sex-based range; the last three
                // use the base weight range.
                torsoRomTitle.setText(ReportUtil.getEvaluation(context,torsoRom,ReportUtil.getSexRange(user)));
                rightHandRomTitle.setText(ReportUtil.getEvaluation(context,rightHandRom,ReportUtil.getSexRange(user)));
                liftHandRomTitle.setText(ReportUtil.getEvaluation(context,liftHandRom,ReportUtil.getBaseWeightRange()));
                rightFootRomTitle.setText(ReportUtil.getEvaluation(context,rightFootRom,ReportUtil.getBaseWeightRange()));
                liftFootRomTitle.setText(ReportUtil.getEvaluation(context,liftFootRom,ReportUtil.getBaseWeightRange()));

                // Two title views are written twice. The later writes win, so each range view ends
                // with a description built by ReportUtil instead of the generic standard-range
                // string.
                helper.setText(2131296415, ViewHelper.getStringByName("key_body_fat_rate_analysis", mContext, 2131886858));
                helper.setText(2131296418, ViewHelper.getStringByName("key_analysis_standard_range", mContext, 2131886853));
                helper.setText(2131297698, ViewHelper.getStringByName("key_muscle_mass_analysis", mContext, 2131886908));
                helper.setText(2131297701, ViewHelper.getStringByName("key_analysis_standard_range", mContext, 2131886853));
                helper.setText(2131297698, ViewHelper.getStringByName("key_muscle_mass_analysis", mContext, 2131886908));
                helper.setText(2131297701, ReportUtil.getMuscleBalanceDescription(context, ReportUtil.getSexRange(user), ReportUtil.getBaseWeightRange()));
                helper.setText(2131296418, ReportUtil.getSegmentalFatDescription(context, ReportUtil.getDefaultWideRange()));
                // With this adapter's BaseViewHolder, setGone with false sets the view to GONE.
                helper.setGone(2131296880, false);
                break;

            case 104://四肢数据及心率
                AppCompatImageView limbImage = helper.itemView.findViewById(2131296425);
                AppCompatTextView limbTitle = helper.itemView.findViewById(2131296783);
                limbTitle.setText(ViewHelper.getStringByName("key_limb_data", helper.itemView.getContext(), 2131886900));
                // Four figures, chosen by sex (0 or other) and by whether a heart rate above 0 was
                // recorded.
                if (user.getSex() == 0) {
                    if (weightInfo.getHr() > 0) {
                        limbImage.setImageResource(2131231109);
                    } else {
                        limbImage.setImageResource(2131231110);
                    }
                } else if (weightInfo.getHr() > 0) {
                    limbImage.setImageResource(2131231113);
                } else {
                    limbImage.setImageResource(2131231114);
                }
                TextView tvTorsoBfr = helper.itemView.findViewById(2131296507);
                TextView tvTorsoMuscle = helper.itemView.findViewById(2131296508);
                TextView tvRightArmBfr = helper.itemView.findViewById(2131297325);
                TextView tvRightArmMuscle = helper.itemView.findViewById(2131297326);
                TextView tvRightLegBfr = helper.itemView.findViewById(2131297329);
                TextView tvRightLegMuscle = helper.itemView.findViewById(2131297330);
                TextView tvLeftArmBfr = helper.itemView.findViewById(2131297911);
                TextView tvLeftArmMuscle = helper.itemView.findViewById(2131297914);
                TextView tvLeftLegBfr = helper.itemView.findViewById(2131297917);
                TextView tvLeftLegMuscle = helper.itemView.findViewById(2131297920);
                AppCompatTextView bmr= helper.itemView.findViewById(2131296884);
                AppCompatTextView bmr_analysis= helper.itemView.findViewById(2131296885);
                // Overwrites the shared context field with this item view's context; the labels
                // below and later binds of other types use it.
                this.context = helper.itemView.getContext();
                // Each label gets a trailing colon and is prefixed to its value, so a fat rate
                // shows as the looked-up label, a colon, then the formatted percent.
                String bfrLabel = ViewHelper.getStringByName("bfr", this.context, 2131886296) + ":";
                String muscleLabel = ViewHelper.getStringByName("rom_mass", this.context, 2131887553) + ":";
                tvTorsoBfr.setText(bfrLabel + BodyUnits.formatPercent(electrodeInfo.getTorso_bfr()));
                tvRightArmBfr.setText(bfrLabel + BodyUnits.formatPercent(electrodeInfo.getRh_bfr()));
                tvLeftArmBfr.setText(bfrLabel + BodyUnits.formatPercent(electrodeInfo.getLh_bfr()));
                tvRightLegBfr.setText(bfrLabel + BodyUnits.formatPercent(electrodeInfo.getRf_bfr()));
                tvLeftLegBfr.setText(bfrLabel + BodyUnits.formatPercent(electrodeInfo.getLf_bfr()));
                // Muscle masses here are formatted with 2 as the third argument, where the
                // segmental branch passes 1.
                tvTorsoMuscle.setText(muscleLabel + BodyUnits.formatWeightWithUnitPair(electrodeInfo.getAll_body_muscle_kg(), weightUnit, 2, 0));
                tvRightArmMuscle.setText(muscleLabel + BodyUnits.formatWeightWithUnitPair(electrodeInfo.getRight_arm_muscle_kg(), weightUnit, 2, 0));
                tvRightLegMuscle.setText(muscleLabel + BodyUnits.formatWeightWithUnitPair(electrodeInfo.getRight_leg_muscle_kg(), weightUnit, 2, 0));
                tvLeftArmMuscle.setText(muscleLabel + BodyUnits.formatWeightWithUnitPair(electrodeInfo.getLeft_arm_muscle_kg(), weightUnit, 2, 0));
                tvLeftLegMuscle.setText(muscleLabel + BodyUnits.formatWeightWithUnitPair(electrodeInfo.getLeft_leg_muscle_kg(), weightUnit, 2, 0));
                // The heart-rate views show only for a rate above 0. For example, a rate of 72
                // shows "72" followed by the bpm string, and the second view shows
                // BodyIndexUtil.calcBodyFat(rate, height, weight in kg) followed by "L/Min/M²".
                // The else branch hides both, so a recycled row never keeps an earlier rate.
                if (weightInfo.getHr()>0){
                    bmr.setVisibility(View.VISIBLE);
                    bmr_analysis.setVisibility(View.VISIBLE);
                    String strbpm=ViewHelper.getStringByName("bpm",mContext,2131886392);
                    bmr.setText(weightInfo.getHr()+strbpm);
                    bmr_analysis.setText(BodyIndexUtil.calcBodyFat(weightInfo.getHr(), user.getHeight(), weightInfo.getWeight_kg())+"L/Min/M\u00B2");
                }else{
                    bmr.setVisibility(View.GONE);
                    bmr_analysis.setVisibility(View.GONE);
                }
                helper.setGone(2131296880, false);
                break;

        }

    }
}
