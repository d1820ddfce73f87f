/*
 * Shows a chart marker for a highlighted point of body measurement data: a filled, bordered bubble
 * with a pointer that holds the value with its unit and the measurement date. When the chart
 * highlights an entry, refreshContent fills the value text from the entry's y value. It fills the
 * date text by using the entry's x value as an index into the stored BustInfo list, formatted by
 * type. getOffsetForDrawingAtPoint places the bubble below the point near the top and above it
 * otherwise, and shifts it left near the right edge. draw builds the matching outline before
 * drawing the inflated layout inside it.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.calc.BodyUnits;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RulerMarker extends MarkerView implements IMarker {

    private AppCompatTextView valueView;
    private AppCompatTextView dateView;

    /**
     * Indexed by the entry's x value in refreshContent, so each x value must be a position in this
     * list.
     */
    private List<BustInfo> bustInfoList;
    private int color;
    private int unitType;

    /**
     * Picks the date formatter in refreshContent: 0 uses formatDate, 1 uses
     * DateTimeUtils.formatMonthOnly, and any other value uses DateTimeUtils.formatYear.
     */
    private int type;

    /**
     * A value of 26 shows the raw y value without a unit, whatever unitType is.
     */
    private int bodyPart;
    private int selectedIndex = -1;

    private String language;

    private int dataSetIndex;

    public RulerMarker(Context context, List<BustInfo> bustInfoList, int color, int unitType, int type) {
        super(context, R.layout.ruler_marker_view);
        this.bustInfoList = bustInfoList;
        this.color = color;
        this.unitType = unitType;
        this.type = type;

        valueView = (AppCompatTextView) findViewById(R.id.tvContent);
        dateView = findViewById(R.id.date);

        // Read once at construction; formatDate checks it for an English setting.
        language = SPUtils.getInstance().getString("language");
    }

    /**
     * Treats time as seconds and multiplies by 1000 for milliseconds. An English setting gives the
     * month.day,year pattern in Locale.ENGLISH; any other gives year-month-day in the default
     * locale.
     */
    private String formatDate(long time) {
        SimpleDateFormat formatter;
        if (language.contains("en")){
            formatter = new SimpleDateFormat("MM.dd,yyyy", Locale.ENGLISH);
        }else {
            formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        return TimeUtils.millis2String(time * 1000, formatter);
    }

    /**
     * Builds the bubble outline from the layout's measured size, fills and then strokes it in the
     * marker color, and draws the text layout translated to the same offset. The canvas is saved
     * and restored, so the translation does not carry into later chart drawing.
     */
    @Override
    public void draw(Canvas canvas, float posX, float posY) {


        Paint borderPaint = new Paint();
        borderPaint.setStrokeWidth(1f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setColor(color);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(color);


        View view = getChartView();
        float paintWidth = getWidth();
        float paintHeight = getHeight();
        MPPointF offsets = getOffsetForDrawingAtPoint(posX, posY);

        int saveId = canvas.save();
        Path path = null;
        // Near the top edge the bubble hangs below the point, with a 20 pixel pointer rising from
        // its top edge. The pointer sits at the right corner, the middle or the left corner,
        // following the same three cases as the x offset.
        if (posY < paintHeight + 30) {
            //    横向slice 不够。画到图标下面
            path = new Path();
            path.moveTo(0, 0);

            if (posX > view.getWidth() - paintWidth) {
                path.lineTo(paintWidth - 30, 0);
                path.lineTo(paintWidth, -20);
                path.lineTo(paintWidth, 0);
            } else if (posX > paintWidth / 2) {
                path.lineTo(paintWidth / 2 - 15, 0);
                path.lineTo(paintWidth / 2, -20);
                path.lineTo(paintWidth / 2 + 15, 0);
            } else {
                path.lineTo(0, -20);
                path.lineTo(30, 0);
            }

            path.lineTo(paintWidth, 0);
            path.lineTo(paintWidth, paintHeight);
            path.lineTo(0, paintHeight);
            path.lineTo(0, 0);

            // Moves the outline from its own origin to the bubble position computed by
            // getOffsetForDrawingAtPoint.
            path.offset(posX + offsets.x, offsets.y + posY);

        } else {
            // Otherwise the bubble sits above the point, and the pointer hangs 20 pixels below its
            // bottom edge.
            path = new Path();
            path.moveTo(0, 0);
            path.lineTo(paintWidth, 0);
            path.lineTo(paintWidth, paintHeight);
            if (posX > view.getWidth() - paintWidth) {
                path.lineTo(paintWidth, paintHeight + 30 - 10);
                path.lineTo(paintWidth - 30, paintHeight);
                path.lineTo(0, paintHeight);
            } else if (posX > paintWidth / 2) {
                path.lineTo(paintWidth / 2 + 15, paintHeight);
                path.lineTo(paintWidth / 2, paintHeight + 30 - 10);
                path.lineTo(paintWidth / 2 - 15, paintHeight);
                path.lineTo(0, paintHeight);
            } else {
                path.lineTo(30, paintHeight);
                path.lineTo(0, paintHeight + 30 - 10);
                path.lineTo(0, paintHeight);
            }
            path.lineTo(0, 0);
            path.offset(posX + offsets.x, posY + offsets.y);

        }

        // draw the marker background and border
        canvas.drawPath(path, backgroundPaint);
        canvas.drawPath(path, borderPaint);


        // translate to the correct position and draw
        canvas.translate(posX + offsets.x, posY + offsets.y);
        // Draws the inflated value and date views inside the outline.
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    /**
     * Vertically, the bubble sits 30 pixels below the point when posY is within the marker height
     * plus 30 of the top, and its full height plus 31 above it otherwise; both cases then move up
     * by 20dp. Horizontally, a 200 pixel wide marker on a 1000 pixel chart sits left of the point
     * past x = 800, is centered on it past x = 100, and starts at it otherwise.
     */
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        MPPointF offset = getOffset();

        View chart = getChartView();
        float width = getWidth();
        float height = getHeight();

        if (posY <= height + 30) {
            offset.y = 30;
        } else {
            offset.y = -height - 30 - 1;
        }

        if (posX > chart.getWidth() - width) {
            offset.x = -width;
        } else if (posX > width / 2) {
            offset.x = -width / 2;
        } else {
            offset.x = 0;
        }

        offset.y -=SizeUtils.dp2px(20);

        return offset;
    }


    /**
     * Replaces the list used for date lookup; it must cover every x value the chart can highlight.
     */
    public void setRulerData(List<BustInfo> bustInfoList) {
        this.bustInfoList = bustInfoList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        dataSetIndex = highlight.getDataSetIndex();
        // 根据单位类型设置单位
        if (unitType == 0) {
            // 公制
            if (bodyPart == 26){
                valueView.setText(String.valueOf(e.getY()));

            }else {
                valueView.setText(String.valueOf(e.getY()).concat(" cm"));

            }
        } else {
            // 英制
            if (bodyPart == 26){
                valueView.setText(String.valueOf(e.getY()));
            }else {
                // Imperial values go through BodyUnits.cmToInches, so entry y values are taken as
                // centimeters.
                valueView.setText(BodyUnits.cmToInches(e.getY()) + "inch");

            }
        }

        // 设置文字颜色

        valueView.setTextColor(Color.WHITE);

        // The x value is truncated to an int index into bustInfoList, and that item's measured
        // time goes to the formatter chosen by type.
        switch (type) {
            case 0:
                dateView
                        .setText(formatDate(bustInfoList.get((int) e.getX()).getMeasured_time()));
                break;
            case 1:
                dateView
                        .setText(DateTimeUtils.formatMonthOnly(bustInfoList.get((int) e.getX()).getMeasured_time()));
                break;
            default:
                dateView
                        .setText(DateTimeUtils.formatYear(bustInfoList.get((int) e.getX()).getMeasured_time()));
                break;
        }
    }

    /**
     * Read on the next refreshContent, so set it before the marker is shown.
     */
    public void setBodyPart(int bodyPart) {
        this.bodyPart = bodyPart;
    }

}
