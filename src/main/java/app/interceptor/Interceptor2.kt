/*
 * Ordered interceptor contract: reports its order, accepts a state, runs against a chain.
 */
package app.interceptor

interface Interceptor2 {
    fun getOrder(): Int //拦截器执行顺序
    fun setState(state: Int)//设置状态
    fun intercept(chain: InterceptorChain)//执行逻辑
}
