package app.util3

import android.util.Log
import e8.Logger
import he.NetworkManager

fun Any?.logAssert(tag: String? = null) = Logger.instance.d(Log.ASSERT, tag, this)
fun Any?.logDebug(tag: String? = null) = Logger.instance.d(Log.DEBUG, tag, this)
fun Any?.logError(tag: String? = null) = Logger.instance.d(Log.ERROR, tag, this)
fun Any?.logInfo(tag: String? = null) = Logger.instance.d(Log.INFO, tag, this)
fun Any?.logVerbose(tag: String? = null) = Logger.instance.d(Log.VERBOSE, tag, this)
fun Any?.logWarn(tag: String? = null) = Logger.instance.d(Log.WARN, tag, this)
/**
 * Uses the same Log.ASSERT priority as logAssert, so both calls behave the same.
 */
fun Any?.logWtf(tag: String? = null) = Logger.instance.d(Log.ASSERT, tag, this)

//不要动!
fun String?.logRaw() = NetworkManager.v(this)
