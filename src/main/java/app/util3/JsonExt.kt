package app.util3

/**
 * 转成 JSON 文本（共用 AppUtils.gson）
 */
fun Any?.toJsonStr(): String = AppUtils.gson.toJson(this)
