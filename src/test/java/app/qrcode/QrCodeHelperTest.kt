/*
 * Draws the share code for pack 42 with ShareHelper, decodes the bitmap with the ZXing QR reader,
 * and feeds the text to QrCodeHelper as an HmsScan of unknown type. The parse must ask the caller
 * to finish and start the store's pack detail screen with that id. The test reads the started
 * activity from the application's shadow, since the helper starts activities from the app context.
 */
package app.qrcode

import android.graphics.Bitmap
import app.base.BaseApplication
import app.share.ShareHelper
import com.cyvoro.miaocard.ui.card.activity.CardPackDetailOfStoreActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.huawei.hms.ml.scan.HmsScan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A card pack's share code, as the app draws it, is scanned back and opens that pack. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class QrCodeHelperTest {

    /**
     * Copies the bitmap's ARGB pixels into one array, with a stride equal to the width, then
     * binarizes them with HybridBinarizer and decodes. decode throws if it finds no QR code, which
     * fails the test.
     */
    private fun read(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun aScannedCardPackCodeOpensThePack() {
        val text = read(ShareHelper.createQrCode(42L))
        val result = QrCodeHelper.parseScanResult(QrCodeHelper.TYPE_UNKNOWN, HmsScan.ofQrText(text))

        assertTrue(result.isNeedFinish)
        val started = shadowOf(app.base.Application).nextStartedActivity // the app context the code holds
        assertEquals(CardPackDetailOfStoreActivity::class.java.name, started.component!!.className)
        // getLongExtra falls back to 0, so a missing extra fails this check instead of passing it.
        assertEquals(42L, started.getLongExtra("key_card_pack_id", 0))
    }
}
