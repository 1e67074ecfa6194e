/*
 * Pins down VersionComparator.isNewerVersion with the installed version first and the candidate
 * second. Parts compare as numbers, so 1.10 beats 1.2, and a longer version whose leading parts
 * are equal counts as newer. Null, empty or non-numeric input gives false unless an earlier
 * numeric part already decides, as 1.a versus 2.b shows.
 */
package app.update2

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionComparatorTest {

    @Test
    fun newerOnlyWhenAPartIsGreaterOrTheNewVersionIsLonger() {
        assertTrue(VersionComparator.isNewerVersion("1.2", "1.10"))
        assertTrue(VersionComparator.isNewerVersion("1.2", "1.2.0"))
        assertFalse(VersionComparator.isNewerVersion("1.10", "1.9"))
        assertFalse(VersionComparator.isNewerVersion("2.0.1", "2.0.1"))
    }

    @Test
    fun emptyOrNonNumericVersionsAreNeverNewer() {
        assertFalse(VersionComparator.isNewerVersion(null, "1.0"))
        assertFalse(VersionComparator.isNewerVersion("1.0", ""))
        assertFalse(VersionComparator.isNewerVersion("1.a", "1.b"))
        assertTrue(VersionComparator.isNewerVersion("1.a", "2.b"))
    }
}
