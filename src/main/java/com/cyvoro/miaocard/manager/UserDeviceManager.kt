/*
 * Keeps the current user's bound device list and selected device as a singleton, persisting the
 * selected device MAC in an MMKV file keyed by user id. Assigning bindDevices runs its delegate,
 * which picks a selection from the stored MAC or the first entry. Assigning selectedDeviceInfo
 * stores its deviceId and notifies listeners. Listeners are tied to a LifecycleOwner and dropped
 * on ON_DESTROY. removeDevice and updateDeviceName change the list in place, so they trigger no
 * delegate and handle selection and notification themselves.
 */
package com.cyvoro.miaocard.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import c9.BleManager
import com.cyvoro.miaocard.bean.device.BindingDeviceInfo
import com.tencent.mmkv.MMKV
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import app.user.UserSession

class UserDeviceManager private constructor() {
    companion object {
        const val deviceCacheKey = "key_user_device_cache"
        const val selectedDeviceMacKey = "key_selected_device_mac"

        // 单例实例
        private var instance: UserDeviceManager? = null

        fun getInstance(): UserDeviceManager {
            return instance ?: synchronized(this) {
                instance ?: UserDeviceManager().also {
                    instance = it
                }
            }
        }
    }

    private var storage: MMKV? = null

    /**
     * The file id is fixed by the user id seen on the first call, for example
     * "key_user_device_cache_42". It only changes when clearInstance is called and a new instance
     * is built.
     */
    private fun getStorage(): MMKV {
        if (this.storage == null) {
            synchronized(UserDeviceManager::class) {
                val userId = UserSession.getUserId()
                storage = MMKV.mmkvWithID("${deviceCacheKey}_${userId}")
            }
        }
        return this.storage!!
    }

    var selectedDeviceMac: String? = null
        set(value) {
            field = value
            // Null or empty values delete the stored key instead of writing an empty string.
            field?.takeIf { it.isNotEmpty() }?.let {
                getStorage().encode(selectedDeviceMacKey, it)
            } ?: run {
                getStorage().removeValueForKey(selectedDeviceMacKey)
            }
        }
        get() {
            // A null or empty in-memory value is re-read from storage on every get, so the saved
            // MAC survives a rebuilt instance.
            if (field.isNullOrEmpty()) {
                field =
                    getStorage().decodeString(selectedDeviceMacKey)
            }
            return field
        }

    // 当前选中设备
    var selectedDeviceInfo: BindingDeviceInfo? by SelectedDeviceDelegate(null, this)


    // 绑定的设备列表
    var bindDevices: MutableList<BindingDeviceInfo>? by BindDevicesDelegate(null, this)

    // 设备更改监听器
    interface DeviceChangeListener {
        fun onDeviceChanged(
            isSelectedDeviceChanged: Boolean,
            needUpdateChanged: Boolean,
            bindDeviceChanged: Boolean = false
        )
    }

    // 自定义委托类来处理 selectDevice 的变化
    private class SelectedDeviceDelegate(
        initialValue: BindingDeviceInfo?,
        private val manager: UserDeviceManager
    ) : ObservableProperty<BindingDeviceInfo?>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: BindingDeviceInfo?,
            newValue: BindingDeviceInfo?
        ) {
            // With an equal value, notifyDeviceChanged still compares name and update flag. If
            // those match too, nobody is told.
            if (oldValue == newValue) {
                manager.notifyDeviceChanged(oldValue, newValue)
                return
            }
            // Devices are told apart by deviceId. A new id is persisted as the selected MAC and
            // reported as (selected changed = true, needUpdate = false).
            val changed = oldValue?.deviceId != newValue?.deviceId
            if (changed) {
                manager.selectedDeviceMac = newValue?.deviceId
                manager.listeners.takeIf { it.isNotEmpty() }?.forEach { listener ->
                    listener.onDeviceChanged(changed, false)
                }
            } else {
                manager.notifyDeviceChanged(oldValue, newValue)
            }
        }
    }

    private val listeners: MutableList<DeviceChangeListener> = mutableListOf()
    fun addListener(lifecycleOwner: LifecycleOwner, listener: DeviceChangeListener) {
        // Registration is skipped when the owner is already destroyed, or when this listener is
        // already in the list, so no duplicate observer is added.
        lifecycleOwner.lifecycle.takeIf { it.currentState == Lifecycle.State.DESTROYED || listeners.contains(listener) }
            ?.let { return }
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                // Removing on destroy keeps a finished screen's listener from being called later.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    listeners.remove(listener)
                }
            }
        })
        listeners.add(listener)
    }

    // 绑定列表变化时同步选中设备
    private class BindDevicesDelegate(
        initialValue: MutableList<BindingDeviceInfo>?,
        private val manager: UserDeviceManager
    ) : ObservableProperty<MutableList<BindingDeviceInfo>?>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: MutableList<BindingDeviceInfo>?,
            newValue: MutableList<BindingDeviceInfo>?
        ) {
            // Only a reassigned list runs this; add or remove on the current list does not.
            if (oldValue == newValue) return
            when {
                newValue.isNullOrEmpty() -> {
                    manager.selectedDeviceInfo = null
                }

                else -> {
                    val selectedMac = manager.selectedDeviceMac
                    if (selectedMac.isNullOrEmpty()) {
                        // With no saved MAC, for list [A, B] the selection becomes A.
                        manager.selectedDeviceInfo = newValue[0]
                        return
                    }
                    // If the saved MAC is not in the new list, the current selection is left
                    // unchanged.
                    val exitDeviceInfo = newValue.find { selectedMac == it.deviceId } ?: return
                    manager.selectedDeviceInfo = exitDeviceInfo
                }
            }
        }
    }

    // 检查是否是二代设备
    fun isSelectedSecondGeneration(): Boolean {
        return selectedDeviceInfo?.isSecondGenerationDevice() ?: false
    }

    // 选中设备是二代设备时返回 true，否则交给 BleManager 判断
    fun hasSecondGenerationDevice(): Boolean {
        if (selectedDeviceInfo?.isSecondGenerationDevice() == true) {
            return true
        }
        // Only consulted when the selected device is not second generation; the result of
        // BleManager's reconnect() is returned as is.
        return BleManager.getInstance().reconnect()
    }

    fun hasSelectedDevice(): Boolean {
        return selectedDeviceInfo != null
    }

    // 通知设备变化
    private fun notifyDeviceChanged(
        oldValue: BindingDeviceInfo?,
        newValue: BindingDeviceInfo?
    ) {
        // Both values may be null; the bindDeviceChanged argument is always passed as true here.
        val infoChanged = oldValue?.deviceName != newValue?.deviceName
        val needUpdateChanged = oldValue?.isNeedUpdate != newValue?.isNeedUpdate
        if (infoChanged || needUpdateChanged) {
            listeners.takeIf { it.isNotEmpty() }?.forEach { listener ->
                listener.onDeviceChanged(false, needUpdateChanged, true)
            }
        }

    }

    // 清除实例
    fun clearInstance() {
        // Only the singleton reference is dropped; this object's listeners and cached storage stay
        // with it.
        instance = null
    }

    fun removeDevice(mac: String) {
        val removedInfo =
            bindDevices?.takeIf { it.isNotEmpty() }
                ?.find { d -> d.deviceId == mac }
        // The in-place remove does not run BindDevicesDelegate, so the selection is fixed up
        // below.
        if (removedInfo != null) bindDevices!!.remove(removedInfo)

        if (mac != selectedDeviceInfo?.deviceId) return
        // When the removed MAC was selected, the first remaining device becomes selected, or null
        // if the list is empty. That assignment updates the stored MAC through the delegate.
        selectedDeviceInfo = bindDevices?.takeIf { it.isNotEmpty() }?.first()
    }

    fun updateDeviceName(mac: String, name: String) {
        val isSelectedChanged = mac == selectedDeviceInfo?.deviceId
        // The selected object's name is mutated rather than reassigned, so the delegate does not
        // fire and listeners are called here instead.
        if (isSelectedChanged && name != selectedDeviceInfo?.deviceName) {
            selectedDeviceInfo?.deviceName = name
            listeners.takeIf { it.isNotEmpty() }?.forEach { listener ->
                listener.onDeviceChanged(false, false, true)
            }
        }
        // The list entry is renamed separately because it may be a different object from the
        // selected one.
        bindDevices?.takeIf { it.isNotEmpty() }?.find { mac == it.deviceId }?.let { eInfo ->
            eInfo.deviceName = name
        }
    }


}
