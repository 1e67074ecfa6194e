/*
 * Registers a BleGattCallback with BleManager under a hand-built LifecycleOwner, then drives a
 * real connect and disconnect to a CardDevice through Robolectric's Bluetooth shadows. Each
 * callback is recorded as a string. idleUntil drains the main looper up to 300 times, 10 ms apart,
 * until its condition holds. If the condition never holds it returns quietly, leaving the
 * following assert to fail. Once the owner reaches DESTROYED, a fresh connect must add nothing to
 * the event list.
 */
package callback

import android.bluetooth.BluetoothGatt
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.base.BaseApplication
import c9.BleManager
import com.clj.fastble.data.BleDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.device.CardDevice
import standin.device.inRange

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BleGattCallbackTest {

    private fun idleUntil(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
    }

    /** A screen's listener, registered with its lifecycle, hears the BLE layer's connect and disconnect, and nothing after it is destroyed. */
    @Test
    fun screenListenerGetsConnectAndDisconnectUntilDestroyed() {
        val events = ArrayList<String>()
        val owner = object : LifecycleOwner {
            // createUnsafe skips LifecycleRegistry's main-thread checks, so the test thread can
            // set the state directly.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // The owner is RESUMED before registering, so the listener is active when the connection
        // events arrive.
        owner.registry.currentState = Lifecycle.State.RESUMED
        BleManager.getInstance().addGattCallback(owner, object : BleGattCallback {
            override fun onStartConnect() { events.add("start") }
            override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) { events.add("connected:" + bleDevice?.mac) }
            override fun onDisConnected(isActiveDisConnected: Boolean, bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) { events.add("disconnected:$isActiveDisConnected") }
        })

        val card = CardDevice("AA:BB:CC:DD:EE:03", "P501-EE03", 0x0102)
        val app = RuntimeEnvironment.getApplication()
        val device = card.inRange()
        BleManager.getInstance().init(app)
        BleManager.getInstance().connect(BleDevice(device))
        shadowOf(Looper.getMainLooper()).idle()
        // Reports the connection on the GATT that connect just opened.
        shadowOf(shadowOf(device).bluetoothGatts.last()).notifyConnection(card.mac)
        idleUntil { events.any { it.startsWith("connected") } }
        // onStartConnect comes before onConnectSuccess, and the device it reports carries the
        // card's MAC.
        assertEquals(listOf("start", "connected:" + card.mac), events)

        BleManager.getInstance().disconnect()
        idleUntil { events.size > 2 }
        // A disconnect the app asked for is reported with isActiveDisConnected set to true.
        assertEquals("disconnected:true", events.last())
        assertTrue(!BleManager.getInstance().isConnected())

        // After DESTROYED, a reconnect followed by one idle must leave the cleared list empty.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        events.clear()
        BleManager.getInstance().connect(BleDevice(device))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.isEmpty())
    }
}
