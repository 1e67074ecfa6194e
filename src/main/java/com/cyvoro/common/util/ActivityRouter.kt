package com.cyvoro.common.util

import android.app.Activity

/**
 * Pages registered under a route name at start, so shared code can open them without naming them.
 */
object ActivityRouter {

    private val routes = HashMap<String, Class<out Activity>>()

    fun register(name: String, clazz: Class<out Activity>) {
        routes[name] = clazz
    }

    /** null when nothing is registered under name. */
    fun getActivityClass(name: String): Class<out Activity>? = routes[name]
}
