/*
 * Shows one listening pack from the launching intent and lets the user play, select, copy, move
 * and delete its audio files, rename it, change its cover, and sync or unsync it with a selected
 * device. The list is paged through `ListeningDetailVM`. Its `loadState` and `audioPage` results
 * drive `audiosLoadingService` and the refresh layout. Pack-level work (create, delete) goes
 * through `ListeningViewModel`, and device commands go through `DeviceCmdVM`. Edit mode is a
 * shared UI state: it is read from the audio list's translationY and changed only by
 * `toggleEditMode`, which runs the list, title and menu animations together. Creating a pack
 * during copy or move is split across calls, because the requested operation and ids are stored in
 * fields until `savedPackLiveData` reports the new pack.
 */
package com.cyvoro.miaocard.ui.listening.activity

import android.animation.Animator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.cyvoro.common.entity.response.ApiPagerResponse
import com.cyvoro.common.util.NetworkUtils
import com.cyvoro.common.util.ImagePickCallback
import com.cyvoro.common.util.PictureHelper
import com.cyvoro.common.util.ViewUtils
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.core.LoadService
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.listening.ListeningPack
import com.cyvoro.miaocard.bean.listening.ListeningPackAudio
import com.cyvoro.miaocard.databinding.ActivityListeningDetailLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.ui.book.dialog.BubbleMenuDialog
import com.cyvoro.miaocard.ui.listening.dialog.ListeningPackSelectDialog
import com.cyvoro.miaocard.ui.listening.dialog.NewListeningDialog
import app.ui.adapter.ListeningAudioAdapter
import app.base.SimpleBaseActivity
import app.base.appContext
import app.callback.EmptyCallback2
import app.callback.ErrorCallback2
import app.callback.LoadingCallback
import device.vm.DeviceCmdVM
import app.util3.RecyclerViewUtils
import app.util3.RefreshUtils
import app.util3.AppUtils.getColor as colorOf
import app.util3.DensityUtils.dpToPx
import app.util3.ClickUtils.setOnClickListeners as setOnViewsClick
import app.util3.showOrHide as showView
import app.util3.AppUtils.getString2 as stringOf
import app.util3.ToastUtils.showToast as toast
import app.model.FileItem
import picker.PickerOptions
import player.ListeningPlayer
import app.blur.BlurTransformation
import app.listening2.ListeningDetailVM
import app.listening2.ListeningViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList

class ListeningDetailActivity : SimpleBaseActivity<ListeningDetailVM, ActivityListeningDetailLayoutBinding>() {

    /**
     * Read once from the intent extra and null if the extra is missing; every caller either skips
     * its work on null or falls back to id 0L. `name` and `frontCover` are changed in place after
     * a successful update, so later reads see the edited values.
     */
    private val listeningPack: ListeningPack? by lazy {
        intent.getParcelableExtra(PACK_INFO_KEY)
    }
    private val adapter : ListeningAudioAdapter by lazy {
        ListeningAudioAdapter()
    }

    /**
     * Registered on `layoutAudioList` only, so loading, empty and error pages cover the list while
     * the header and buttons stay usable. The pages are switched in `initListener` from
     * `loadState`, and only for full loads (`isRefresh == null`).
     */
    private val audiosLoadingService: LoadService<*> by lazy {
        LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(
                EmptyCallback2(
                    R.layout.state_listening_audio_empty_layout,
                )
            )
            .addCallback(ErrorCallback2(showButton = false))
            .build()
            .register(binding.layoutAudioList, Callback.OnReloadListener {
                // The reload passes no argument, so `isRefresh` stays null and the retry is
                // handled as a full-page load with the loading page, not as a pull-refresh.
                loadAudios()
            })
    }

    /**
     * 播放列表音频文件
     */
    private val player by lazy {
        // Both the completion and error callbacks reset the adapter's playing position to -1. That
        // clears the row highlight, and the next tap on the same row plays it again instead of
        // stopping it.
        ListeningPlayer().apply {
            setOnCompleteListener {
                adapter.setPlayingPosition(-1)
            }
            setOnErrorListener {
                adapter.setPlayingPosition(-1)
                toast("播放失败")
            }
        }
    }

    private val packViewModel : ListeningViewModel by lazy {
        ViewModelProvider(this)[ListeningViewModel::class.java]
    }

    private val deviceSyncViewModel: DeviceCmdVM by lazy {
        DeviceCmdVM.obtain(this)
    }
    /**
     * The create or rename dialog that is still open while its request runs; it is dismissed from
     * the `coverUpdateResult` or `savedPackLiveData` observers.
     */
    private var listeningDialog: NewListeningDialog? = null
    /**
     * The ids picked for copy or move, held until the new pack created for them is returned.
     * `opType` holds the matching operation (1 copy, 2 move), and both are read together in the
     * `savedPackLiveData` observer.
     */
    private var pendingAudioIds: List<Long>? = null
    private var opType : Int = 1
    /**
     * Set true when the audio-list animation starts and false when it ends or is cancelled; while
     * true, `toggleEditMode` returns early so animations cannot overlap.
     */
    private var animating: Boolean = false
    /**
     * The coroutine that checks the network before playing; it is cancelled on every new play or
     * stop so a slow check cannot start audio after the user has moved on.
     */
    private var playJob: Job? = null

    /**
     * The three launchers are registered as property initializers, which meets the AndroidX rule
     * that registration happen before the activity is started. Each result handler reloads the
     * list on RESULT_OK.
     */
    private val textDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onTransferResult(result)
    }
    private val audioScanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onAudioScanResult(result)
    }
    private val textScanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onTextScanResult(result)
    }

    /**
     * Sets up the header, the cover, the list and its click routing, refresh and load-more, and
     * the initial sync button. The button is enabled here from the pack's flag and is corrected
     * once the first page tells whether the pack has any audio.
     */
    override fun initData(bundle: Bundle?) {

        setupStatusBarMargins(binding.layoutSystemBack)

        binding.txtListeningName.text = listeningPack?.name ?: ""

        loadCover(listeningPack?.frontCover)

        RecyclerViewUtils.linear(binding.recyclerView)
        RecyclerViewUtils.divider(binding.recyclerView)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, view, position ->
            onAudioItemClick(view, position)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            onAudioTextFileClick(view, position)
        }

        //下拉刷新
        RefreshUtils.setOnRefresh(binding.smartRefreshLayout) {
            // Playback stops before a refresh because the list is replaced and the playing
            // position would point at a different row afterwards.
            stopPlayback()
            loadAudios(true)
        }

        //上拉加载
        RefreshUtils.setOnLoadMore(binding.smartRefreshLayout) {
            loadAudios(false)
        }

        // The device view model is observed only when a device was already selected at this point;
        // the same check gates the result observer in `initListener`.
        if (UserDeviceManager.getInstance().hasSelectedDevice()) {
            observeViewModel(deviceSyncViewModel)
        }

        ViewUtils.expandTouchArea(binding.imgListeningNameEdit)

        updateSyncVisibility()

        updateSyncButton(if (listeningPack?.isSynchronization == true) 2 else 1)

    }

    /**
     * Starts the first full-page load (`isRefresh` null), which shows the list's loading page.
     */
    override fun onViewCreated() {

        //加载听力文件
        loadAudios()

    }

    override fun onDataLoaded() {

        //点击事件
        setOnViewsClick(
            binding.layoutSystemBack,
            binding.layoutSync,
            binding.layoutMore,
            binding.imgListeningCover,
            binding.imgListeningNameEdit,
            binding.layoutSelectAll,
            binding.imgAudioAdd,
            binding.imgAudioSelect,
            binding.txtComplete,
            binding.layoutAudioCopy,
            binding.layoutAudioMove,
            binding.layoutAudioDelete,
            binding.imgAssociatedTextBatch
        ) { view ->
            when (view) {
                // A single listener serves every listed view; the `when` matches the clicked view
                // by identity.
                binding.layoutSystemBack -> finish()

                binding.layoutSync -> syncListening()

                binding.layoutMore -> showMoreMenu()

                //编辑封面
                binding.imgListeningCover -> pickCover()

                binding.layoutSelectAll -> {
                    // The icon is chosen from the state before the toggle: if all rows are
                    // selected now, the toggle clears them, so the unselected icon is shown.
                    binding.imgSelectAllState.setImageResource(if (adapter.isAllSelected()) R.drawable.ic_selected_un_1 else R.drawable.ic_selected_1)
                    adapter.toggleSelectAll()
                }

                //编辑名称
                binding.imgListeningNameEdit -> {
                    stopPlayback()
                    showRenameDialog()
                }

                //添加音频文件
                binding.imgAudioAdd -> openAudioFileScan()

                //选择
                binding.imgAudioSelect -> {
                    // Edit mode cannot be entered on an empty list; playback stops first so no row
                    // stays highlighted while selection checkboxes are shown.
                    if (adapter.data.isEmpty()) {
                        toast("请先添加听力文件")
                        return@setOnViewsClick
                    }
                    stopPlayback()
                    toggleEditMode()
                }

                //完成
                binding.txtComplete -> toggleEditMode()

                binding.layoutAudioCopy -> showCopyDialog()

                binding.layoutAudioMove -> showMoveDialog()

                binding.layoutAudioDelete -> confirmDeleteAudios()

                //导入文字稿
                binding.imgAssociatedTextBatch -> openAudioTextScan()
            }
        }

    }

    /**
     * 加载听力作品音频文件列表
     */
    private fun loadAudios(isRefresh: Boolean? = null) {
        // A null `isRefresh` means a full-page load shown through `audiosLoadingService`; true
        // means pull-refresh and false means load-more, which end the refresh layout instead. A
        // missing pack loads with id 0L.
        viewModel.loadListeningAudioData(listeningPack?.id ?: 0L, isRefresh)
    }

    /**
     * The network check runs on the IO dispatcher and the result is applied on the lifecycle
     * scope's main thread. Only on success is the row marked playing and its `fileUrl` (empty if
     * null) handed to the player; otherwise a toast is shown and nothing plays.
     */
    private fun playAudio(position: Int) {
        playJob?.cancel()
        playJob = lifecycleScope.launch {
            val canPlay = withContext(Dispatchers.IO) {
                NetworkUtils.isNetworkAvailable()
            }
            if (canPlay) {
                adapter.setPlayingPosition(position)
                player.play(adapter.getItem(position).data.fileUrl.orEmpty())
            }else{
                toast("网络异常")
            }
        }
    }

    private fun openAudioFileScan() {
        // The scan screen is opened for this pack id; `onAudioScanResult` reloads the list and
        // marks this screen's result OK when files were added.
        AudioFileScanActivity.start(audioScanLauncher, listeningPack?.id ?: 0L)
    }

    private fun openAudioTextScan() {
        AudioTextFileScanActivity.start(textScanLauncher, listeningPack?.id ?: 0L)
    }

    /**
     * The sync button is visible only while the selected device reports second generation; with no
     * device it is hidden.
     */
    private fun updateSyncVisibility() {
        // 显示同步按钮
        binding.layoutSync.showView(UserDeviceManager.getInstance().selectedDeviceInfo?.isSecondGenerationDevice() == true)
    }

    /**
     * 点击切换编辑模式
     */
    private fun toggleEditMode() {
        // The current mode is read from the list's offset: non-zero translationY means edit mode
        // is showing. The offset is set by `animateAudioList`, so the two must stay in step.
        if (animating) return
        val isEdit = binding.layoutListeningAudios.translationY != 0f
        adapter.setEditMode(!isEdit)
        binding.groupEdit.showView(!isEdit)
        binding.groupUnEdit.showView(isEdit)
        //动画效果
        animateAudioList(!isEdit)
        animateTitle(!isEdit)
        animateOptMenu(!isEdit)
        //同步按钮状态
        if (isEdit) {
            // On leaving edit mode the sync button comes back only if the device rules allow it;
            // in edit mode it is always hidden along with the more button.
            updateSyncVisibility()
        }else{
            binding.layoutSync.showView(false)
        }
        //更多按钮
        binding.layoutMore.showView(isEdit)
    }

    /**
     * Moves the name so its vertical center lines up with the back button's center, scaling it 1.2
     * times. Example: name top 300 and bottom 340 give a center of 320, back top 40 and bottom 80
     * give a center of 60, so `toY` is -260. Passing false returns to 0 and scale 1.
     */
    private fun animateTitle(isAnimate: Boolean) {

        val from = binding.txtListeningName
        val to = binding.layoutSystemBack
        val toY = if (isAnimate) {
            val fromCenterY = (from.top + from.bottom) / 2f
            val toCenterY = (to.top + to.bottom) / 2f
            -(fromCenterY - toCenterY)
        } else {
            0f
        }

        binding.txtListeningName.animate()
            .translationY(toY)
            .scaleX(if (isAnimate) 1.2f else 1f)
            .scaleY(if (isAnimate) 1.2f else 1f)
            .setDuration(260L)
            .start()

    }

    /**
     * Slides the list up until its top meets the back button's bottom. Example: list top 600, back
     * bottom 100 gives `toY` -500. The layout height is changed in the listener so the list still
     * fills the screen after it moves.
     */
    private fun animateAudioList(isAnimate: Boolean) {
        val toY = if (isAnimate) {
            -(binding.layoutListeningAudios.top - binding.layoutSystemBack.bottom).toFloat()
        } else {
            0f
        }

        // The offset before this animation starts; when collapsing from edit mode it is the old
        // negative shift (for example -500) used to shrink the height back.
        val height = binding.layoutListeningAudios.translationY

        binding.layoutListeningAudios.animate()
            .translationY(toY)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    //开始动画
                    animating = true
                    if (isAnimate) {
                        //Y轴移动之后，将其高度减去
                        val lp: ViewGroup.LayoutParams = binding.layoutListeningAudios.layoutParams
                        // `toY` is negative, so subtracting it adds the shift: height 1000 with
                        // `toY` -500 becomes 1500, and the bottom stays on screen after moving up
                        // 500.
                        lp.height = (binding.layoutListeningAudios.height - toY).toInt()
                        binding.layoutListeningAudios.layoutParams = lp
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    //这里处理最终的布局
                    if (!isAnimate) {
                        val lp: ViewGroup.LayoutParams = binding.layoutListeningAudios.layoutParams
                        // Adds the earlier negative offset back: 1500 + (-500) restores 1000. This
                        // runs after the list has returned to translationY 0.
                        lp.height = (binding.layoutListeningAudios.height + height).toInt()
                        binding.layoutListeningAudios.layoutParams = lp
                    }
                    animating = false
                }

                // A cancelled animation restores the height the same way as a finished one and
                // clears `animating`, so the toggle is not locked afterwards.
                override fun onAnimationCancel(animation: Animator) {
                    if (!isAnimate) {
                        val lp: ViewGroup.LayoutParams = binding.layoutListeningAudios.layoutParams
                        lp.height = (binding.layoutListeningAudios.height + height).toInt()
                        binding.layoutListeningAudios.layoutParams = lp
                    }
                    animating = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            }).setDuration(260L)
            .start()
    }

    /**
     * The menu slides in from its own height below (showing it before it moves) and slides back
     * down by that height, being hidden only when the slide ends.
     */
    private fun animateOptMenu(isAnimate: Boolean) {
        binding.layoutAudioOptMenu.animate()
            .translationY(if (isAnimate) {
                0f
            }else {
                // A translation equal to the menu's height places it just below its laid-out
                // position, out of view at the bottom.
                binding.layoutAudioOptMenu.height.toFloat()
            })
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (isAnimate) {
                        binding.layoutAudioOptMenu.showView(true)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    //这里处理最终的布局
                    if (!isAnimate) {
                        binding.layoutAudioOptMenu.showView(false)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            }).setDuration(260L)
            .start()
    }

    /**
     * Fades the sync button in or out. It is made visible at the start of a fade-in and hidden
     * only after a fade-out ends, so the fade can be seen both ways.
     */
    private fun animateSyncButton(isAnimate: Boolean) {
        binding.layoutSync.animate()
            .alpha(if (isAnimate) {
                1f
            }else {
                0f
            })
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (isAnimate) {
                        binding.layoutSync.showView(true)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!isAnimate) {
                        binding.layoutSync.showView(false)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            }).setDuration(260L)
            .start()
    }

    private fun showMoveDialog() {
        // Copy and move share one pack picker with type 2 (move) or 1 (copy). Choosing an existing
        // pack runs `transferAudios` at once. The confirm callback instead creates a new pack, and
        // the transfer runs after the pack is saved.
        if (adapter.getSelectedCount() == 0) {
            toast("请选择听力")
            return
        }
        ListeningPackSelectDialog(this, listeningPack?.id ?: 0L, adapter.getSelectedIds(), 2)
            .setOnConfirm { type, ids ->
                showCreatePackDialog(type, ids)
            }
            .setOnItemSelected {type, listeningId, ids ->
                transferAudios(type, listeningId, ids)
            }
            .show()
    }

    private fun showCopyDialog() {
        if (adapter.getSelectedCount() == 0) {
            toast("请选择听力")
            return
        }
        ListeningPackSelectDialog(this, listeningPack?.id ?: 0L, adapter.getSelectedIds(), 1)
            .setOnConfirm { type, ids ->
                showCreatePackDialog(type, ids)
            }
            .setOnItemSelected {type, listeningId, ids ->
                transferAudios(type, listeningId, ids)
            }
            .show()
    }

    /**
     * Stores the dialog, the operation type and the ids before the create request, because
     * `savedPackLiveData` has only the new pack and reads the rest from these fields.
     */
    private fun showCreatePackDialog(type: Int, ids: List<Long>) {
        NewListeningDialog(this)
            .setConfirmListener { dialog, name, cover ->
                listeningDialog = dialog
                opType = type
                pendingAudioIds = ids
                //创建新的听力
                packViewModel.createListeningPack(name, cover)
            }.show()
    }

    /**
     * 复制或者移动
     */
    private fun transferAudios(type: Int, listeningId: Long, ids: List<Long>){
        // A zero target id or an empty selection stops here with a toast and no request.
        if (listeningId == 0L || ids.isEmpty()) {
            toast("数据异常")
            return
        }

        // Only 1 (copy) and 2 (move) send a request; any other type does nothing. The outcome
        // comes back through `operationResult` with the same type.
        when(type) {
            1 -> {
                viewModel.copyAudios(listeningId, ids)
            }

            2 -> {
                viewModel.moveAudios(listeningId, ids)
            }
        }

    }

    private fun confirmDeletePack() {
        // Deleting the pack needs a loaded pack; on success `deleteResultLiveData` marks the
        // result OK and closes this screen.
        val pack = listeningPack ?: return
        MessageDialog.Builder(this)
            .setTitle("确定删除该听力？")
            .setLeftBtnText(stringOf(R.string.common_cancel))
            .setRightBtnText("删除")
            .setRightBtnClickAction {
                packViewModel.deleteListeningPack(pack.id)
            }.build().show()
    }

    private fun confirmDeleteAudios() {
        if (adapter.getSelectedCount() == 0) {
            toast("请选择听力")
            return
        }
        MessageDialog.Builder(this)
            .setTitle("确定删除所选听力")
            .setMessage("听力删除后无法恢复，请确认")
            .setLeftBtnText(stringOf(R.string.common_cancel))
            .setRightBtnText("删除")
            .setRightBtnClickAction {
                // The selection is read again when the user confirms, so the request uses the ids
                // selected at that moment.
                val ids = adapter.getSelectedIds()
                if (ids.isEmpty()) {
                    toast("请选择听力")
                    return@setRightBtnClickAction
                }
                viewModel.deleteAudioOfListening(listeningPack?.id ?: 0L, ids)
            }
            .build()
            .show()
    }

    /**
     * Playback is stopped in `onStop`; the player itself is released only when the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    /**
     * Stopping when the screen leaves view cancels any pending network check and clears the
     * playing row, so audio does not continue in the background.
     */
    override fun onStop() {
        super.onStop()
        stopPlayback()
    }

    override fun initListener() {

        // The result pair holds success and then a (name, cover) pair. A non-empty name means a
        // rename succeeded: the rename dialog is closed and the pack and title are updated. A
        // non-empty cover is stored on the pack and reloaded.
        viewModel.coverUpdateResult.observe(this) {
            if (it.first) {
                //修改成功
                setResult(RESULT_OK)
                toast("修改成功")
                //更新名称
                if (!it.second.first.isNullOrEmpty()) {
                    listeningDialog?.dismiss()
                    listeningPack?.name = it.second.first.orEmpty()
                    binding.txtListeningName.text = it.second.first
                }
                if (!it.second.second.isNullOrEmpty()) {
                    //更新封面
                    listeningPack?.frontCover = it.second.second
                    loadCover(it.second.second)
                }
            }else{
                toast("修改失败")
            }
        }

        // Each page's rows are wrapped in `FileItem` and rebuilt into a new `ApiPagerResponse`
        // that keeps the total and paging flags. An empty page disables the sync button. Otherwise
        // the button is re-enabled from the pack's sync flag.
        viewModel.audioPage.observe(this) {
            val audioFiles = ArrayList<FileItem<ListeningPackAudio>>()
            if (it.isEmpty()) {
                //无音频文件
                updateSyncButton(0)
            }else{
                //同步状态
                val isSyncEnabled = listeningPack?.isSynchronization ?: false
                updateSyncButton(if (isSyncEnabled) 2 else 1)
                for (audio in it.rows) {
                    audioFiles.add(FileItem(audio))
                }
            }
            binding.txtAudioCount.text = "(${it.total})"
            // The count stays hidden while edit mode is on so it does not show through the edit
            // header.
            binding.txtAudioCount.showView(!adapter.isEditMode())
            //创建新的实例
            val newResponse = ApiPagerResponse(it.total, audioFiles, it.isRefresh, it.hasMore)
            //加载数据
            binding.imgSelectAllState.setImageResource(R.drawable.ic_selected_un_1)
            // Any selection is cleared and the select-all icon reset on every page, so the
            // selection never refers to rows that were replaced.
            adapter.clearSelection()
            RefreshUtils.loadPage(adapter, newResponse, binding.smartRefreshLayout)
            if (it.isFirstPage) {
                binding.recyclerView.scrollToPosition(0)
            }
        }
        viewModel.loadState.observe(this) {
            // State 0 shows the loading page and 1 shows the list, both only on full loads. State
            // 2 (error) shows the error page on a full load, or ends the refresh or load-more
            // spinner. `isRefresh` distinguishes full load (null), refresh (true) and load-more
            // (false).
            when (it.state) {
                0 -> {
                    if (it.isRefresh == null) {
                        audiosLoadingService.showCallback(LoadingCallback::class.java)
                    }
                }

                1 -> {
                    if (it.isRefresh == null) {
                        audiosLoadingService.showSuccess()
                    }
                }

                2 -> {
                    when (it.isRefresh) {
                        null -> audiosLoadingService.showCallback(ErrorCallback2::class.java)
                        true -> binding.smartRefreshLayout.finishRefresh()
                        false -> binding.smartRefreshLayout.finishLoadMore()
                    }
                }

                // State 4 clears the list first, except on load-more, so stale rows never sit under
                // the empty page or a finished refresh.
                4 -> {
                    if (it.isRefresh != false) {
                        adapter.setList(emptyList())
                    }
                    when (it.isRefresh) {
                        null -> showEmptyAudios()
                        true -> binding.smartRefreshLayout.finishRefresh()
                        false -> binding.smartRefreshLayout.finishLoadMore()
                    }
                }
            }

        }

        // A successful delete reloads with a full-page load; the select-all icon and selection are
        // reset when the new page arrives.
        viewModel.deleteResult.observe(this) {
            if (it) {
                toast("删除成功")
                loadAudios()
            }
        }

        // The dialog is dismissed whether or not a pack came back. Only a non-null pack triggers
        // the pending copy or move into it, using `opType` and `pendingAudioIds`; missing ids
        // become an empty list, which `transferAudios` rejects.
        packViewModel.savedPackLiveData.observe(this) {
            listeningDialog?.dismiss()
            it?.let { pack ->
                setResult(RESULT_OK)
                transferAudios(opType, pack.id, pendingAudioIds.orEmpty())
            }
        }

        // The first value is the operation type from `transferAudios`. Only a successful move
        // reloads, since moved rows leave this pack and a copy leaves the list unchanged.
        viewModel.operationResult.observe(this) {
            if (it.first == 1) {
                toast(if (it.second) "拷贝成功" else "拷贝失败")
            }else if (it.first == 2) {
                toast(if(it.second) {
                    loadAudios()
                    "移动成功"
                } else "移动失败")

            }
        }

        // Any emission is treated as success: the caller gets RESULT_OK and the screen closes.
        packViewModel.deleteResultLiveData.observe(this) {
            toast("删除成功")
            setResult(RESULT_OK)
            finish()
        }

        // Registered only if a device was selected at startup; the toasts confirm the command was
        // sent, not that the device applied it.
        if (UserDeviceManager.getInstance().hasSelectedDevice()) {
            deviceSyncViewModel.getResults().observe(this) {
                when (it.cmdType) {
                    DeviceCmdVM.CmdType.SyncListing -> {
                        toast("同步命令发送成功")
                    }

                    DeviceCmdVM.CmdType.DeleteCardPack -> {
                        toast("移除同步命令发送成功")
                    }

                    else -> {}
                }
            }
        }

    }
    /**
     * All three handlers reload on RESULT_OK; only the audio-scan result also passes RESULT_OK on
     * to this screen's caller.
     */
    private fun onTransferResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) loadAudios()
    }

    private fun onAudioScanResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            loadAudios()
        }
    }

    private fun onTextScanResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            loadAudios()
        }
    }

    /**
     * In edit mode a tap toggles selection and re-derives the select-all icon. Otherwise a tap on
     * the playing row stops it, and a tap on any other row starts it, which also cancels the
     * previous job.
     */
    private fun onAudioItemClick(view: View, position: Int) {
        if (adapter.isEditMode()) {
            adapter.toggleItem(position)
            binding.imgSelectAllState.setImageResource(if (adapter.isAllSelected()) R.drawable.ic_selected_1 else R.drawable.ic_selected_un_1)
        }else{
            if (adapter.getPlayingPosition() == position) {
                stopPlayback()
            }else{
                playAudio(position)
            }
        }
    }

    /**
     * A child click opens the text scan screen to attach a transcript to this audio if it has no
     * text file URL; when a transcript exists, it opens the text detail. The scan path is skipped
     * when the pack is null.
     */
    private fun onAudioTextFileClick(view: View, position: Int) {
        val item = adapter.getItem(position)
        if (item.data.textFileUrl.isNullOrEmpty()) {
            listeningPack?.let {
                AudioTextFileScanActivity.start(
                    textScanLauncher,
                    it.id,
                    item.data.id,
                    item.data.fileName
                )
            }
        }else{
            AudioTextDetailActivity.start(textDetailLauncher, item.data.id,item.data.textFileName.orEmpty())
        }
    }

    /**
     * 停止播放
     */
    private fun stopPlayback() {
        // The job is cancelled before the player stops, so a network check still running cannot
        // start playback again afterwards.
        playJob?.cancel()
        adapter.setPlayingPosition(-1)
        player.stop()
    }

    /**
     * Returns false; loading, empty and error pages for this screen come from
     * `audiosLoadingService` on the list area.
     */
    override fun isLoadServiceEnabled(): Boolean = false

    /**
     * 加载封面
     */
    private fun loadCover(cover: String?) {

        // With no cover, the default image and the theme text color are set directly and the
        // background request loads the default drawable. With a cover, the foreground request
        // tints the header from the image, and a second request of the same URL feeds the
        // background.
        val topBgRequest = if (cover.isNullOrEmpty()) {
            binding.imgListeningCover.setImageResource(R.drawable.listening_default)
            // 获取主题颜色
            val themeColor = colorOf(R.color.font_color_primary)
            binding.txtListeningName.setTextColor(themeColor)
            binding.imgListeningNameEdit.imageTintList = ColorStateList.valueOf(themeColor)
            Glide.with(this)
                .load(R.drawable.listening_default) // 使用默认的加载资源
        }else{
            // On failure the default image is shown and the header, edit and more icons get the
            // theme color; on success the color comes from `applyCoverTint`.
            Glide.with(this)
                .load(cover)
                .placeholder(R.drawable.listening_default)
                .error(R.drawable.listening_default)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // 在加载完成后计算颜色
                        applyCoverTint(resource)
                        // Returning false leaves Glide to put the drawable into the cover view
                        // itself; the listener only reads the image for color.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // 处理加载失败的情况，设置默认颜色
                        val themeColor = colorOf(R.color.font_color_primary)
                        binding.txtListeningName.setTextColor(themeColor)
                        binding.imgListeningNameEdit.imageTintList = ColorStateList.valueOf(themeColor)
                        binding.imgMore.imageTintList = ColorStateList.valueOf(themeColor)
                        return false
                    }
                }).into(binding.imgListeningCover)
            Glide.with(this)
                .load(cover)
        }

        // Both branches end here: the chosen request is blurred into `imgTopBg`, with a blurred
        // default image as its error fallback.
        topBgRequest
            .apply(RequestOptions.bitmapTransform(BlurTransformation(40, 1))) // 添加模糊效果
            .error(
                Glide.with(this)
                    .load(R.drawable.listening_default)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(40, 1)))
            ) // 使用模糊的默认图片
            .into(binding.imgTopBg)
    }

    /**
     * 应用封面图片的颜色
     * 使用Palette提取封面图片的颜色，并根据颜色亮度设置文字颜色
     * 如果无法获取色样，会使用默认颜色或者从图片指定位置获取颜色
     */
    private fun applyCoverTint(drawable: Drawable?) {
        // The drawable is copied into a bitmap and Palette runs asynchronously, so the tint is
        // applied in its callback after the cover is already showing.
        drawable?.let {
            val bitmap = drawable.toBitmap()
            // 使用Palette生成颜色
            Palette.from(bitmap).generate { palette ->
                applyPaletteColors(bitmap, palette)
            }
        }
    }

    /**
     * 根据Palette提取的颜色设置相应的UI元素
     * 根据不同SDK版本采用不同的取色策略，并确保文字在背景上有良好的可读性
     */
    private fun applyPaletteColors(bitmap: Bitmap, palette: Palette?) {
        // A null palette changes nothing. With a dominant swatch, the text and icon colors come
        // from its brightness. Without one, the pixel at two thirds of the width and height is
        // sampled on Q and later, because `Bitmap.getColor` exists only from that API level; older
        // versions get a fixed color.
        palette?.let {
            val swatch = palette.dominantSwatch
            if (swatch != null) {
                val textColorValue = if (isLightColor(swatch.rgb)) {
                    //背景是浅色，文字用主色
                    colorOf(R.color.font_color_primary)
                }else{
                    //背景是深色，文字用白色
                    Color.WHITE
                }
                binding.txtListeningName.setTextColor(textColorValue)
                binding.imgListeningNameEdit.imageTintList = ColorStateList.valueOf(textColorValue)
                binding.imgMore.imageTintList = ColorStateList.valueOf(textColorValue)
            }else{
                // 兼容不同 SDK
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //获取坐标处颜色值  2/3的位置
                    val colorValue = bitmap.getColor(bitmap.width * 2 / 3, bitmap.height * 2 / 3).toArgb()
                    // 默认白色
                    var textColorValue = Color.WHITE
                    // Sampled at two thirds of each side, so a 300×300 bitmap is read at (200,
                    // 200). Only this path also sets the cover's border color.
                    if (isLightColor(colorValue)) {
                        textColorValue = colorOf(R.color.font_color_primary)
                    }
                    //最终应用颜色
                    binding.txtListeningName.setTextColor(textColorValue)
                    binding.imgListeningNameEdit.imageTintList = ColorStateList.valueOf(textColorValue)
                    binding.imgListeningCover.setBorderColor(textColorValue)
                    binding.imgMore.imageTintList = ColorStateList.valueOf(textColorValue)
                }else{
                    // Used on versions before Q, where the pixel-sampling call is unavailable,
                    // regardless of the image.
                    val textColorValue = Color.parseColor("#e2e2e2")
                    binding.txtListeningName.setTextColor(textColorValue)
                    binding.imgListeningNameEdit.imageTintList = ColorStateList.valueOf(textColorValue)
                    binding.imgMore.imageTintList = ColorStateList.valueOf(textColorValue)

                }
            }

        }
    }

    // 判断颜色的明暗
    private fun isLightColor(color: Int): Boolean {
        // Uses the standard 0.299/0.587/0.114 luminance weights on 0–255 channels. White gives 255
        // and yellow (255, 255, 0) gives about 225.9, both light. Red (255, 0, 0) gives about
        // 76.2, which is dark and gets white text.
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // 计算颜色的亮度
        val brightness = (0.299 * red + 0.587 * green + 0.114 * blue)
        return brightness >= 192
    }

    /**
     * 选择封面
     */
    private fun pickCover() {
        // The cropped path is sent as the new cover; the view and stored pack change only after
        // `coverUpdateResult` reports success.
        PictureHelper.startSquareCropPicker(this, PickerOptions("选择封面"), object : ImagePickCallback {
            override fun onPicked(path: String) {
                listeningPack?.let {
                    viewModel.updateListeningPack(it.id, frontCover = path)
                }
            }
        })
    }

    /**
     * 展示重命名弹窗
     */
    private fun showRenameDialog() {
        // The dialog is pre-filled with the current name and stored so the success observer can
        // close it. A failed rename leaves it open.
        NewListeningDialog(this,true)
            .setPresetName(listeningPack?.name)
            .setConfirmListener { dialog, name, _ ->
                listeningDialog = dialog
                listeningPack?.let {
                    viewModel.updateListeningPack(it.id, name)
                }
            }.show()
    }

    /**
     * 音频列表为空时展示空页面
     */
    private fun showEmptyAudios() {
        // Edit mode is left first, so the list and header return to their normal positions before
        // the empty page replaces the list.
        if (adapter.isEditMode()) {
            toggleEditMode()
        }
        audiosLoadingService.showCallback(EmptyCallback2::class.java)
        // The add button lives in the empty page's layout, so it is looked up after that page is
        // shown and bound to the same file scan as the header add button.
        val addView = audiosLoadingService.loadLayout.findViewById<View>(R.id.btn_add)
        addView?.setOnClickListener {
            openAudioFileScan()
        }
    }

    /**
     * 更多按钮弹窗
     */
    private fun showMoreMenu() {
        // Menu ids 2 and 4 are the keys the click listener matches. The remove-sync item is added
        // only for a second-generation device; delete is always present.
        val menuItems = mutableListOf<BubbleMenuDialog.Menu>()
        // 第二代设备才显示移除同步选项
        UserDeviceManager.getInstance().selectedDeviceInfo?.let {
            if (it.isSecondGenerationDevice()) {
                menuItems.add(BubbleMenuDialog.Menu(2, R.drawable.ic_remove_sync, "移除同步"))
            }
        }
        // 始终显示删除听力选项
        menuItems.add(BubbleMenuDialog.Menu(4, R.drawable.ic_card_menu_delete, "删除听力"))
        BubbleMenuDialog(this, binding.layoutMore, menuItems, dpToPx(-2))
            .setOnMenuClickListener { _, item ->
                when (item.id) {
                    2 -> confirmRemoveSync()
                    4 -> confirmDeletePack()
                }
            }.show()
    }

    /**
     * 确认移除同步
     */
    private fun confirmRemoveSync() {
        // Confirming sends the device command to remove this pack; the outcome arrives as a
        // `DeleteCardPack` result.
        MessageDialog.Builder(this)
            .setTitle("确定移除同步吗？")
            .setLeftBtnText(stringOf(R.string.common_cancel))
            .setRightBtnText(stringOf(R.string.common_confirm))
            .setRightBtnClickAction {
                unsyncListening()
            }.build().show()
    }

    /**
     * 同步选中听力
     */
    private fun syncListening() {
        // Nothing is sent without a loaded pack and a selected device; the send result comes back
        // through `deviceSyncViewModel.getResults()`.
        listeningPack?.let {
            if (UserDeviceManager.getInstance().hasSelectedDevice()) {
                deviceSyncViewModel.sendSyncListing(
                    UserDeviceManager.getInstance().selectedDeviceInfo?.deviceId ?: "",
                    it.id
                )
            }
        }
    }

    private fun unsyncListening() {
        listeningPack?.let {
            if (UserDeviceManager.getInstance().hasSelectedDevice()) {
                deviceSyncViewModel.deleteCardPackFromDevice(
                    UserDeviceManager.getInstance().selectedDeviceInfo?.deviceId ?: "",
                    it.id
                )
            }
        }
    }

    /**
     * State 0 (no audio in the pack) disables the button on a fixed background. Any other value
     * enables it on the primary color, and states 1 and 2 look the same here.
     */
    private fun updateSyncButton(syncState: Int) {
        if (syncState == 0) {
            binding.layoutSync.setBackgroundColor(Color.parseColor("#CCCCCC"))
            binding.imgSyncState.setImageResource(R.drawable.ic_sync)
            binding.txtSync.text = "同步"
            binding.layoutSync.isEnabled = false
        }else{
            binding.layoutSync.setBackgroundColor(colorOf(R.color.colorPrimary))
            binding.imgSyncState.setImageResource(R.drawable.ic_sync)
            binding.txtSync.text = "同步"
            binding.layoutSync.isEnabled = true
        }
    }

    companion object {

        const val PACK_INFO_KEY = "key_listening_pack_info"

        /**
         * Puts the pack into the intent under `PACK_INFO_KEY`, which the `listeningPack` property
         * reads back. Launching through the caller's launcher lets it receive the RESULT_OK set
         * after edits, additions or deletion.
         */
        fun start(launcher: ActivityResultLauncher<Intent>, listeningPackInfo: ListeningPack) {
            val intent = Intent(appContext, ListeningDetailActivity::class.java)
            intent.putExtra(PACK_INFO_KEY, listeningPackInfo)
            launcher.launch(intent)
        }

    }



}
