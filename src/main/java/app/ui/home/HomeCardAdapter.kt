/*
 * Binds the home-screen card list: learn-plan rows show name, today's remaining count, progress,
 * cover and a sync button, while add-card rows only inflate their layout. Item types are mapped to
 * layouts in init, and the add-card and sync views are registered for child clicks, so the hosting
 * screen handles those taps. The sync button appears only when UserDeviceManager reports a
 * second-generation device and the plan was never synced or was last synced over ten minutes ago.
 */
package app.ui.home

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import app.item.type.ItemTyped
import app.util3.DensityUtils
import app.util3.setVisible
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPlanInfo
import com.cyvoro.miaocard.bean.card.getDefaultCover
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.widget.dialog.LearnPlanProgressView
import image.TransformOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlin.math.max

class HomeCardAdapter : BaseMultiItemQuickAdapter<ItemTyped, BaseViewHolder>() {

    companion object {
        //学习卡片
        const val TYPE_LEARN_CARD = 1

        //添加卡片
        const val TYPE_ADD_CARD = 2

        //同步时间间隔10分钟
        const val SYNC_INTERVAL_MILLIS = 10 * 60 * 1000
    }

    /**
     * Built lazily on first use and shared by every cover load, so each bind reuses one 6 dp
     * corner transform.
     */
    private val mRoundedCornersTransform by lazy {
        RoundedCorners(
            DensityUtils.dp(
                6
            )
        )
    }

    init {
        addItemType(TYPE_LEARN_CARD, R.layout.item_home_learn_card_layout)
        addItemType(TYPE_ADD_CARD, R.layout.item_home_add_card)
        addChildClickViewIds(R.id.layout_add_card)
        addChildClickViewIds(R.id.layout_card_package_sync)
    }

    /**
     * Only learn-card rows holding a CardPlanInfo are bound here; add-card rows need no per-item
     * data.
     */
    override fun convert(holder: BaseViewHolder, item: ItemTyped) {
        when (holder.itemViewType) {
            TYPE_LEARN_CARD -> {
                if (item is CardPlanInfo) {
                    bindCardPackage(holder, item)
                }
            }
        }
    }

    private fun bindCardPackage(holder: BaseViewHolder, item: CardPlanInfo) {
        val containerView = holder.getView<View>(R.id.layout_container)
        val coverTileLayout = holder.getView<View>(R.id.layout_cover_title)

        //卡片状态：1.已停用
        if (item.planStudyState == 0) {
            // State 0 gets a white background, and any other value, including the stopped state 1,
            // is shown grey.
            containerView.setBackgroundColor(Color.WHITE)
        } else {
            containerView.setBackgroundColor(Color.parseColor("#EFEFEF"))
        }
        val hasNewView = holder.getView<TextView>(R.id.txt_has_new)
        // The stopped label takes priority over the update flag, and isNeedUpdate is compared with
        // true so a null flag hides the label.
        if (item.planStudyState == 1) {//已停用
            hasNewView.setVisible(true)
            hasNewView.text = "已停用"
        } else {
            if (item.isNeedUpdate == true) {
                hasNewView.setVisible(true)
                hasNewView.text = "有更新"
            } else {
                hasNewView.setVisible(false)
            }
        }

        // Null counts become 0 and the result is clamped at zero, for example planNum 20 with
        // todayStudyNum 25 gives 0 rather than -5.
        val waitStudyCount =
            max(0, (item.planNum ?: 0) - (item.todayStudyNum ?: 0))
        holder.setText(R.id.txt_card_name, item.name)
            .setText(R.id.txt_wait_learn_count, "今日待学习${waitStudyCount}张")
            .setText(R.id.txt_learn_progress, item.totalStudyNum.toString())
            .setText(R.id.txt_learn_max, item.totalCardNum.toString())
            .setGone(R.id.txt_audio, !item.haveAudio)

        // The progress bar takes the same studied and total counts as the two text fields above.
        holder.getView<LearnPlanProgressView>(R.id.pb_learning)
            .setProgressAndMax(item.totalStudyNum, item.totalCardNum)

        val cardThumbImg = holder.getView<ImageView>(R.id.img_card_thumb)
        // The cover title overlay is reset to hidden on every bind because rows are recycled.
        coverTileLayout.setVisible(false)
        if (item.frontCover.isNullOrEmpty()) {
            cardThumbImg.setImageResource(item.getDefaultCover())
        } else {
            // The title flag is stored on the image view under img_is_show_cover_title_tag, and
            // this adapter does not read it back.
            cardThumbImg.setTag(R.id.img_is_show_cover_title_tag, item.isShowImgTitle)
            //卡卷封面
            val request = Glide.with(context)
                .load(item.frontCover)
                .placeholder(R.drawable.ic_card_package_cover_default)
                .error(R.drawable.ic_card_package_cover_default)
                .transform(mRoundedCornersTransform)
            // With titles on, both title texts are set (null becomes empty) and the load also uses
            // TransformOptions as its transition.
            if (item.isShowImgTitle) {//显示卡卷封面标题
                holder.setText(R.id.txt_cover_big_title, item.imgBigTitle ?: "")
                holder.setText(R.id.txt_cover_small_title, item.imgSmallTitle ?: "")
                request.transition(TransformOptions())
                    .into(cardThumbImg)
            } else {
                request.into(cardThumbImg)
            }
        }

        val syncImg = holder.getView<View>(R.id.layout_card_package_sync)
        // Without that device no row shows the sync button, whatever its sync date.
        val hasSecond = UserDeviceManager.getInstance().hasSecondGenerationDevice()
        if (hasSecond) {
            if (item.lastSyncDate == null) {
                syncImg.setVisible(true)
                // The icon side is 36/750 of the screen width with integer division, for example
                // 1080 * 36 / 750 = 51 px.
                val blindImgParams =
                    holder.getView<View>(R.id.img_card_package_sync).layoutParams
                blindImgParams.height =
                    (DensityUtils.getScreenWidth() * 36 / 750)
                blindImgParams.width =
                    (DensityUtils.getScreenWidth() * 36 / 750)
            } else if ((item.lastSyncDate ?: 0L) < System.currentTimeMillis() - SYNC_INTERVAL_MILLIS) {
                // The plan was synced, but more than SYNC_INTERVAL_MILLIS (600,000 ms) ago, so the
                // button returns at the same size.
                syncImg.setVisible(true)
                val blindImgParams =
                    holder.getView<View>(R.id.img_card_package_sync).layoutParams
                blindImgParams.height =
                    (DensityUtils.getScreenWidth() * 36 / 750)
                blindImgParams.width =
                    (DensityUtils.getScreenWidth() * 36 / 750)
            } else {
                // A sync within the last ten minutes hides the button.
                syncImg.setVisible(false)
            }
        } else {
            syncImg.setVisible(false)
        }
    }

}
