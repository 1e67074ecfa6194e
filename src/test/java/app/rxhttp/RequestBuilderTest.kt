/*
 * Pins RequestBuilder without a network. It covers the query, JSON-body and form builders, URL
 * resolution against a base, global parameters, and execute3 with ApiResponseConverter. In the
 * converter cases an OkHttp interceptor answers every call with fixed JSON and HTTP 200, so the
 * business code inside the body alone decides between a value and a BusinessException.
 */
package app.rxhttp

import app.download.Cache
import app.error.BusinessException
import app.network.ApiResponseConverter
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class RequestBuilderTest {

    @After
    fun tearDown() {
        // Global params are shared state. Resetting them after each test keeps an Authorization
        // header from reaching the next test.
        Cache.setGlobalParams(null)
    }

    /**
     * Writes the request body into an Okio buffer and reads it back as UTF-8. The !! fails if the
     * builder made no body.
     */
    private fun bodyOf(request: Request): String = Buffer().also { request.body!!.writeTo(it) }.readUtf8()

    @Test
    fun relativeUrlJoinsBaseAndQueryIsEncoded() {
        // The path is formatted with its arguments, so 7 fills user/%d, and is then joined to the
        // default base. The space in the query value is encoded as %20, and addQuery2 takes a
        // non-string value.
        val request = RequestBuilder.requestBuilder("user/%d", 7)
            .addQuery("name", "a b")
            .addQuery2("page", 2)
            .buildRequest()
        assertEquals("GET", request.method)
        assertEquals("https://service.example/card/user/7?name=a%20b&page=2", request.url.toString())
        // An absolute URL is kept as given. A path beginning with a slash is resolved against the
        // base's host, so /x on a base ending in / gives that host plus /x.
        assertEquals("https://api.example/x", RequestBuilder.resolveUrl("https://api.example/x", "https://service.example/card"))
        assertEquals("https://b/x", RequestBuilder.resolveUrl("/x", "https://b/"))
    }

    @Test
    fun bodyAndFormBuildersFillTheirBodies() {
        val json = RequestBuilder.bodyRequestBuilder("card/save")
            .addField("name", "n")
            .addField("count", 3)
            .addFieldIf("skip", 1, false)
            .buildRequest()
        assertEquals("POST", json.method)
        assertEquals("{\"name\":\"n\",\"count\":3}", bodyOf(json))
        assertEquals("application/json; charset=utf-8", json.body!!.contentType().toString())

        // formRequest formats its path like the others, here giving hearingPackage/5, and sends a
        // form-encoded body with DELETE.
        val form = RequestBuilder.formRequest("hearingPackage/%d", 5).addField("k", "v").buildRequest()
        assertEquals("DELETE", form.method)
        assertEquals("k=v", bodyOf(form))
    }

    @Test
    fun globalParamsApplyUnlessTurnedOff() {
        RequestBuilder.setGlobalParams { it.addHeader("Authorization", "tok") }
        assertEquals("tok", RequestBuilder.requestBuilder("a").buildRequest().header("Authorization"))
        // Turning the cache off also skips the global params, so the same request without it gets
        // no header.
        assertNull(RequestBuilder.requestBuilder("a").setCacheEnabled(false).buildRequest().header("Authorization"))
    }

    /**
     * The interceptor never calls proceed, so every request is answered in place with the given
     * JSON and no connection is made.
     */
    private fun answering(json: String) = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(json.toResponseBody("application/json".toMediaType())).build()
    }).build()

    data class Card(val id: Int, val title: String)

    @Test
    fun apiResponseConverterReturnsDataOrThrowsTheBusinessCode() {
        val card = RequestBuilder.requestBuilder("card/1")
            .setClient(answering("{\"code\":200,\"msg\":\"ok\",\"data\":{\"id\":1,\"title\":\"t\"}}"))
            .execute3(object : ApiResponseConverter<Card>() {})
        assertEquals(Card(1, "t"), card)

        val empty = RequestBuilder.requestBuilder("card/2")
            .setClient(answering("{\"code\":200,\"msg\":\"ok\"}"))
            .execute3(object : ApiResponseConverter<String>() {})
        // A success reply with no data field converts to an empty string when the target type is
        // String.
        assertEquals("", empty)

        try {
            RequestBuilder.requestBuilder("card/3")
                .setClient(answering("{\"code\":401,\"msg\":\"login\",\"data\":null}"))
                .execute3(object : ApiResponseConverter<Card>() {})
            fail()
        } catch (e: BusinessException) {
            // The business code is exposed as a string, so 401 in the JSON becomes "401".
            assertEquals("401", e.code)
            assertTrue(e.msg == "login")
        }
    }
}
