package standin.device

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Puts the card in Robolectric's radio range: Bluetooth on, the card's device named, and each connection to it offered the card's service (every characteristic may notify). */
fun CardDevice.inRange(): BluetoothDevice {
    val adapter = (RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    shadowOf(adapter).setEnabled(true)
    val device = adapter.getRemoteDevice(mac)
    shadowOf(device).setName(name)
    shadowOf(device).setGattConnectionInterceptor { gatt ->
        shadowOf(gatt).addDiscoverableService(service())
        service().characteristics.forEach { shadowOf(gatt).allowCharacteristicNotification(it) }
    }
    return device
}
