/*
 * Cancels pending posts of each given runnable on the handler, skipping null entries.
 */
package app.calc;

import android.os.Handler;

public abstract class HandlerUtil {
  public static void removeCallbacks(Handler handler, Runnable... runnables) {
    for (Runnable runnable : runnables) {
      if (null != runnable) {
        handler.removeCallbacks(runnable);
      }
    }
  }
}
