package app.init

/**
 * 空任务.
 */
class EmptyTask : u6.b_2(TASK_ID, true) {

    companion object {
        const val TASK_ID = "0"
    }

    /**
     * This runs nothing; MainTaskFactory returns it for any unmatched name.
     */
    override fun x(name: String) {
        // Do nothing
    }
}
