/*
 * Named from wait.m() plus "_waiter"; construction passes wait.m() to anchor.i(), and x calls
 * anchor.g().
 */
package app.waiter

class WaiterTask(wait: u6.b_2, lockableAnchor: w6.a_2) : u6.b_2(wait.m() + "_waiter", true) {
    val anchor: w6.a_2 = lockableAnchor
    init {
        lockableAnchor.i(wait.m())
    }
    fun isAnchorLocked(): Boolean = anchor.l()
    override fun x(name: String) {
        anchor.g()
    }
}
