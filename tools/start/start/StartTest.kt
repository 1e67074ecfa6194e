package start

import android.widget.TextView
import app.user.PrivacyManager
import com.cyvoro.miaocard.R
import app.user.UserSession
import com.huawei.hms.hmsscankit.ScanKitActivity
import com.cyvoro.miaocard.ui.SplashActivity
import com.cyvoro.miaocard.ui.home.activity.HomeActivity
import com.cyvoro.miaocard.ui.card.activity.CardPackDetailOfStoreActivity
import com.cyvoro.user.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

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

    /** Signed in through the login page once; from then on the launcher, the scan shortcut and a card pack link lead past it. */
    @Test
    fun storedLoginLeadsHomeAndShortcutAndLinkRouteThere() {
        val server = AppServer().apply { start(0) }
        System.setProperty("app.server", server.url())
        try {
            val phone = Phone()
            phone.signIn(server, "13800000002")
            assertTrue(phone.screen(), UserSession.AuthTokenStore.isLogin())

            phone.close()
            val before = phone.history.size
            phone.launch()
            phone.until { phone.top is HomeActivity }
            assertEquals(listOf(SplashActivity::class.java, HomeActivity::class.java),
                phone.history.drop(before).map { it.javaClass })

            phone.shortcut("scan")
            phone.until { phone.top is HomeActivity }
            assertEquals(1, phone.top!!.intent.getIntExtra("key_action_type", 0))
            phone.click("btn_txt_right")
            assertTrue(phone.screen(), phone.top is ScanKitActivity)

            phone.open("mcapp://open?codeType=1&cardPackId=42")
            phone.until { phone.top is CardPackDetailOfStoreActivity }
            assertEquals(42L, phone.top!!.intent.getLongExtra("key_card_pack_id", 0))
        } finally {
            System.clearProperty("app.server")
            server.stop()
        }
    }
}

/** Launched, the privacy policy agreed and [mobile] signed in through the login page with the code that [server] texted: the home page shows. */
fun Phone.signIn(server: AppServer, mobile: String) {
    launch()
    until { screen().contains("privacy_confirm") }
    waitMs(6000)
    click("privacy_confirm")
    click("imgPrivacy")
    type("etPhoneNo", mobile)
    click("btn_get_verify_code")
    until { server.codes.containsKey(mobile) }
    type("etVerifyCode", server.codes[mobile]!!)
    click("btn_login")
    until { top is HomeActivity }
}

/** Waits, 100 ms a step and 10 s at most, until [done]. */
fun Phone.until(done: () -> Boolean) = repeat(100) { if (!done()) waitMs(100) }
