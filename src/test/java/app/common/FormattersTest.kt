/*
 * Pins UrlUtils. isAllowedUrl passes only https URLs on the exact allowed host. getQueryParam
 * returns a named parameter's value, or an empty string when the URL has no query.
 */
package app.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FormattersTest {

    @Test
    fun onlyHttpsHostsOfTheServiceAreAllowed() {
        assertTrue(UrlUtils.isAllowedUrl("https://api.example/page?a=1"))
        assertFalse(UrlUtils.isAllowedUrl("http://api.example/page"))
        // A host that merely begins with the allowed host name is rejected.
        assertFalse(UrlUtils.isAllowedUrl("https://api.example.evil/page"))
        assertEquals("7", UrlUtils.getQueryParam("https://api.example/p?id=7&x", "id"))
        assertEquals("", UrlUtils.getQueryParam("https://api.example/p", "id"))
    }
}
