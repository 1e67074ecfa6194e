/*
 * Binds card-package rows: cover image, star rating, card count, learner count, free or VIP
 * markers, an added marker and the name. Glide loads the cover with shared rounded corners, and a
 * default drawable stands in for a missing or failed cover. Learner counts of 10000 or more are
 * shown in units of ten thousand. Names of packages with audio get a rounded two-character badge
 * prefix. Any of these names may also be highlighted against searchKeyword.
 */
package app.card.adapter

import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util3.AppUtils
import app.util3.DisplayUtils
import app.util3.EditTextUtils
import app.util3.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import image.TransformOptions
import java.text.DecimalFormat
import app.common.RoundBackgroundSpan
import me.zhanghai.android.materialratingbar.MaterialRatingBar

class CardPackageAdapter :
    BaseQuickAdapter<CardPackageInfo, BaseViewHolder>(R.layout.item_card_package_info_layout) {

    /**
     * Null or empty leaves names plain. Otherwise they pass through EditTextUtils.highlight, and
     * the audio badge text goes through it too.
     */
    var searchKeyword: String? = null
    private val primaryColor by lazy { AppUtils.getColor(R.color.colorPrimary) }
    /**
     * One 6dp rounded-corner transform, shared by every cover load.
     */
    private val roundedCorners by lazy { RoundedCorners(DisplayUtils.dpToPx(6)) }
    /**
     * Keeps at most two decimals and appends the ten-thousand unit. It is only used by
     * formatCount.
     */
    private val decimalFormat by lazy { DecimalFormat("#.##万") }

    override fun convert(holder: BaseViewHolder, item: CardPackageInfo) {
        val imgCardThumb = holder.getView<ImageView>(R.id.img_card_thumb)
        val layoutCoverTitle = holder.getView<View>(R.id.layout_cover_title)
        val mratbRate = holder.getView<MaterialRatingBar>(R.id.mrb_card)
        // The bar is capped at 5 stars, while txt_rate below shows the uncapped starNum value.
        mratbRate.rating = Math.min(5F, item.starNum)

        holder.setText(R.id.txt_rate, "${item.starNum}")
            .setText(R.id.txt_learned_count, "共${item.totalCardNum}张")
            .setText(R.id.txt_has_learned_user_count, "${formatCount(item.usedNum)}人已学")

        val txtName = holder.getView<TextView>(R.id.txt_card_name)
        val name = item.name.trim()
        if (item.haveAudio) {
            showAudioBadge(txtName, name)
        } else {
            if (searchKeyword.isNullOrEmpty())
                txtName.text = name
            else
                EditTextUtils.highlight(txtName, name, searchKeyword, primaryColor)
        }

        val imgVipState = holder.getView<ImageView>(R.id.img_vip_state)
        // Only grade 1 shows the free icon; every other grade shows the VIP icon.
        imgVipState.setImageResource(if (item.grade == 1) R.drawable.ic_card_pack_free else R.drawable.ic_card_pack_vip)

        // The limited-free marker is hidden unless isFree is true.
        holder.setGone(R.id.img_limited_free, !item.isFree)

        val imgAdd = holder.getView<View>(R.id.view_add)
        ViewUtils.setVisible(imgAdd, item.isAdd)

        val coverImg = item.frontCover
        // Hidden at the start of every bind, so a recycled row never keeps a cover title from a
        // previous package.
        ViewUtils.setVisible(layoutCoverTitle, false)
        // Null or empty covers load the default drawable directly, with no tag or title handling.
        if (coverImg.isNullOrEmpty()) {
            Glide.with(context)
                .load(R.drawable.ic_card_package_cover_default)
                .transform(roundedCorners)
                .into(imgCardThumb)
        } else {
            // Stores this package's title flag on the image view under a dedicated tag id.
            imgCardThumb.setTag(R.id.img_is_show_cover_title_tag, item.isShowImgTitle)
            val builder = Glide.with(context).load(item.frontCover)
                .placeholder(R.drawable.ic_card_package_cover_default)
                .error(R.drawable.ic_card_package_cover_default)
                .transform(roundedCorners)

            // The big and small titles fall back to empty strings when null. The title layout is
            // passed to TransformOptions as the request listener.
            if (item.isShowImgTitle) {
                holder.setText(R.id.txt_cover_big_title, item.imgBigTitle ?: "")
                holder.setText(R.id.txt_cover_small_title, item.imgSmallTitle ?: "")

                builder.listener(TransformOptions(layoutCoverTitle)).into(imgCardThumb)

                builder.into(imgCardThumb)
            } else {
                builder.into(imgCardThumb)
            }
        }
    }

    /**
     * Worked examples: 9999 gives "9999", while 12345 becomes 1.2345, which formats as "1.23万".
     * 10000 formats as "1万".
     */
    private fun formatCount(usedCount: Int): String {
        return if (usedCount < 10000) {
            usedCount.toString()
        } else {
            decimalFormat.format(usedCount / 10000F)
        }
    }

    /**
     * The span covers indices 0 to 2, which is exactly the two-character prefix, so the package
     * name after it is not given the green rounded background.
     */
    private fun showAudioBadge(textView: TextView, name: String) {
        val builder = SpannableString("有声$name")
        builder.setSpan(
            RoundBackgroundSpan(
                AppUtils.getColor(R.color.colorAppGreen),
                DisplayUtils.dpToPx(5)
            ), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (searchKeyword.isNullOrEmpty())
            textView.text = builder
        else
            EditTextUtils.highlight(textView, builder, searchKeyword, primaryColor)
    }

}
