package com.jess.arms.integration.lifecycle;

import io.reactivex.subjects.Subject;

/**
 * Stand-in for MVPArms' {@code FragmentLifecycleable}: a fragment that publishes its lifecycle
 * events on a subject.
 */
public interface FragmentLifecycleable {

    Subject provideLifecycleSubject();
}
