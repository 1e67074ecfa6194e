package server

import android.os.Looper
import app.init.AuthHeaderTask
import app.init.RefreshLayoutTask
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helper: the in-process server with the app pointed at it, and calls to it as a signed-in user or as nobody. */
class ServerUser {
    val server = AppServer()
    private val http = OkHttpClient()

    /** Starts the server, signs [mobile] in through its verify code and hands the app the token, as the login page does; answers the token. */
    fun signIn(mobile: String): String {
        server.start(0)
        System.setProperty("app.server", server.url())
        call("/api/dict/verificationCode", null, FormBody.Builder().add("mobile", mobile).build())
        val login = "{\"mobile\":\"$mobile\",\"code\":\"${server.codes[mobile]}\",\"loginType\":0}"
        val token = data(call("/public/user/login", null, login.toRequestBody("application/json".toMediaType()))).asJsonObject.get("uuid").asString
        MMKV.initialize(RuntimeEnvironment.getApplication())
        MMKV.mmkvWithID("mc_user_session").encode("token", token)
        AuthHeaderTask().run(AuthHeaderTask.TASK_ID)
        RefreshLayoutTask().run(RefreshLayoutTask.TASK_ID)
        return token
    }

    /** POSTs [body] to [path] (a GET without one), as the holder of [token] or as nobody. */
    fun call(path: String, token: String?, body: RequestBody?): String {
        val request = Request.Builder().url(server.url() + path).apply { if (body != null) post(body) }
        if (token != null) request.header("Authorization", token)
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    fun data(reply: String): JsonElement = JsonParser.parseString(reply).asJsonObject.get("data")

    fun stop() {
        System.clearProperty("app.server")
        server.stop()
    }
}

/** Runs the main looper, its clock 5 ms on each turn so that delayed work comes due, until [read] gives a value (about 10 s at most), and answers it. */
fun <T> await(read: () -> T?): T {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5))
        read()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("no value")
}
