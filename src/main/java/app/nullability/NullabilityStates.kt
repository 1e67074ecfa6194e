/*
 * Maps fully qualified names to nullability states; NOT_NULL is backed by an empty state map.
 */
package app.nullability

import kotlin.reflect.jvm.internal.impl.name.FqName

interface NullabilityStates<T> {

    fun stateFor(fqName: FqName): T?

    companion object {

        val NOT_NULL: NullabilityStates<Any?> = StateMapNullabilityStates(emptyMap())
    }
}
