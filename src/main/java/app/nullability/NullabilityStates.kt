package app.nullability

import cg.c1_2
import oi.c_2

interface NullabilityStates<T> {

    /**
     * A null result is allowed; callers must handle it.
     */
    fun stateFor(fqName: c_2): T?

    companion object {

        val NOT_NULL: NullabilityStates<Any?> = StateMapNullabilityStates(c1_2.z())
    }
}
