/*
 * Base presenter with a no-argument constructor, generic over a view-model type. Once added to a
 * lifecycle, it has onViewPause called on every ON_PAUSE, and it keeps a private
 * LiveData-to-Observer map.
 */
package sybevel.posteapp.melvetor.mvpcontract

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.OnLifecycleEvent

abstract class BaseMVPPresenter<VM: Any>() : LifecycleObserver{


    private var observers: Map<LiveData<Any>, Observer<out Any>> = emptyMap()


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected fun onViewPause(){
        // Runs on ON_PAUSE of the observed owner; observers starts empty.
        observers.keys.map { key -> val observer = observers[key] }
    }
}
