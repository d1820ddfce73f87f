package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import cn.daldenix.daldenix.app.utils.SpHelper;

import java.util.ArrayList;

public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    /**
     * Field initializers run after the superclass constructor and before setupAdapter, so the list
     * is ready when the adapter is built.
     */
    private ArrayList suggestions = SpHelper.getEmailList(SpHelper.getLanguage());
    private boolean onlyShowWithEmail;

    public EmailAutoCompleteTextView(Context context) {
        super(context);
        setupAdapter(context);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAdapter(context);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAdapter(context);
    }

    private void setupAdapter(Context context) {
        SuggestionAdapter adapter = new SuggestionAdapter(context, android.R.layout.simple_dropdown_item_1line, suggestions);
        setAdapter(adapter);
        // A threshold of 1 starts filtering from the first typed character.
        setThreshold(1);
        setOnFocusChangeListener((view, hasFocus) -> handleFocusChange(view,hasFocus));

    }

    private void handleFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String text = getText().toString();
            if (!"".equals(text)){
                // Regaining focus with text already present re-runs the filter so the drop-down
                // can reopen.
                performFiltering(text, 0);
            }

        } else {
            EmailAutoCompleteTextView p = (EmailAutoCompleteTextView) v;
            String str = p.getText().toString();
            if (str != null && !str.matches("^[a-zA-Z0-9_]+@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$")) {
            }
        }
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String filterText = text.toString();
        int index = filterText.indexOf("@");
        // Without an '@', the drop-down closes when onlyShowWithEmail is set; text of only
        // letters, digits and underscores filters on "@" alone, listing every suggestion that
        // starts with it; anything else closes it.
        if (index == -1) {
            if (onlyShowWithEmail) {
                dismissDropDown();
                return;
            }
            if (filterText.matches("^[a-zA-Z0-9_]+$")) {
                super.performFiltering("@", keyCode);
                return;
            }
            dismissDropDown();
            return;
        }

        super.performFiltering(filterText.substring(index), keyCode);
    }

    @Override
    protected void replaceText(CharSequence text) {
        String s = getText().toString();
        int i = s.indexOf("@");
        String userName;
        if (i != -1) { // 当前输入框中@前面字母
            userName = s.substring(0, i);
        } else {
            userName = s;
        }
        super.replaceText(userName + text);
    }

    private class SuggestionAdapter extends ArrayAdapter {
        public SuggestionAdapter(@NonNull Context context, int resource, ArrayList objects) {
            super(context, resource, objects);

        }

        // 设置自动补全弹窗显示内容
        @Override
        public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_dropdown_item_1line, null);
            }
            TextView text = view.findViewById(android.R.id.text1);
            // getText() here is the enclosing field's, since ArrayAdapter has no such method, so
            // each row is built from the current input.
            String s = getText().toString();
            int i1 = s.indexOf("@");
            String userName;
            if (i1 != -1) { // 当前输入框中@前面字母
                userName = s.substring(0, i1);
            } else {
                userName = s;
            }
            text.setText(userName + getItem(i));
            return view;
        }
    }

    /**
     * A new adapter is built from this list and replaces the one already set; null or empty input
     * is ignored.
     */
    public void setAdapterString(ArrayList<String> mails){
        if (mails != null && mails.size() > 0){
            suggestions = mails;
            setAdapter(new SuggestionAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
        }
    }

    /**
     * 没有@符号的时候是否显示联想,默认：false.显示联想
     * true则不显示
     * @param f
     */
    public void setOnlyShowWithEmail(boolean f){
        this.onlyShowWithEmail = f;
    }
}
