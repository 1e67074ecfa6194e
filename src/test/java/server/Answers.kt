package server

import app.download.DownloadConfig
import app.rxhttp.RequestBuilder
import com.tencent.mmkv.MMKV
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/** A successful reply of the app's servers carrying [data] (JSON). */
fun ok(data: String) = "{\"code\":200,\"msg\":\"ok\",\"data\":$data}"

/**
 * Test helper, a JUnit rule: the app's requests are answered by the end of their path from what the test sets here
 * (any other with a failed reply, code 500), and each request is kept in [requests] with its body.
 */
class Answers : ExternalResource() {
    private val byPath = HashMap<String, ByteArray>()
    val requests: MutableList<Pair<HttpUrl, String>> = java.util.concurrent.CopyOnWriteArrayList()
    private var original: OkHttpClient? = null

    operator fun set(path: String, reply: String) { byPath[path] = reply.toByteArray() }

    operator fun set(path: String, reply: ByteArray) { byPath[path] = reply }

    fun clear() = byPath.clear()

    /** The body of the last request whose path ends with [path]. */
    fun bodyOf(path: String) = requests.last { it.first.encodedPath.endsWith(path) }.second

    override fun before() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        original = DownloadConfig.getDefaultClient()
        RequestBuilder.setDefaultClient(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val request = chain.request()
            requests.add(request.url to (request.body?.let { Buffer().also { b -> it.writeTo(b) }.readUtf8() } ?: ""))
            val reply = byPath.entries.firstOrNull { request.url.encodedPath.endsWith(it.key) }?.value
                ?: "{\"code\":500,\"msg\":\"down\",\"data\":null}".toByteArray()
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(reply.toResponseBody("application/json".toMediaType())).build()
        }).build())
    }

    override fun after() {
        RequestBuilder.setDefaultClient(original)
    }
}
