package app.init

import app.initializer.AppInitTask

import e8.LogTreeAdapter

class InterceptorTask : AppInitTask(TASK_ID, true) {

    companion object {
        const val TASK_ID = "3"
    }

    override fun run(name: String) {
        // Each run passes a new LogTreeAdapter instance to rm.b_2.a.F.
        rm.b_2.a.F(LogTreeAdapter())
    }
}
