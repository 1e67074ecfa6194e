/*
 * Holds a nullable list of interceptors, exposed to Java as a plain field.
 */
package app.interceptor

class InterceptorChain(@JvmField val interceptors: List<Interceptor2>?)
