/*
 * Checks DeviceViewModel against Answers replies after the app's BLE layer has been connected to a
 * CardDevice through Robolectric's Bluetooth shadows. connect() must run in this order: inRange,
 * init, connect, a looper idle, notifyConnection on the newest GATT, waiting for the link, and
 * only then attach. tearDown clears the peer on the fastble BleManager instance after each test.
 * The rename and binding-check tests use no connection at all.
 */
package device.vm

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import app.base.BaseApplication
import app.device.command.QueryDeviceInfoCommand
import c9.BleManager
import com.clj.fastble.data.BleDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Answers
import server.await
import standin.device.CardDevice
import standin.device.inRange

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DeviceViewModelTest {
    @get:Rule
    val answers = Answers()

    @After
    fun tearDown() {
        com.clj.fastble.BleManager.getInstance().setPeer(null)
    }

    /** Connects the app's BLE layer to the card stand-in over Robolectric's radio. */
    private fun connect(card: CardDevice) {
        val app = RuntimeEnvironment.getApplication()
        val device = card.inRange()
        BleManager.getInstance().init(app)
        BleManager.getInstance().connect(BleDevice(device))
        // Lets posted connect work run so that bluetoothGatts holds a GATT for last() to take.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(device.let { shadowOf(it).bluetoothGatts.last() }).notifyConnection(card.mac)
        // await stops only on a non-null value, so false is turned into null to keep polling.
        await { if (BleManager.getInstance().isConnectedByMac(card.mac)) true else null }
        card.attach()
    }

    @Test
    fun connectedCardAnswersInfoAndIsBoundWithItsModel() {
        // The version 0x0102 (258) is what the assertion below expects back in
        // connectInfo.version.
        val card = CardDevice("AA:BB:CC:DD:EE:01", "P501-EE01", 0x0102)
        connect(card)
        BleManager.getInstance().addCommand(QueryDeviceInfoCommand())
        // connectInfo stays null until the card's answer to QueryDeviceInfoCommand is parsed, so
        // await polls for it.
        assertEquals(0x0102, await { BleManager.getInstance().connectInfo?.version })

        answers["bindingDevice"] = "{\"code\":200,\"msg\":\"ok\",\"data\":true}"
        val vm = DeviceViewModel()
        vm.bindDevice(card.mac)
        // A successful bind posts the mac itself to textLiveData.
        assertEquals(card.mac, await { vm.textLiveData.value })
        val bind = answers.requests.map { it.first.toString() }.single { it.contains("bindingDevice") }
        // The whole request URL is searched, so these are query parameters. deviceId is the mac
        // without colons, so AA:BB:CC:DD:EE:01 becomes AABBCCDDEE01.
        assertEquals(true, bind.contains("deviceId=AABBCCDDEE01") && bind.contains("modelName=1"))
    }

    @Test
    fun renameIsSentAndTheNewNameReachesTheDetailScreens() {
        answers["device/update"] = "{\"code\":200,\"msg\":\"ok\",\"data\":true}"
        val vm = DeviceViewModel()
        vm.renameDevice("AA:BB:CC:DD:EE:05", "书桌上的卡")
        // The new name arrives through errorLiveData.
        assertEquals("书桌上的卡", await { vm.errorLiveData.value })
        val update = answers.requests.map { it.first.toString() }.single { it.contains("device/update") }
        assertEquals(true, update.contains("deviceId=AABBCCDDEE05"))
    }

    @Test
    fun bindingCheckStoresStatusAndAFailedCheckClearsSuccess() {
        val vm = DeviceViewModel()
        answers["checkBindingStatus"] = "{\"code\":200,\"msg\":\"ok\",\"data\":2}"
        // disconnectDevice is what sends checkBindingStatus here. The state 2 read below is the
        // reply's data.
        vm.disconnectDevice("AA:BB:CC:DD:EE:02")
        assertEquals(2, await { vm.stateLiveData.value }.state)

        answers["checkBindingStatus"] = "{\"code\":500,\"msg\":\"down\",\"data\":null}"
        // Cleared first, so the assertNull below shows that the failed check left no state behind.
        vm.stateLiveData.value = null
        vm.disconnectDevice("AA:BB:CC:DD:EE:02")
        assertEquals(false, await { vm.successFlag.value })
        assertNull(vm.stateLiveData.value)
    }
}
