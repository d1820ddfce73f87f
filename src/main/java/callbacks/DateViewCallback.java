/*
 * Callback that passes a Date together with a View to the listener.
 */
package callbacks;

import android.view.View;

import java.util.Date;

/**
 * 包含Date和view对象的回调
 */
public interface DateViewCallback {
    void onDateView(Date date, View view);
}
