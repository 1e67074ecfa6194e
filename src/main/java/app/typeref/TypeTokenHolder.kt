/*
 * Holds one shared Gson TypeToken for Any, which getTypeToken returns.
 */
package app.typeref

import com.google.gson.reflect.TypeToken

object TypeTokenHolder {
    val TYPE_TOKEN = object : TypeToken<Any>() {}
    fun getTypeToken() = TYPE_TOKEN
}
