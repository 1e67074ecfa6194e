package com.cyvoro.common.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Watches an activity's visible frame and tells its listeners when the soft keyboard shows (with
 * its height in px) or hides. It stops watching when the activity is destroyed.
 */
class KeyboardHeightWatcher private constructor(private val activity: Activity) :
    ViewTreeObserver.OnGlobalLayoutListener {

    interface KeyboardListener {
        fun onKeyboardShown(height: Int)
        fun onKeyboardHidden()
    }

    companion object {
        fun attach(activity: Activity) = KeyboardHeightWatcher(activity)
    }

    private val listeners = ArrayList<KeyboardListener>()
    private var shownHeight = 0
    private val rootView = activity.window.decorView

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this@KeyboardHeightWatcher)
                listeners.clear()
            }
        })
    }

    fun addListener(listener: KeyboardListener): KeyboardHeightWatcher = apply { listeners.add(listener) }

    override fun onGlobalLayout() {
        val frame = Rect()
        rootView.getWindowVisibleDisplayFrame(frame)
        val height = rootView.height - frame.bottom
        // Less than a sixth of the window is taken for system bars, not a keyboard.
        val keyboard = if (height > rootView.height / 6) height else 0
        if (keyboard == shownHeight) return
        shownHeight = keyboard
        listeners.forEach { if (keyboard > 0) it.onKeyboardShown(keyboard) else it.onKeyboardHidden() }
    }
}
