/*
 * Decodes drawable resources into mutable ARGB_8888 bitmaps and picks body-fat and body-muscle
 * icon resource IDs for a report, each picker choosing its onfit drawable whenever the report's
 * isOntoFit() is true and the plain drawable otherwise.
 */
package com.galvilio.icerreport;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUnit {

    /**
     * Returns null when resources is null; otherwise it decodes, then copies, because
     * decodeResource yields an immutable bitmap that cannot be drawn on.
     */
    public static Bitmap decodeMutableBitmap(Resources resources, int drawableId) {

        if(resources==null) return null;

        // 解析位图资源文件
        Bitmap bitmap  = BitmapFactory.decodeResource(resources, drawableId) ;
        // 复制一个可变的位图
        return bitmap.copy(Bitmap.Config.ARGB_8888, true) ;

    }

    /**
     * The report must be non-null, since isOntoFit() is called on it without a check.
     */
    protected static int getBodyFatIcon(ICERReportInfo report){

        if( report.isOntoFit()){

            return R.drawable.icon_body_fat_onfit ;

        }

        return R.drawable.icon_body_fat ;

    }


    protected static int getBodyFatChinaIcon(ICERReportInfo report){

        if( report.isOntoFit()){

            return R.drawable.icon_body_fat_china_onfit ;

        }

        return R.drawable.icon_body_fat_china ;

    }

    protected static int getBodyMuscleIcon(ICERReportInfo report){

        if( report.isOntoFit()){

            return R.drawable.icon_body_muscle_onfit ;

        }

        return R.drawable.icon_body_muscle ;

    }


    protected static int getBodyMuscleChinaIcon(ICERReportInfo report){

        if( report.isOntoFit()){

            return R.drawable.icon_body_muscle_china_onfit ;

        }

        return R.drawable.icon_body_muscle_china ;

    }

}
