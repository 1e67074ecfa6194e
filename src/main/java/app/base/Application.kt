/*
 * Lazily reads and keeps BaseApplication.instance; reading before its onCreate throws.
 */
package app.base

val Application by lazy {
    BaseApplication.instance
}
