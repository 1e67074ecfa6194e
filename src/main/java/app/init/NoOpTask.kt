package app.init

/**
 * The literal "0" equals TASK_ID; FullTaskFactory returns this for unmatched names.
 */
class NoOpTask : u6.b_2("0", true) {

    companion object {
        const val TASK_ID = "0"
    }

    override fun x(name: String) {
        // No op
    }
}
