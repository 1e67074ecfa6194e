/*
 * Main-process startup task that installs RequestBuilder's default OkHttp client, adds a global
 * hook that sets an Authorization header, and sets up the on-disk HTTP cache.
 */
package app.init

import app.initializer.AppInitTask

import app.base.getApplication
import app.download.Cache
import app.network.OkHttpClientFactory
import app.rxhttp.RequestBuilder
import app.user.UserSession
import com.cyvoro.common.util.CacheNameUtil
import java.io.File

class HttpCacheInitTask : AppInitTask(taskName, isMainProcess = true) {
    companion object {
        internal const val taskName = "2"
    }

    init {
        setPriority(Int.MAX_VALUE)
    }

    override fun run(name: String) {
        RequestBuilder.setDefaultClient(OkHttpClientFactory.createClient().build())
        // Attach the stored auth token to every request when one is present
        RequestBuilder.setGlobalParams {
            // The token is read each time the hook runs rather than captured once here, and a null
            // or empty token adds no header.
            val authToken: String? = UserSession.AuthTokenStore.getToken()
            if (!authToken.isNullOrEmpty()) {
                it.addHeader("Authorization", authToken)
            }
            it
        }
        val cacheDir = File(app.base.getApplication().cacheDir, CacheNameUtil.cacheName("mc_http_cache"))
        // The size limit is 10L * 1024 * 1024, which is 10,485,760 bytes.
        Cache.setup(cacheDir, 10L * 1024 * 1024)
    }
}
