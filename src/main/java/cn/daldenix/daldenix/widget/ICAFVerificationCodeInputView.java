/*
 * Shows a row of codeLength single-character cells, fed by a transparent EditText laid over the
 * row that receives all typing. Typed text is moved straight out of the EditText into the codes
 * list by setCode. The delete key removes the last entry in onEditKey, and a long press can offer
 * a paste bubble that copies clipboard text into the list. After every change updateCellTexts
 * copies codes into the cell TextViews, and refresh then marks the next empty cell with a blinking
 * cursor, underline colour and focus background. Attributes are read once in init, and the
 * per-cell arrays are sized from codeLength at that point. onMeasure recomputes the gap between
 * cells from the measured width.
 */
package cn.daldenix.daldenix.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.daldenix.daldenix.R;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ICAFVerificationCodeInputView extends RelativeLayout {
    private AppCompatTextView appCompatTextView;
    // 输入类型
    public enum InputType {
        // 数字
        NUMBER,
        // 数字密码
        NUMBERPASSWORD,
        // 文本
        TEXT,
        // 文本密码
        TEXTPASSWORD
    }

    private LinearLayout container;
    private EditText editText;
    /**
     * Holds the one running cursor blink; refresh and onDetachedFromWindow cancel it, because it
     * repeats forever.
     */
    private ValueAnimator animator;
    /**
     * The four per-cell arrays share one index from 0 to codeLength - 1; underlineViews entries
     * stay null when hasUnderline is false, so every access to them is guarded by that flag.
     */
    private RelativeLayout[] layouts;
    private TextView[] textViews;
    private View[] underlineViews;
    private View[] cursorViews;
    private Context context;

    // 自定义属性
    private int codeLength;
    private InputType inputType;
    private int etWidth;
    private int etHeight;
    private int etTextColor;
    private float etTextSize;
    private int etBackground;
    private int etFocusBackground;
    /**
     * True when the background attribute was a drawable resource id, false when etBackground holds
     * a colour value instead.
     */
    private boolean etBackgroundIsRes;
    private boolean etFocusBackgroundIsRes;
    private int etSpacing;
    private int cursorHeight;
    private int cursorColor;
    private int etCursorWidth;
    private int underlineHeight;
    private int underlineColor;
    private int underlineFocusColor;
    private boolean hasUnderline;
    /**
     * Starts from the focus attribute, then follows the EditText's focus through
     * onEditFocusChange.
     */
    private boolean isFocus;
    private boolean hasFocusBackground;
    private boolean hasSpacing;

    /**
     * One single-character String per entered character, in order; setCode stops adding at
     * codeLength, so its size also gives the index of the next empty cell.
     */
    private final List codes = new ArrayList<>();
    private int width;
    public ICAFVerificationCodeInputView(Context context) {
        super(context);
        init(context, null);
    }

    public ICAFVerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICAFVerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public interface OnInputListener {
    }

    /**
     * 布局结构：
     *
     * <ICAFVerificationCodeInputView> ---> RelativeLayout
     *      <tip> ---> AppCompatTextView，默认隐藏
     *      <cellContainer> ---> LinearLayout，水平排列，位于 tip 下方
     *          <cell></cell> ---> RelativeLayout，宽高为 etWidth、etHeight
     *              <textView></textView> ---> TextView，填满 cell
     *              <cursorView></cursorView> ---> View，居中显示
     *              <underlineView></underlineView> ---> View，位于底部，可选
     *      <editText> ---> 透明的 EditText，覆盖在 cellContainer 上接收输入
     */
    private int nCellGap;
    /**
     * Spreads the leftover width evenly between cells, with no gap before the first or after the
     * last. For example, width 400, etWidth 80 and 4 cells give (400 - 320) / 3 = 26 px per gap. A
     * single cell gets 0, and a row wider than the view gives a negative gap.
     */
    private void updateCellSpacing() {
        // 总格数
        int count = codeLength;
        // 总宽度
        int totalWidth = width;
        // 只算中间两边无间隔的（间隔多少等于格数少一个）
        nCellGap = count > 1 ? (totalWidth - etWidth * count) / (count - 1) : 0;

        for (int i = 0; i < codeLength; i++) {
            container.getChildAt(i).setLayoutParams(createCellLayoutParams(i));
        }
    }

    // 测量宽度后重新计算格间距
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cell params are rebuilt after super.onMeasure, because the gap needs the measured width;
        // before the first measure nCellGap is 0 and cells have no margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        updateCellSpacing();
    }

    // 粘贴弹窗
    private PopupWindow pastePopup;

    /**
     * Appends characters from origin until codes reaches codeLength, without clearing what is
     * already there. For example, with codeLength 4 and codes ["1"], pasting "56789" gives "1567"
     * and the rest is dropped. Null or empty input changes nothing.
     */
    private void setCode(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return;
        }

        for (int i = 0; i < origin.length(); i++) {
            if (codes.size() < codeLength) {
                codes.add(String.valueOf(origin.charAt(i)));
            } else {
                break;
            }
        }

        updateCellTexts();
    }

    /**
     * 长按时展示粘贴弹窗
     */
    private void showPastePopup() {
        // For the two numeric types the clipboard must be all ASCII digits. isNumeric also rejects
        // null or empty text, so the emptiness check that follows only matters for the text types.
        if ((inputType == InputType.NUMBER || inputType == InputType.NUMBERPASSWORD) &&
                !isNumeric(getClipboardString())) {
            return;
        }
        if (TextUtils.isEmpty(getClipboardString())) {
            return;
        }
        if (pastePopup == null) {
            createPastePopup();
        }

        // The bubble is created lazily on first use, then anchored 20 px below the first cell.
        pastePopup.showAsDropDown(textViews[0], 0, 20);// 弹窗位置

        // The soft keyboard is hidden so it does not cover the bubble.
        KeyboardUtils.hideSoftInput(this);
    }
    // 获取这次输入的值
    public String getCode() {
        // Joins the entered characters in order; it returns an empty string when nothing has been
        // entered.
        StringBuilder sb = new StringBuilder();

        for (String s : (List<String>) codes) {
            sb.append(s);
        }

        return sb.toString();
    }

    /**
     * 获取粘贴板数据
     * @return 粘贴板数据
     */
    private String getClipboardString() {
        // Returns null when there is no clipboard service, no primary clip, no plain-text clip, or
        // when the first item's text is empty. Otherwise it returns the text of the first item
        // only.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboardManager == null) {
            return null;
        }

        if (!clipboardManager.hasPrimaryClip() ||
                !clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return null;
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        ClipData.Item item = clipData.getItemAt(0);
        CharSequence content;

        if (item != null && !TextUtils.isEmpty((content = item.getText()))) {
            return content.toString();
        }

        return null;
    }

    // 初始化布局
    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Each attribute is read by its index in the styleable array, with a hard-coded default
        // when it is unset, for example 4 cells and 40 dp square cells.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ICAFVerificationCodeInputView);

        // 获取属性
        codeLength = typedArray.getInteger(7, 4);
        int type = typedArray.getInt(6, InputType.NUMBER.ordinal());
        // The stored integer is used directly as an index into InputType.values(), so it must be
        // an ordinal from 0 to 3.
        inputType = InputType.values()[type];
        etWidth = typedArray.getDimensionPixelSize(16,
                SizeUtils.dp2px(40));
        etHeight = typedArray.getDimensionPixelSize(5,
                SizeUtils.dp2px(40));
        etTextColor = typedArray.getColor(10,
                Color.BLACK);
        etTextSize = typedArray.getDimensionPixelSize(11,
                SizeUtils.sp2px(14));
        // A positive resource id means the background is a drawable. Otherwise the same attribute
        // is read again as a colour, which defaults to white.
        etBackground = typedArray.getResourceId(0,
                -1);
        etBackgroundIsRes = etBackground > 0;
        if (etBackground < 0) {
            etBackground = typedArray.getColor(0,
                    Color.WHITE);
        }
        // The focus background is applied only when the attribute was actually given; its value is
        // resolved the same way as etBackground.
        hasFocusBackground = typedArray.hasValue(4);
        etFocusBackground = typedArray.getResourceId(4,
                -1);
        etFocusBackgroundIsRes = etFocusBackground > 0;
        if (etFocusBackground < 0) {
            etFocusBackground = typedArray.getColor(4,
                    Color.WHITE);
        }
        // Without an explicit spacing, createCellLayoutParams uses the gap computed from the
        // measured width instead.
        hasSpacing = typedArray.hasValue(9);
        if (hasSpacing) {
            etSpacing = typedArray.getDimensionPixelSize(9,
                    0);
        }
        // 光标宽度
        etCursorWidth = typedArray.getDimensionPixelOffset(3,
                SizeUtils.dp2px(2));
        cursorHeight = typedArray.getDimensionPixelOffset(2,
                SizeUtils.dp2px(30));
        cursorColor = typedArray.getColor(1,
                Color.parseColor("#C3C3C3"));
        underlineHeight = typedArray.getDimensionPixelOffset(14,
                SizeUtils.dp2px(1));
        underlineColor = typedArray.getColor(12,
                Color.parseColor("#F0F0F0"));
        underlineFocusColor = typedArray.getColor(13,
                Color.parseColor("#C3C3C3"));
        hasUnderline = typedArray.getBoolean(15,
                false);
        isFocus = typedArray.getBoolean(8,
                false);

        // 初始化布局
        initView();

        // Recycling can wait until after initView, because initView only reads the fields that
        // were copied out above.
        typedArray.recycle();
    }

    // 初始化布局
    private void initView() {
        //初始化tip
        appCompatTextView=new AppCompatTextView(context);
        // The id gives the cell container's BELOW rule something to anchor to, so the hidden tip
        // stays above the cells when it is shown.
        appCompatTextView.setId(R.id.view_code_input_tip);
        appCompatTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        appCompatTextView.setTextColor(getResources().getColor(2131099679));
        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(2131167783));
        appCompatTextView.setVisibility(GONE);
        addView(appCompatTextView);

        // The arrays are sized once here, so setting codeLength later would not change the number
        // of cells.
        layouts = new RelativeLayout[codeLength];
        textViews = new TextView[codeLength];
        underlineViews = new View[codeLength];
        cursorViews = new View[codeLength];

        container = new LinearLayout(context);
        container.setId(R.id.code_container);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams lpContainer = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpContainer.addRule(RelativeLayout.BELOW, appCompatTextView.getId());
        container.setLayoutParams(lpContainer);

        for (int i = 0; i < codeLength; i++) {
            RelativeLayout cell = new RelativeLayout(context);
            cell.setLayoutParams(createCellLayoutParams(i));

            setBackground(cell, etBackground, etBackgroundIsRes);
            layouts[i] = cell;

            TextView textView = new TextView(context);
            initTextView(textView);
            cell.addView(textView);
            textViews[i] = textView;

            View cursorView = new View(context);
            initCursorView(cursorView);
            cell.addView(cursorView);
            cursorViews[i] = cursorView;

            // Without underlines no view is created, and that array slot stays null.
            if (hasUnderline) {
                View underlineView = new View(context);
                initUnderLine(underlineView);
                cell.addView(underlineView);
                underlineViews[i] = underlineView;
            }
            container.addView(cell);
        }

        addView(container);

        editText = new EditText(context);
        // 获取焦点时处理焦点色
        editText.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChange(v, hasFocus));
        // The focus listener is attached before initEditText, which may request focus when isFocus
        // is set.
        initEditText(editText);
        addView(editText);

        // Draws the initial focus look for an empty code.
        refresh();
    }

    // 判断是否为纯数字
    private boolean isNumeric(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        // Requires the whole string to match, so a single non-digit character fails.
        return Pattern.compile("[0-9]*").matcher(content).matches();
    }

    // 输入框按键按下事件 <- 在这里修改文本
    private boolean onEditKey(View v, int keyCode, KeyEvent event) {
        // -- 这里只监听删除键 -- //
        // 如果是删除键且不是抬起事件触发的，删除 TextView 上显示的文本（只监听按下事件，不然连续两个响应）
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0) {
            // Only ACTION_DOWN is handled, so one key press deletes one character. Returning true
            // consumes the event. Delete on an empty code and every other key return false, so the
            // EditText handles them.
            codes.remove(codes.size() - 1);
            updateCellTexts();
            return true;
        }

        return false;
    }

    // 输入框长按事件
    private boolean onEditLongClick(View v) {
        // 显示粘贴弹窗
        showPastePopup();

        // 返回 true 表示后续事件被此消费，不触发 onClick(); false 反之
        return false;
    }

    // 点击粘贴气泡框事件
    private void onPasteClick(View view) {
        // 给验证码赋值
        setCode(getClipboardString());
        // 隐藏气泡框
        pastePopup.dismiss();
    }

    // 输入框获取或失去焦点事件
    private void onEditFocusChange(View v, boolean hasFocus) {
        // The cursor, underline and background highlight follow the EditText's focus.
        isFocus = hasFocus;
        // 刷新焦点样式
        refresh();
    }

    // 代码已更新时调用
    private void onCodeUpdated() {
    }

    // 刷新焦点色
    private void refresh() {
        // 确保之前的动画已结束
        if (animator != null) {
            // The old blink is cancelled before the next step, which clears every cursor;
            // otherwise the old animator could keep painting a cell that is no longer current.
            animator.cancel();
        }

        // 清除之前集体下划线的颜色，清除之前焦点的光标
        for (int i = 0; i < codeLength; i++) {
            // Every cell is first reset to its idle look; the focus look is then added to one cell
            // only.
            cursorViews[i].setBackgroundColor(Color.TRANSPARENT);

            if (hasUnderline) {
                underlineViews[i].setBackgroundColor(underlineColor);
            }

            if (hasFocusBackground) {
                setBackground(layouts[i], etBackground, etBackgroundIsRes);
            }
        }

        // 未输入完，焦点色。如果全输完了则不显示焦点色
        if (codes.size() < codeLength) {
            // codes.size() is the index of the next empty cell. For example, with 2 of 4
            // characters entered, cell index 2 gets the cursor, focus underline and focus
            // background. Once all 4 are entered, no cell is highlighted.
            if (isFocus) {
                setCursorView(cursorViews[codes.size()]);
            }

            if (hasUnderline && isFocus) {
                underlineViews[codes.size()].setBackgroundColor(underlineFocusColor);
            }

            if (hasFocusBackground && isFocus) {
                setBackground(layouts[codes.size()], etFocusBackground, etFocusBackgroundIsRes);
            }
        }
    }

    // 设置背景，可能是颜色值、也可能是 drawable 的 id
    private void setBackground(RelativeLayout cell, int drawable) {
        if (drawable > 0) {
            cell.setBackgroundResource(drawable);
            return;
        }
        cell.setBackgroundColor(drawable);
    }

    // 按属性来源设置背景：资源 id 或颜色值
    private void setBackground(RelativeLayout cell, int value, boolean isResource) {
        // The flag decides whether value is treated as a drawable resource id or as a colour.
        if (isResource) {
            cell.setBackgroundResource(value);
            return;
        }
        cell.setBackgroundColor(value);
    }

    // 将 code 数据显示到 TextView 上
    private void updateCellTexts() {
        // Cells beyond the entered length are blanked, which is how a deletion disappears from
        // view.
        for (int i = 0; i < codeLength; i++) {
            TextView item = textViews[i];

            if (codes.size() > i) {
                item.setText((CharSequence) codes.get(i));
                continue;
            }

            item.setText("");
        }

        // Restyling runs after every text change, so the highlight moves to the new next empty
        // cell.
        refresh();
        onCodeUpdated();
    }

    // 输入格布局属性
    private LinearLayout.LayoutParams createCellLayoutParams(int i) {
        // Every cell has the fixed etWidth by etHeight size; only its margins depend on position.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(etWidth, etHeight);
        int spacing = etSpacing / 2;

        // An explicit spacing is halved and shared between neighbouring margins, but it is capped
        // at the computed gap. Without it, half the computed gap is used. For example, with a gap
        // of 26 and spacing 40, each side gets 13.
        if (!hasSpacing) {
            // 简单取平均间隔
            spacing = nCellGap / 2;
        }
        else if (etSpacing > nCellGap) {
            spacing = (int) (nCellGap / 2);
        }

        // The outer edges get no margin, so the first and last cells sit flush with the row's
        // ends.
        if (i == 0) {
            lp.leftMargin = 0;
            lp.rightMargin = spacing;
        }
        else if (i == codeLength - 1) {
            lp.leftMargin = spacing;
            lp.rightMargin = 0;
        }
        else {
            lp.leftMargin = spacing;
            lp.rightMargin = spacing;
        }

        return lp;
    }

    // 刷新编辑框布局
    private void initEditText(EditText editText) {
        // The EditText is stretched over the cell row, from its top to its bottom, so taps on the
        // cells reach it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_TOP, container.getId());
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, container.getId());
        editText.setLayoutParams(lp);
        setInputType(editText);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // 转成透明色，以达到不显示编辑框的文本效果
        editText.setTextColor(Color.TRANSPARENT);
        // 不显示光标
        editText.setCursorVisible(false);
        // The watcher keeps the EditText itself empty, so every input arrives as new text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moving the text into codes calls setText(""), which fires this method again with
                // empty text. The length check stops that repeat.
                if(s!=null&&s.length()>0){
                    ICAFVerificationCodeInputView.this.editText.setText("");
                    setCode(s.toString());
                }
            }
        });
        // 监听删除按键，自己实现编辑效果
        editText.setOnKeyListener((v,keyCode,event) -> onEditKey(v,keyCode,event));
        // 监听长按事件，用以弹出粘贴提示
        editText.setOnLongClickListener(v -> onEditLongClick(v));

        // With the focus attribute set, the view grabs focus and opens the keyboard as soon as it
        // is built.
        if (isFocus) {
            focusEditText(editText);
        }
    }

    // 让编辑框获取焦点并弹出软键盘
    private void focusEditText(EditText editText) {
        // KeyboardUtils opens the soft keyboard for this view once the EditText has requested
        // focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyboardUtils.showSoftInput(this);
    }

    // 设置粘贴弹窗
    private void createPastePopup() {
        // The bubble is a single tappable TextView; a tap pastes the clipboard through setCode and
        // then dismisses the popup.
        pastePopup = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setText("cv");
        textView.setTextSize(14f);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(2131231265);
        textView.setPadding(30, 10, 30, 10);
        textView.setOnClickListener(view -> onPasteClick(view));
        pastePopup.setContentView(textView);

        pastePopup.setWidth(LayoutParams.WRAP_CONTENT);
        pastePopup.setHeight(LayoutParams.WRAP_CONTENT);
        // 是否可以获取焦点
        pastePopup.setFocusable(true);
        // 点击外部时消失
        pastePopup.setTouchable(true);
        // Together with the background drawable set below, touches outside the bubble dismiss it.
        pastePopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        pastePopup.setBackgroundDrawable(dw);
        //设置popupwindow外观由这个图片显示，至关重要，不加无法点空白消失
    }

    // 设置输入类型
    private void setInputType(TextView textView) {
        // NUMBER falls into the default branch; the same mapping is applied to the EditText and to
        // each cell TextView.
        switch (inputType) {
            case NUMBERPASSWORD:
                // 数字 + 密码
                textView.setInputType(18);
                break;
            case TEXT:
                // 文本
                textView.setInputType(1);
                break;
            case TEXTPASSWORD:
                textView.setInputType(17);
                break;
            default:
                // 数字
                textView.setInputType(2);
        }
    }

    // 刷新光标高亮样式
    private void setCursorView(View cursor) {
        // The animator changes the cursor view's backgroundColor property. refresh creates a new
        // one each time the highlight moves.
        animator = ObjectAnimator.ofInt(cursor, "backgroundColor", cursorColor, android.R.color.transparent);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // Instead of fading, the evaluator returns the start value for the first half of each 1500
        // ms cycle and the end value for the second half, so the cursor blinks in 750 ms steps.
        animator.setEvaluator((fraction, startValue, endValue) -> {

                if (fraction<=0.5) {
                    return startValue;
                }

                return endValue;
        });
        animator.start();
    }

    // 设置输入格布局
    private void initTextView(TextView textView) {
        // The TextView fills its cell, and its text is centred both by alignment and by gravity.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(lp);
        textView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(etTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,etTextSize);
        setInputType(textView);
        textView.setPadding(0, 0, 0, 0);
    }

    // 设置光标布局
    private void initCursorView(View cursor) {
        // The cursor has a fixed size and sits in the centre of its cell.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(etCursorWidth, cursorHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        cursor.setLayoutParams(lp);
    }

    // 设置下划线布局
    private void initUnderLine(View view) {
        // The underline spans the full cell width at the bottom of the cell.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, underlineHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(lp);
        view.setBackgroundColor(underlineColor);
    }

    public void setOnInputListener(OnInputListener onInputListener) {
    }

    /**
     * Only the field is set; the new colour is first used the next time refresh starts a cursor
     * animation.
     */
    public void setmEtCursorColor(int orange) {
        cursorColor=orange;
    }

    /**
     * Only the field is set; the next refresh applies the new focus underline colour.
     */
    public void setmEtUnderLineFocusColor(int orange) {
        underlineFocusColor=orange;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window closes the keyboard and stops the endless cursor blink.
        KeyboardUtils.hideSoftInput(this);

        if (animator != null) {
            animator.cancel();
        }
    }
}
