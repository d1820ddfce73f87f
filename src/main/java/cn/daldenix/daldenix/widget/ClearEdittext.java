/*
 * Focus changes and text edits both decide whether the clear icon sits in the right
 * compound-drawable slot, because the view registers itself as its own focus listener and text
 * watcher. The hasFocus field carries the focus state over to the text callback, which gets no
 * focus argument. A touch released over the right slot empties the text, and the text watcher then
 * hides the icon.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.SizeUtils;

import cn.daldenix.daldenix.R;

/**
 * EditText that shows a clear icon on its right while it is focused and holds text; tapping the icon
 * empties the text.
 */
public class ClearEdittext extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Copy of the last focus callback; onTextChanged reads it so that typing in an unfocused field
     * never shows the icon.
     */
    private boolean hasFocus;
    private Drawable clearIcon;

    public ClearEdittext(Context context) {
        this(context, null);
    }

    public ClearEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An icon set in the layout takes the place of the default clear icon.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.ic_edittext_clean);
        }
        // setCompoundDrawables draws each drawable with the bounds it already has, so the icon
        // needs a 16dp square here or it would draw with its own bounds.
        clearIcon.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        // Starts hidden, so a field with text from the layout shows no icon until it gains focus.
        setClearIconVisible(false);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        setClearIconVisible(hasFocus && text.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is showing, so a tap where a hidden icon would
        // be does nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Left edge of the icon area: width minus the whole right inset, plus the plain right
            // padding back. For example, width 300, total right padding 60 and right padding 12
            // give start 252, so releases between x 252 and 300 clear the text.
            int start = getWidth() - getTotalPaddingRight() + getPaddingRight();
            if (event.getX() > start && event.getX() < getWidth()) {
                // The empty text triggers onTextChanged with length 0, which hides the icon; the
                // event still reaches super for normal cursor handling.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? clearIcon : null, getCompoundDrawables()[3]);
    }
}
