/*
 * Pairs a device MAC address with an Int binding state; the companion defines its three known
 * values.
 */
package com.cyvoro.miaocard.bean

data class DeviceState(
    val mac:String,
    val state:Int
){
    companion object {
        const val STATE_BINDING_UN:Int = 0    // 未被绑定
        const val STATE_BIND_OTHER:Int = 2    //被其别人绑定
        const val STATE_BIND_ME:Int =1        //被我绑定
    }
}
