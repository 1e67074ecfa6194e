/*
 * Application subclass that, at startup, stores itself in a process-wide singleton, registers
 * itself for its own activity lifecycle events, initialises ActivityTracker and sets up a
 * statistics client. Of the lifecycle callbacks, only resume does any work. Each time any activity
 * resumes, AdPictureCache.checkExpiry is called.
 */
package com.cyvoro.miaocard.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.activity.ActivityTracker
import app.base.BaseApplication
import app.storage2.AdPictureCache
import app.init.FullModule
import stats.StatSdk
import task.TaskModules

class McApp : BaseApplication(), Application.ActivityLifecycleCallbacks {
    companion object {
        lateinit var instance: McApp
    }

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading McApp.instance before this assignment throws
        // UninitializedPropertyAccessException.
        instance = this
        // Registering this makes the callbacks below fire for every activity in the process.
        registerActivityLifecycleCallbacks(this)
        ActivityTracker.getInstance().init(this)
        initStatistics()
    }

    fun initStatistics() {
        // The client is created with setEnabled(false) and given a TaskModules config named
        // "mc_app", built from a FullModule.
        StatSdk.newClient()
            .setEnabled(false)
            .setType("2")
            .setConfig(TaskModules.Builder("mc_app", FullModule())
                .add("1")
                .add("2")
                .addSection("1")
                .add("3")
                .add("4")
                .add("5")
                .add("6")
                .addSection("2")
                .add("7")
                .add("8")
                .addSection("1")
                .build())
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {}

    /**
     * This runs on every resume, including a return from the background, so the expiry check
     * repeats whenever an activity comes to the foreground.
     */
    override fun onActivityResumed(activity: Activity) {
        AdPictureCache.checkExpiry()
    }
}
