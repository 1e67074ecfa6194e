package app.init

import app.initializer.AppInitTask

import java.io.File
import com.cyvoro.common.util.CacheNameUtil
import app.network.OkHttpClientFactory
import app.base.getApplication
import app.user.UserSession

/**
 * 网络请求配置
 */
class AuthHeaderTask : AppInitTask(TASK_ID, true) {

    companion object {
        const val TASK_ID = "1"

        private fun addAuthHeader(request: mm.u_2): mm.u_2 {
            val authKey = UserSession.AuthTokenStore.getToken()
            // A null or empty token leaves the request unchanged; the raw token is sent with no
            // scheme prefix.
            if (!authKey.isNullOrEmpty()) {
                request.n("Authorization", authKey)
            }
            return request
        }
    }

    override fun run(name: String) {
        c8.b_2.N(OkHttpClientFactory.createClient().build())
        // The token is read each time addAuthHeader runs, not once at setup.
        c8.b_2.y0 { addAuthHeader(it) }
        // The directory under cacheDir is passed with MAX_CACHE_SIZE, which is 10,485,760.
        zl.h_2.j(File(getApplication().cacheDir, CacheNameUtil.buildName("mc_http_cache")), CacheConfig.MAX_CACHE_SIZE)
    }
}
