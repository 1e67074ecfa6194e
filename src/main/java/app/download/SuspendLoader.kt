package app.download

/**
 * Suspending loader whose result is nullable, so callers must handle null.
 */
interface SuspendLoader<T> {
    suspend fun load(): T?
}
