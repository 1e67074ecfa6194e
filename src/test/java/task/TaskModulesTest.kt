/*
 * Builds TaskModules from tasks that only record their names in ran, then starts them by passing
 * the modules to StatSdk's setConfig. The tasks then run one section at a time in order, and
 * within a section a higher priority runs first.
 */
package task

import android.app.Application
import app.initializer.AppInitTask
import app.initializer.TaskCreator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stats.StatSdk

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskModulesTest {

    private val ran = mutableListOf<String>()

    private inner class Creator : TaskCreator {
        override fun createTask(taskName: String): AppInitTask = object : AppInitTask(taskName, taskName != "5") {
            // Task "4" gets the highest priority, so it runs before "3" in section "2", giving 1,
            // 2, 4, 3, 5.
            init { if (taskName == "4") setPriority(Int.MAX_VALUE) }
            override fun run(name: String) { ran.add(name) }
        }
    }

    @Test
    fun startRunsSectionsInOrderAndPriorityFirstWithinASection() {
        val modules = TaskModules.Builder("test", TaskModules.TaskFactory(Creator()))
            .add("1").add("2").addSection("1")
            .add("3").add("4").addSection("2")
            .add("5")
            .build()
        StatSdk.newClient().setEnabled(true).setType("2").setConfig(modules)
        // ran is checked right after setConfig, so the tasks run before that call returns.
        assertEquals(listOf("1", "2", "4", "3", "5"), ran)
        // There are three sections, although addSection was called twice: the trailing "5" group
        // also carries the name "2".
        assertEquals(listOf("1", "2", "2"), modules.sections.map { it.name })
    }
}
