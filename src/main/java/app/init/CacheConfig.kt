/*
 * Holds the HTTP cache limit: 10 × 1024 × 1024 = 10,485,760 bytes, which is 10 MiB.
 */
package app.init

object CacheConfig {
    const val MAX_CACHE_SIZE = 10L * 1024L * 1024L
}
