package app.base

import android.content.Context

/**
 * The running application, as callers reach it; same instance as [Application].
 */
fun getApplication(): android.app.Application = Application

val appContext: Context
    get() = Application

/** The running application, for callers that name it as a value. */
val application: android.app.Application
    @JvmName("application") get() = Application
