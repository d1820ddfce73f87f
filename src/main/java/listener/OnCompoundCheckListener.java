package listener;

import android.view.View;

/**
 * A switch in a list row changed: the switch, its new state and the row's position.
 */
public interface OnCompoundCheckListener {
    void onCheckedChanged(View view, boolean isChecked, int position);
}
