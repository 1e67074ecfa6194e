/*
 * Groups startup tasks for ordered running: Builder turns ids into tasks through TaskFactory and
 * collects them into sections, build freezes the section list, and start walks the sections in
 * order.
 */
package task

import app.initializer.AppInitTask
import app.initializer.TaskCreator

/**
 * 启动任务模块：任务按节（section）分组，节依次执行，节内任务按加入顺序（高优先级先）执行。
 */
class TaskModules private constructor(val name: String, val sections: List<Section>) {

    class Section(val name: String, val tasks: List<AppInitTask>)

    /** 任务工厂：把任务 id 交给 [TaskCreator] 创建任务。 */
    open class TaskFactory(private val creator: TaskCreator) {
        fun getTask(taskId: String): AppInitTask = creator.createTask(taskId)
    }

    class Builder(private val name: String, private val factory: TaskFactory) {
        private val sections = mutableListOf<Section>()
        /**
         * Tasks added since the last addSection, not yet in any section.
         */
        private var pending = mutableListOf<AppInitTask>()

        /** 把任务加入当前节。 */
        fun add(taskId: String): Builder {
            pending.add(factory.getTask(taskId))
            return this
        }

        /** 以给定名字结束当前节，之后加入的任务属于下一节。 */
        fun addSection(sectionName: String): Builder {
            // The pending list itself goes into the Section and a fresh list replaces it, so later
            // adds never change a closed section; calling this with nothing pending adds an empty
            // section.
            sections.add(Section(sectionName, pending))
            pending = mutableListOf()
            return this
        }

        fun build(): TaskModules {
            // Leftover tasks form a final section named after its index; for example, two closed
            // sections plus pending tasks give a section named "2". If nothing is pending, no
            // section is added.
            if (pending.isNotEmpty()) addSection(sections.size.toString())
            return TaskModules(name, sections.toList())
        }
    }

    /** 依次执行每一节的任务，返回实际执行了的任务。 */
    fun start(): List<AppInitTask> {
        val started = mutableListOf<AppInitTask>()
        for (section in sections) {
            // Higher priority first; sortedByDescending is stable, so tasks with equal priority
            // keep their add order.
            for (task in section.tasks.sortedByDescending { it.priority }) {
                // Tasks whose start returns false are left out of the returned list.
                if (task.start()) started.add(task)
            }
        }
        return started
    }
}
