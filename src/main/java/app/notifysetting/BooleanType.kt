package app.notifysetting

import app.network.ApiResponseConverter

/**
 * Boolean 返回类型解析器（更新接口）
 */
internal class BooleanType : ApiResponseConverter<Boolean>()
