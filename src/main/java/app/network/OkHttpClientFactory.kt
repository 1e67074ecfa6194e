/*
 * Builds an OkHttpClient.Builder with a cookie store kept in the external cache folder, 60-second
 * connect, read and write timeouts, and an AuthInterceptor. Callers may add more settings before
 * calling build.
 */
package app.network

import app.base.getApplication
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import rxhttp.wrapper.cookie.CookieStore

object OkHttpClientFactory {
    fun createClient(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .cookieJar(CookieStore(File(getApplication().externalCacheDir, "RxHttpCookie")))
            .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor())
        return builder
    }

}
