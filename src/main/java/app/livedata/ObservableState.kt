package app.livedata

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * A page state the view model posts and its pages observe.
 */
class ObservableState<T> : MutableLiveData<T>() {
    /** Sets the value on the main thread, at once when called there; each posted value reaches observers. */
    fun post(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else Handler(Looper.getMainLooper()).post { setValue(value) }
    }
}
