package app.network

import android.app.Application
import android.view.Gravity

/**
 * 提示的全局配置：init 记下应用，configure 设定提示显示的位置（gravity 与 x/y 偏移，像素）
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

}
