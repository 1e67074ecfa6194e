/*
 * Holds the application and a toast position, defaulting to bottom with no offset; only init and
 * configure can change them. Toasts are shown through ToastUtils on the main thread.
 */
package app.network

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import app.util3.ToastUtils

/**
 * 提示：init 记下应用，configure 设定提示显示的位置（gravity 与 x/y 偏移，像素），v 弹出提示
 */
object NetworkManager {

    var application: Application? = null
        private set

    var gravity: Int = Gravity.BOTTOM
        private set
    var xOffset: Int = 0
        private set
    var yOffset: Int = 0
        private set

    fun init(application: Application) {
        this.application = application
    }

    fun configure(gravity: Int, xOffset: Int, yOffset: Int) {
        this.gravity = gravity
        this.xOffset = xOffset
        this.yOffset = yOffset
    }

    /** 弹出提示：不在主线程时交给主线程 */
    fun v(text: CharSequence?) {
        val main = Looper.getMainLooper()
        // From another thread the toast is posted to the main looper, so it appears later, in
        // posting order.
        if (Looper.myLooper() == main) ToastUtils.showToast(text) else Handler(main).post { ToastUtils.showToast(text) }
    }

}
