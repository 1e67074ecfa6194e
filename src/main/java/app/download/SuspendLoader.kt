package app.download

/**
 * Suspending loader: load() runs the request and returns what its parser made of the response.
 */
interface SuspendLoader<T> {
    suspend fun load(): T
}
