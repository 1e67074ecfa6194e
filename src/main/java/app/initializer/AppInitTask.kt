/*
 * Base class for startup tasks. start() skips main-process-only tasks in other processes.
 * Otherwise it notifies listeners of start and running, calls run with the task id, then notifies
 * finish and release.
 */
package app.initializer

import android.app.Application
import android.os.Build
import app.task.TaskListener

/**
 * 应用启动初始化任务：由 [task.TaskModules] 按加入顺序执行，任务体写在 [run] 中。
 * @param id 任务 id，任务工厂按它创建任务
 * @param isMainProcess 为 true 时只在主进程执行
 */
abstract class AppInitTask(val id: String, val isMainProcess: Boolean) {

    /** 同一节内优先级高的任务先执行，相同优先级保持加入顺序。 */
    var priority: Int = 0
        private set

    private val listeners = mutableListOf<TaskListener>()

    fun setPriority(priority: Int) {
        this.priority = priority
    }

    fun addTaskListener(listener: TaskListener) {
        listeners.add(listener)
    }

    abstract fun run(name: String)

    /**
     * 执行任务并依次通知监听者；isMainProcess 的任务在子进程（进程名带 ':'）中跳过，返回是否执行了。
     */
    fun start(): Boolean {
        if (isMainProcess && !inMainProcess()) return false
        listeners.forEach { it.onStart(this) }
        listeners.forEach { it.onRunning(this) }
        // If run throws, the finish and release notifications are not sent.
        run(id)
        listeners.forEach { it.onFinish(this) }
        listeners.forEach { it.onRelease(this) }
        return true
    }

    private fun inMainProcess(): Boolean {
        // Below API 28 the process name is not read, so the task counts as being in the main
        // process. A null name also counts as main.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return true
        val processName: String? = Application.getProcessName()
        return processName == null || !processName.contains(':')
    }
}
