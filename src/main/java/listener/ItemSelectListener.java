/*
 * A single-method interface, so an implementation can be given as a lambda.
 */
package listener;

import android.view.View;

/**
 * Told which view was picked and at which position of its list (-1 when the view is not a list row).
 */
public interface ItemSelectListener {
    void onItemSelected(View view, int position);
}
