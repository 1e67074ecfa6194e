/*
 * Shows the decoded content of one HMS barcode scan and offers one action for it through a single
 * operate button. The scan arrives as a Parcelable intent extra, and showScanResult reads it back
 * through a lazy field. It first fills the raw text and the format label, then passes the scan to
 * one of three renderers according to the barcode type. Each renderer sets the type icon, the type
 * labels and the button's text and click listener. For Wi-Fi QR codes the button only asks for
 * permissions: the connection is made in onRequestPermissionsResult, using wifiInfo saved while
 * the views were filled.
 */
package com.cyvoro.miaocard.ui.other.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.util3.AppUtils
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityQrCodeDisplayLayoutBinding
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase
import qrcode.ContactIntents
import qrcode.DialIntents
import qrcode.EmailIntents
import qrcode.EventIntents
import qrcode.LocationIntents
import qrcode.SmsIntents
import qrcode.WifiConnector

class QRCodeDisplayActivity : SimpleBaseActivity<BaseViewModel, ActivityQrCodeDisplayLayoutBinding>() {

    companion object {
        const val EXTRA_SCAN_RESULT = "scan_result"

        /**
         * Request code shared by the Wi-Fi permission request and the check in
         * onRequestPermissionsResult; results with any other code go straight to super.
         */
        const val REQUEST_PERMISSION_CODE = 1001

        /**
         * Puts the scan in a bundle under EXTRA_SCAN_RESULT, the same key scanResultLazy reads, so
         * any caller holding an HmsScan can open this screen.
         */
        fun start(hmsScan: HmsScan) {
            val b = Bundle()
            b.putParcelable(EXTRA_SCAN_RESULT, hmsScan)
            AppUtils.startActivityNewTaskWithBundle(QRCodeDisplayActivity::class.java, b)
        }
    }

    override fun isLoadServiceEnabled(): Boolean = false

    override fun getTitleText() = "结果"

    /**
     * All view state is set once here from the scan. Any Throwable raised while filling the views
     * is caught, so the screen stays open with whatever had been set before the throw.
     */
    override fun initData(savedInstanceState: Bundle?) {
        //显示识别的二维码结果。
        try {
            showScanResult()
        } catch (e: Throwable) {

        }
    }

    /**
     * Reads the extra on first access and keeps that value for later calls; it is null when the
     * intent has no scan under the key.
     */
    private val scanResultLazy by lazy {
        intent.getParcelableExtra<HmsScan>(EXTRA_SCAN_RESULT)

    }

    /**
     * Returns the same cached instance each time, so the repeated calls in showScanResult all see
     * one scan.
     */
    fun getScanResult(): HmsScan? {
        return scanResultLazy
    }

    /**
     * 复制结果到剪切板
     */
    fun copyResultToClipboard() {
        // Nothing is copied and no message is shown when there is no scan or its original value
        // is null or empty.
        if (getScanResult() != null && !getScanResult()?.originalValue.isNullOrEmpty()) {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // The clip holds the whole originalValue as plain text, not the label shown in the
            // views.
            val clip = ClipData.newPlainText("Label", getScanResult()!!.originalValue)
            clipboard.setPrimaryClip(clip)
            AppUtils.logValue(getText(R.string.copy_toast))
        }
    }

    /**
     * Used for EAN-13 codes. An ISBN_NUMBER_FORM scan gets ISBN labels and an ARTICLE_NUMBER_FORM
     * scan gets Product labels, both with the type rows shown. Any other form is shown as Text
     * with the type rows hidden. In every case the button copies the raw value.
     */
    fun showIsbnOrProductOrTextResult(scan: HmsScan) {
        if (scan.scanTypeForm == HmsScan.ISBN_NUMBER_FORM) {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_isbn)
            binding.txtQrType.text = "ISBN"
            ViewUtils.setVisible(binding.txtResultTypeTitle, true)
            ViewUtils.setVisible(binding.txtResultType, true)
            binding.txtResultType.text = "ISBN"
        } else if (scan.scanTypeForm == HmsScan.ARTICLE_NUMBER_FORM) {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_product)
            binding.txtQrType.text = "Product"
            ViewUtils.setVisible(binding.txtResultTypeTitle, true)
            ViewUtils.setVisible(binding.txtResultType, true)
            binding.txtResultType.text = "Product"
        } else {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_text)
            binding.txtQrType.text = "Text"
            ViewUtils.setVisible(binding.txtResultTypeTitle, false)
            ViewUtils.setVisible(binding.txtResultType, false)
        }
        binding.btnOperate.text = getText(R.string.copy)
        binding.btnOperate.setOnClickListener {
            copyResultToClipboard()
        }
    }

    /**
     * Used for EAN-8, UPC-A and UPC-E codes. It has the same Product-or-Text split as the EAN-13
     * renderer but no ISBN case; the button always copies.
     */
    fun showProductOrTextResult(scan: HmsScan) {
        if (scan.scanTypeForm == HmsScan.ARTICLE_NUMBER_FORM) {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_product)
            binding.txtQrType.text = "Product"
            ViewUtils.setVisible(binding.txtResultTypeTitle, true)
            ViewUtils.setVisible(binding.txtResultType, true)
            binding.txtResultType.text = "Product"
        } else {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_text)
            binding.txtQrType.text = "Text"
            ViewUtils.setVisible(binding.txtResultTypeTitle, false)
            ViewUtils.setVisible(binding.txtResultType, false)
        }
        binding.btnOperate.text = getText(R.string.copy)
        binding.btnOperate.setOnClickListener {
            copyResultToClipboard()
        }
    }

    /**
     * Handles QR codes by their parsed form. The type rows are made visible first, so every branch
     * below only sets their text. Forms not listed fall through to the final Text branch, which
     * copies.
     */
    fun showResultByType(scan: HmsScan) {
        ViewUtils.setVisible(binding.txtResultTypeTitle, true)
        ViewUtils.setVisible(binding.txtResultType, true)

        if (scan.scanTypeForm == HmsScan.PURE_TEXT_FORM) {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_text)
            binding.txtQrType.text = "Text"
            binding.txtResultType.text = "Text"
            binding.btnOperate.text = getText(R.string.copy)
            binding.btnOperate.setOnClickListener {
                copyResultToClipboard()
            }
        } else if (scan.scanTypeForm == HmsScan.EVENT_INFO_FORM) {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_event)
            binding.txtQrType.text = "Event"
            binding.txtResultType.text = "Event"
            binding.btnOperate.text = getText(R.string.qr_code_add_calendar)
            binding.btnOperate.setOnClickListener {
                // The calendar intent is started only on Android N or newer. On older versions the
                // button just closes the screen without adding anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    startActivity(EventIntents.create(scan.eventInfo))
                }
                finish()
            }
        } else if (scan.scanTypeForm == HmsScan.CONTACT_DETAIL_FORM) {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_contact)
            binding.txtQrType.text = "Contact"
            binding.txtResultType.text = "Contact"
            binding.btnOperate.text = getText(R.string.qr_code_add_contact)
            binding.btnOperate.setOnClickListener {
                startActivity(ContactIntents.create(scan.contactDetail))
                finish()
            }
        } else if (scan.scanTypeForm == HmsScan.DRIVER_INFO_FORM) {
            // A driver-licence form uses the Text icon and title but shows "License" as its type,
            // and its button copies the raw value.
            binding.imgQrType.setImageResource(R.drawable.ic_qr_text)
            binding.txtQrType.text = "Text"
            binding.txtResultType.text = "License"
            binding.btnOperate.text = getText(R.string.copy)
            binding.btnOperate.setOnClickListener {
                copyResultToClipboard()
            }
        } else if (scan.scanTypeForm == HmsScan.EMAIL_CONTENT_FORM) {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_email)
            binding.txtQrType.text = "Email"
            binding.txtResultType.text = "Email"
            binding.btnOperate.text = getText(R.string.qr_code_send_email)
            binding.btnOperate.setOnClickListener {
                // Wrapped in a chooser so the user picks the mail app; the screen closes right
                // after the chooser is started.
                startActivity(
                    Intent.createChooser(
                        EmailIntents.create(scan.emailContent),
                        "Select email application."
                    )
                )
                finish()
            }
        } else if (scan.scanTypeForm == HmsScan.LOCATION_COORDINATE_FORM) {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_location)
            binding.txtQrType.text = "Location"
            binding.txtResultType.text = "Location"

            // Whether location is enabled is checked once, when the views are filled, not when the
            // button is tapped. When it is off, the button copies the coordinates' raw text
            // instead of offering navigation.
            if (LocationIntents.isLocationEnabled(applicationContext)) {
                binding.btnOperate.text = getText(R.string.qr_code_navigation)
                binding.btnOperate.setOnClickListener {
                    // If starting navigation throws, the error is printed and the screen stays
                    // open, because finish is skipped.
                    try {
                        startActivity(LocationIntents.navigationIntent(scan.locationCoordinate))
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                binding.btnOperate.text = getText(R.string.copy)
                binding.btnOperate.setOnClickListener {
                    copyResultToClipboard()
                }
            }

        } else if (scan.scanTypeForm == HmsScan.TEL_PHONE_NUMBER_FORM) {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_tel)
            binding.txtQrType.text = "Tel"
            binding.txtResultType.text = "Tel"
            binding.btnOperate.text = getText(R.string.qr_code_call)
            binding.btnOperate.setOnClickListener {
                try {
                    // As with navigation, a failed dial start is printed and leaves the activity
                    // open.
                    startActivity(DialIntents.create(scan.telPhoneNumber))
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (scan.scanTypeForm == HmsScan.SMS_FORM) {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_sms)
            binding.txtQrType.text = "SMS"
            binding.txtResultType.text = "SMS"
            binding.btnOperate.text = getText(R.string.qr_code_send_sms)
            binding.btnOperate.setOnClickListener {
                startActivity(SmsIntents.create(scan.smsContent))
                finish()
            }
        } else if (scan.scanTypeForm == HmsScan.WIFI_CONNECT_INFO_FORM) {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_wifi)
            binding.txtQrType.text = "Wi-Fi"
            binding.txtResultType.text = "Wi-Fi"
            binding.btnOperate.text = getText(R.string.qr_code_connect_network)
            // Saved here because the permission callback receives no scan, and reads the
            // connection details from this field instead.
            wifiInfo = scan.wifiConnectionInfo
            binding.btnOperate.setOnClickListener {

                // The tap only requests both Wi-Fi permissions; the connection is made in
                // onRequestPermissionsResult once both are granted.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE
                    ), REQUEST_PERMISSION_CODE
                )
            }
        } else if (scan.scanTypeForm == HmsScan.URL_FORM) {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_website)
            binding.txtQrType.text = "WebSite"
            binding.txtResultType.text = "WebSite"
            binding.btnOperate.text = getText(R.string.qr_code_open_browser)
            binding.btnOperate.setOnClickListener {
                // The raw value is used as the URI as it stands. The view intent starts only if
                // some activity can handle it, and unlike the other actions this one does not
                // close the screen.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scan.originalValue))
                if (intent.resolveActivity(packageManager) != null) {
                    this.startActivity(intent)
                }
            }
        } else {
            binding.imgQrType.setImageResource(R.drawable.ic_qr_text)
            binding.txtQrType.text = "Text"
            binding.txtResultType.text = "Text"
            binding.btnOperate.text = getText(R.string.copy)
            binding.btnOperate.setOnClickListener {
                copyResultToClipboard()
            }
        }
    }

    /**
     * Set only by the Wi-Fi branch of showResultByType; for every other result it stays null.
     */
    private var wifiInfo: HmsScan.WiFiConnectionInfo? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Both grants are needed, in the order they were requested. For example, results of
            // [GRANTED, DENIED] skip the connection, and so does an array shorter than two; the
            // screen then stays open.
            if (grantResults.size > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                if (wifiInfo != null) {
                    // The connection attempt is started first, and then the system Wi-Fi settings
                    // are opened so the user can see the outcome before this screen closes.
                    WifiConnector(this).connect(
                        wifiInfo!!.ssidNumber,
                        wifiInfo!!.password,
                        wifiInfo!!.cipherMode
                    );
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    finish()
                }
            }
        }
        // Runs for every request code, whether or not the Wi-Fi branch ran.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    private fun showScanResult() {
        // With no scan in the intent there is nothing to show, so the screen closes before any
        // view is touched.
        if (getScanResult() == null) {
            finish()
            return
        }
        binding.txtResultContent.text = getScanResult()!!.originalValue
        // Maps the symbology to a readable label; a type not listed here leaves the format text
        // empty.
        binding.txtQrCodeFormat.text = when (getScanResult()!!.scanType) {
            HmsScanBase.QRCODE_SCAN_TYPE -> "QR code" // QR code
            HmsScanBase.AZTEC_SCAN_TYPE -> "AZTEC code" // Aztec code
            HmsScanBase.DATAMATRIX_SCAN_TYPE -> "DATAMATRIX code" // Data Matrix code
            HmsScanBase.PDF417_SCAN_TYPE -> "PDF417 code" // Pdf417
            HmsScanBase.CODE93_SCAN_TYPE -> "CODE93" // Code 93
            HmsScanBase.CODE39_SCAN_TYPE -> "CODE39" // Code 39
            HmsScanBase.CODE128_SCAN_TYPE -> "CODE128" // Code 128
            HmsScanBase.EAN13_SCAN_TYPE -> "EAN13 code" // EAN-13
            HmsScanBase.EAN8_SCAN_TYPE -> "EAN8 code" // EAN-8
            HmsScanBase.ITF14_SCAN_TYPE -> "ITF14 code" // ITF14
            HmsScanBase.UPCCODE_A_SCAN_TYPE -> "UPCCODE_A" // UPC-A
            HmsScanBase.UPCCODE_E_SCAN_TYPE -> "UPCCODE_E" // UPC-E
            HmsScanBase.CODABAR_SCAN_TYPE -> "CODABAR" // Codabar
            else -> ""
        }

        // QR codes go to the renderer that reads the parsed content form, EAN-13 codes can be ISBN
        // or product numbers, and EAN-8 and UPC codes can only be product numbers.
        if (getScanResult()!!.scanType == HmsScanBase.QRCODE_SCAN_TYPE) {
            showResultByType(getScanResult()!!)
        } else if (getScanResult()!!.scanType == HmsScanBase.EAN13_SCAN_TYPE) {
            showIsbnOrProductOrTextResult(getScanResult()!!)
        } else if (getScanResult()!!.scanType == HmsScanBase.EAN8_SCAN_TYPE ||
            getScanResult()!!.scanType == HmsScanBase.UPCCODE_A_SCAN_TYPE ||
            getScanResult()!!.scanType == HmsScanBase.UPCCODE_E_SCAN_TYPE) {
            showProductOrTextResult(getScanResult()!!)
        }else{
            // All other symbologies, such as Code 128 or PDF417, are shown as plain text with the
            // type rows hidden, and their button copies the raw value.
            binding.imgQrType.setImageResource(R.drawable.ic_qr_text)
            binding.txtQrType.text = "Text"
            binding.btnOperate.text = getText(R.string.copy)
            binding.btnOperate.setOnClickListener {
                copyResultToClipboard()
            }
            ViewUtils.setVisible(binding.txtResultTypeTitle, false)
            ViewUtils.setVisible(binding.txtResultType, false)
        }
    }
}
