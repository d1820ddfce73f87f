/*
 * Four-slot PIN-style entry: a cursorless EditText inside an inflated layout receives keystrokes,
 * and each change is moved out of the field into a buffer of at most four characters, with one dot
 * view tinted per stored character. The text watcher appends, clears the field and notifies the
 * listener once the buffer reaches four. The key listener sends delete-key presses to
 * deleteLastDigit, which trims the buffer, untints the freed dot and notifies. getEditContent
 * returns the latest buffer snapshot, and clearInput empties the buffer and greys every dot.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;

public class SecurityView extends ConstraintLayout {
    private EditText editText;
    private String editContent;
    private InputCompleteListener inputCompleteListener;
    /**
     * Holds the characters entered so far; afterTextChanged caps it at four.
     */
    private StringBuffer inputBuffer = new StringBuffer();
    /**
     * Starts at four while the buffer is empty; deleteLastDigit uses it as the end index of the
     * character it removes.
     */
    private int inputLength = 4;
    /**
     * Ordered dot_1 to dot_4, so index i is tinted once the buffer holds i+1 characters.
     */
    private View[] dotViews = new View[4];
    private ColorStateList selectedTint;
    private ColorStateList inactiveTint;

    public SecurityView(Context context) {
        this(context, null);
    }

    /**
     * Only the down event is consumed, so one press removes one character; other keys return false
     * and keep their default handling.
     */
    private boolean handleDeleteKey(View v, int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
            deleteLastDigit();
            return true;
        }
        return false;
    }
    private void initListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The setText("") calls below fire this watcher again with empty text, and this
                // check turns that nested call into a no-op.
                if (!editable.toString().equals("")) {
                    // With the buffer already full, new input is dropped and the field is cleared.
                    if (inputBuffer.length() > 3)  {
                        editText.setText("");
                        return;
                    }
                    // Appends the editable up to the free slots, so a paste of several characters
                    // lands in one step but never pushes the buffer past four.
                    inputBuffer.append(editable, 0, Math.min(4 - inputBuffer.length(), editable.length()));
                    // Clearing the field means each keystroke arrives on its own, and the buffer
                    // stays the only record of the value.
                    editText.setText("");
                    inputLength = inputBuffer.length();
                    editContent = inputBuffer.toString();
                    // Fires only on exactly four; the buffer is capped there, so a paste that
                    // fills the slots also notifies.
                    if (inputBuffer.length() == 4 && inputCompleteListener != null) {
                        inputCompleteListener.onInputComplete();
                    }
                    // For example, a buffer of "12" tints dots 0 and 1; earlier dots are simply
                    // tinted again.
                    for (int i = 0;i<inputBuffer.length();i++){
                        dotViews[i].setBackgroundTintList(selectedTint);
                    }
                }
            }
        });
        editText.setOnKeyListener(this::handleDeleteKey);
    }
    public String getEditContent() {
        return editContent;
    }

    public EditText getEditText() {
        return editText;
    }

    public void clearInput() {
        inputBuffer.delete(0, inputBuffer.length());
        editContent = inputBuffer.toString();
        for (int i = 0;i<dotViews.length;i++){
            dotViews[i].setBackgroundTintList(inactiveTint);
        }
    }

    // Returns true only when the length counter was at zero and got reset.
    public boolean deleteLastDigit() {
        boolean flag = false;
        // For example, with buffer "123" and a counter of 3, the else branch removes index 2,
        // lowers the counter to 2, greys dot 2 and calls the listener with true.
        if (inputLength == 0) {
            inputLength = 4;
            flag = true;
        } else if (inputBuffer.length() > 0) {
            inputBuffer.delete(inputLength - 1, inputLength);
            inputLength--;
            editContent = inputBuffer.toString();
            // After the removal, the buffer length equals the index of the dot that just became
            // free.
            dotViews[inputBuffer.length()].setBackgroundTintList(inactiveTint);
            if (inputCompleteListener != null) {
                inputCompleteListener.onDigitDeleted(true);
            }
        }
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    public SecurityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate attaches the layout as children, so the findViewById calls below can resolve.
        inflate(context, R.layout.security_view, this);
        editText = findViewById(R.id.edit_view);
        dotViews[0] = findViewById(R.id.dot_1);
        dotViews[1] = findViewById(R.id.dot_2);
        dotViews[2] = findViewById(R.id.dot_3);
        dotViews[3] = findViewById(R.id.dot_4);
        editText.setCursorVisible(false);
        initListeners();
        // The colour is read once here, and both tints stay fixed for the life of the view.
        selectedTint = ColorStateList.valueOf(SpHelper.getThemeColor());
        inactiveTint = ColorStateList.valueOf(Color.parseColor("#d4d4d4"));
    }

    /**
     * Callbacks for a full buffer and for each removed character; this class always passes true to
     * onDigitDeleted.
     */
    public interface InputCompleteListener {
        void onInputComplete();

        void onDigitDeleted(boolean flag);
    }
}
