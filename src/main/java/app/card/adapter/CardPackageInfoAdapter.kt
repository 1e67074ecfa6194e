/*
 * Binds card package tiles with a name, a total card count, horizontal margins scaled to the
 * screen, and a cover image loaded by Glide with rounded corners. The margin and the corner
 * transform are computed once per adapter on first use and reused for every row. The delete button
 * is registered as a child click view, so taps on it reach the adapter's child-click listener.
 * Cover titles are filled in only when the item asks for them.
 */
package app.card.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import image.TransformOptions
import app.util3.DensityUtils
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 设备卡片包列表适配器
 */
class CardPackageInfoAdapter :
    BaseQuickAdapter<CardPackageInfo, BaseViewHolder>(R.layout.item_device_card_pack_layout) {
    /**
     * Example: on a 1080 px screen where 12 dp is 36 px, (1080 − 36) × 0.062 / 2 = 32.36, which
     * truncates to 32 px per side.
     */
    private val marginLazy = lazy {
        val deviceWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(12)
        // 左右边距各取（屏幕宽度 - 12dp）的 3.1%
        (deviceWidth * 0.062 / 2).toInt()
    }
    private val cornerTransformLazy = lazy {
        RoundedCorners(DensityUtils.dp2px(6))
    }
    private val margin get() = marginLazy.value
    private val cornerTransform get() = cornerTransformLazy.value

    init {
        addChildClickViewIds(R.id.btn_delete)
    }

    override fun convert(holder: BaseViewHolder, item: CardPackageInfo) {
        val imgCardThumb = holder.getView<ImageView>(R.id.img_card_thumb)
        val layoutCoverTitle = holder.getView<View>(R.id.layout_cover_title)
        holder.getView<TextView>(R.id.txt_card_pack_name).text = item.name
        holder.setText(R.id.txt_card_count, "共${item.totalCardNum}张")
        val layout = holder.getView<View>(R.id.layout_container)
        val layoutParams = layout.layoutParams
        // Margins are applied only when the container's params support margins; otherwise the
        // container is left as laid out.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
        }
        // The title overlay is hidden on every bind so recycled rows start without it; this method
        // never makes it visible again.
        ViewUtils.setVisible(layoutCoverTitle, false)
        // An empty or null cover URL loads the bundled default cover with the same corner
        // transform.
        if (TextUtils.isEmpty(item.frontCover)) {
            Glide.with(context).load(R.drawable.ic_card_package_cover_default)
                .transform(cornerTransform).into(imgCardThumb)
        } else {
            // The show-title flag is attached under this tag key only when a cover URL exists.
            imgCardThumb.setTag(R.id.img_is_show_cover_title_tag, item.isShowImgTitle)
            Glide.with(context).load(item.frontCover)
                .placeholder(R.drawable.ic_card_package_cover_default)
                .error(R.drawable.ic_card_package_cover_default)
                .transform(cornerTransform).apply {
                    // When titles are shown, null titles become empty text and a TransformOptions
                    // listener is attached before into starts the load. Otherwise the image loads
                    // with no listener.
                    if (item.isShowImgTitle) {
                        holder.setText(R.id.txt_cover_big_title, item.imgBigTitle ?: "")
                        holder.setText(R.id.txt_cover_small_title, item.imgSmallTitle ?: "")
                        listener(TransformOptions()).into(imgCardThumb)
                    } else {
                        into(imgCardThumb)
                    }
                }
        }
    }
}
