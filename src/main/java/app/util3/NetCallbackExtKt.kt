/*
 * Runs a request described by an HttpRequestDsl in the view model's rxLifeScope and turns the
 * outcome into events. launch is given four blocks: the request with success handling, the error
 * handler, a start block and an end block. When loadingType is nonzero, the start and end blocks
 * post loading-state events, and on success a loadingType of 2 also posts a success event before
 * onSuccess runs. A custom onError receives the error directly. Without one, errors with code
 * 99999 go to loadStatusEvent and all other errors go to statusEvent.
 */
package app.util3

import androidx.lifecycle.rxLifeScope
import kotlinx.coroutines.Job
import app.base.BaseViewModel
import app.event.ErrorEvent
import app.event.LoadStateEvent

fun BaseViewModel.rxHttpRequest(requestDslClass: HttpRequestDsl.() -> Unit): Job {
    // The DSL block runs once here to fill in the settings, before anything is launched.
    val requestDsl = HttpRequestDsl().apply(requestDslClass)
    return rxLifeScope.launch({
        requestDsl.requestBlock.invoke(this)
        if (requestDsl.loadingType == 2) {
            events.successEvent.postValue(true)
        }
        // onSuccess runs only after requestBlock has returned, not before it.
        requestDsl.onSuccess?.invoke()
    }, {

        if (requestDsl.onError == null) {
            // The code is compared as text, so the match works whatever type getErrCode returns.
            if (it.getErrCode().toString() == "99999") {
                //统一处理错误
                events.loadStatusEvent.postValue(
                    ErrorEvent(
                        requestDsl.tag,
                        it,
                        it.getErrCode(),
                        it.getErrMsg(),
                        requestDsl.showLoadingDialog,
                        requestDsl.loadingType,
                        requestDsl.result
                    )
                )
            } else {
                it.printStackTrace()
                logError("请求出错了----> ${it.message}")
                //统一处理错误
                events.statusEvent.postValue(
                    ErrorEvent(
                        requestDsl.tag,
                        it,
                        it.getErrCode(),
                        it.getErrMsg(),
                        requestDsl.showLoadingDialog,
                        requestDsl.loadingType,
                        requestDsl.result
                    )
                )
            }


        } else {
            it.printStackTrace()
            logError("请求出错了----> ${it.message}")
            // When onError is set, the error is logged and passed on, and no status event is
            // posted.
            requestDsl.onError?.invoke(it)

        }

    }, {
        requestDsl.onStart?.invoke()
        // A loadingType of 0 sends no load-state events. Otherwise this block posts true and the
        // last block posts false for the same tag.
        if (requestDsl.loadingType != 0) {
            events.settingEvent.postValue(
                LoadStateEvent(
                    requestDsl.loadingType,
                    requestDsl.loadingMessage,
                    true,
                    requestDsl.tag
                )
            )
        }
    }, {
        if (requestDsl.loadingType != 0) {
            events.settingEvent.postValue(
                LoadStateEvent(
                    requestDsl.loadingType,
                    requestDsl.loadingMessage,
                    false,
                    requestDsl.tag
                )
            )
        }
    }
    )
}
