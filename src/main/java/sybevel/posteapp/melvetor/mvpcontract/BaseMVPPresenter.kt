package sybevel.posteapp.melvetor.mvpcontract

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.OnLifecycleEvent

abstract class BaseMVPPresenter<VM: Any>() : LifecycleObserver{


    private lateinit var observers: Map<LiveData<Any>, Observer<out Any>>


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected fun onViewPause(){
        // Runs on ON_PAUSE of the observed owner; observers is lateinit and must be assigned
        // before the first pause event.
        observers.keys.map { key -> val observer = observers[key] }
    }
}
