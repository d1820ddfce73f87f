package cn.daldenix.daldenix.widget.divider;

import androidx.annotation.Nullable;

import app.chart.style.StyleBuilder;
import app.chart.style.StyleSet;

public class ICAFRvCommonDecoration extends ICMDividerItemDecoration {

    private boolean leftEnabled;
    private boolean topEnabled;
    private boolean rightEnabled;
    private boolean bottomEnabled;
    private int size;
    private int color;

    /**
     * The context passed to the base class is null; the base class only stores it. The enabled
     * sides, the line width in dp and the colour apply to every item.
     */
    protected ICAFRvCommonDecoration(boolean leftEnabled, boolean topEnabled, boolean rightEnabled,
                                     boolean bottomEnabled, int size, int color) {
        super(null);
        this.leftEnabled = leftEnabled;
        this.topEnabled = topEnabled;
        this.rightEnabled = rightEnabled;
        this.bottomEnabled = bottomEnabled;
        this.size = size;
        this.color = color;
    }

    @Nullable
    @Override
    public StyleSet getItemSpec(int position) {
        // The base class reads normal, pressed, focused and disabled as the left, top, right and
        // bottom sides. Both margins are 0, so each line extends past the corners by its own
        // width.
        return new StyleBuilder()
                .setNormal(leftEnabled,
                        color,
                        size, 0, 0)
                .setPressed(topEnabled,
                        color,
                        size, 0, 0)
                .setFocused(rightEnabled,
                        color,
                        size, 0, 0)
                .setDisabled(bottomEnabled,
                        color,
                        size,
                        0, 0)
                .build();
    }

}
