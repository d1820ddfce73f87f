/*
 * Lets a row report its switch change together with the row's position.
 */
package callback;

import android.view.View;

/** A row's switch changed: the switch, its new state and the row's position. */
public interface OnCompoundCheckListener {
    void onCheckChanged(View view, boolean isChecked, int position);
}
