package app.eventbus.android;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.e_2;
import org.greenrobot.eventbus.g_2;
import org.greenrobot.eventbus.k_2;

/**
 * Post events in the Main Looper (UI) thread.
 * */
public class MainLooperComponents implements g_2 {
    @Override
    public k_2 a(EventBus eventBus) {
        // The poster is bound to the main looper; 10 is passed through unchanged to e_2.
        return new e_2(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean b() {
        // True only when the calling thread's looper is the main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
