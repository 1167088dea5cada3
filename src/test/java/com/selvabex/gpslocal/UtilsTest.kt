/*
 * Checks two StringUtils helpers against fixed values and that VersionUtils reads the code and
 * name given by the test manifest.
 */
package com.selvabex.gpslocal

import com.selvabex.gpslocal.util.StringUtils
import com.selvabex.gpslocal.util.VersionUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    @Test
    fun md5IsLowercaseHexKeepingLeadingZeros() {
        // The md5 of "a" starts with 0, so a hex formatter that drops leading zeros fails here.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", StringUtils.md5("a"))
    }

    @Test
    fun formatDoubleRoundsToTwoPlaces() {
        assertEquals("0.67", StringUtils.formatDouble(2, 3.0))
    }

    @Test
    fun versionComesFromManifest() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(listOf<Any>(1, "1.0"), listOf(VersionUtils.getVersionCode(context), VersionUtils.getVersionName(context)))
    }
}
