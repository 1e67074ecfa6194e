/*
 * Defines an exception that carries a required string error code along with an optional message
 * and underlying cause. The message and cause are also passed to Exception, so getMessage,
 * getCause and stack traces show them too.
 */
package app.error

/**
 * 业务错误
 */
class BusinessException : Exception {

    val code: String

    val msg: String?

    /**
     * 底层错误
     */
    val throwable: Throwable?

    constructor(code: String, msg: String? = null, throwable: Throwable? = null) : super(msg, throwable) {
        this.code = code
        this.msg = msg
        this.throwable = throwable
    }

    /**
     * Shows the code and both optional fields, printing null for absent ones, in place of the
     * default class-name-and-message text.
     */
    override fun toString(): String {
        return "BusinessException(code='$code', msg=$msg, throwable=$throwable)"
    }

    companion object {

        const val CODE_EMPTY_DATE: String = "99999"

        const val CODE_BUSINESS_EXCEPTION: String = "3001"

        const val CODE_STORAGE_INADEQUATE: String = "3002"

        const val CODE_BUSINESS_PARAMETER_EXCEPTIONS: String = "7001"

        const val CODE_SYNC_CARD_PACK_EXCEPTION: String = "80001"

        const val CODE_DEVICE_OTA_EXCEPTION: String = "90001"


    }

}
