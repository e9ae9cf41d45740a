/*
 * Lifecycle observer contract whose methods the androidx lifecycle library calls, through the
 * OnLifecycleEvent annotations, when a LifecycleOwner this observer is registered with reaches the
 * matching event.
 */
package com.lorneza.app.view;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public interface CustomLifecycleObserver extends LifecycleObserver {

    /**
     * Each method receives the owner that raised the event, so one observer can serve several
     * owners.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate ( LifecycleOwner owner );

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart ( LifecycleOwner owner );

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume ( LifecycleOwner owner );

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause ( LifecycleOwner owner );

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop ( LifecycleOwner owner );

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy ( LifecycleOwner owner );
}
