package app.listening2

import android.app.Application
import android.os.Looper
import app.rxhttp.RequestBuilder
import app.state.LoadStateEvent2
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListeningViewModelTest {

    private val pageBodies = mutableListOf<String>()

    private fun serve(pageJson: String) = RequestBuilder.setDefaultClient(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
        val request = chain.request()
        val json = if (request.url.encodedPath.endsWith("appPageList")) {
            pageBodies.add(Buffer().also { request.body?.writeTo(it) }.readUtf8())
            pageJson
        } else "{\"code\":200,\"msg\":\"ok\",\"data\":{}}"
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(json.toResponseBody("application/json".toMediaType())).build()
    }).build())

    private fun loadAndWait(vm: ListeningViewModel, isRefresh: Boolean?): Int {
        vm.loadListeningList(isRefresh)
        val end = System.currentTimeMillis() + 5000
        while (vm.loadJob?.isActive == true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return vm.resultLiveData.value!!.state
    }

    @Test
    fun anEmptyFirstPageShowsTheEmptyStateAndKeepsThePage() {
        serve("{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":0,\"rows\":[]}}")
        val vm = ListeningViewModel()
        assertEquals(LoadStateEvent2.STATE_EMPTY, loadAndWait(vm, true))
        loadAndWait(vm, false)
        assertEquals(2, pageBodies.size)
        assertEquals(pageBodies[0], pageBodies[1])
    }

    @Test
    fun aServerErrorShowsTheErrorState() {
        serve("{\"code\":500,\"msg\":\"boom\"}")
        assertEquals(LoadStateEvent2.STATE_ERROR, loadAndWait(ListeningViewModel(), null))
    }
}
