/*
 * Drives the add-device screen against a simulated Bluetooth stack and canned server replies. A
 * scan result is pushed into the one scan callback the screen registered, and the list and its
 * count label are then checked. In the first test, a tap connects the card: its GATT connection is
 * completed by hand, and the card asks for a sync. The screen should then bind the card on the
 * server and finish. The second test pushes two results in quick succession and checks that both
 * are listed, in the order they arrived.
 */
package com.cyvoro.miaocard.ui.device.activity

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanSettings
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Looper
import app.base.BaseApplication
import c9.BleManager
import com.cyvoro.miaocard.ble.manager.BleConnectManager
import com.cyvoro.miaocard.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Answers
import server.ok
import standin.device.CardDevice
import standin.device.inRange
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ScanDeviceAdapter

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AddDeviceActivityTest {
    /**
     * Gives canned replies keyed by request path and records each request made.
     */
    @get:Rule
    val answers = Answers()
    /**
     * The recorded requests as strings, used to find the bind call and in failure messages.
     */
    private val asked get() = answers.requests.map { it.first.toString() }

    @After
    fun tearDown() {
        // The library's manager is a singleton that outlives each test, so its peer is cleared
        // after every test.
        com.clj.fastble.BleManager.getInstance().setPeer(null)
    }

    /**
     * Up to 300 rounds of 50 ms of looper time plus 10 ms of real sleep, so background threads can
     * run. On timeout it returns quietly, and the assert that follows reports the failure.
     */
    private fun idleUntil(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (check()) return
            Thread.sleep(10)
        }
    }

    /** Scan finds the card, a tap connects it, the card syncs, and the unbound card is bound to the account. */
    @Test
    fun scannedCardIsConnectedAndBound() {
        val app = RuntimeEnvironment.getApplication()
        // Fixed replies for the binding status and bind calls, so the flow goes on to binding.
        answers["checkBindingStatus"] = ok("0")
        answers["bindingDevice"] = ok("true")
        // Granted before the activity is built, so the scan starts during setup and its callback
        // exists for the next steps.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION)
        val card = CardDevice("AA:BB:CC:DD:EE:04", "MJC-EE04", 0x0102)
        val device = card.inRange()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        BleManager.getInstance().init(app)

        // setup() starts the scan, and single() below fails unless exactly one scan callback was
        // registered.
        val controller = Robolectric.buildActivity(AddDeviceActivity::class.java).setup()
        val activity = controller.get()
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        scanner.scanCallbacks.single().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, null, -50, 0))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // With one card, the test waits for more than one item, just as the second test waits for
        // more than two with two cards.
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        assertEquals("发现1台设备", activity.findViewById<TextView>(R.id.txt_find_device_count).text.toString())

        // A RecyclerView builds no view holders until it is measured and laid out, so position 0
        // would otherwise be null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.btn_device_connect).performClick()
        idleUntil { shadowOf(device).bluetoothGatts.isNotEmpty() }
        // Completes the GATT connection the tap opened, on the most recent GATT for this device.
        shadowOf(shadowOf(device).bluetoothGatts.last()).notifyConnection(card.mac)
        idleUntil { BleManager.getInstance().isConnectedByMac(card.mac) }
        // The card is attached once the connection is up, then asks for a sync; the screen is
        // expected to bind and finish after that.
        card.attach().requestSync()
        idleUntil { activity.isFinishing }
        assertTrue("asked=$asked sent=${card.received.map { it[0] }} info=${BleManager.getInstance().connectInfo}", activity.isFinishing)
        // The bound id is the MAC without colons: AA:BB:CC:DD:EE:04 becomes AABBCCDDEE04.
        assertTrue(asked.any { it.contains("bindingDevice") && it.contains("deviceId=AABBCCDDEE04") })
        assertTrue("the home's connect hint reads this", BleConnectManager.getInstance().isConnected())
    }

    /** Two cards in range whose scan results come in back to back are both listed. */
    @Test
    fun twoCardsScannedTogetherAreBothListed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION)
        val first = CardDevice("AA:BB:CC:DD:EE:04", "MJC-EE04", 0x0102).inRange()
        val second = CardDevice("AA:BB:CC:DD:EE:05", "MJC-EE05", 0x0102).inRange()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        BleManager.getInstance().init(app)

        val activity = Robolectric.buildActivity(AddDeviceActivity::class.java).setup().get()
        val scan = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
        // The two results arrive back to back with no idling in between, which is the case under
        // test.
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(first, null, -50, 0))
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(second, null, -60, 0))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { (list.adapter?.itemCount ?: 0) > 2 }
        assertEquals("发现2台设备", activity.findViewById<TextView>(R.id.txt_find_device_count).text.toString())
        // The adapter's data holds just the two cards, in the order their results came in.
        assertEquals(listOf(first.address, second.address), (list.adapter as ScanDeviceAdapter).data.map { it.mac })
    }
}
