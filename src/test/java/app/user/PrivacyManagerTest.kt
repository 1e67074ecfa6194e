/*
 * Sets the agreement flag, the agreement version and teenager mode, calls resetPrivacy, and reads
 * each value back. Teenager mode is set on the object that requirePrivacyAgreement returns and
 * read back through a second call to it, so the reset is observed through that same accessor. MMKV
 * is initialised before any PrivacyManager call.
 */
package app.user

import app.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.tencent.mmkv.MMKV
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PrivacyManagerTest {

    @Test
    fun resetDropsTheTeenagerSettingsButKeepsTheAgreementAndItsVersion() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        PrivacyManager.setPrivacyAgreed(true)
        PrivacyManager.setPrivacyVersion("2.1.0")
        PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode = true

        PrivacyManager.resetPrivacy()

        assertTrue(PrivacyManager.loadPrivacyAgreed())
        assertEquals("2.1.0", PrivacyManager.getPrivacyVersion())
        assertFalse(PrivacyManager.requirePrivacyAgreement().isOpenTeenagerMode)
    }
}
