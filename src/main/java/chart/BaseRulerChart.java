/*
 * A ruler chart that, in its constructor, loads labels and colors and then builds the inherited
 * lookup maps with initMaps. Colors are read per item id from colorsByIndex, and items come from
 * buildSimpleItems.
 */
package chart;

import android.content.Context;

import body.metrics.BodyMetricTemplate;
import share.ShareConfig;

import java.util.ArrayList;

/**
 * 基础尺子图表
 */
public class BaseRulerChart extends BodyMetricTemplate {
    public BaseRulerChart(Context context) {
        init(context);
    }

    private void init(Context context) {
        //加载国际化标签
        loadLabels(context);
        //加载颜色
        loadColors(context);
        //初始化映射
        initMaps();
    }

    /**
     * 根据类型ID，返回对应的颜色数组
     * @param shareConfig
     * @return 返回对应的颜色数组
     */
    @Override
    public int[] getItemColors(ShareConfig shareConfig) {
        return (int[]) colorsByIndex.get(shareConfig.getItemId());
    }
    //根据传入的值和范围数组，查找落在哪个范围内，并返回对应的索引
    @Override
    public int findRangeIndex(double number, double[] range) {
        return super.findRangeIndex(number, range);
    }

    @Override
    public ArrayList getItems(ShareConfig shareConfig) {
        return buildSimpleItems(shareConfig);
    }
}
