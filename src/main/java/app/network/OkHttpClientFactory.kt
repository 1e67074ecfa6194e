package app.network

import app.base.getApplication
import app.interceptor.HeaderInterceptor
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object OkHttpClientFactory {
    /**
     * Returns the builder rather than a client, so callers can add settings before build().
     */
    fun createClient(): OkHttpClient.Builder {
        // Cookies persist in "RxHttpCookie" under the external cache dir, and every timeout is 60
        // seconds.
        val builder = OkHttpClient.Builder()
            .cookieJar(im.a_2(File(getApplication().externalCacheDir, "RxHttpCookie")))
            .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor())
        return builder
    }

}
