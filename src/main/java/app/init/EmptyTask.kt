/*
 * Startup task with ID "0" whose run does nothing.
 */
package app.init

import app.initializer.AppInitTask

/**
 * 空任务.
 */
class EmptyTask : AppInitTask(TASK_ID, true) {

    companion object {
        const val TASK_ID = "0"
    }

    override fun run(name: String) {
        // Do nothing
    }
}
