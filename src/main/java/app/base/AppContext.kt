package app.base

import android.content.Context

/**
 * The running application, as callers reach it; same instance as [Application].
 */
fun getApplication(): android.app.Application = Application

val appContext: Context
    get() = Application
