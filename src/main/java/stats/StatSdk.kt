/*
 * Fluent client that runs a set of startup task modules and optionally logs how long each task
 * takes. setEnabled must come before setConfig, because setConfig decides whether to attach the
 * timing listener and then starts the modules straight away.
 */
package stats

import android.os.SystemClock
import android.util.Log
import app.initializer.AppInitTask
import app.task.CallbackTaskListener
import task.TaskModules

/**
 * 启动统计客户端：setConfig 执行给定的启动任务模块；enabled 时按 type 记录每个任务的耗时。
 */
class StatSdk private constructor() {

    companion object {
        fun newClient(): StatSdk = StatSdk()
    }

    private var enabled = false
    private var type = ""

    fun setEnabled(enabled: Boolean): StatSdk {
        this.enabled = enabled
        return this
    }

    fun setType(type: String): StatSdk {
        this.type = type
        return this
    }

    fun setConfig(modules: TaskModules): StatSdk {
        if (enabled) {
            // Start times are keyed by task, because one listener is shared by all tasks.
            val startTimes = HashMap<AppInitTask, Long>()
            val listener = CallbackTaskListener().apply {
                onStart { startTimes[it] = SystemClock.uptimeMillis() }
                onFinish {
                    // A finish with no recorded start counts from 0, so the logged cost is then
                    // the whole uptime; for example, a start at 1200 and a finish at 1450 log
                    // 250ms.
                    val cost = SystemClock.uptimeMillis() - (startTimes[it] ?: 0L)
                    Log.d("StatSdk", "type=$type ${modules.name} task ${it.id}: ${cost}ms")
                }
            }
            // Listeners are attached to every task in every section before start runs, so no
            // task's start is missed.
            modules.sections.forEach { section -> section.tasks.forEach { it.addTaskListener(listener) } }
        }
        // Runs whether or not timing is enabled.
        modules.start()
        return this
    }
}
