/*
 * Builds a mailto compose intent with subject and body from the scanned email; a null email yields
 * "mailto:" and null extras.
 */
package qrcode

import android.content.Intent
import android.net.Uri
import com.huawei.hms.ml.scan.HmsScan

/** 给扫到的邮箱写邮件 */
object EmailIntents {
    fun create(email: HmsScan.EmailContent?): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email?.addressInfo ?: ""))).apply {
            putExtra(Intent.EXTRA_SUBJECT, email?.subjectInfo)
            putExtra(Intent.EXTRA_TEXT, email?.bodyInfo)
        }
}
