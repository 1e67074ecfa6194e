package start

import android.widget.TextView
import app.user.PrivacyManager
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.ui.SplashActivity
import com.cyvoro.user.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start as a phone runs it: launcher, splash with name and version, then login with the privacy dialog. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherShowsSplashThenLoginWithPrivacyDialogUntilAgreed() {
        val phone = Phone()
        phone.launch()
        val splash = phone.history.first() as SplashActivity
        val name = splash.findViewById<TextView>(R.id.txt_splash_name).text.toString()
        assertEquals(splash.getString(R.string.app_name) + " V1.0.0", name)

        repeat(30) { if (!phone.screen().contains("privacy_confirm")) phone.waitMs(100) } // splash for a second, then login and its dialog
        assertTrue(phone.screen(), phone.top is LoginActivity)
        assertTrue(phone.screen(), phone.screen().contains("privacy_confirm"))

        assertFalse(PrivacyManager.loadPrivacyAgreed())
        phone.waitMs(6000)
        phone.click("privacy_confirm")
        assertFalse(phone.screen().contains("privacy_confirm"))
        assertTrue(PrivacyManager.loadPrivacyAgreed())
        assertEquals(LoginActivity::class.java, phone.top!!.javaClass)
    }
}
