package com.cyvoro.common.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle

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

    /** Opens the page registered under name (nothing when none is); clearTask leaves it the only page. */
    fun navigate(name: String, extras: Bundle? = null, clearTask: Boolean = false) {
        val clazz = routes[name] ?: return
        val intent = Intent(AppUtils.getApp(), clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        extras?.let { intent.putExtras(it) }
        AppUtils.getApp().startActivity(intent)
    }
}
