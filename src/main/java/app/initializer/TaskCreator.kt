package app.initializer

/**
 * 按任务 id 创建初始化任务。
 */
interface TaskCreator {
    fun createTask(taskName: String): AppInitTask
}
