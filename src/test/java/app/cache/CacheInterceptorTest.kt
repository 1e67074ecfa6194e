/*
 * Tests CacheInterceptor's failure modes against an in-process fake server. An interceptor placed
 * after it returns answer as a 200 body stamped with receivedAt, or throws IOException when answer
 * is null, and counts each hit in served. The cache lives in a fresh temporary folder for each
 * test, so no entry carries over between tests.
 */
package app.cache

import app.download.Cache
import app.httperror.CacheReadFailedException
import app.policy.CacheStrategy
import app.policy.RequestFailureMode
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.IOException

class CacheInterceptorTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** What the fake server answers next; null makes it fail. */
    private var answer: String? = null
    /**
     * Sets the response's received time; the tests vary it together with validTime to make stored
     * entries fresh or expired.
     */
    private var receivedAt = 0L
    private var served = 0

    @Before
    fun setUp() {
        Cache.setup(folder.newFolder("http"), 1024 * 1024)
    }

    /**
     * Builds a new client per call with CacheInterceptor ahead of the fake server, so the
     * interceptor decides whether the server is reached at all.
     */
    private fun call(mode: RequestFailureMode, validTime: Long = -1): String {
        val server = Interceptor { chain ->
            served++
            val body = answer ?: throw IOException("offline")
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body.toResponseBody()).receivedResponseAtMillis(receivedAt).build()
        }
        val client = OkHttpClient.Builder()
            .addInterceptor(CacheInterceptor(CacheStrategy(null, validTime, mode)))
            .addInterceptor(server).build()
        // Every call requests the same URL, so later calls find what earlier calls stored.
        return client.newCall(Request.Builder().url("https://service.example/card/list").build()).execute().body!!.string()
    }

    @Test
    fun networkFailureFallsBackToTheStoredAnswer() {
        answer = "v1"; receivedAt = System.currentTimeMillis()
        assertEquals("v1", call(RequestFailureMode.REQUEST_NETWORK_FAILED_READ_CACHE))
        answer = null
        assertEquals("v1", call(RequestFailureMode.REQUEST_NETWORK_FAILED_READ_CACHE))
    }

    @Test
    fun cacheFirstUsesValidEntriesAndRefetchesExpiredOnes() {
        answer = "old"; receivedAt = System.currentTimeMillis() - 10_000
        call(RequestFailureMode.ONLY_NETWORK)
        assertEquals(1, served)
        answer = "new"; receivedAt = System.currentTimeMillis()
        // ONLY_NETWORK stored nothing, so the network answers and is stored
        assertEquals("new", call(RequestFailureMode.READ_CACHE_FAILED_REQUEST_NETWORK, 5_000))
        // The second cache-first call is served from the stored entry, so served stays at 2: one
        // hit for ONLY_NETWORK and one for the first cache-first call.
        assertEquals("new", call(RequestFailureMode.READ_CACHE_FAILED_REQUEST_NETWORK, 5_000))
        assertEquals(2, served)
        answer = "newer"; receivedAt = System.currentTimeMillis() - 10_000
        // The short sleep makes the entry stored moments ago older than the 1 ms validTime used
        // below, so that call refetches and gets newer, while the -1 call still reads new.
        Thread.sleep(5)
        assertEquals("new", call(RequestFailureMode.READ_CACHE_FAILED_REQUEST_NETWORK, -1))
        assertEquals("newer", call(RequestFailureMode.READ_CACHE_FAILED_REQUEST_NETWORK, 1))
    }

    /**
     * With an empty cache, ONLY_CACHE throws even though the server has an answer ready.
     */
    @Test(expected = CacheReadFailedException::class)
    fun cacheOnlyWithoutEntryFails() {
        answer = "v"
        call(RequestFailureMode.ONLY_CACHE)
    }
}
