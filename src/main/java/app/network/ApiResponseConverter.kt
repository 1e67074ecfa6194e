/*
 * Parses an HTTP response into the ApiResponse envelope and returns its data field typed as T. A
 * response whose code differs from SUCCESS_CODE becomes a BusinessException.
 */
package app.network

import com.cyvoro.common.entity.response.ApiResponse
import app.entity.TypeInfo
import app.error.BusinessException
import app.parser.ResultParser
import okhttp3.Response
import rxhttp.wrapper.annotation.Parser
import java.lang.reflect.Type

/**
 * 全局通用响应转换器
 */
@Parser(name = "Response")
open class ApiResponseConverter<T> : ResultParser<T> {

    constructor() : super()

    constructor(type: Type) : super(type)

    override fun parse(response: Response): T {
        // Wraps the requested type inside ApiResponse so the whole envelope is deserialized before
        // data is taken out.
        val type = TypeInfo.of(ApiResponse::class.java, this.type)
        val data = ResultParser.convert<ApiResponse<*>>(response, type)

        var rawData = data.data as T?
        
        // data 为空且目标类型为 String 或 Object 时，返回空字符串
        if (rawData == null && this.type == String::class.java) rawData = "" as T?
        if (rawData == null && this.type == Any::class.java) rawData = "" as T?

        // 根据状态码判断是否成功，失败则抛出业务异常
        if (ApiConfig.SUCCESS_CODE != data.code) {
            // The code check runs after the empty-string defaults, so a failing response always
            // throws, whatever its data holds.
            throw BusinessException(data.code.toString(), data.msg)
        }
        
        return rawData as T
    }
}
