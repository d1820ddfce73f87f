/*
 * A weight-range chart that loads report labels, the base colors and the report colors, then calls
 * initMaps, all from the constructor. Colors are looked up by the config's item id, and items come
 * from buildExtendedItems.
 */
package chart;

import android.content.Context;

import body.metrics.BodyMetricTemplate;
import share.ShareConfig;

import java.util.ArrayList;

/***
 *体重范围图表
 */
public class WeightRulerChart extends BodyMetricTemplate {
    public WeightRulerChart(Context context) {
        init(context);
    }

    private void init(Context context) {
        //加载国际化标签
        loadReportLabels(context);
        //加载颜色
        loadColors(context);
        //加载报表颜色
        loadReportColors(context);
        //初始化映射
        initMaps();
    }

    @Override
    public int[] getItemColors(ShareConfig shareConfig) {
        return (int[]) colorsByIndex.get(shareConfig.getItemId());
    }

    @Override
    public int findRangeIndex(double number, double[] range) {
        return super.findRangeIndex(number, range);
    }

    @Override
    public ArrayList getItems(ShareConfig shareConfig) {
        return buildExtendedItems(shareConfig);
    }
}
