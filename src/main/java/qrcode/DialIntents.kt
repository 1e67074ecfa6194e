/*
 * Builds a dial-pad intent for the scanned number; with no number the URI is just "tel:".
 */
package qrcode

import android.content.Intent
import android.net.Uri
import com.huawei.hms.ml.scan.HmsScan

/** 拨打扫到的号码（打开拨号盘） */
object DialIntents {
    fun create(tel: HmsScan.TelPhoneNumber?): Intent =
        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (tel?.telPhoneNumber ?: "")))
}
