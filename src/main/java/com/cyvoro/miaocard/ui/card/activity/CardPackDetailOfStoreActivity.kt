/*
 * Shows the details of one store card pack and lets the user add it for study, rate it or share
 * it. The pack id comes from the launching intent; onViewCreated and onReload ask the view model
 * for the detail, and the packageLiveData observer fills the header, the tag list and a two-tab
 * pager (intro and cards). The cached CardPackageInfo in packageLiveData is shared state: the add
 * result, the learn-plan result and the score flow change it in place, redraw from it and then
 * post it as a global event. Click handlers are attached only in onDataLoaded, and they read the
 * same cached info.
 */
package com.cyvoro.miaocard.ui.card.activity

import app.card.adapter.TagAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.backpress.BackPressListener
import app.base.SimpleBaseActivity
import card.CardPackageCardOrDirFragment
import card.CardPackageDescFragment
import app.cardpack.CardPackageDetailVM
import com.bumptech.glide.Glide
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.databinding.ActivityCardPackDetailStoreLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.ui.card.widget.dialog.BuyDeviceTipDialog
import com.cyvoro.miaocard.ui.card.widget.dialog.CardPackShareDialog
import com.cyvoro.miaocard.widget.dialog.CardPackageEvaluateDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.load.engine.GlideException
import app.event2.viewmodel.EventViewModel
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import app.event2.GlobalEvent
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource
import app.event2.holder.EventHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.bumptech.glide.request.target.Target
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import app.util3.ViewUtils
import app.util3.ClickUtils
import app.util3.logRaw
import app.util3.setupPagerForActivity
import java.io.File
import java.util.ArrayList
import kotlin.math.min

/**
 * Implements UMShareListener so the activity itself can be passed as the callback in shareImage.
 */
class CardPackDetailOfStoreActivity : SimpleBaseActivity<CardPackageDetailVM, ActivityCardPackDetailStoreLayoutBinding>(),
    UMShareListener {

    //跳转
    companion object {
        /**
         * The id is stored under "key_card_pack_id", the same key cardPackId reads back. A null
         * activity goes through the new-task start helper, for callers that have no Activity to
         * start from.
         */
        fun start(activity: Activity? = null, cardPackId: Long) {

            val bundle = Bundle()
            bundle.putLong("key_card_pack_id", cardPackId)

            if (activity == null) {
                AppUtils.startActivityNewTaskWithBundle(
                    CardPackDetailOfStoreActivity::class.java,
                    bundle
                )
            } else {
                AppUtils.startActivityWithBundle(
                    activity, CardPackDetailOfStoreActivity::class.java,
                    bundle
                )
            }
        }
    }


    /**
     * Stays null until initViewPager runs. Its order matches the tab titles (0 is the intro
     * fragment, 1 the card fragment), and onBackPressed indexes it by the pager's current item.
     */
    var fragments: ArrayList<Fragment>? = null
    /**
     * Kept so that a later initViewPager can unregister the previous callback before registering a
     * new one; otherwise each new emission would add another forwarder, and indicator updates
     * would repeat.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Read lazily from the intent; a missing extra gives 0, which is passed on unchanged to the
     * load and to the evaluate dialog.
     */
    private val cardPackId: Long by lazy { intent.getLongExtra("key_card_pack_id", 0) }
    private val tagAdapter: TagAdapter by lazy { TagAdapter() }

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the activity is started. On RESULT_OK the cached info is marked as added in place,
     * with no reload, and the change is broadcast.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            val packageInfo = viewModel.packageLiveData.value
            if (packageInfo != null) {
                packageInfo.isAdd = true
                updateLearnButton(packageInfo.isAdd)

                //发送状态变更回去
                postInfoUpdated(packageInfo)
            }
        }
    }

    /**
     * Sets up the tag list as a linear list with 10 spacing and a divider of colour 0, which is
     * fully transparent, so it only adds the gap.
     */
    override fun initData(bundle: Bundle?) {
        mBind.rvCardPackageTag.run {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.spacing(this, 10)
            RecyclerViewUtils.divider(this) {
                includeVisible = true
                setDivider(10, true)
                setColor(0)
            }
            adapter = tagAdapter
        }
    }

    override fun getLoadLayout(): View {
        return mBind.layoutContent
    }

    override fun onViewCreated() {
        loadData()
    }

    /**
     * Listeners are attached after the data has loaded, and they are debounced. The option button
     * opens the user's own pack page and finishes this one if the pack is already added. Otherwise
     * it decides between the device tip and the learn plan.
     */
    override fun onDataLoaded() {
        ClickUtils.setOnDebouncedClickListeners(mBind.layoutEvaluate, mBind.btnShare, mBind.btnCardOpt) {
            when (it) {
                mBind.layoutEvaluate -> {
                    //评价
                    CardPackageEvaluateDialog(this, cardPackId).show()
                }

                mBind.btnCardOpt -> {
                    val packageInfo = viewModel.packageLiveData.value
                    if (packageInfo != null) {

                        if (packageInfo.isAdd) {
                            //前往卡包详情页
                            MyCardPackDetailActivity.start(this, cardPackId)
                            finish()
                        } else {
                            // Example: grade 2, isFree false and no selected device shows the
                            // buy-device tip. Grade 2 with isFree true, or any grade 1 pack, goes
                            // straight to startLearn.
                            if (packageInfo.grade == 2
                                && !packageInfo.isFree
                                && !UserDeviceManager.getInstance().hasSelectedDevice()
                            ) {
                                //VIP卡包，非限免，并且未绑定设备
                                showBuyDeviceTip()
                            } else {
                                startLearn()
                            }
                        }
                    }
                }

                mBind.btnShare -> {
                    //分享
                    showShareDialog()
                }
            }
        }
    }

    override fun onReload() {
        loadData()
    }

    /**
     * Launched through resultLauncher so that the learn-plan result comes back to the callback
     * above, with isAddCardPack always true here.
     */
    private fun startLearn() {
        val packageInfo = viewModel.packageLiveData.value
        if (packageInfo != null) {
            resultLauncher.launch(
                LearnPlanActivity.createIntent(
                    activity = this,
                    cardPackageId = packageInfo.cardPackId,
                    isFirst = packageInfo.isFirstUsed,
                    isAddCardPack = true
                )
            )
        }
    }

    /**
     * Does nothing for null, so an empty emission leaves the previous content on screen.
     */
    @SuppressLint("SetTextI18n")
    private fun bindInfo(packageInfo: CardPackageInfo?) {

        if (packageInfo != null) {

            //音频标识
            ViewUtils.setVisible(mBind.txtAudio, packageInfo.haveAudio)

            //卡包名
            mBind.txtCardName.isSelected = true
            mBind.txtCardName.text = packageInfo.name

            //卡片数量
            mBind.txtCardTotal.text = "共${packageInfo.totalCardNum}张"

            //学习人数
            mBind.txtCardLearnedCount.text = "${packageInfo.usedNum}人已学"

            // Only grade 1 gets the free badge; every other grade, including 2, gets the VIP
            // badge.
            mBind.imgVipState.setImageResource(
                if (packageInfo.grade == 1) {
                    R.drawable.ic_card_pack_free
                } else {
                    R.drawable.ic_card_pack_vip
                }
            )

            // 限免
            ViewUtils.setVisible(mBind.imgLimitedFree, packageInfo.isFree)

            //学习状态
            updateLearnButton(packageInfo.isAdd)

            updateRating(packageInfo)

            //卡片封面
            val frontCover = packageInfo.frontCover
            // A null or empty cover hides the title overlay and shows the default cover with the
            // same 6dp rounded corners as a loaded image.
            if (frontCover.isNullOrEmpty()) {
                ViewUtils.setVisible(mBind.layoutCoverTitle, false)
                Glide.with(this)
                    .load(R.drawable.ic_card_package_cover_default)
                    .transform(RoundedCorners(DensityUtils.dpToPx(6)))
                    .into(mBind.imgCardThumb)

            } else {

                // The overlay texts are filled here, but the overlay is only made visible in
                // onResourceReady. As a result, it appears over a real loaded cover and not over
                // the placeholder or the error image.
                if (packageInfo.isShowImgTitle) {
                    mBind.txtCoverBigTitle.text = packageInfo.imgBigTitle.orEmpty()
                    mBind.txtCoverSmallTitle.text = packageInfo.imgSmallTitle.orEmpty()
                }

                Glide.with(this)
                    .load(packageInfo.frontCover)
                    .placeholder(R.drawable.ic_card_package_cover_default)
                    .error(R.drawable.ic_card_package_cover_default)
                    .transform(RoundedCorners(DensityUtils.dpToPx(6)))
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {

                            ViewUtils.setVisible(
                                mBind.layoutCoverTitle, packageInfo.isShowImgTitle
                            )

                            // Returning false lets Glide put the drawable into the target itself;
                            // this listener only adds the overlay visibility step.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false keeps Glide's normal failure handling, which shows
                            // the error drawable.
                            return false
                        }
                    })
                    .into(mBind.imgCardThumb)
            }

            //标签
            tagAdapter.setList(packageInfo.tags)

        }

    }

    /**
     * Runs on every non-null emission of packageLiveData, so the navigator, both fragments and the
     * pager setup are rebuilt each time.
     */
    private fun initViewPager(packageInfo: CardPackageInfo) {

        val commonNavigator = CommonNavigator(this)
        // With adjust mode off, each title keeps its own padded width instead of splitting the bar
        // evenly.
        commonNavigator.setAdjustMode(false)

        val mTitles = listOf("介绍", "卡片")

        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY makes the underline a fixed 16dp wide rather than following the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setLineHeight(DensityUtils.dpToPx(3).toFloat())
                indicator.setLineWidth(DensityUtils.dpToPx(16).toFloat())
                indicator.setRoundRadius(DensityUtils.dpToPx(6).toFloat())
                indicator.setColors(
                    AppUtils.getColor(R.color.colorPrimary)
                )
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = object : ColorTransitionPagerTitleView(context) {

                    // The colour transition is left to the superclass; these overrides only switch
                    // between normal and bold type for the selected tab.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        typeface = Typeface.DEFAULT
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        typeface = Typeface.DEFAULT_BOLD
                    }

                }

                titleView.text = mTitles[index]
                titleView.textSize = 16F
                titleView.setNormalColor(AppUtils.getColor(R.color.config_color_45_black))
                titleView.setSelectedColor(AppUtils.getColor(R.color.colorPrimary))
                titleView.setPadding(
                    DensityUtils.dpToPx(16), 0,
                    DensityUtils.dpToPx(16), 0
                )
                // Tapping a title jumps to its page without the scroll animation.
                titleView.setOnClickListener {
                    mBind.viewPage.setCurrentItem(index, false)
                }
                return titleView
            }

        })

        mBind.magicIndicator.setNavigator(commonNavigator)

        // A null remark becomes an empty string before it is handed to the intro fragment.
        val descFragment = CardPackageDescFragment.newInstance(packageInfo.remark ?: "")
        val cardFragment = CardPackageCardOrDirFragment.newInstance(packageInfo, true)

        //设置适配器
        fragments = arrayListOf<Fragment>(
            descFragment, cardFragment
        )

        mBind.viewPage.setupPagerForActivity(
            activity = this,
            fragments = fragments!!,
            isUserInputEnabled = true
        )

        //关联两个视图
        mBind.viewPage.post {
            // Runs as a posted message, after the pager setup above. It first removes any callback
            // from an earlier emission, then forwards pager scroll state, offsets and selection to
            // the indicator's navigator.
            pageChangeCallback?.let { mBind.viewPage.unregisterOnPageChangeCallback(it) }
            val callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    mBind.magicIndicator.getNavigator().onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    mBind.magicIndicator.getNavigator()
                        .onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                // After selection the indicator is also given a scroll with offset 0 at the
                // selected position, which snaps it onto that tab even if no scroll offsets
                // arrived.
                override fun onPageSelected(position: Int) {
                    mBind.magicIndicator.getNavigator().onPageSelected(position)
                    //选中后同步指示器的滚动位置
                    mBind.magicIndicator.getNavigator().onPageScrolled(position, 0f, 0)
                }
            }
            pageChangeCallback = callback
            mBind.viewPage.registerOnPageChangeCallback(callback)
        }
    }


    /**
     * Shared by the first display and onReload, so both load the same id with the same flag.
     */
    private fun loadData() {
        viewModel.loadDetail(cardPackId, true)
    }

    /**
     * The event key joins the GlobalEvent class name, "_" and the CardPackageInfo class name. Code
     * 1000 marks an add-state change and is posted with no delay. postRatingUpdated uses the same
     * key with code 1002, so receivers tell the two apart by the code.
     */
    private fun postInfoUpdated(cardPackageInfo: CardPackageInfo) {
        //发送事件
        EventHolder.provider.get(EventViewModel::class.java).post(
            GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
            GlobalEvent(1000, "", cardPackageInfo),
            0L
        )
    }

    override fun getTitleText(): String {
        return "卡包详情"
    }

    override fun initObserver() {
        // Every emission rebinds the header. Only non-null info reveals the pager area and
        // rebuilds the tabs.
        viewModel.packageLiveData.observe(this) {
            bindInfo(it)

            if (it != null) {
                ViewUtils.setVisible(mBind.layoutCardPackageList, true)
                initViewPager(it)
            }
        }

        // The emitted value is not used; the button is redrawn from the cached info's isAdd and
        // that info is broadcast.
        viewModel.addResultLiveData.observe(this) {
            val packageInfo = viewModel.packageLiveData.value
            if (packageInfo != null) {
                updateLearnButton(packageInfo.isAdd)

                postInfoUpdated(packageInfo)
            }
        }

        // A new score is written into the cached info in place and marks it as scored. This makes
        // the rating row replace the evaluate entry before the change is posted.
        viewModel.scoreStateFlow.observe(this) {
            val packageInfo = viewModel.packageLiveData.value
            if (packageInfo != null) {
                packageInfo.starNum = it
                packageInfo.isMarkScore = true

                updateRating(packageInfo)
                postRatingUpdated(packageInfo)
            }
        }
    }

    /**
     * Note that the VIP branch checks the cached info's isAdd, not the parameter. The icon and
     * padding work is posted because the button's width is still 0 before its layout has run.
     */
    private fun updateLearnButton(isAdd: Boolean) {
        if (isAdd) {
            mBind.btnCardOpt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mBind.btnCardOpt.setPadding(0, 0, 0, 0)
            mBind.btnCardOpt.text = "前往学习"
        } else {
            mBind.btnCardOpt.text = "添加学习"

            val packageInfo = viewModel.packageLiveData.value
            if (packageInfo != null) {
                //未添加、VIP卡包且非限免
                if (!packageInfo.isAdd
                    && packageInfo.grade == 2
                    && !packageInfo.isFree
                ) {

                    binding@ mBind.btnCardOpt.post {
                        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_vip_diamond)
                        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

                        mBind.btnCardOpt.compoundDrawablePadding = DensityUtils.dpToPx(10)
                        mBind.btnCardOpt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                        val textWidth =
                            mBind.btnCardOpt.paint.measureText(mBind.btnCardOpt.text.toString())

                        // The padding centres the icon and text together. Example: width 300px,
                        // 10dp is 30px, text 120px and icon 60px, so (300−30−120−60)/2 gives 45px
                        // on each side.
                        val padding = ((mBind.btnCardOpt.width
                                - DensityUtils.dpToPx(10)
                                - textWidth
                                - (drawable?.intrinsicWidth ?: 0)) / 2f).toInt()

                        mBind.btnCardOpt.setPadding(
                            padding,
                            0,
                            padding,
                            0
                        )
                    }
                } else {
                    mBind.btnCardOpt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    mBind.btnCardOpt.setPadding(0, 0, 0, 0)
                }
            }

        }
    }

    /**
     * Does nothing for null.
     */
    private fun updateRating(packageInfo: CardPackageInfo?) {
        if (packageInfo != null) {
            if (packageInfo.isMarkScore) {
                //评分
                mBind.mrbCard.rating = min(5f, packageInfo.starNum)
                mBind.txtRate.text = packageInfo.starNum.toString()
                ViewUtils.setVisible(mBind.mrbCard, true)
                ViewUtils.setVisible(mBind.txtRate, true)
                ViewUtils.setVisible(mBind.layoutEvaluate, false)

            } else {
                //未评分
                ViewUtils.setVisible(mBind.mrbCard, false)
                ViewUtils.setVisible(mBind.txtRate, false)
                ViewUtils.setVisible(mBind.layoutEvaluate, true)
            }
        }
    }

    private fun postRatingUpdated(cardPackageInfo: CardPackageInfo) {
        //发送事件
        EventHolder.provider.get(EventViewModel::class.java).post(
            GlobalEvent::class.java.name + "_" + CardPackageInfo::class.java.name,
            GlobalEvent(1002, "", cardPackageInfo),
            0L
        )
    }


    private fun showBuyDeviceTip() {
        BuyDeviceTipDialog(this)
            .show()
    }

    /**
     * Nothing opens when no info is loaded. The dialog hands back a file and a target platform,
     * which go to shareImage.
     */
    private fun showShareDialog() {
        val packageInfo = viewModel.packageLiveData.value
        if (packageInfo != null) {
            CardPackShareDialog(this, packageInfo) { file, shareMedia ->
                shareImage(file, shareMedia)
            }.show()
        }
    }

    /**
     * Shares the file as a JPEG with a thumbnail made from the same file, and reports progress to
     * this activity's listener methods.
     */
    private fun shareImage(file: File, shareMedia: SHARE_MEDIA) {
        val image = UMImage(this, file)
        image.compressFormat = Bitmap.CompressFormat.JPEG
        image.setThumb(UMImage(this, file))
        ShareAction(this)
            .withMedia(image)
            .setPlatform(shareMedia)
            .setCallback(this)
            .share()
    }

    /**
     * Every result is also passed to UMShareAPI, which handles the results of share flows started
     * through ShareAction.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The visible pager fragment gets the first chance to consume the back press if it implements
     * BackPressListener and returns true. Otherwise, or before the pager exists, the default
     * handling runs.
     */
    override fun onBackPressed() {
        if (fragments != null) {
            val fragment = fragments!![mBind.viewPage.currentItem]
            if (fragment is BackPressListener && fragment.onBackPressed()) {
                return
            }
        }

        super.onBackPressed()
    }

    //分享开始时无需处理
    override fun onStart(shareMedia: SHARE_MEDIA?) {

    }

    /**
     * Share results are only logged; the screen does not change on success, failure or cancel.
     */
    override fun onResult(media: SHARE_MEDIA?) {
        logRaw("分享成功")
    }

    override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
        logRaw("分享失败")

    }

    override fun onCancel(media: SHARE_MEDIA?) {
        logRaw("分享取消")
    }

}
