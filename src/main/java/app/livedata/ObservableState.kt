package app.livedata

import androidx.lifecycle.MutableLiveData

/**
 * A page state the view model posts and its pages observe.
 */
class ObservableState<T> : MutableLiveData<T>()
