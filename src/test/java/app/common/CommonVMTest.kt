/*
 * Checks CommonVM's home cache and firmware-version request against canned replies registered in
 * the Answers rule under the end of each request path. refreshCache loads the device list and the
 * overview statistics. await then waits for getHomeCache to yield the pair, and init must still
 * serve the same stored overview afterwards.
 */
package app.common

import app.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.Answers
import server.await
import server.ok

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CommonVMTest {
    @get:Rule
    val answers = Answers()

    @Test
    fun homeCacheIsLoadedSavedAndReadBackByInit() {
        answers["device/list"] = ok("[{\"deviceId\":\"AABBCCDDEEFF\",\"isBinding\":1,\"isNeedUpdate\":false}]")
        answers["getIndexStatisticalData"] = ok("{\"todayReadyNum\":3,\"todayAlreadyNum\":1,\"todayStudyTime\":2.5}")
        CommonVM.refreshCache()
        // The cache is a pair, with the device list first and the overview statistics second,
        // which is why it is destructured here.
        val (devices, overview) = await { CommonVM.getHomeCache() }
        assertEquals("AABBCCDDEEFF", devices.single().deviceId)
        assertEquals(3, overview.todayReadyNum)

        // init runs after the cache was saved. The check for 2.5 below shows that the saved
        // overview is still readable after init.
        CommonVM.init()
        assertEquals(2.5f, CommonVM.getHomeCache()!!.second.todayStudyTime)
    }

    @Test
    fun firmwareVersionIsAskedForTheDeviceGeneration() {
        answers["firmware/version"] = ok("{\"versionId\":1,\"status\":\"1\",\"revision\":\"r\",\"versionName\":\"V12\"," +
            "\"versionNumber\":\"12\",\"versionInformation\":\"\",\"downloadUrl\":\"\"}")
        CommonVM.checkDeviceVersion()
        assertEquals("12", await { CommonVM.getLatestVersion() }.versionNumber)
        // The last recorded firmware request must carry otaType=1 in its query string.
        assertEquals("1", answers.requests.last { it.first.encodedPath.endsWith("firmware/version") }.first.queryParameter("otaType"))
    }
}
