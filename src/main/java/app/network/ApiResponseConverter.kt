package app.network

import cm.f_2
import com.cyvoro.common.entity.response.ApiResponse
import jm.e_2
import nm.a_2
import okhttp3.Response
import java.lang.reflect.Type

/**
 * 全局通用响应转换器
 */
@f_2(name = "Response")
open class ApiResponseConverter<T> : a_2<T> {

    constructor() : super()

    constructor(type: Type) : super(type)

    override fun a(response: Response): T {
        val type = e_2.d.a(ApiResponse::class.java, a)
        val data = qm.d_2.a(response, type) as ApiResponse<*>

        // Unchecked cast. For target types other than String and Any, a null data field is
        // returned as null.
        var rawData = data.data as T?
        
        // data 为空且目标类型为 String 或 Object 时，返回空字符串
        if (rawData == null && a == String::class.java) rawData = "" as T?
        if (rawData == null && a == Any::class.java) rawData = "" as T?

        // 根据状态码判断是否成功，失败则抛出业务异常
        if (ApiConfig.SUCCESS_CODE != data.code) {
            // The code check runs after the null handling, so a non-success code throws even when
            // data is present.
            throw km.d_2(data.code.toString(), data.msg, response)
        }
        
        return rawData as T
    }
}
