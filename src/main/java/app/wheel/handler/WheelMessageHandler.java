/*
 * Turns numbered messages into WheelView actions: a redraw, fling settling or the selection
 * callback. Messages run on the Looper the handler was bound to when built, so senders on other
 * threads reach the view there.
 */
package app.wheel.handler;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelMessageHandler extends Handler {
    /**
     * The wheel that every message acts on.
     */
    private final WheelView wheelView;

    public WheelMessageHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1000 redraws the wheel. 2000 passes FLING to smoothScroll. 3000 calls onItemSelected. Any other code is ignored.
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case 3000:
                wheelView.onItemSelected();
                break;
            default:
                break;
        }
    }
}
