package app.init

class FullTaskFactory : u6.c_2 {
    /**
     * Ids are strings, not numbers; any unmatched name yields a NoOpTask instead of an exception.
     */
    override fun a(taskName: String): u6.b_2 {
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
