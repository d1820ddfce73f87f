package advice;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Volume inputs: a watcher that keeps the value within 0-1000, and a lenient int read. */
public class EditTextUtil {

    public static final int MAX_VOLUME = 1000;

    private EditTextUtil() {
    }

    /** Caps the typed number at 1000 (the hint says 0-1000). */
    public static void addRangeWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (parseIntOrZero(s.toString()) > MAX_VOLUME) {
                    editText.setText(String.valueOf(MAX_VOLUME));
                    editText.setSelection(editText.getText().length());
                }
            }
        });
    }

    /** The field's number, 0 when empty or not a number. */
    public static int parseIntOrZero(EditText editText) {
        return parseIntOrZero(editText.getText().toString());
    }

    private static int parseIntOrZero(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
