package callback

import app.update2.UpdateDispatcher

/**
 * A page's update check: the default checker, telling the page when the check starts
 * (onCheckStart) and when it has finished (onCheckFinish).
 */
abstract class UpdateCallback : UpdateDispatcher() {

    open fun onCheckFinish() {}

    override fun onFinish() {
        onCheckFinish()
    }
}
