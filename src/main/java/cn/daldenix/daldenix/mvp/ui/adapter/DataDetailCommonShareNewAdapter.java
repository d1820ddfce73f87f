/*
 * Binds each row of a shareable measurement-detail list, with the row's view type choosing one of
 * the layouts registered in the constructor. The constructor reads the account, weight record,
 * user and electrode readings from the share config, and the balance from the data loader. It also
 * works out the weight unit, its label, the theme colour and a rounded background once. convert
 * reads these shared fields for every row. Indicator rows take their name, value, unit and status
 * from the MeasureInfo item. The weight header, balance bar, segmental and doll rows ignore the
 * item and draw only on the cached records. The constructor dereferences the account and the
 * loader, so both must be non-null.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasureInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.widget.doll.ICMEle8DollView;
import cn.daldenix.daldenix.widget.share.ICMShareHeaderBalanceView;
import cn.daldenix.daldenix.widget.share.ICMShareHeaderDataDetailView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.calc.BodyIndexUtil;
import app.calc.BodyUnits;
import app.calc.WeightFormatter;

import java.util.List;

import share.ShareConfig;
import report.DataLoader;

public class DataDetailCommonShareNewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Rounded background that convert gives to rows at even layout positions; it is built once in
     * the constructor so binding only assigns it.
     */
    private Drawable backDrawable;

    private Balance balance;
    private Context context;
    private WeightInfo weightInfo;
    private User user;
    private ElectrodeInfo electrodeInfo;
    private String language;
    private List dataList;
    private AccountInfo account;
    private DataLoader dataSource;
    private String weightUnitLabel;
    private int weightUnit;
    /**
     * Holds SpHelper.getThemeColor() and is passed unchanged to the balance header view.
     */
    private int balanceMode;

    public DataDetailCommonShareNewAdapter(Context context,
                                           List items,
                                           ShareConfig config,
                                           DataLoader dataLoader) {
        // Each addItemType pairs a type returned by an item's getItemType with a layout; the case
        // labels in convert must use the same type numbers.
        super(items);
        addItemType(59, 2131493447);
        addItemType(65, 2131493448);
        addItemType(66, 2131493451);
        addItemType(67, 2131493454);
        addItemType(68, 2131493452);
        addItemType(60, 2131493456);
        addItemType(104, 2131493112);
        addItemType(127, 2131493115);
        addItemType(106, 2131493031);
        addItemType(100, 2131493235);
        this.language = config.getLanguage();
        this.context = context;
        this.dataList = items;
        this.account = config.getAccountInfo();
        this.weightInfo = config.getWeightInfo();
        this.user = config.getUser();
        this.electrodeInfo = config.getElectrodeInfo();
        this.balance = dataLoader.getBalance();
        // The unit is read once here; the segmental row formats muscle mass with it and the label
        // below is derived from it.
        this.weightUnit = account.getWeight_unit();
        this.balanceMode = SpHelper.getThemeColor();
        this.dataSource = dataLoader;
        this.weightUnitLabel = WeightFormatter.getUnitLabel(this.weightUnit);
        // Corner radius is 8dp converted to pixels for the current screen density.
        this.backDrawable = ThemeColorUtils.createRoundRectDrawable(ContextCompat.getColor(context, 2131099728), SizeUtils.dp2px(8));
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity entity) {
        // Types 65, 67, 68 and 60 are registered but have no case, so their layouts are inflated
        // and nothing is set on them here.
        switch (holder.getItemViewType()) {
            // single indicator row, every other row gets the rounded background
            case 100:
                // Parity of the layout position decides the background: positions 0, 2, 4 get the
                // rounded drawable and 1, 3 get none. The else branch clears a background left by
                // a recycled row.
                int position = holder.getLayoutPosition();
                LinearLayoutCompat rl = holder.getView(2131298991);
                if (position % 2 == 0) {
                    rl.setBackground(backDrawable);
                } else {
                    rl.setBackground(null);
                }
                MeasureInfo detailItem = (MeasureInfo) entity;
                Resources resources = this.context.getResources();
                // An empty item name falls back to a string looked up by the resource entry name
                // of getNameId, with that id as the default.
                holder.setText(2131297051, TextUtils.isEmpty(detailItem.getName()) ? ViewHelper.getStringByName(resources.getResourceEntryName(detailItem.getNameId()), context, detailItem.getNameId()) : detailItem.getName());

                holder.setText(2131297052, detailItem.getValueWithoutUnit());
                holder.setText(2131297055, detailItem.getValueUnit());
                TextView tvName = holder.getView(2131297051);
                // Only when the setting is not Simplified Chinese is the name shrunk to 10sp.
                if (!SpHelper.isSimplifiedChinese()) {
                    tvName.setTextSize(10.f);
                }
                //设置指标颜色
                holder.setTextColor(2131297056, detailItem.getColor());
                // The item's colour is used only when value colouring is supported and the colour
                // is non-zero. For example, a supported item with colour 0 still gets the fixed
                // grey.
                if (detailItem.isSupportValueColor() && detailItem.getColor() != 0) {
                    holder.setTextColor(2131297056, detailItem.getColor());
                } else {
                    holder.setTextColor(2131297056, Color.parseColor("#3D3D3D"));
                }

                // Body index 18 puts its status in the value column and blanks the status column.
                // It returns before the status-map lookup below.
                if (detailItem.getBodyIndex() == 18) {
                    holder.setText(2131297056, "");
                    holder.setText(2131297052, detailItem.getStatus());
                    return;
                }

                // Status text shows only when the loader's status map has an entry for this body
                // index. Otherwise it is blanked so a recycled row keeps no old text.
                if (dataSource.getStatusMap().get(detailItem.getBodyIndex()) != null) {
                    holder.setText(2131297056, detailItem.getStatus());
                } else {
                    holder.setText(2131297056, "");
                }
                break;
            // weight summary header
            case 59:
                // The header gets the cached weight record, unit, label and user; the row's entity
                // is not read.
                ICMShareHeaderDataDetailView headerWeight = holder.itemView.findViewById(2131299012);
                headerWeight.setData(weightInfo, weightUnit, weightUnitLabel, user);
                break;
            // left/right weight balance bar
            case 106:
                AppCompatTextView leftTv = holder.itemView.findViewById(2131297338);
                AppCompatTextView rightTv = holder.itemView.findViewById(2131297927);
                TextView titleTV = holder.itemView.findViewById(2131297337);
                TextView titleTV1 = holder.itemView.findViewById(2131297926);
                AppCompatTextView dataTitle = holder.itemView.findViewById(2131296394);
                // mContext is the context field held by the base adapter.
                dataTitle.setText(ViewHelper.getStringByName("key_balance_data", mContext, 2131886856));
                LinearLayout.LayoutParams leftLl = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams rightLl = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Bar width is the screen width less 30dp, shared by both sides. Example: 1080px
                // screen, 30dp = 90px, so half = 990. left_percent 45 gives 990*45/100 = 445.5,
                // truncated to 445, and the right side gets 545.
                int half = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
                //设置颜色
                leftTv.setBackgroundColor(SpHelper.getThemeColor());
                leftLl.width = (int) (half * balance.getLeft_percent() / 100d);
                // The right width is the remainder, so the two bars always add up to the full
                // width even after truncation.
                rightLl.width = half - leftLl.width;
                leftTv.setLayoutParams(leftLl);
                rightTv.setLayoutParams(rightLl);
                //设置文字
                leftTv.setText(WeightFormatter.formatByUnitType(balance.getLeft_percent(), "%", -1));
                rightTv.setText(WeightFormatter.formatByUnitType(balance.getRight_percent(), "%", -1));
                // Each side's kg and lb values go into a temporary WeightInfo, along with the
                // shared scale divisions, so formatWeight can render them in the account's unit.
                WeightInfo leftWeightInfo = new WeightInfo();
                leftWeightInfo.setWeight_kg(balance.getLeft_weight_kg());
                leftWeightInfo.setWeight_lb(balance.getLeft_weight_lb());
                leftWeightInfo.setLb_scale_division(balance.getLb_scale_division());
                leftWeightInfo.setKg_scale_division(balance.getKg_scale_division());
                WeightInfo rightWeightInfo = new WeightInfo();
                rightWeightInfo.setWeight_kg(balance.getRight_weight_kg());
                rightWeightInfo.setWeight_lb(balance.getRight_weight_lb());
                rightWeightInfo.setLb_scale_division(balance.getLb_scale_division());
                rightWeightInfo.setKg_scale_division(balance.getKg_scale_division());

                // The unit is read from the account again here rather than from the cached
                // weightUnit.
                titleTV.setText("L: ".concat(WeightFormatter.formatWeight(leftWeightInfo, account.getWeight_unit(), 1, true)));
                titleTV1.setText("R: ".concat(WeightFormatter.formatWeight(rightWeightInfo, account.getWeight_unit(), 1, true)));
                break;
            // balance header
            case 66:
                // This row uses the balance held by its own entity, not the one the loader
                // supplied to the constructor.
                MeasureInfo balanceInfo = (MeasureInfo) entity;
                ICMShareHeaderBalanceView icmShareHeaderBalanceView = holder.itemView.findViewById(2131299011);
                icmShareHeaderBalanceView.setData(weightInfo, balanceInfo.getBalance(), 1, balanceMode, user);
                break;
            // segmental fat and muscle figure with optional heart rate
            case 104:
                AppCompatTextView leftDataValue = holder.itemView.findViewById(2131297300);
                TextView tvTitle = holder.itemView.findViewById(2131296783);
                AppCompatImageView appCompatImageView = holder.itemView.findViewById(2131296425);
                leftDataValue.setText(ViewHelper.getAppString(2131886854));
                tvTitle.setText(ViewHelper.getStringByName("key_limb_data", holder.itemView.getContext(), 2131886900));
                // Four images, chosen by whether sex is 0 and whether a heart rate above zero was
                // recorded.
                if (user.getSex() == 0) {
                    if (weightInfo.getHr() > 0) {
                        appCompatImageView.setImageResource(2131231109);
                    } else {
                        appCompatImageView.setImageResource(2131231110);
                    }
                } else {
                    if (weightInfo.getHr() > 0) {
                        appCompatImageView.setImageResource(2131231113);
                    } else {
                        appCompatImageView.setImageResource(2131231114);
                    }
                }

                TextView torsoFat = holder.itemView.findViewById(2131296507);
                TextView muscleTorso = holder.itemView.findViewById(2131296508);
                TextView rightArmFat = holder.itemView.findViewById(2131297325);
                TextView rightArmMuscle = holder.itemView.findViewById(2131297326);
                TextView rightLegFat = holder.itemView.findViewById(2131297329);
                TextView rightLegMuscle = holder.itemView.findViewById(2131297330);
                TextView leftBody = holder.itemView.findViewById(2131297911);
                TextView leftBodyText = holder.itemView.findViewById(2131297914);
                TextView rightBody = holder.itemView.findViewById(2131297917);
                TextView rightBodyText = holder.itemView.findViewById(2131297920);
                AppCompatTextView tvHr = holder.itemView.findViewById(2131296884);
                AppCompatTextView tvHr2 = holder.itemView.findViewById(2131296885);
                // Replaces the shared context field with this row's view context; rows bound
                // later, including indicator rows, use it from then on.
                this.context = holder.itemView.getContext();

                String fatSymbol = ViewHelper.getStringByName("bfr", context, 2131886296) + ":";
                String tvFatL = ViewHelper.getStringByName("rom_mass", context, 2131887553) + ":";
                // The Rh values fill the rightArm views. The Lh values fill leftBody, the Rf
                // values fill rightLeg and the Lf values fill rightBody.
                torsoFat.setText(fatSymbol + BodyUnits.formatPercent(electrodeInfo.getTorso_bfr()));
                rightArmFat.setText(fatSymbol + BodyUnits.formatPercent(electrodeInfo.getRh_bfr()));
                leftBody.setText(fatSymbol + BodyUnits.formatPercent(electrodeInfo.getLh_bfr()));
                rightLegFat.setText(fatSymbol + BodyUnits.formatPercent(electrodeInfo.getRf_bfr()));
                rightBody.setText(fatSymbol + BodyUnits.formatPercent(electrodeInfo.getLf_bfr()));
                // all_body_muscle_kg holds the trunk segment's muscle mass (DataUtil fills it from trunkMuscleMass).
                muscleTorso.setText(tvFatL + BodyUnits.formatWeightWithUnitPair(electrodeInfo.getAll_body_muscle_kg(), weightUnit, 2, 0.0));
                // Muscle masses follow the same view mapping: left arm into leftBodyText and left
                // leg into rightBodyText, all formatted in the cached unit.
                rightArmMuscle.setText(tvFatL + BodyUnits.formatWeightWithUnitPair(electrodeInfo.getRight_arm_muscle_kg(), weightUnit, 2, 0.0));
                rightLegMuscle.setText(tvFatL + BodyUnits.formatWeightWithUnitPair(electrodeInfo.getRight_leg_muscle_kg(), weightUnit, 2, 0.0));
                leftBodyText.setText(tvFatL + BodyUnits.formatWeightWithUnitPair(electrodeInfo.getLeft_arm_muscle_kg(), weightUnit, 2, 0.0));
                rightBodyText.setText(tvFatL + BodyUnits.formatWeightWithUnitPair(electrodeInfo.getLeft_leg_muscle_kg(), weightUnit, 2, 0.0));

                // Both heart-rate views show only when hr is above zero. Otherwise they are set to
                // GONE so a recycled row shows no old reading.
                if (weightInfo.getHr() > 0) {
                    tvHr.setVisibility(View.VISIBLE);
                    tvHr2.setVisibility(View.VISIBLE);
                    String str = ViewHelper.getStringByName("bpm", mContext, 2131886392);
                    tvHr.setText(weightInfo.getHr() + str);
                    // The second line is the result of BodyIndexUtil.calcBodyFat for hr, height
                    // and weight in kg, followed by the L/Min/M² suffix.
                    tvHr2.setText(BodyIndexUtil.calcBodyFat(weightInfo.getHr(), user.getHeight(), weightInfo.getWeight_kg()) + "L/Min/M\u00b2");
                } else {
                    tvHr.setVisibility(View.GONE);
                    tvHr2.setVisibility(View.GONE);
                }
                // In this view holder, setGone with false sets the view to GONE.
                holder.setGone(2131296880, false);

                break;
            // eight-electrode doll views
            case 127:
                ICMEle8DollView dollMaleLl = holder.itemView.findViewById(2131298984);
                ICMEle8DollView dollFemaleLl = holder.itemView.findViewById(2131298985);
                // The female doll and the male doll each get their own pair of title strings.
                dollFemaleLl.setDollTitle(ViewHelper.getAppString(2131886908), ViewHelper.getAppString(2131887477));
                dollMaleLl.setDollTitle(ViewHelper.getAppString(2131886858), ViewHelper.getAppString(2131886661));
                boolean isChinese = false;
                // A null or empty language gives false; any language string containing "zh" gives
                // true.
                if (!TextUtils.isEmpty(language) && language.contains("zh")) {
                    isChinese = true;
                }

                // Both dolls get the same user and electrode data; the fourth argument is false
                // for the male doll and true for the female doll.
                dollMaleLl.setData(user, electrodeInfo, isChinese, false, weightUnit);
                dollFemaleLl.setData(user, electrodeInfo, isChinese, true, weightUnit);
                break;
        }
    }
}
