/*
 * Shows a preview of one card pack loaded by id and offers connect, sync and delete actions whose
 * routing and visibility depend on whether the selected device is second generation. For
 * second-generation devices, sync and delete go out as DeviceCmdVM commands; otherwise they go
 * through CardPackageViewModel and the BleManager connection. The activity registers itself as a
 * BleGattCallback, so disconnect and device-ready events reset the buttons and re-query the sync
 * state. LiveData from the view model drives the pack display, the button visibility and a
 * progress dialog keyed by numeric state codes. Loading starts in onViewCreated, while the click
 * listeners are attached in onDataLoaded.
 */
package com.cyvoro.miaocard.ui.card.activity

import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.clj.fastble.data.BleDevice
import com.cyvoro.miaocard.bean.card.CardPackageInfo
import com.cyvoro.miaocard.bean.card.getDefaultCover
import com.cyvoro.miaocard.databinding.ActivityPreviewCardPackLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.widget.dialog.ProgressDialog
import app.card.adapter.TagAdapter
import app.base.SimpleBaseActivity
import c9.BleManager
import device.vm.DeviceCmdVM
import app.common.MacFormatter
import callback.BleGattCallback
import app.sync.CardPackSyncViewModel
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import app.util3.ViewUtils
import app.util3.logRaw
import viewmodel.CardPackageViewModel

class PreviewCardPackActivity: SimpleBaseActivity<CardPackageViewModel, ActivityPreviewCardPackLayoutBinding>(),
    BleGattCallback {

    /**
     * Read lazily from the launching intent and 0 when the extra is absent; the same id is used
     * for loading, for querying sync state and for deletion.
     */
    val cardPackId by lazy { intent.getLongExtra(KEY_CARD_PACK_ID, 0) }

    val tagAdapter by lazy { TagAdapter() }
    
    private val progressDialog by lazy {
        ProgressDialog(this)
    }

    override fun getTitleText() = "卡包预览"

    override fun getLoadLayout(): View = binding.layoutContent

    //cmd vm
    private val cmdViewModel by lazy {
        ViewModelProvider(this).get(DeviceCmdVM::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With false, the delete button is hidden in every branch, while sync stays visible for
        // second-generation devices.
        updateActionButtons(false)//初始隐藏所有

        val rvCardPackageTag = binding.rvCardPackageTag
        RecyclerViewUtils.linear(rvCardPackageTag)
        RecyclerViewUtils.spacing(rvCardPackageTag, 10)
        RecyclerViewUtils.divider(rvCardPackageTag) {
            includeVisible = true
            setDivider(10, true)
            setColor(0)
        }
        rvCardPackageTag.adapter = tagAdapter
        // 观察命令结果
        cmdViewModel.run { observeViewModel(this) }

        // Registers this activity for the onDisConnected, onDeviceReady and onConnectSuccess
        // callbacks implemented below.
        BleManager.getInstance().addGattCallback(this,this)
    }

    override fun onViewCreated() {
        // The loaded pack arrives through the cardPackInfo observer set in initListener, which
        // calls showCardPackInfo.
        viewModel.loadCardPack(cardPackId)
    }

    override fun onDataLoaded() {
        // A single listener handles all three buttons. A sync click does nothing while
        // cardPackInfo still holds null.
        ClickUtils.setOnClickListeners(arrayOf(binding.txtConnect, binding.txtSync, binding.txtDelete)) {
            if (it == binding.txtConnect) {
                connectDevice()
            } else if (it == binding.txtSync) {
                (viewModel.cardPackInfo().value)?.let {  p->
                        syncCardPack(p)
                }
            } else if(it == binding.txtDelete) {
                deleteCardPack(cardPackId)//删除卡包
            }
        }
    }

     /**
      * Does nothing for second-generation devices, whose connect button updateActionButtons keeps
      * hidden. With no selected device it connects without an address; otherwise it passes the
      * device id normalized as a MAC.
      */
     fun connectDevice() {
         if (!UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
             val selectedDeviceInfo = UserDeviceManager.getInstance().selectedDeviceInfo
             if (selectedDeviceInfo == null) {
                 CardPackSyncViewModel.connectDevice(
                     this
                 )
             } else {
                 val mac = MacFormatter.normalizeMac(selectedDeviceInfo.deviceId)
                 CardPackSyncViewModel.connectDevice(this, mac)
             }
         }
    }

     /**
      * Second-generation devices get a device command keyed by the selected device id. If no
      * device is selected, nothing is sent. Other devices delete through the card-pack view model,
      * whose deleteState feeds back into the buttons.
      */
     fun deleteCardPack(id: Long) {//删除卡包
         if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
             val deviceInfo2 = UserDeviceManager.getInstance().selectedDeviceInfo
             if (deviceInfo2 != null) {
                 cmdViewModel.deleteCardPack(deviceInfo2.deviceId, id, true)
             }
         } else {
             viewModel.deleteCardPack(id)
         }
    }

    /**
     * 当卡包信息设置好时
     */
    fun showCardPackInfo(cardPackageInfo: CardPackageInfo) {
            // Binding happens before any connection check, so the pack is shown even when the
            // buttons end up hidden.
            bindCardPackInfo(cardPackageInfo)
            // 未连接时默认禁用按钮
            if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
                updateActionButtons(true)
            } else {
                // On a true result the buttons are set later by the syncState observer once
                // querySyncState answers. On false the delete button is hidden right away.
                val reconnectStatus = BleManager.getInstance().reconnect()
                if (reconnectStatus) {
                    viewModel.querySyncState(cardPackId)
                } else {
                    updateActionButtons(false)
                }
        }
    }

     /**
      * The second-generation path sends the id from the passed pack rather than the activity's
      * cardPackId. The other path hands the whole pack to the view model.
      */
     fun syncCardPack(cardPackageInfo: CardPackageInfo) {
         if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
             val deviceInfo2 = UserDeviceManager.getInstance().selectedDeviceInfo
             if (deviceInfo2 != null) {
                 cmdViewModel.sendSyncCardPack(
                     deviceInfo2.deviceId,
                     cardPackageInfo.cardPackId,
                     true
                 )
             }
         } else {
             viewModel.syncCardPack(cardPackageInfo)
         }
    }


    /**
     * The connected flag decides only the delete button. Second generation shows sync and hides
     * connect. With no selected device all three are hidden. Otherwise the result of reconnect()
     * picks sync (true) or connect (false), so each call on that path invokes reconnect() again.
     */
    fun updateActionButtons(connected: Boolean) {
        if (UserDeviceManager.getInstance().isSelectedSecondGeneration()) {
            ViewUtils.setVisible(binding.txtSync, true)
            ViewUtils.setVisible(binding.txtConnect, false)
            ViewUtils.setVisible(binding.txtDelete, connected)
        } else {
            val deviceInfo2 = UserDeviceManager.getInstance().selectedDeviceInfo
            if (deviceInfo2 == null) {
                ViewUtils.setVisible(binding.txtSync, false)
                ViewUtils.setVisible(binding.txtConnect, false)
                ViewUtils.setVisible(binding.txtDelete, false)
            } else {
                val reconnectStatus = BleManager.getInstance().reconnect()
                if (reconnectStatus) {
                    ViewUtils.setVisible(binding.txtSync, true)
                    ViewUtils.setVisible(binding.txtConnect, false)
                } else {
                    ViewUtils.setVisible(binding.txtSync, false)
                    ViewUtils.setVisible(binding.txtConnect, true)
                }
                ViewUtils.setVisible(binding.txtDelete, connected)
            }
        }
    }

    override fun initListener() {

        viewModel.cardPackInfo().observe(this) { p ->
            p?.let {
                showCardPackInfo(it)
            }
        }

        // A true sync state shows the delete button, so a synced pack can be removed.
        viewModel.syncState().observe(
            this
        ) { aBoolean ->
            updateActionButtons(aBoolean)
        }

        // Inverted: a true delete state hides the delete button. For example, after a successful
        // delete updateActionButtons(false) runs.
        viewModel.deleteState().observe(
            this
        ) { aBoolean ->
            updateActionButtons(!aBoolean)
        }

        // State codes run from 1 to 6: loading, progress start, progress update, success, failure
        // and dismiss. Any other code is ignored.
        viewModel.progressCommand().observe(this) { p->
            when(p.state()) {
                // 显示进度框并设置标题
                1 -> {
                    progressDialog.showLoading(p.title())
                    progressDialog.show()
                }
                // 初始化进度条
                2 -> {
                    // State 2 can arrive without a prior state 1, so the dialog is shown here if
                    // it is not already visible.
                    if(!progressDialog.isShow()) {
                        progressDialog.show()
                    }
                    progressDialog.run {
                        // The bar is reset to 0 without animation before restyling, then moved to
                        // the current progress with animation. For example, a state-2 command with
                        // progress 3 resets to 0 and then animates to 3.
                        setProgress(0,false)
                        showSyncing(p.title())
                        setStrokeWidth(p.max())
                        setProgress(p.progress(),true)
                    }
                }

                // 更新进度
                3 -> {
                    progressDialog.setProgress(p.progress(),true)
                }

                // 可取消并设置标题
                4 -> {
                    progressDialog.run {
                        showSuccess(p.title())
                        // A successful operation shows the delete button by passing connected as
                        // true.
                        updateActionButtons(true)
                    }

                }
                // 设置失败信息
                5 -> {
                    progressDialog.showFailure(p.title())
                }
                // 关闭进度框
                6 -> {
                    progressDialog.dismiss()
                }
            }
        }


        // Command results only show a message. Second-generation button state is not refreshed from
        // them.
        cmdViewModel.getResults().observe(this) { result ->
            when (result.cmdType) {
                //同步卡包
                DeviceCmdVM.CmdType.SyncCardPack -> {
                    // Only logs; no button state changes here.
                    logRaw("同步命令发送成功")
                }

                //删除同步卡包
                DeviceCmdVM.CmdType.DeleteCardPack -> {
                    logRaw("移除同步命令发送成功")
                }

                else -> {}
            }
        }
    }


    /**
     * 绑定卡包信息数据
     */
     fun bindCardPackInfo(b: CardPackageInfo) {
        // Runs inside the pack's scope, so name, totalCardNum, tags and frontCover below are the
        // pack's properties.
        b.run {
            // 卡包名称
            binding.txtCardName.isSelected = true//设置文字选中
            binding.txtCardName.text = name
            // 卡包数量
            binding.txtCardCount.text = "共" + totalCardNum + "张"
            // 标签
            tagAdapter.setList(tags)
            // Without a front cover the title overlay is hidden and the default cover is loaded
            // with 6dp rounded corners.
            if (frontCover.isNullOrEmpty()) {
                // 默认封面
                ViewUtils.setVisible(binding.layoutCoverTitle,false)
                Glide.with(this@PreviewCardPackActivity)
                    .load(b.getDefaultCover())
                    .transform(RoundedCorners(DensityUtils.dp2px(6)))
                    .into(binding.imgCardThumb)
            } else {
                // The title texts are filled only when titles are enabled. The overlay's
                // visibility is decided in the load listener once the image is ready.
                if (b.isShowImgTitle) {
                    binding.txtCoverBigTitle.text = b.imgBigTitle ?: ""
                    binding.txtCoverSmallTitle.text = b.imgSmallTitle ?: ""
                }
                // 自定义图片
                Glide.with(this@PreviewCardPackActivity)
                    .load(b.frontCover)
                    .placeholder(com.cyvoro.miaocard.R.drawable.ic_card_package_cover_default)
                    .error(com.cyvoro.miaocard.R.drawable.ic_card_package_cover_default)
                    .transform(RoundedCorners(DensityUtils.dp2px(6)))
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Shows the overlay only over a loaded custom image and only when
                            // isShowImgTitle is true. Returning false lets Glide still set the
                            // drawable on the view.
                            ViewUtils.setVisible(binding.layoutCoverTitle,b.isShowImgTitle)
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide show the error drawable. The overlay's
                            // visibility is left unchanged on failure.
                            return false
                        }
                    })
                    .into(binding.imgCardThumb)
            }}

    }


    /**
     * Any disconnect hides the delete button and recomputes sync and connect through reconnect().
     */
    override fun onDisConnected(isConnected: Boolean, gatt: BleDevice?, bluetoothGatt: BluetoothGatt?, status: Int) {
        updateActionButtons(false)
    }

    /**
     * The delete button is hidden first, then the sync state is queried again. Its observer
     * decides whether delete reappears.
     */
    override fun onDeviceReady(device: BleDevice?, isWriteInfoAfterConnect: Boolean) {
        updateActionButtons(false)
        viewModel.querySyncState(cardPackId)
    }

    /**
     * Deliberately empty: the buttons are refreshed from onDeviceReady instead.
     */
    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
    }

    companion object {
        const val KEY_CARD_PACK_ID = "key_card_pack_id"
        /**
         * Passes the id under KEY_CARD_PACK_ID, which cardPackId reads back when the activity is
         * created.
         */
        fun start(activity: Activity, cardPackId: Long) {
            val bundle = Bundle()
            bundle.putLong(KEY_CARD_PACK_ID, cardPackId)
            AppUtils.startActivityWithBundle(activity, PreviewCardPackActivity::class.java, bundle)
        }
    }
}
