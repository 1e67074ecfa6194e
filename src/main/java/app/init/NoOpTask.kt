/*
 * Startup task with ID "0" whose run does nothing.
 */
package app.init

import app.initializer.AppInitTask

class NoOpTask : AppInitTask("0", true) {

    companion object {
        const val TASK_ID = "0"
    }

    override fun run(name: String) {
        // No op
    }
}
