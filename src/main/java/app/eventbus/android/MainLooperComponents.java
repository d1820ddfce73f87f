package app.eventbus.android;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

/**
 * Post events in the Main Looper (UI) thread.
 * */
public class MainLooperComponents implements MainThreadSupport {
    @Override
    public Poster createPoster(EventBus eventBus) {
        // The poster is bound to the main looper; 10 is passed through unchanged to HandlerPoster.
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean isMainThread() {
        // True only when the calling thread's looper is the main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
