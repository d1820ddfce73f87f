/*
 * Text field whose right-hand compound drawable is a clear icon while focused and a placeholder
 * icon otherwise; releasing a touch over that area while focused empties the text. The view is its
 * own focus and text listener: the focus callback records hasFocus and swaps the icon, and the
 * text callback and touch handler read that flag. setFocus gives callers focus, centered text, the
 * cursor at the end and the soft keyboard.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.SizeUtils;

import cn.daldenix.daldenix.R;

public class ClearEdittextUserInfo extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private boolean hasFocus;
    private Drawable clearIcon;
    private Drawable placeholderIcon;

    public ClearEdittextUserInfo(Context context) {
        this(context, null);
    }

    public ClearEdittextUserInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public ClearEdittextUserInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables();
    }

    private void initDrawables() {
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.ic_edittext_clean);
        }
        // setCompoundDrawables draws each drawable at its own bounds, not its intrinsic size, so
        // both icons get a fixed 16dp square here.
        clearIcon.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        placeholderIcon = getCompoundDrawables()[2];
        if (placeholderIcon == null){
            placeholderIcon = getResources().getDrawable(R.mipmap.ic_user_info_placeholder);
        }
        placeholderIcon.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        // A View keeps only one focus listener, so a later outside call to
        // setOnFocusChangeListener replaces this one and stops the icon swap and the hasFocus
        // updates.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        //默认设置不可见
        setDrawableVisible(false);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setDrawableVisible(true);
        } else {
            setDrawableVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        setDrawableVisible(hasFocus);
    }

    ;

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Drawable drawable = getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null) {
                    break;
                }
                //计算清除按钮的位置
                int start = getWidth() - getTotalPaddingRight() + getPaddingRight();
                int end = getWidth();
                // The zone runs inward from the right edge by the right drawable plus its drawable
                // padding, since totalPaddingRight also counts paddingRight; width 300 with a 48px
                // drawable, no drawable padding and no right padding accepts x strictly between
                // 252 and 300.
                if (event.getX() > start && event.getX() < end) {
                    if (hasFocus) {
                        // Unfocused, the area shows the placeholder and a tap leaves the text
                        // alone; the event still reaches super below for normal cursor handling.
                        setText("");
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    protected void setDrawableVisible(boolean visible) {
        //下面的 getCompoundDrawables()[ 0 ], getCompoundDrawables()[ 1 ], getCompoundDrawables()[ 2 ], getCompoundDrawables()[ 3 ]
        //分别是左上右下的图片
        Drawable right = visible ? clearIcon : placeholderIcon;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setFocus() {
        requestFocus();//只用这个还不可以，还需要调用手机键盘
        setGravity(Gravity.CENTER);
        ClearEdittextUserInfo clearTemplate = this;
        // The keyboard request is posted so it runs on a later pass of the message queue, after
        // the focus request; the cursor move below runs before it.
        post(() -> {
            clearTemplate.showKeyboard();
        });
        setSelection(getText().length());// 设置光标到最后
    }
}
