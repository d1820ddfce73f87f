/*
 * Callback that reports a view's position, width and height along with the view.
 */
package callbacks;

import android.view.View;

public interface ViewRectCallback {
    void onViewRect(int locX, int locY, int width, int height, View itemView);
}
