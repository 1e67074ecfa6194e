/*
 * Resolves the state for a name by looking for the most specific matching entry in the map. Each
 * result, including null, is memoized by the lock-based storage manager, so a repeated name skips
 * the search.
 */
package app.nullability

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.FqNamesUtilKt
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

class StateMapNullabilityStates<T>(val states: Map<FqName, T>) : NullabilityStates<T> {

    private val lock = LockBasedStorageManager("Java nullability annotation states")

    private val cache = lock.createMemoizedFunctionWithNullableValues(fun(fqName: FqName): T? {
        return FqNamesUtilKt.findValueForMostSpecificFqname(fqName, states)
    })

    override fun stateFor(fqName: FqName): T? {
        return cache.invoke(fqName)
    }
}
