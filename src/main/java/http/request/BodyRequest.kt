package http.request

import android.content.Context
import android.net.Uri
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.ByteString
import java.io.File
import java.util.Objects
import http.util.MediaTypes
import http.util.RequestBodies

/**
 * desc   : 带 [RequestBody] 请求的基类
 */
class BodyRequest(url: String, method: RequestMethod) : BaseRequest<BodyRequest?>(url, method) {

    /**
     * Exactly one of requestBody and rawBody is set at a time. Each setter clears the other, so
     * the last setter called wins.
     */
    private var requestBody: RequestBody? = null   //实际的 RequestBody

    private var rawBody: Any? = null       //原始数据


    /**
     * 这是一个空实现，用于屏蔽掉 [BaseRequest] 中多余的方法
     */
    override fun putParam(key: String, value: Any): BodyRequest = this

    /**
     * 上传内容为纯文本, 如果需要指定 ContentType 请在 MediaType 参数中指定
     *
     * @param content     纯文本的内容
     * @param type        指定的 MediaType
     */
    @JvmOverloads
    fun setString(content: String, type: MediaType? = null) = setRequestBody(content.toRequestBody(type))

    /**
     * 上传内容为普通文件, 默认会根据文件名获取文件的类型 ContentType, 如果想指定 ContentType 请自行定义咯
     *
     * @param file  要上传的文件
     * @param type  指定的 MediaType
     */
    @JvmOverloads
    fun setFile(file: File, type: MediaType? = MediaTypes.fromFileName(file.name)) = setRequestBody(file.asRequestBody(type))

    /**
     * 上传内容为 uri 地址所在的文件, 如果需要指定 ContentType 请在 MediaType 参数中指定
     *
     * @param uri         uri地址
     * @param context     上下文
     * @param type        类型
     */
    @JvmOverloads
    fun setUri(uri: Uri, context: Context, type: MediaType? = null) = setRequestBody(RequestBodies.create(uri, context, type))

    /**
     * 上传其他字节流, 需要指定 ContentType
     *
     * @param bs      要上传的字节流
     * @param type    指定的 MediaType
     * @param offset  开始的偏移量
     * @param byteCount 字节的个数
     */
    @JvmOverloads
    fun setBytes(bs: ByteArray, type: MediaType? = null, offset: Int = 0, byteCount: Int = bs.size) = setRequestBody(bs.toRequestBody(type, offset, byteCount))

    /**
     * 上传其他字节流, 需要指定 ContentType
     *
     * @param string  要上传的字节流
     * @param type    指定的 MediaType
     */
    @JvmOverloads
    fun setByteString(string: ByteString, type: MediaType? = null) = setRequestBody(string.toRequestBody(type))

    /**
     * 设置自定义的 [RequestBody] 对象
     *
     * @param requestBody 自定义的 [RequestBody] 对象
     */
    fun setRequestBody(requestBody: RequestBody): BodyRequest {
        this.requestBody = requestBody
        // Clearing rawBody stops buildBody from replacing this explicit body with a conversion of
        // raw data set earlier.
        this.rawBody = null
        return this
    }

    /**
     * 设置用户传入的原始数据，构建时再转换成 [RequestBody]
     */
    fun setRawBody(body: Any): BodyRequest {
        this.rawBody = body
        // Clearing requestBody keeps only the last setter's input. rawBody is converted only in
        // buildBody.
        this.requestBody = null
        return this
    }

    /** 将原始数据转换成 [RequestBody]，均未设置时抛出异常  */
    override fun buildBody(): RequestBody {
        // rawBody takes priority. It is converted again on every buildBody call, and the result is
        // stored in requestBody.
        rawBody?.let { requestBody = convertBody(it) }
        // Throws NullPointerException with this message when no body setter was called before
        // building.
        return Objects.requireNonNull<RequestBody>(requestBody, "requestBody cannot be null, please call the setBody series methods")
    }
}
