/*
 * Turns any value into text and passes it to Logger.log at a chosen Android log priority, with an
 * optional tag. A null receiver is logged as the text "null" through Kotlin's toString. The
 * @JvmName functions give Java callers plain entry points that call the extensions, and logRaw
 * instead hands the raw string to NetworkManager.v.
 */
package app.util3

import android.util.Log
import app.network.NetworkManager
import e8.Logger

fun Any?.logAssert(tag: String? = null) = Logger.log(Log.ASSERT, tag, this.toString())
fun Any?.logDebug(tag: String? = null) = Logger.log(Log.DEBUG, tag, this.toString())
fun Any?.logError(tag: String? = null) = Logger.log(Log.ERROR, tag, this.toString())
fun Any?.logInfo(tag: String? = null) = Logger.log(Log.INFO, tag, this.toString())
fun Any?.logVerbose(tag: String? = null) = Logger.log(Log.VERBOSE, tag, this.toString())
fun Any?.logWarn(tag: String? = null) = Logger.log(Log.WARN, tag, this.toString())
/**
 * Logs at ASSERT priority, the same as logAssert.
 */
fun Any?.logWtf(tag: String? = null) = Logger.log(Log.ASSERT, tag, this.toString())

//不要动!
fun String?.logRaw() = NetworkManager.v(this)

@JvmName("logRawMessage")
fun logRaw(message: String?) = message.logRaw()

@JvmName("logDebugMessage")
fun logDebug(message: Any?, tag: String?) = message.logDebug(tag)

@JvmName("logVerboseMessage")
fun logVerbose(message: Any?, tag: String?) = message.logVerbose(tag)

@JvmName("logInfoMessage")
fun logInfo(message: Any?, tag: String?) = message.logInfo(tag)

@JvmName("logWarnMessage")
fun logWarn(message: Any?, tag: String?) = message.logWarn(tag)

@JvmName("logErrorMessage")
fun logError(message: Any?, tag: String?) = message.logError(tag)
