package app.cardpack

import app.network.ApiResponseConverter

// 上传学习状态接口的响应解析器
class ResultTypeToken : ApiResponseConverter<Any?>()
