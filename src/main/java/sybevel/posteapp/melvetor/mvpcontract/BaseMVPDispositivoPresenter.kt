/*
 * Base presenter, generic over a view-model type, that registers as a lifecycle observer so the
 * owner it is added to calls onViewPause on each ON_PAUSE. It keeps a private map from each
 * LiveData to its Observer.
 */
package sybevel.posteapp.melvetor.mvpcontract

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.OnLifecycleEvent

abstract class BaseMVPDispositivoPresenter<VM: Any> : LifecycleObserver{

    private var observers: Map<LiveData<Any>, Observer<out Any>> = emptyMap()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected fun onViewPause(){
        // Runs when the observed lifecycle owner pauses; observers starts empty.
        observers.keys.map { key -> val observer = observers[key] }
    }
}
