/*
 * Header with four selectable items for weight and the 3-day, weekly and monthly averages.
 * initView inflates the layout and collects the item containers and their labels in a fixed order.
 * setDataMode tags each container with its mode number, sets its label and selects mode 0. Until
 * setDataMode runs, containers have no tag and clicks on them are ignored. A click notifies the
 * listener with the container's mode and then repaints every item. The matched item gets the theme
 * color, and the first and last items get rounded top and bottom corners.
 */
package cn.daldenix.daldenix.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChartHeaderSelectLayout extends FrameLayout {

    public interface OnHeaderSelectListener {
        void onHeaderSelected(int index);
    }

    /**
     * Parallel lists: index i of itemContainers and itemLabels is the same header item.
     */
    private List<LinearLayoutCompat> itemContainers = new ArrayList<>();
    private List<TextView> itemLabels = new ArrayList<>();
    /**
     * Replaced by the stored theme color in initView.
     */
    private int selectedColor = Color.RED;
    /**
     * Mode per item index, filled by setDataMode and also used to find the last item.
     */
    private List<Integer> modes = new ArrayList<>();

    private LinearLayoutCompat headerContainer;

    private OnHeaderSelectListener selectListener;

    public void setData(Object object) {

    }

    public void setTheme(int themeColor) {

    }

    public void setTranslateTextViews() {

    }

    public ChartHeaderSelectLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ChartHeaderSelectLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initView(context, attributeSet);
    }

    public ChartHeaderSelectLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        initView(context, attributeSet);
    }

    public void onViewInflated() {

    }

    public void initView(Context context, AttributeSet attributeSet) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_chart_header, this, true);

        // Read once at inflation, so a later theme change needs a new instance.
        selectedColor = SpHelper.getThemeColor();

        itemContainers.add((LinearLayoutCompat) view.findViewById(R.id.container_weight));
        itemContainers.add((LinearLayoutCompat) view.findViewById(R.id.container_3_day));
        itemContainers.add((LinearLayoutCompat) view.findViewById(R.id.container_week));
        itemContainers.add((LinearLayoutCompat) view.findViewById(R.id.container_month));

        itemLabels.add((TextView) view.findViewById(R.id.tv_weight));
        itemLabels.add((TextView) view.findViewById(R.id.tv_3_day));
        itemLabels.add((TextView) view.findViewById(R.id.tv_week));
        itemLabels.add((TextView) view.findViewById(R.id.tv_month));

        headerContainer = view.findViewById(R.id.header_top_container);

        for (int i = 0; i < itemContainers.size(); i++) {
            // Every container shares one handler, which tells the items apart by tag.
            itemContainers.get(i).setOnClickListener(v -> onItemClick(v));
        }

        onViewInflated();
        setTranslateTextViews();
    }

    private void onItemClick(View view) {
        // Untagged containers, before setDataMode, ignore clicks.
        if (view.getTag() == null) {
            return;
        }
        int mode = (int) view.getTag();
        if (selectListener != null) {
            selectListener.onHeaderSelected(mode);
        }
        // The listener is notified before the items are repainted.
        updateSelection(mode);

    }

    public void updateSelection(int mode) {
        for (int i = 0; i < itemContainers.size(); i++) {
            LinearLayoutCompat container = itemContainers.get(i);
            // A container without a tag is compared as mode 0.
            boolean isMatched = mode == (container.getTag() != null ? (int) container.getTag() : 0);
            TextView textView = itemLabels.get(i);
            // Rounded corners use a 12 dp radius. Unselected items have a white fill.
            if (i == 0) {
                container.setBackground(ThemeColorUtils.createTopCornersDrawable(isMatched?selectedColor:ColorUtils.getColor(R.color.white),SizeUtils.dp2px(12)));
            } else if (i == modes.size() - 1) {
                container.setBackground(ThemeColorUtils.createBottomCornersDrawable(isMatched ? selectedColor : ColorUtils.getColor(R.color.white), SizeUtils.dp2px(12)));
            } else {
                container.setBackgroundColor(isMatched ? selectedColor : ColorUtils.getColor(R.color.white));
            }
            // Text color switches between highlight and normal to match the selected state.
            textView.setTextColor(ColorUtils.getColor(isMatched ? R.color.color_text_highlight_white_bg : R.color.color_text_normal_white_bg));
        }
    }

    private int getModeLabelResId(int mode) {
        switch (mode) {
            case 0:
                return R.string.weight;
            case 1:
                return R.string.avg_3days;
            case 2:
                return R.string.avg_week;
            case 3:
                return R.string.avg_month;
            // Unknown modes fall back to the weight label.
            default:
                return R.string.weight;
        }
    }

    public void setDataMode() {
        modes.clear();
        // Modes 0 to 3 map in order onto the four containers inflated in initView.
        modes.add(0);
        modes.add(1);
        modes.add(2);
        modes.add(3);

        for (int i = 0; i < modes.size(); i++) {
            Integer mode = modes.get(i);
            itemContainers.get(i).setTag(mode);
            itemLabels.get(i).setText(ViewHelper.getAppString(getModeLabelResId(mode)));
        }
        // Highlights the first mode without notifying the listener.
        updateSelection(modes.get(0));
    }

    public void setOnChangeHeaderSelectListener(OnHeaderSelectListener listener) {
        this.selectListener = listener;
    }


}
