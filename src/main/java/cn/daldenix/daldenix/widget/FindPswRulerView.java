/*
 * Extends RulerView by sending two of its hooks to a second listener: a finger going down reports
 * the value shown at that moment, and a release reports the chosen value. Both strings come from
 * getResultText, so they share its one-decimal format.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 找回账号时选择上次体重的刻度尺：与 RulerView 相同，另有开始拖动的回调
 */
public class FindPswRulerView extends RulerView {

    /** 选值回调：开始拖动、松手选定 */
    public interface OnResultChangeListener {
        void onChooseResult(String result);

        void onChooseStart(String from);
    }

    private OnResultChangeListener onResultChangeListener;

    public FindPswRulerView(Context context) {
        super(context);
    }

    public FindPswRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindPswRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parameter type differs from RulerView's setter, so this is an overload and the base
     * listener can still be set beside it.
     */
    public void setOnChooseResulterListener(OnResultChangeListener listener) {
        this.onResultChangeListener = listener;
    }

    @Override
    protected void onChooseStart() {
        if (onResultChangeListener != null) {
            onResultChangeListener.onChooseStart(getResultText());
        }
    }

    @Override
    protected void notifyChosen() {
        // The base listener is told first, then this one, with the same text.
        super.notifyChosen();
        if (onResultChangeListener != null) {
            onResultChangeListener.onChooseResult(getResultText());
        }
    }
}
