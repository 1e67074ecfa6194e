package app.util3

import app.error.BusinessException

/**
 * The server's business code of a failed request as a number; -1 for errors without one.
 */
fun Throwable.getErrCode(): Int =
    (this as? BusinessException)?.code?.toIntOrNull() ?: -1

fun Throwable.getErrMsg(): String =
    (this as? BusinessException)?.msg ?: message ?: "请求失败"
