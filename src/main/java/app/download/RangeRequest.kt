/*
 * Defines a request that can be given a start-to-end index range and produce an OkHttp Call.
 */
package app.download

import okhttp3.Call

interface RangeRequest {
    fun withRange(startIndex: Long, endIndex: Long, connectLastProgress: Boolean): RangeRequest
    fun createCall(): Call
}
