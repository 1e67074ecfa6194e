/*
 * Runs notNullAction with the non-null receiver; otherwise runs nullAction.
 */
package app.util3

//判空
fun <T> T.ifNotNull(notNullAction: (T) -> Unit, nullAction: () -> Unit = {}) {
    if (this != null) {
        notNullAction(this)
    } else {
        nullAction()
    }
}
