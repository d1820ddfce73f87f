package com.jess.arms.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jess.arms.mvp.IView;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for MVPArms' {@code RxLifecycleUtils}: a stream bound to a view ends when the view's
 * lifecycle (activity or fragment) is destroyed; a view without a lifecycle leaves it unbound.
 */
public final class RxLifecycleUtils {

    private RxLifecycleUtils() {
    }

    @NonNull
    public static <T> ObservableTransformer<T, T> bindToLifecycle(@NonNull IView view) {
        // A view without a lifecycle gets a pass-through here; MVPArms throws
        // IllegalArgumentException for a view that isn't Lifecycleable.
        if (!(view instanceof LifecycleOwner)) {
            return upstream -> upstream;
        }
        final Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
        return upstream -> {
            final PublishSubject<Boolean> destroyed = PublishSubject.create();
            final LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroyed.onNext(true);
                }
            };
            return upstream.takeUntil(destroyed)
                    .doOnSubscribe(d -> lifecycle.addObserver(observer))
                    .doFinally(() -> lifecycle.removeObserver(observer));
        };
    }
}
