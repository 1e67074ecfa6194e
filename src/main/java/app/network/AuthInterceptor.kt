/*
 * OkHttp interceptor that copies each outgoing request and adds an Authorization header holding
 * the provider's current value.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 动态鉴权拦截器：在每次请求发起前，动态将最新的 UUID 注入到 Authorization 请求头中
 */
class AuthInterceptor(private val uuidProvider: (() -> String?)? = null) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        
        // 动态获取当前 UUID
        val currentUuid = uuidProvider?.invoke()
        
        // A missing provider, a null result or an empty string all send the request without the
        // header.
        if (!currentUuid.isNullOrEmpty()) {
            requestBuilder.addHeader("Authorization", currentUuid).build()
        }
        
        return chain.proceed(requestBuilder.build())
    }
}
