package pickerview;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import picker.PickerConfig;

/**
 * Stand-in for Android-PickerView's BasePickerView (com.bigkoo.pickerview, not served here): a dialog
 * holding the subclass's own layout (pickerview_options or pickerview_time): a title bar with cancel, title
 * and confirm, then the wheels. Confirm tells the subclass, then both buttons close the dialog.
 */
public abstract class BasePickerView {

    protected final PickerConfig config;
    protected final View contentView;
    private final Dialog dialog;

    protected BasePickerView(PickerConfig config, int layoutRes) {
        this.config = config;
        contentView = LayoutInflater.from(config.context).inflate(layoutRes, null);
        dialog = new Dialog(config.context);
        dialog.setContentView(contentView);
        dialog.setCancelable(config.ninthFlag);
        TextView submit = contentView.findViewById(R.id.btnSubmit);
        TextView cancel = contentView.findViewById(R.id.btnCancel);
        TextView title = contentView.findViewById(R.id.tvTitle);
        submit.setText(firstSet(config.labelHour, config.submitText, submit.getText()));
        cancel.setText(firstSet(config.labelMinute, config.cancelText, cancel.getText()));
        title.setText(firstSet(config.labelSecond, config.titleText, ""));
        if (config.colorOut != 0) {
            submit.setTextColor(config.colorOut);
            cancel.setTextColor(config.colorOut);
        }
        submit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        cancel.setOnClickListener(v -> {
            if (config.clickListener != null) {
                config.clickListener.onClick(v);
            }
            dismiss();
        });
        dialog.setOnDismissListener(d -> onDismissed());
    }

    private static CharSequence firstSet(String label, String text, CharSequence fallback) {
        if (label != null) {
            return label;
        }
        return text != null ? text : fallback;
    }

    /** Sets up a wheel from the config: text size, colours, line spacing, label. */
    protected WheelView styleWheel(int id, String label) {
        WheelView wheel = contentView.findViewById(id);
        if (config.itemTextSize > 0) {
            wheel.setTextSize(config.itemTextSize);
        }
        int centre = config.colorTextCenter != 0 ? config.colorTextCenter : config.colorCenter;
        if (centre != 0) {
            wheel.setTextColorCenter(centre);
        }
        wheel.setDividerColor(config.paleGrayColor);
        wheel.setDividerType(config.dividerType);
        wheel.setLineSpacingMultiplier(config.lineSpacing != 0f ? config.lineSpacing : config.multiplier);
        if (!TextUtils.isEmpty(label)) {
            wheel.setLabel(label);
        }
        return wheel;
    }

    /** Confirm was pressed. */
    protected abstract void onSubmit(View v);

    /** The dialog closed (by a button, Back or a tap outside). */
    protected void onDismissed() {
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** The dialog's content: the title bar and the wheels. */
    public View getContentView() {
        return contentView;
    }
}
