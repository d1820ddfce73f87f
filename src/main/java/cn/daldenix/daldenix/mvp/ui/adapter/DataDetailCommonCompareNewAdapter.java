/*
 * Binds the rows of a list that compares two body measurements side by side. The constructor maps
 * each view type to a layout and reads the unit, context and user from the first ShareConfig and a
 * weight from each config. It also builds one rounded background that all rows reuse. convert then
 * fills each recycled row by its view type. Per-part rows come from the CompareInfo item itself,
 * while the date header and the summary view read the shared DataLoader given at construction.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.CompareHeaderInfo;
import cn.daldenix.daldenix.mvp.model.entity.CompareInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.widget.share.ICMShareHeaderCompareView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.calc.WeightFormatter;

import java.util.List;

import share.ShareConfig;
import report.DataLoader;

/**
 * Rows must carry a view type registered in the constructor; for types 68 and 60, convert has no
 * branch, so they show their layout exactly as inflated.
 */
public class DataDetailCommonCompareNewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context context;
    private User user;
    /**
     * The left value comes from the first ShareConfig and the right from the second; only
     * leftWeight is handed to the summary view in convert.
     */
    private WeightInfo leftWeight,rightWeight;
    /**
     * Read from the first config's account info, so both sides are labelled in that account's
     * unit.
     */
    private int weightUnit;
    private String weightUnitLabel;

    private int themeColor;

    /**
     * Built once and shared by every even-position row, so recycled rows do not allocate a new
     * drawable per bind.
     */
    private Drawable itemBackground;

    /**
     * Source of the compare header used by the date row and of the whole data set handed to the
     * summary view.
     */
    private DataLoader detailData;//总的数据model


    /**
     * Types 70 and 65 share one layout and one binding branch. All other state comes from
     * shareConfig1, apart from the right-hand weight, which comes from shareConfig2.
     */
    public DataDetailCommonCompareNewAdapter(List data, DataLoader adapterDataModel, ShareConfig shareConfig1, ShareConfig shareConfig2) {
        super(data);
        addItemType(70, 2131493448);
        addItemType(65, 2131493448);
        addItemType(69, 2131493453);
        addItemType(110, 2131493234);
        addItemType(68, 2131493452);
        addItemType(60, 2131493456);

        detailData = adapterDataModel;//总数据model
        weightUnit = shareConfig1.getAccountInfo().getWeight_unit();//体重单位
        weightUnitLabel = WeightFormatter.getUnitLabel(weightUnit);
        leftWeight = shareConfig1.getWeightInfo();
        rightWeight = shareConfig2.getWeightInfo();
        context = shareConfig1.context;//上下文
        user = shareConfig1.getUser();//当前用户
        themeColor = SpHelper.getThemeColor();
        // The corner radius of 8 dp is converted to pixels for the current screen density before
        // the drawable is created.
        itemBackground= ThemeColorUtils.createRoundRectDrawable( ContextCompat.getColor(context, 2131099728), SizeUtils.dp2px(8));

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 110://多部位对比
                int position = helper.getLayoutPosition();//获取条目位置
                LinearLayoutCompat llItemLayout = helper.getView(2131298991);
                // Background alternates by layout position: for example, position 4 gets the
                // rounded background and position 3 gets none. The else branch is needed because a
                // recycled holder may still hold the background from an earlier even position.
                if (position % 2 == 0){//偶数位置显示背景
                    llItemLayout.setBackground(itemBackground);
                }else{
                    llItemLayout.setBackground(null);
                }
                CompareInfo compareInfo = (CompareInfo) item;
                helper.setText(2131298165, ViewHelper.getAppString(compareInfo.getPartNameResourceId()))
                        .setText(2131298163,compareInfo.getLeftDisplayNoUnit())
                        .setText(2131298164,compareInfo.getLeftUnit())

                        .setText(2131298169,compareInfo.getRightDisplayNoUnit())
                        .setText(2131298170,compareInfo.getRightUnit())

                        .setText(2131298168,compareInfo.getResultUnit())
                        .setText(2131298166,compareInfo.getCompareDisplayResultNoUnit());
                TextView tvTitle = helper.getView(2131298165);
                // Only non-simplified-Chinese locales shrink the part title to 10 sp; other
                // locales keep the size set in the layout.
                if (!SpHelper.isSimplifiedChinese()){
                    tvTitle.setTextSize(10);
                }

                // The arrow image follows the sign of the compare result; a result of exactly 0
                // sets no image, and the visibility rule below decides whether the icon shows.
                if (compareInfo.getCompareResult() > 0) {
                    helper.setImageResource(2131298167, 2131231185);
                } else if (compareInfo.getCompareResult() < 0) {
                    helper.setImageResource(2131298167, 2131231184);
                }

                // A raw value of 0 on either side counts as not measured and hides the icon.
                // Otherwise the icon shows only when the displayed strings differ: left "20.5" and
                // right "20.5" hide it even if the raw values differ beyond the shown precision.
                if (compareInfo.getLeftOrgValue() == 0d || compareInfo.getRightOrgValue() == 0d){//只要有一个不是所测得的值，就不显示图标
                    helper.setVisible(2131298167, false);
                }else{
                    helper.setVisible(2131298167, !compareInfo.getLeftDisplayNoUnit().equalsIgnoreCase(compareInfo.getRightDisplayNoUnit()));
                }

                break;
            case 69://日期
                // Both timestamps come from the shared DataLoader, not from the bound item, so
                // every date row shows the same pair.
                CompareHeaderInfo compareHeaderInfo = detailData.getCompareHeader();
                helper.setText(2131297053, DateTimeUtils.formatTimeDateTime(compareHeaderInfo.getLeftMeasureTime()));
                helper.setText(2131297054, DateTimeUtils.formatTimeDateTime(compareHeaderInfo.getRightMeasureTime()));
                helper.setText(2131297051, ViewHelper.getAppString(2131886324));
                helper.setText(2131297056, ViewHelper.getAppString(2131886327));
                break;


            // Both types fall through to the same binding: the summary view gets the whole data
            // set together with the left weight, the unit code and its label.
            case 65://对比信息总的 数据
            case 70://对比信息总的 数据
                ICMShareHeaderCompareView cmShareHeaderCompareView =  helper.itemView.findViewById(2131299013);
                cmShareHeaderCompareView.setData(detailData, leftWeight,weightUnit, weightUnitLabel, user);
                break;
        }


    }
}
