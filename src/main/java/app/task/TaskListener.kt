/*
 * Declares four callbacks, each receiving the AppInitTask it concerns.
 */
package app.task

import app.initializer.AppInitTask

interface TaskListener {
    fun onFinish(task: AppInitTask)
    fun onStart(task: AppInitTask)
    fun onRunning(task: AppInitTask)
    fun onRelease(task: AppInitTask)
}
