/*
 * Connects the BLE layer to a CardDevice with the same steps as DeviceViewModelTest, written
 * inline. MMKV is initialized by hand because no Answers rule does it here. After the info query
 * has filled connectInfo, the picture is synced. The test waits for a final upload state and
 * compares the card's received bytes with the file.
 */
package device.vm

import android.os.Looper
import app.base.BaseApplication
import app.device.command.QueryDeviceInfoCommand
import c9.BleManager
import com.clj.fastble.data.BleDevice
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.await
import standin.device.CardDevice
import standin.device.inRange
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DeviceWallPaperSettingVMTest {

    @After
    fun tearDown() {
        com.clj.fastble.BleManager.getInstance().setPeer(null)
    }

    @Test
    fun pictureIsStartedOnTheCardAndSentWhole() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val card = CardDevice("AA:BB:CC:DD:EE:06", "MJC-EE06", 0x0102)
        val device = card.inRange()
        BleManager.getInstance().init(RuntimeEnvironment.getApplication())
        BleManager.getInstance().connect(BleDevice(device))
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(shadowOf(device).bluetoothGatts.last()).notifyConnection(card.mac)
        await { if (BleManager.getInstance().isConnectedByMac(card.mac)) true else null }
        card.attach()
        BleManager.getInstance().addCommand(QueryDeviceInfoCommand()) // as the connection flow does: the MTU and version come with it
        // Waits for connectInfo before any upload, since the MTU and version come with it.
        await { BleManager.getInstance().connectInfo }

        // The path is relative to the test's working directory.
        val picture = File("tools/start/wallpaper.png") // 240 x 360, the largest the card takes
        val vm = DeviceWallPaperSettingVM()
        vm.syncWallPaperToDevice(picture)
        // takeIf gives null for types below 4, so await keeps polling until the upload reports a
        // type of 4 or more.
        val done = await { vm.uploadState.value?.takeIf { it.type >= 4 } }
        assertEquals("设置壁纸成功", done.message)
        // The bytes must match the file exactly, so the picture arrived whole and unchanged.
        assertArrayEquals(picture.readBytes(), card.wallpaper)
    }
}
