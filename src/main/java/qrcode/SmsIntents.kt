/*
 * Builds an SMS compose intent to the scanned number, prefilled through the "sms_body" extra; with
 * no number the URI is "smsto:".
 */
package qrcode

import android.content.Intent
import android.net.Uri
import com.huawei.hms.ml.scan.HmsScan

/** 给扫到的号码发短信 */
object SmsIntents {
    fun create(sms: HmsScan.SmsContent?): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (sms?.destPhoneNumber ?: ""))).apply {
            putExtra("sms_body", sms?.msgContent)
        }
}
