/*
 * Shows a highlighted chart point's measurement and the date of the matching record inside a
 * filled speech bubble. `refreshContent` fills the value and date text views before the chart
 * draws the marker. `draw` then uses `getOffsetForDrawingAtPoint` to place the bubble below the
 * point when it is near the top edge, and above it otherwise. It also shifts the bubble sideways
 * near the chart's edges and points the bubble's tail at the point. The setters change the record
 * list, the body part and the date style that later highlights use.
 */
package cn.daldenix.daldenix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.util.ruler.MeasureRecord;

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

/**
 * The constructor needs more arguments than a Context, so this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class RulerNewMarker extends MarkerView implements IMarker {

    private AppCompatTextView valueText;
    private AppCompatTextView labelText;

    private int color;



    private int dataSetIndex;
    private int lastIndex = -1;
    private int bodyPart;

    private int unit;

    private int type;//0，显示天  1，显示月  2  显示年

    private List rulerData = null;

    private String language = "";

    /**
     * The list is indexed by each entry's x value, `ruler` 0 selects centimetres, and the stored
     * language is read only once here.
     */
    public RulerNewMarker(Context context, List<MeasureRecord> list, int color, int ruler,int type) {
        super(context, R.layout.layout_ruler_marker);
        valueText = findViewById(R.id.tv_content);
        labelText = findViewById(R.id.tv_label);
        rulerData = list;
        this.color = color;
        this.unit = ruler;
        this.type = type;
        language = SPUtils.getInstance().getString("language");
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 to get milliseconds; any language
     * containing "en" uses the English month-first pattern.
     */
    private String formatDate(long timestamp){
        String temp;
        temp = TimeUtils.millis2String(timestamp * 1000, language.contains("en") ?new SimpleDateFormat("MM.dd,yyyy", Locale.ENGLISH) :new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));

        return temp;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {

        Paint paint = new Paint();
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);

        Paint paintFill = new Paint();
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(color);

        View chart = getChartView();
        float width = getWidth();
        float height = getHeight();

        // The offset is computed first so that the bubble path and the inflated content share one
        // origin.
        MPPointF mpPointF = getOffsetForDrawingAtPoint(posX, posY);

        int saveId = canvas.save();

        // bubble outline with a pointer towards the highlighted point
        Path path;

        // When there is no room above the point, the bubble sits below it and its tail on the top
        // edge points 20 px upward.
        if (posY < height + 30) {
            path = new Path();
            path.moveTo(0, 0);

            // The tail's three positions (right corner, middle, left corner) match the three
            // horizontal offsets chosen in `getOffsetForDrawingAtPoint`.
            if (posX > chart.getWidth() - width) {
                path.lineTo(width - 30, 0);
                path.lineTo(width, -20);
                path.lineTo(width, 0);
            } else if (posX > width / 2) {
                path.lineTo(width / 2 - 15, 0);
                path.lineTo(width / 2, -20);
                path.lineTo(width / 2 + 15, 0);
            } else {
                path.lineTo(0, -20);
                path.lineTo(30, 0);
            }
            path.lineTo(0 + width, 0);
            path.lineTo(0 + width, height);
            path.lineTo(0, height);
            path.lineTo(0, 0);
            // The path is built from a local (0,0) corner and then moved to the marker's origin on
            // the chart.
            path.offset(mpPointF.x + posX, mpPointF.y + posY);

        } else {
            // Here the bubble sits above the point and its tail hangs 20 px below the bottom edge
            // (height + 30 - 10).
            path = new Path();
            path.moveTo(0, 0);
            path.lineTo(0 + width, 0);
            path.lineTo(0 + width, height);

            if (posX > chart.getWidth() - width) {
                path.lineTo(width, height + 30 - 10);
                path.lineTo(width - 30, height);
                path.lineTo(0, height);
            } else if (posX > width / 2) {
                path.lineTo(width / 2 + 15, height);
                path.lineTo(width / 2, height + 30 - 10);
                path.lineTo(width / 2 - 15, height);
                path.lineTo(0, height);
            } else {
                path.lineTo(30, height);
                path.lineTo(0, height + 30 - 10);
                path.lineTo(0, height);
            }
            path.lineTo(0, 0);
            path.offset(mpPointF.x + posX, mpPointF.y + posY);
        }

        // The fill is drawn before the stroke so that the outline stays visible on top of it.
        canvas.drawPath(path, paintFill);
        canvas.drawPath(path, paint);
        // Translating lets the layout's own `draw(canvas)` paint its text at the bubble origin;
        // `restoreToCount` then undoes the translation.
        canvas.translate(posX + mpPointF.x, posY + mpPointF.y);
        draw(canvas);

        canvas.restoreToCount(saveId);

    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        // The MPPointF returned by `getOffset()` is changed in place and returned.
        MPPointF offset = getOffset();

        View chart = getChartView();
        float width = getWidth();
        float height = getHeight();

        // below the point when there is no room above it, otherwise above
        if (posY <= height + 30) {
            offset.y = 30;
        } else {
            offset.y = -height - 30 - 1;
        }

        // For example, with chart width 1000 and marker width 200: posX 850 gives -200 so the
        // bubble ends at the point, posX 150 gives -100 so it is centred, and posX 50 gives 0.
        if (posX > chart.getWidth() - width) {
            offset.x = -width;
        } else {
            offset.x = 0;
            if (posX > width / 2) {
                offset.x = -width / 2;
            }
        }

        // Both vertical cases are then raised by a further 20 dp.
        offset.y = offset.y - SizeUtils.dp2px(20);

        return offset;
    }

    public int getType() {
        return type;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        super.refreshContent(e, highlight);

        dataSetIndex = highlight.getDataSetIndex();

        // Body part 26 shows the bare number in both unit modes; the other parts get "cm" or
        // "inch" appended.
        if (unit==0){
            if (bodyPart == 26){
                valueText.setText(String.valueOf(e.getY()));
            }else {
                valueText.setText(e.getY() + " cm");
            }
        }else {
            if (bodyPart == 26){
                valueText.setText(String.valueOf(e.getY()));
            }else {
                valueText.setText(e.getY() + "inch");
            }
        }

        valueText.setTextColor(Color.WHITE);
        // The entry's x value is truncated to an int and used as a list index, so it must be a
        // valid index into `rulerData`.
        if (type == 0){
            labelText.setText(formatDate(((MeasureRecord)rulerData.get((int) e.getX())).getMeasuredTime()));
        }else if (type == 1){
            labelText.setText(DateTimeUtils.formatMonthOnly(((MeasureRecord)rulerData.get((int) e.getX())).getMeasuredTime()));
        }else {
            labelText.setText(DateTimeUtils.formatYear(((MeasureRecord)rulerData.get((int) e.getX())).getMeasuredTime()));
        }
    }

    public void setBodyPart(int bodyPart) {
        this.bodyPart = bodyPart;
    }

    /**
     * The replacement list must stay index-aligned with the chart entries that `refreshContent`
     * looks up.
     */
    public void setRulerData(List<MeasureRecord> rulerData) {
        this.rulerData = rulerData;
    }

    public void setType(int type) {
        this.type = type;
    }
}
