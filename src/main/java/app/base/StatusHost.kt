/*
 * Lists the screen-state calls a host implements: empty, success, error and loading states,
 * load-state events, toasts, reload and listener setup. Both layout getters default to null.
 */
package app.base

import android.view.View
import app.event.ErrorEvent
import app.event.LoadStateEvent

interface StatusHost {

    /**
     * BaseActivity registers the load service on this view, or on the binding root when it returns
     * null.
     */
    fun getLoadLayout(): View? = null

    fun getStatusLayout(): View? = null

    fun showEmptyState()

    fun showSuccessState()

    fun showErrorState(message: String?)

    fun showLoadingState()

    fun showLoadStatus(loadStatus: ErrorEvent)

    fun onContentSetting(it: LoadStateEvent?)

    fun onLoadingSetting(setting: LoadStateEvent)

    fun onRetrySetting(setting: LoadStateEvent)

    fun onEmptySetting(setting: LoadStateEvent)

    fun showToast(loadStatus: ErrorEvent)

    fun onReload()

    fun initListener()

}
