/*
 * Adapts TaskListener to four optional lambdas, so a caller sets only the AppInitTask events it
 * needs, either by assigning the properties or by calling the same-named setter functions. Each
 * interface method passes the task to its lambda and does nothing while that lambda is null.
 */
package app.task

import app.initializer.AppInitTask

class CallbackTaskListener : TaskListener {

    var onStart: ((AppInitTask) -> Unit)? = null

    var onRunning: ((AppInitTask) -> Unit)? = null

    var onFinish: ((AppInitTask) -> Unit)? = null

    var onRelease: ((AppInitTask) -> Unit)? = null

    override fun onFinish(task: AppInitTask) {
        onFinish?.invoke(task)
    }

    override fun onStart(task: AppInitTask) {
        onStart?.invoke(task)
    }

    override fun onRunning(task: AppInitTask) {
        onRunning?.invoke(task)
    }

    override fun onRelease(task: AppInitTask) {
        onRelease?.invoke(task)
    }

    /**
     * Only stores the handler and never invokes it; a later call replaces the earlier one.
     */
    fun onFinish(onFinish: (AppInitTask) -> Unit) {
        this.onFinish = onFinish
    }

    fun onRelease(onRelease: (AppInitTask) -> Unit) {
        this.onRelease = onRelease
    }

    fun onRunning(onRunning: (AppInitTask) -> Unit) {
        this.onRunning = onRunning
    }

    fun onStart(onStart: (AppInitTask) -> Unit) {
        this.onStart = onStart
    }
}
