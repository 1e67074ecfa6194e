/*
 * Startup task that sets the default HTTP client and registers a global params hook that adds an
 * Authorization header to each request it receives. It also sets up a disk cache of
 * CacheConfig.MAX_CACHE_SIZE bytes under the application cache directory.
 */
package app.init

import app.initializer.AppInitTask

import java.io.File
import com.cyvoro.common.util.CacheNameUtil
import app.network.OkHttpClientFactory
import app.base.getApplication
import app.user.UserSession
import app.download.Cache
import app.rxhttp.RequestBuilder
import http.request.HttpRequestBuilder

/**
 * 网络请求配置
 */
class AuthHeaderTask : AppInitTask(TASK_ID, true) {

    companion object {
        const val TASK_ID = "1"

        private fun addAuthHeader(request: HttpRequestBuilder<*>): HttpRequestBuilder<*> {
            val authKey = UserSession.AuthTokenStore.getToken()
            // A null or empty token leaves the request unchanged, so requests built without a
            // stored token go out with no header.
            if (!authKey.isNullOrEmpty()) {
                request.addHeader("Authorization", authKey)
            }
            return request
        }
    }

    override fun run(name: String) {
        RequestBuilder.setDefaultClient(OkHttpClientFactory.createClient().build())
        RequestBuilder.setGlobalParams { addAuthHeader(it) }
        Cache.setup(File(getApplication().cacheDir, CacheNameUtil.cacheName("mc_http_cache")), CacheConfig.MAX_CACHE_SIZE)
    }
}
