/*
 * Maps task IDs to new startup task instances, creating a fresh object on each call.
 */
package app.init

import app.initializer.AppInitTask
import app.initializer.TaskCreator

class FullTaskFactory : TaskCreator {
    override fun createTask(taskName: String): AppInitTask {
        return when (taskName) {
            MMKVInitTask.TASK_ID -> MMKVInitTask()
            "2" -> HttpCacheInitTask()
            InterceptorTask.TASK_ID -> InterceptorTask()
            RefreshLayoutTask.TASK_ID -> RefreshLayoutTask()
            "5" -> SocketInitTask()
            UpdateCheckTask.TASK_ID -> UpdateCheckTask()
            LogDispatchTask.TASK_ID -> LogDispatchTask()
            RouteAndPictureTask.TASK_ID -> RouteAndPictureTask()
            else -> NoOpTask()
        }
    }
}
