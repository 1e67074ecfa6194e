package app.init

import e8.LogTreeAdapter

class InterceptorTask : u6.b_2(TASK_ID, true) {

    companion object {
        const val TASK_ID = "3"
    }

    override fun x(name: String) {
        // Each run passes a new LogTreeAdapter instance to rm.b_2.a.F.
        rm.b_2.a.F(LogTreeAdapter())
    }
}
