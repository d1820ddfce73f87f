/*
 * Shows a popup for a highlighted point on a height chart drawn with MPAndroidChart. The chart
 * calls refreshContent first, which fills the value and date text, and then draw, which paints a
 * callout box in the theme colour and draws the inflated layout inside it. The box goes below the
 * touch point near the chart top and above it elsewhere, and it is shifted left, centred or right
 * so it stays inside the chart. draw takes that placement from getOffsetForDrawingAtPoint, and
 * setRulerData swaps the list that dates are read from.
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
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;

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

public class HeightMarker extends MarkerView implements IMarker {
    private AppCompatTextView valueView;
    private AppCompatTextView dateView;
    private List heightList;
    private int unitType;
    private int defaultIndex = -1;
    private int dataSetIndex;
    private int themeColor;

    private int startValue;
    private String title;
    private String language;


    public HeightMarker(Context context, List heightList, int unit, String title, int defaultIndex) {
        super(context, R.layout.heightmarkerview);
        valueView = (AppCompatTextView) findViewById(R.id.wm_value);
        dateView = (AppCompatTextView) findViewById(R.id.wm_date);

        this.heightList = heightList;
        this.unitType = unit;
        this.startValue = defaultIndex;
        this.title = title;
        themeColor= SpHelper.getThemeColor();

        // formatDate uses the English month pattern when this stored setting contains "en".
        language = SPUtils.getInstance().getString("language");

    }

    // The measured time is stored in seconds
    private String formatDate(long millis) {
        SimpleDateFormat format;
        if (language.contains("en")) {
            format = new SimpleDateFormat("MMM.dd,yyyy", Locale.ENGLISH);
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        // Multiplying by 1000 turns seconds into the milliseconds TimeUtils expects, so 60 becomes
        // 60000.
        return TimeUtils.millis2String(millis * 1000, format);
    }

    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        Paint paint = new Paint();
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(themeColor);

        Paint paintFill = new Paint();
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(themeColor);

        Path path;
        View chartView = getChartView();
        float tw = getWidth();
        float th = getHeight();
        MPPointF offset = getOffsetForDrawingAtPoint(posx, posy);

        int saveId = canvas.save();
        // A point within th + 30 pixels of the chart top leaves no room above it, so the box goes
        // below it. With th = 80, posy = 100 is under 110, so this branch is taken and the pointer
        // is drawn on the box's top edge.
        if (posy < th + 30) {
            //top
            path = new Path();
            path.moveTo(0f, 0f);
            // Near the right edge the box is moved left by its full width, so the pointer sits at
            // the box's right corner. With a 1000 px chart and tw = 200, posx = 850 is over 800,
            // which takes this case.
            if (posx > chartView.getWidth() - tw) {
                //right
                path.lineTo(tw - 30, 0);
                path.lineTo(tw, -20);
                path.lineTo(tw, 0.0f);

            } else {
                //center
                if (posx > tw / 2) {
                    path.lineTo(tw / 2 - 15, 0);
                    path.lineTo(tw / 2, -20);
                    path.lineTo(tw / 2 + 15, 0.0f);
                } else {
                    path.lineTo(0, -20);
                    path.lineTo(30.0f, 0.0f);
                }
            }
            path.lineTo(tw + 0.0f, 0.0f);
            path.lineTo(tw + 0.0f, th + 0.0f);
            path.lineTo(0.0f, th + 0.0f);
            path.lineTo(0.0f, 0.0f);
            // The path is built from the box's own origin and then moved to the touch point plus
            // the same offset the layout is drawn at.
            path.offset(offset.x + posx, offset.y + posy);
        } else {
            // bottom
            path = new Path();
            path.moveTo(0f, 0f);
            path.lineTo(tw + 0.0f, 0.0f);
            path.lineTo(tw + 0.0f, th + 0.0f);
            // The pointer on the bottom edge reaches th + 20. With offset.y = -th - 31, its tip
            // ends 11 px above the point.
            if (posx > chartView.getWidth() - tw) {
                //right
                path.lineTo(tw, th + 30 - 10f);
                path.lineTo(tw - 30, th + 0.0f);
                path.lineTo(0.0f, th + 0.0f);

            } else {
                if (posx > tw / 2) {
                    //center
                    path.lineTo(tw / 2 + 15, th + 0.0f);
                    path.lineTo(tw / 2, th + 30 - 10.0f);
                    path.lineTo(tw / 2 - 15, th + 0.0f);
                    path.lineTo(0.0f, th + 0.0f);
                } else {
                    //left
                    path.lineTo(30f, th + 0.0f);
                    path.lineTo(0.0f, th + 30 - 10.0f);
                    path.lineTo(0.0f, th + 0.0f);
                }
            }
            path.lineTo(0.0f, 0.0f);
            path.offset(offset.x + posx, offset.y + posy);
        }
        // Filling and then stroking in the same colour gives a solid shape with rounded stroke
        // joins.
        canvas.drawPath(path, paintFill);
        canvas.drawPath(path, paint);

        // The translate puts the layout's origin on the box's corner. restoreToCount then undoes
        // it so later chart drawing is not shifted.
        canvas.translate(posx + offset.x, posy + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        // The object from getOffset is changed in place and returned, so each call overwrites the
        // previous result.
        MPPointF offset = getOffset();
        View chartView = getChartView();
        float tw = getWidth();
        float th = getHeight();

        if (posY <= th + 30) {
            //top
            offset.y = 30;
        } else {
            // bottom
            offset.y = -th - 30 - 1f;
        }

        if (posX > chartView.getWidth() - tw) {
            //right
            offset.x = -tw;
        } else {
            //center

            offset.x = 0;
            if (posX > tw / 2) {
                offset.x = -tw / 2;
            }
        }

        offset.y -= SizeUtils.dp2px(0);
        return offset;
    }


    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        super.refreshContent(entry, highlight);
        dataSetIndex = highlight.getDataSetIndex();
        // unitType 0 shows centimetres rounded by round1; any other value is formatted by
        // BodyUnits.formatFeetInchesFloat.
        if (unitType == 0) {
            valueView.setText(String.valueOf(RoundUtils.round1(entry.getY())).concat(" cm"));
        } else {
            valueView.setText(BodyUnits.formatFeetInchesFloat(entry.getY()));
        }
        valueView.setTextColor(Color.WHITE);


        // The entry's X is cast to an int and used as an index into the list, so X must be a
        // whole-number position. For example, x = 3.0 reads element 3.
        if (heightList.size() > 0) {
            long mesuredTime = ((HeightInfo) heightList.get((int) entry.getX())).getMeasured_time();
            dateView.setText(formatDate(mesuredTime));
        }

    }

    /**
     * Only the date lookup in refreshContent reads this list. The height value shown comes from
     * the chart entry.
     */
    public void setRulerData(List<HeightInfo> new_heightList) {
        heightList = new_heightList;
    }
}
