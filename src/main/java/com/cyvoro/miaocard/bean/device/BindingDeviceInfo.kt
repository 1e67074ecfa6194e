/*
 * Describes one bound device for a typed list; itemType starts at TYPE_DEVICE and can be
 * reassigned, for example to TYPE_ADD.
 */
package com.cyvoro.miaocard.bean.device

import app.item.type.ItemTyped

data class BindingDeviceInfo(

    val modelName: String?,
    val deviceId: String,
    var deviceName: String?,
    val isBinding: Int,
    val lastTransferDataTime: String?,
    val onLineStatus: Int?,
    /**
     * 是否需要升级
     */
    var isNeedUpdate: Boolean

) : ItemTyped {
    companion object {
        const val TYPE_DEVICE = 0
        const val TYPE_ADD = 1
    }

    override var itemType = TYPE_DEVICE

    fun isSecondGenerationDevice(): Boolean {
        // A null modelName yields false.
        return this.modelName == "1"
    }
}
