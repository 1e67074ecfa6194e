/*
 * Shows or hides a cover title view once Glide has a cover image ready. It can serve as a
 * transition, whose Transition calls showCoverTitle with the target's view. It can also serve as a
 * request listener, which does the same in onResourceReady. Both return false, so Glide still sets
 * the image on the target itself.
 */
package image

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.cyvoro.miaocard.R

/**
 * 卡包封面加载完成后显示封面标题层：图片的 R.id.img_is_show_cover_title_tag 标记为 true 时，
 * 显示 [coverTitleView]（未给出时取图片父布局里的 R.id.layout_cover_title）。
 * 作为 transition 或 listener 使用，都不替 Glide 设置图片。
 */
class TransformOptions(private val coverTitleView: View? = null) :
    TransitionOptions<TransformOptions, Drawable>(), RequestListener<Drawable> {

    init {
        transition { _, _ -> Transition<Drawable> { _, adapter -> showCoverTitle(adapter.view); false } }
    }

    private fun showCoverTitle(imageView: View?) {
        if (imageView !is ImageView) return
        // Only a tag equal to true shows the title; a missing tag or any other value hides it with
        // GONE.
        val show = imageView.getTag(R.id.img_is_show_cover_title_tag) == true
        val titleView = coverTitleView ?: (imageView.parent as? View)?.findViewById(R.id.layout_cover_title)
        titleView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        showCoverTitle((target as? ViewTarget<*, *>)?.view)
        return false
    }

    /**
     * A failed load leaves the title view as it was and lets Glide handle the error normally.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false
}
