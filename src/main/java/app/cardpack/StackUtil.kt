package app.cardpack

/**
 * Depth-first walks over trees with an explicit stack.
 */
object StackUtil {

    /**
     * A walk that hands each node to [visit] together with the stack of nodes still to visit;
     * [visit] pushes the children it wants visited, or clears the stack to stop. With
     * [clearOnStart] each start begins with an empty stack.
     */
    fun <T> dfs(clearOnStart: Boolean, visit: (MutableList<T>, T) -> Unit): Walk<T> = Walk(clearOnStart, visit)

    class Walk<T>(private val clearOnStart: Boolean, private val visit: (MutableList<T>, T) -> Unit) {
        private val stack = ArrayList<T>()

        /** Visits [roots], first root first, and whatever [visit] pushes, last pushed first. */
        fun start(roots: List<T>) {
            if (clearOnStart) stack.clear()
            stack.addAll(roots.reversed())
            while (stack.isNotEmpty()) {
                visit(stack, stack.removeAt(stack.size - 1))
            }
        }
    }
}
