package app.init

import app.initializer.AppInitTask

import e8.LogTreeAdapter
import timber.log.Timber

class InterceptorTask : AppInitTask(TASK_ID, true) {

    companion object {
        const val TASK_ID = "3"
    }

    override fun run(name: String) {
        // Each run plants a new LogTreeAdapter instance in Timber.
        Timber.plant(LogTreeAdapter())
    }
}
