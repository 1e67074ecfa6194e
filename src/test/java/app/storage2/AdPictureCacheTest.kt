/*
 * Signs in on a ServerUser, confirms that no startup picture is set, posts a picture through the
 * admin path as a multipart form, and reads back its URL. CommonVM.refreshAd must then record that
 * URL in AdPictureCache and store a file whose bytes equal the posted picture.
 */
package app.storage2

import app.base.BaseApplication
import app.common.CommonVM
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ServerUser
import server.await
import java.io.File

/** The startup advertisement: none until the operator posts a picture, then refreshAd caches the posted picture that the splash shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AdPictureCacheTest {
    private val remote = ServerUser()

    @After
    fun tearDown() {
        remote.stop()
    }

    @Test
    fun refreshAdCachesThePostedPicture() {
        remote.signIn("13800000001")
        // Before any upload the data field is JSON null, which is the "no advertisement" case.
        assertTrue(remote.data(remote.call("/start/getStartupDiagram", null, null)).isJsonNull)
        val picture = File("tools/start/wallpaper.png")
        remote.call("/admin/startupDiagram", null, MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "ad.png", picture.asRequestBody()).build())
        val url = remote.data(remote.call("/start/getStartupDiagram", null, null)).asString
        // The URL must point at the same server and end with the uploaded part's file name,
        // ad.png, not the file's name on disk.
        assertTrue(url.startsWith(remote.server.url()) && url.endsWith("/ad.png"))

        CommonVM.refreshAd()
        assertEquals(url, await { AdPictureCache.pictureUrl })
        // Comparing whole byte arrays means a partial or re-encoded copy fails, not just one of
        // the wrong size.
        assertArrayEquals(picture.readBytes(), AdPictureCache.getPictureFile(url)!!.readBytes())
    }
}
