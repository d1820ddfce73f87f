/*
 * A fat-range chart set up in its constructor by loading labels and colors and then calling
 * initMaps. getItemColors returns the color array stored for the config's item id, and getItems
 * delegates to buildMeasureItems.
 */
package chart;

import android.content.Context;

import body.metrics.BodyMetricTemplate;
import share.ShareConfig;

import java.util.ArrayList;

/***
 *脂肪范围图表
 */
public class FatRulerChart extends BodyMetricTemplate {

    public FatRulerChart(Context context) {
        init(context);
    }

    /**
     * 初始化方法，用于加载标签、颜色和映射数据。
     * @param context 应用程序上下文，用于访问资源。
     */
    private void init(Context context) {
        loadLabels(context);// 加载标签数据。
        loadColors(context);// 加载颜色数据。
        initMaps(); // 初始化映射数据。
    }



    @Override
    public int[] getItemColors(ShareConfig shareConfig) {
        return (int[])this.colorsByIndex.get(shareConfig.getItemId());
    }

    @Override
    public int findRangeIndex(double number, double[] range) {
        return super.findRangeIndex(number, range);
    }

    @Override
    public ArrayList getItems(ShareConfig shareConfig) {
        return this.buildMeasureItems(shareConfig);
    }
}
