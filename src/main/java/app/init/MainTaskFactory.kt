package app.init

object MainTaskFactory : u6.c_2 {
    override fun a(taskName: String): u6.b_2 {
        // Unmatched names, including "0", yield an EmptyTask instead of throwing.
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
