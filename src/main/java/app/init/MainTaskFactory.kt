/*
 * Maps task IDs to the main set of startup tasks, creating a new task on each call and returning
 * EmptyTask for any unknown ID.
 */
package app.init

import app.initializer.AppInitTask
import app.initializer.TaskCreator

object MainTaskFactory : TaskCreator {
    override fun createTask(taskName: String): AppInitTask {
        return when (taskName) {
            AuthHeaderTask.TASK_ID -> AuthHeaderTask()
            LayoutRefreshTask.TASK_ID -> LayoutRefreshTask()
            "3" -> StorageInitTask()
            "4" -> NetworkInitTask()
            RouteRegisterTask.TASK_ID -> RouteRegisterTask()
            else -> EmptyTask()
        }
    }
}
