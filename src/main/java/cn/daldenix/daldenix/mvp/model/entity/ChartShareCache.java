/*
 * Static holders shared for chart sharing: a shown and a hidden chart list plus a screenshot
 * bitmap, all null until assigned.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 描述 : 图表分享缓存
 */
public class ChartShareCache {
    public static List<ChartInfo> infos = null;
    public static List<ChartInfo> hides = null;
    public static Bitmap shot;
}
