/*
 * Drives the card-pack sync flows against a CardDevice reached through Robolectric's Bluetooth
 * shadows, with HTTP replies registered on the Answers rule. setUp registers the study-progress
 * and file-download replies and then connects, so each test body starts with a linked card whose
 * device info has been read. Results are observed in one of two ways: through the SyncCallback
 * delegate's fields when a test goes through the screen-level CardPackSyncViewModel, or through
 * the SyncMessage list when it drives the app.cardpack engine directly. tearDown sets the fastble
 * peer to null, disconnects and drains the main looper.
 */
package app.sync

import android.Manifest
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.base.BaseApplication
import app.device.command.QueryDeviceInfoCommand
import c9.BleManager
import com.clj.fastble.data.BleDevice
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Answers
import server.await
import server.ok
import standin.device.CardDevice
import standin.device.inRange
import sync.SyncMessage

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CardPackSyncTest {
    @get:Rule
    val answers = Answers()
    /**
     * Byte i is i*7 truncated to a byte, so byte 3 is 21 and byte 40 is 280-256=24; a dropped,
     * repeated or reordered byte therefore fails the byte-for-byte comparison.
     */
    private val packFile = ByteArray(100) { (it * 7).toByte() }
    /**
     * card.mac is the address that connect passes to notifyConnection and then waits on with
     * isConnectedByMac.
     */
    private val card = CardDevice("AA:BB:CC:DD:EE:07", "P501-EE07", 0x0102)

    /** What the screen's delegate heard. */
    private val progress = ArrayList<Int>()
    private var success: String? = null
    private var failure: String? = null
    /**
     * One delegate is shared by every screen() call. It appends each progress value, and it
     * overwrites success or failure with the latest message, so await { success } returns as soon
     * as any success arrives.
     */
    private val delegate = object : SyncCallback {
        override fun onProgress(progress: Int) { this@CardPackSyncTest.progress.add(progress) }
        override fun onSuccessSync(message: String) { success = message }
        override fun onFailSync(message: String) { failure = message }
    }

    @Before
    fun setUp() {
        // The server's progress for pack 7 gives version 2, which is the version the first test
        // then finds stored with the pack on the card.
        answers["cardPack/study/progress"] = ok("{\"cardPackId\":7,\"cardNum\":30,\"dayCardNum\":10,\"version\":2,\"studyingIndex\":0}")
        // The download reply is the raw packFile bytes, which is what lets the card's stored file
        // be compared with packFile directly.
        answers["cardPack/downloadFile"] = packFile
        connect()
    }

    @After
    fun tearDown() {
        com.clj.fastble.BleManager.getInstance().setPeer(null)
        BleManager.getInstance().disconnect()
        // Runs whatever the disconnect posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Connects the app's BLE layer to the card stand-in over Robolectric's radio and reads its info. */
    private fun connect() {
        val app = RuntimeEnvironment.getApplication()
        val device = card.inRange()
        // Initialises the BLE layer with the application before connect uses it.
        BleManager.getInstance().init(app)
        BleManager.getInstance().connect(BleDevice(device))
        // Idling lets the connect request reach the shadow device, so a BluetoothGatt exists for
        // the next line to report on.
        shadowOf(Looper.getMainLooper()).idle()
        // Reports the connection on the most recently opened GATT, which is the one that connect
        // just created.
        shadowOf(shadowOf(device).bluetoothGatts.last()).notifyConnection(card.mac)
        // await keeps polling while its block returns null, so false is mapped to null to keep
        // waiting until the BLE layer sees this MAC as connected.
        await { if (BleManager.getInstance().isConnectedByMac(card.mac)) true else null }
        // Attaches the card only after the link is confirmed and before any command is queued.
        card.attach()
        BleManager.getInstance().addCommand(QueryDeviceInfoCommand())
        // Waits until the info query's reply has filled connectInfo.version, so every test starts
        // with the device info already read.
        await { BleManager.getInstance().connectInfo?.version }
    }

    /**
     * Each call builds a fresh activity and grants write-storage permission before creating the
     * view model that reports to the shared delegate.
     */
    private fun screen(): CardPackSyncViewModel {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return CardPackSyncViewModel.createViewModel(activity, delegate)
    }

    /**
     * The Command tests show a packet as its code followed by data and a checksum, so this gives
     * the command code of each received packet, in arrival order.
     */
    private fun commands() = card.received.map { it[0] }

    @Test
    fun packOnThePhoneGetsOntoTheCardWithProgress() {
        screen().importCardPack(7, "英语一年级", isContainImgResource = false)
        assertEquals("数据同步成功", await { success })
        val pack = card.packs[7L]!!
        assertArrayEquals(packFile, pack.file)
        assertEquals("英语一年级", pack.name)
        assertEquals(2, pack.version)
        // 100 bytes in 11-byte packets: the screen hears the packet count rise (LiveData may merge the last ones).
        assertTrue(progress.toString(), progress.containsAll((1..9).toList()))
    }

    /** The engine alone, with every message it posts. */
    private fun engine(): Pair<app.cardpack.CardPackSyncViewModel, List<SyncMessage>> {
        val messages = ArrayList<SyncMessage>()
        val engine = app.cardpack.CardPackSyncViewModel()
        // observeForever needs no lifecycle owner, so every message the engine posts is recorded
        // until the test ends.
        engine.syncMessages.observeForever { messages.add(it) }
        return engine to messages
    }

    @Test
    fun aPackTheCardHoldsIsNotSentAgainOnlyItsStudyStatesAre() {
        // Seeds pack 7 on the card with the same file as the server and the version 2 that the
        // server reports below, with one study state in slot 0.
        card.packs[7L] = CardDevice.Pack().apply {
            file = packFile
            version = 2
            // card 3, due 2026-05-04 10:30, repeated twice
            studyStates[0] = byteArrayOf(0, 3, 0x07, 0xEA.toByte(), 5, 4, 10, 30, 2)
        }
        answers["cardPack/accept/studyStatus"] = ok("null")
        answers["cardPack/deviceVersion/info"] = ok("{\"currentVersion\":2,\"hasImgFileUpdate\":false}")
        // The server's latest states hold a single remembered card, index 5. The test expects that
        // card to be written back to the card after the card's own state has been uploaded.
        answers["cardPack/latest/studyStatus/list"] = ok("{\"cardPackId\":7,\"version\":2,\"rememberList\":" +
            "[{\"cardIndex\":5,\"repetitionNum\":1,\"nextReviewTime\":\"202605061200\"}]}")
        val (engine, messages) = engine()
        engine.startCardPackSync(7, "英语一年级", false, false)
        // Types 4 and 5 are the messages this test treats as the end of a sync. The first of them
        // must carry the success text.
        await { messages.firstOrNull { it.type == 4 || it.type == 5 } }.let { assertEquals("数据同步成功", it.message) }

        // commands() reduces each received packet to its first byte, so these lines check that no
        // 0x10 packet arrived and that exactly three 0x14 packets did.
        assertTrue(0x10.toByte() !in commands())
        assertEquals(3, commands().count { it == 0x14.toByte() })
        // The card's own state went to the server before the server's states came back.
        assertTrue(answers.bodyOf("cardPack/accept/studyStatus").contains("\"cardIndex\":3"))
        // The server's remembered card lands in slot 1 of pack 7's study states, in the same
        // nine-byte form as the state seeded in slot 0.
        assertArrayEquals(byteArrayOf(0, 5, 0x07, 0xEA.toByte(), 5, 6, 12, 0, 1), card.packs[7L]!!.studyStates[1])
    }

    @Test
    fun aFullCardFailsTheSyncOnTheScreenWithItsReason() {
        // With storageFull set, the import must fail through onFailSync with the storage message,
        // and no file may be stored.
        card.storageFull = true
        screen().importCardPack(7, "英语一年级", isContainImgResource = false)
        assertEquals("设备存储空间不足", await { failure })
        // The safe call keeps this check valid whether the card made no entry for pack 7 or made
        // one without a file.
        assertEquals(null, card.packs[7L]?.file)
    }

    @Test
    fun aScreenThatSetsUpItsSyncTwiceHearsTheResultOnce() {
        card.storageFull = true
        val failures = ArrayList<String>()
        val listener = object : SyncCallback { override fun onFailSync(message: String) { failures.add(message) } }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // createViewModel is called twice with the same activity and listener. The single-element
        // list at the end shows the failure reached the listener once, not once per call.
        CardPackSyncViewModel.createViewModel(activity, listener)
        CardPackSyncViewModel.createViewModel(activity, listener).importCardPack(7, "英语一年级", isContainImgResource = false)
        await { failures.firstOrNull() }
        assertEquals(listOf("设备存储空间不足"), failures)
    }

    @Test
    fun theCardsPacksAreListedAndOneIsDeleted() {
        card.packs[7L] = CardDevice.Pack().apply { file = packFile }
        card.packs[9L] = CardDevice.Pack().apply { file = packFile }
        // The details reply lists both ids, and the test waits for the list's value to hold two
        // packs.
        answers["cardPack/details/byIds"] = ok("[{\"cardPackId\":7},{\"cardPackId\":9}]")
        val vm = app.cardpack.CardPackInDeviceVM()
        vm.getCardPacksFromDevice()
        assertEquals(2, await { vm.cardPacks.value }.size)
        // The details request body is the card's pack ids as a JSON array.
        assertEquals("[7,9]", answers.bodyOf("cardPack/details/byIds"))
        // Deleting pack 7 removes it from the card itself, which the key set checked at the end
        // shows.
        vm.deleteCardPack(7)
        assertEquals(7L, await { vm.cardPackCount.value })
        assertEquals(setOf(9L), card.packs.keys)
    }
}
