/*
 * Builds a body-measurement ruler chart whose label, color and unit maps are keyed by each default
 * part's type id. The constructor stores the account before calling init, because init reads it to
 * choose units. getItemColors looks up colors by the config's item id, and getItems delegates to
 * buildBasicItems.
 */
package chart;

import android.content.Context;

import body.metrics.BodyMetricTemplate;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.util.ruler.DefaultParts;
import cn.daldenix.daldenix.util.ruler.RulerPartInfo;
import share.ShareConfig;

import java.util.ArrayList;
import java.util.List;

/***
 *身体尺子图表，用于显示和管理用户身体尺寸的尺子视图
 */
public class AccountRulerChart extends BodyMetricTemplate {
    // 账户信息，决定尺寸单位
    private AccountInfo accountInfo;

    /**
     * 构造图表
     * @param context   Android上下文
     * @param accountInfo 账户信息
     */
    public AccountRulerChart(Context context, AccountInfo accountInfo) {
        // 保存accountInfo引用，初始化时需要用到
        this.accountInfo = accountInfo;
        init(context);
    }

    /**
     * 初始化图表
     * @param context Android上下文
     */
    private void init(Context context) {
        // 加载标签资源
        loadOverallLabels(context);
        // 加载颜色资源
        loadColors(context);

        // 遍历身体部位信息列表
        for (RulerPartInfo partInfo : (List<RulerPartInfo>) DefaultParts.getParts()) {
            // 设置部位标签
            int partType = partInfo.getType_id();
            // Parts with type id 300 get no label entry. Every other part shares the same
            // weightLevelLabels array.
            if (partType != 300) {
                this.labelsByIndex.put(partInfo.getType_id(), this.weightLevelLabels);
            }

            // 设置部位颜色
            this.colorsByIndex.put(partInfo.getType_id(), partInfo.getType_id() == 300 ? this.allColors : this.heartRateAltColors);

            // 设置部位单位映射
            if (accountInfo != null && partInfo.getType_id() != 300 && partInfo.getType_id() != 200) {
                // A unit is stored only when an account exists and the id is neither 300 nor 200.
                // A ruler unit of 0 yields "cm" and any other value yields "inch", so unit 1 gives
                // "inch".
                this.unitsByIndex.put(partInfo.getType_id(), accountInfo.getRuler_unit() == 0 ? "cm" : "inch");
            }
        }
    }


    @Override
    public int[] getItemColors(ShareConfig shareConfig) {
        // The cast assumes the map holds int arrays, as init stores them.
        return (int[])this.colorsByIndex.get(shareConfig.getItemId());
    }

    @Override
    public int findRangeIndex(double number, double[] range) {
        return super.findRangeIndex(number, range);
    }

    @Override
    public ArrayList getItems(ShareConfig shareConfig) {
        return this.buildBasicItems(shareConfig);
    }
}
