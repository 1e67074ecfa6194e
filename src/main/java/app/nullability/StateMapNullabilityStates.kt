package app.nullability

import fj.f_2
import oi.c_2
import oi.e_2

class StateMapNullabilityStates<T>(val states: Map<c_2, T>) : NullabilityStates<T> {

    private val lock = f_2("Java nullability annotation states")

    /**
     * stateFor resolves every name through this wrapper, not through states directly.
     */
    private val cache = lock.c(fun(fqName: c_2): T? {
        return e_2.a(fqName, states)
    })

    override fun stateFor(fqName: c_2): T? {
        return cache.invoke(fqName)
    }
}
