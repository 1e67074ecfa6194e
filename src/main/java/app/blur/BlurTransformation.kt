/*
 * Draws the image shrunk by the sampling factor into a pooled bitmap, blurs its pixel array in
 * place with three rounds of a horizontal then vertical sliding box average, and writes the pixels
 * back. Radius and sampling feed equals, hashCode and the disk cache key, so images blurred with
 * different settings are cached apart.
 */
package app.blur

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 模糊变换：图片先缩小到 1/sampling，再以 radius 做三遍盒式模糊（近似高斯模糊）。
 */
class BlurTransformation(private val radius: Int = 25, private val sampling: Int = 1) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Integer division with a floor of 1: a 100 by 3 image with sampling 4 gives a 25 by 1
        // bitmap.
        val width = maxOf(1, toTransform.width / sampling)
        val height = maxOf(1, toTransform.height / sampling)
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            scale(1f / sampling, 1f / sampling)
            drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        repeat(3) {
            boxBlur(pixels, width, height, true)
            boxBlur(pixels, width, height, false)
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /** 一行（或一列）上以 radius 为半径的滑动平均，边缘取边上的像素。 */
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        // The radius is capped below the line length; e.g. radius 25 on a 10-pixel line gives r 9
        // and a window of 19 pixels.
        val r = radius.coerceAtMost(length - 1).coerceAtLeast(0)
        val window = 2 * r + 1
        val line = IntArray(length)
        for (l in 0 until lines) {
            // The line is copied first because the sums must read unblurred values while the same
            // array is being overwritten.
            for (i in 0 until length) line[i] = pixels[if (horizontal) l * width + i else i * width + l]
            var a = 0; var red = 0; var green = 0; var blue = 0
            for (k in -r..r) {
                // Indexes are clamped while the first window fills, so pixels beyond an edge count
                // as copies of the edge pixel.
                val c = line[k.coerceIn(0, length - 1)]
                a += c ushr 24; red += (c shr 16) and 0xFF; green += (c shr 8) and 0xFF; blue += c and 0xFF
            }
            for (i in 0 until length) {
                pixels[if (horizontal) l * width + i else i * width + l] =
                    ((a / window) shl 24) or ((red / window) shl 16) or ((green / window) shl 8) or (blue / window)
                // Slides the window one pixel: the value at i - r leaves the sums and the one at i
                // + r + 1 enters, both clamped to the line.
                val out = line[(i - r).coerceIn(0, length - 1)]
                val inc = line[(i + r + 1).coerceIn(0, length - 1)]
                a += (inc ushr 24) - (out ushr 24)
                red += ((inc shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                green += ((inc shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                blue += (inc and 0xFF) - (out and 0xFF)
            }
        }
    }

    override fun equals(other: Any?) =
        other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode() = ID.hashCode() + radius * 1000 + sampling * 10

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius$sampling".toByteArray(CHARSET))
    }

    private companion object {
        const val ID = "app.blur.BlurTransformation"
    }
}
