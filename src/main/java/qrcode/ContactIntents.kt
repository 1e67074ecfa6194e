/*
 * Builds the system insert-contact intent, filling name, phone and email from the scanned card; a
 * null card puts null into all three extras.
 */
package qrcode

import android.content.Intent
import android.provider.ContactsContract
import com.huawei.hms.ml.scan.HmsScan

/** 把扫到的名片存为联系人 */
object ContactIntents {
    fun create(contact: HmsScan.ContactDetail?): Intent = Intent(ContactsContract.Intents.Insert.ACTION).apply {
        type = ContactsContract.RawContacts.CONTENT_TYPE
        putExtra(ContactsContract.Intents.Insert.NAME, contact?.peopleName)
        putExtra(ContactsContract.Intents.Insert.PHONE, contact?.tel)
        putExtra(ContactsContract.Intents.Insert.EMAIL, contact?.email)
    }
}
