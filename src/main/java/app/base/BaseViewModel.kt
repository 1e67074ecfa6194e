/*
 * Provides four lazily created observable channels on one lazy Events holder, which the fragment
 * base subscribes to so that the ViewModel can drive the loading, error and success display.
 */
package app.base

import app.livedata.ObservableState
import androidx.lifecycle.ViewModel
import app.event.ErrorEvent
import app.event.LoadStateEvent

open class BaseViewModel : ViewModel() {
    val events by lazy { Events() }

    inner class Events {
        val settingEvent: ObservableState<LoadStateEvent> by lazy { ObservableState() }
        val loadStatusEvent: ObservableState<ErrorEvent> by lazy { ObservableState() }
        val statusEvent: ObservableState<ErrorEvent> by lazy { ObservableState() }
        val successEvent: ObservableState<Boolean> by lazy { ObservableState() }
    }
}
