/*
 * OkHttp interceptor that serves, stores or falls back to cached responses according to
 * cacheStrategy.cacheMode. intercept first calls readCache: in ONLY_CACHE and
 * READ_CACHE_FAILED_REQUEST_NETWORK modes it returns a fresh cached response, and ONLY_CACHE
 * throws when there is none. Otherwise the request goes to the network, and the response is stored
 * unless the mode is ONLY_NETWORK. If the network call fails in REQUEST_NETWORK_FAILED_READ_CACHE
 * mode, a fresh cached response is returned; otherwise the failure is rethrown. The cache is
 * obtained lazily and is read and written under cacheStrategy.cacheKey.
 */
package app.cache

import app.httpcache.InternalCache
import app.policy.CacheStrategy
import app.policy.RequestFailureMode
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.httperror.CacheReadFailedException
import app.httputil.CacheTimeUtils
import app.download.Cache

class CacheInterceptor(val cacheStrategy: CacheStrategy) : Interceptor {

    private val cacheLazy = lazy {
        Cache.getInstance()
    }

    /**
     * In every other mode this returns null without reading the cache.
     */
    @Throws(IOException::class)
    fun readCache(request: Request): Response? {
        var cacheResult: Response? = null
        if (isCacheMode(
                RequestFailureMode.ONLY_CACHE,
                RequestFailureMode.READ_CACHE_FAILED_REQUEST_NETWORK
            )
        ) {
            cacheResult = getValidCache(request, cacheStrategy.getValidTime())
            if (cacheResult == null) {
                if (isCacheMode(RequestFailureMode.ONLY_CACHE)) {
                    throw CacheReadFailedException("Cache read failed")
                } else {
                    return null
                }
            }
        }
        return cacheResult
    }

    fun isCacheMode(vararg cacheModes: RequestFailureMode): Boolean {
        val mode = cacheStrategy.cacheMode
        for (cacheMode in cacheModes) {
            if (cacheMode == mode) {
                return true
            }
        }
        return false
    }

    @Throws(IOException::class)
    fun getValidCache(request: Request, validTime: Long): Response? {
        val cache = getCache().get(request, cacheStrategy.cacheKey)
        if (cache != null) {
            val time = CacheTimeUtils.getReceivedTime(cache)
            // validTime 为 -1 时缓存永不过期
            return if (validTime == -1L || System.currentTimeMillis() - time <= validTime) {
                cache
            } else {
                null
            }
        }
        return null
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val cacheResponse = readCache(request)
        if (cacheResponse != null) {
            return cacheResponse
        }
        try {
            var response = chain.proceed(request)
            if (!isCacheMode(RequestFailureMode.ONLY_NETWORK)) {
                // The response returned by put is the one passed back up the chain.
                response = getCache().put(response, cacheStrategy.cacheKey)
            }
            return response
        } catch (throwable: Throwable) {
            if (isCacheMode(RequestFailureMode.REQUEST_NETWORK_FAILED_READ_CACHE)) {
                val refreshCacheResponse =
                    getValidCache(request, cacheStrategy.getValidTime())
                if (refreshCacheResponse != null) {
                    return refreshCacheResponse
                }
            }
            throw throwable
        }
    }

    fun getCache(): InternalCache = cacheLazy.value
}
