/*
 * Shows the details of one book whose BookPack arrives in the launching intent, requests its full
 * detail through BookshelfVM and binds the result to the screen. The title-bar menu and buttons
 * lead to the catalog, editing and deletion, plus remove-sync, reset-progress and sync commands
 * sent through DeviceCmdVM when the selected device is second generation. Results come back
 * through LiveData observers: detail data rebinds the views, and a successful delete sets
 * RESULT_OK and finishes. An edit screen returning RESULT_OK triggers a reload and passes
 * RESULT_OK on to this activity's caller.
 */
package com.cyvoro.miaocard.ui.book.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.base.SimpleBaseActivity
import app.base.getApplication
import app.talvaza.BookshelfVM
import app.util3.AppUtils
import app.util3.ClickUtils
import app.util3.DensityUtils
import app.util3.ViewUtils
import app.util3.logRaw
import com.bumptech.glide.Glide
import com.cyvoro.common.widget.dialog.MessageDialog
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.bean.book.BookPack
import com.cyvoro.miaocard.databinding.ActivityBookDetailLayoutBinding
import com.cyvoro.miaocard.manager.UserDeviceManager
import com.cyvoro.miaocard.ui.book.dialog.BubbleMenuDialog
import com.cyvoro.miaocard.ui.book.dialog.BubbleMenuDialog.Menu
import device.vm.DeviceCmdVM
import device.vm.DeviceCmdVM.CmdResult
import device.vm.DeviceCmdVM.CmdType

class BookDetailActivity : SimpleBaseActivity<BookshelfVM, ActivityBookDetailLayoutBinding>() {

    companion object {
        const val EXTRA_BOOK_PACK: String = "key_book_pack"

        /**
         * Takes a launcher instead of a Context so the caller receives this activity's result,
         * which is RESULT_OK after a successful delete or an accepted edit.
         */
        fun start(launcher: ActivityResultLauncher<Intent>, bookPack: BookPack) {
            val intent = Intent(getApplication(), BookDetailActivity::class.java)
            intent.putExtra(EXTRA_BOOK_PACK, bookPack)
            launcher.launch(intent)
        }
    }

    /**
     * Reading is deferred until first use because the activity's intent is not yet set while
     * fields are initialised; the value may be null if the extra is missing, so every caller goes
     * through getBookPack() with a null check.
     */
    private val bookPackLazy = lazy { intent.getParcelableExtra<BookPack>(EXTRA_BOOK_PACK) }

    /**
     * Registered as a field initialiser because AndroidX requires result launchers to be
     * registered before the activity is started.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onLaunchResult(it)
        }

    /**
     * Lazy so DeviceCmdVM is only obtained on the first second-generation code path that asks for
     * it.
     */
    private val syncViewModelLazy = lazy { DeviceCmdVM.obtain(this) }

    /**
     * 数据初始化
     */
    override fun initData(savedInstanceState: Bundle?) {
        binding.scrollView.scrollTo(0, 0)
        // The sync view model is only hooked up when the selected device is second generation;
        // otherwise it is never created here.
        if (UserDeviceManager.getInstance()
                .isSelectedSecondGeneration()
        ) observeViewModel(getSyncViewModel())
    }

    override fun getLoadLayout(): View = binding.layoutLoadingState

    override fun onViewCreated() {
        loadBook()
    }

    override fun onDataLoaded() {
        // One debounced listener serves all three views and tells them apart by reference equality
        // against the bound views.
        ClickUtils.setOnDebouncedClickListeners(
            arrayOf<View>(
                binding.txtCatalog,
                binding.layoutTitle.layoutTitleRight,
                binding.btnSync
            )
        ) {
            if (it == binding.txtCatalog) {
                BookCatalogActivity.start(this, getBookPack()?.dir)
            } else if (it == binding.layoutTitle.layoutTitleRight) {
                // Menu ids 1 to 4 map to the branches of the when below; ids 2 and 3 are only
                // added for a second-generation device, so any other selection shows just edit and
                // delete.
                val menuItems = ArrayList<Menu>()
                menuItems.add(
                    Menu(
                        1,
                        R.drawable.ic_edit_info,
                        "编辑信息"
                    )
                )

                val selectedDevice =
                    UserDeviceManager.getInstance().selectedDeviceInfo

                if (selectedDevice != null && selectedDevice.isSecondGenerationDevice()) {
                    menuItems.add(
                        Menu(
                            2,
                            R.drawable.ic_remove_sync,
                            "移除同步"
                        )
                    )
                    menuItems.add(
                        Menu(
                            3,
                            R.drawable.ic_refresh_reset,
                            "重置进度"
                        )
                    )
                }
                menuItems.add(
                    Menu(
                        4,
                        R.drawable.ic_card_menu_delete,
                        "删除书籍"
                    )
                )

                // The bubble menu is anchored to the title-bar icon, not to the larger clickable
                // layout that was tapped.
                BubbleMenuDialog(this, binding.layoutTitle.imgTitleRight, menuItems)
                    .setOnMenuClickListener { _: Int, menuItem: Menu ->
                        when (menuItem.id) {
                            1 -> {
                                val editBook = getBookPack()
                                if (editBook != null) {
                                    // Goes through the result launcher so that an OK result from
                                    // the edit screen reloads this book in onLaunchResult.
                                    BookInfoEditActivity.start(launcher, editBook)
                                }
                            }

                            2 -> {
                                showRemoveSyncDialog()
                            }

                            3 -> {
                                showResetDialog()
                            }

                            4 -> {
                                showDeleteDialog()
                            }
                        }
                    }
                    .show()
            } else if (it == binding.btnSync) {
                syncBook()
            }
        }
    }

    override fun onReload() {
        loadBook()
    }

    fun getBookPack(): BookPack? {
        return bookPackLazy.value
    }

    fun getSyncViewModel(): DeviceCmdVM {
        return syncViewModelLazy.value
    }

    private fun loadBook() {
        // Without a BookPack in the intent nothing is requested and the screen stays unbound.
        getBookPack()?.let { viewModel.requestBookDetail(it.id) }
    }

    private fun resetProgress() {
        getBookPack()?.let {
            // The device type is checked again here because the menu item that leads to this may
            // have been built under a different selection; if the check fails, nothing is sent and
            // the user gets no feedback.
            if (UserDeviceManager.getInstance()
                    .isSelectedSecondGeneration()
            ) {
                getSyncViewModel().resetBookProgress(
                    UserDeviceManager.getInstance()
                        .selectedDeviceInfo?.deviceId ?: "",
                    it.id
                )
            }
        }
    }

    private fun removeSync() {
        getBookPack()?.let {
            if (UserDeviceManager.getInstance().isSelectedSecondGeneration()

            ) {
                // Removing sync sends deleteCardPackAll for this book's id to the selected device.
                getSyncViewModel().deleteCardPackAll(
                    UserDeviceManager.getInstance().selectedDeviceInfo?.deviceId
                        ?: "", it.id
                )
            }
        }
    }

    private fun syncBook() {
        getBookPack()?.let {
            if (UserDeviceManager.getInstance()
                    .isSelectedSecondGeneration()
            ) {
                // Only called from btnSync, which updateSyncButton shows only for a
                // second-generation device; the same check still guards the send.
                getSyncViewModel().sendSyncBook(
                    UserDeviceManager.getInstance()
                        .selectedDeviceInfo?.deviceId ?: "", it.id
                )
            }
        }
    }


    private fun updateSyncButton(bookPack: BookPack) {
        val deviceInfo2 = UserDeviceManager.getInstance().selectedDeviceInfo
        // The sync button is visible only when a device is selected and that device is second
        // generation; with no selection it is hidden.
        if (deviceInfo2 == null) {
            ViewUtils.setVisible(binding.btnSync, false)
        } else {
            ViewUtils.setVisible(binding.btnSync, deviceInfo2.isSecondGenerationDevice())
        }
    }

    private fun bindBook(bookPack: BookPack) {
        updateSyncButton(bookPack)
        // A null or empty cover URL sets the default drawable directly; otherwise Glide shows the
        // same drawable while loading and on failure.
        if (bookPack.frontCover.isNullOrEmpty()) {
            binding.imgBookCover.setImageResource(R.drawable.book_cover_default)
        } else {
            Glide.with(this)
                .load(bookPack.frontCover)
                .placeholder(R.drawable.book_cover_default)
                .error(R.drawable.book_cover_default)
                .into(binding.imgBookCover)
        }
        binding.txtBookName.text = bookPack.name
        // A null or empty author leaves only the label.
        binding.txtAuthor.text = "作者：" + if (bookPack.author.isNullOrEmpty()) "" else bookPack.author
        val wordNumberFormat: String
        // Counts of 10000 or more are shown in units of 万 after integer division by 100, which
        // drops the last two digits: 30000 gives 300, and 300 % 100 is 0, so "3万"; 25000 gives
        // 250, so "2.50万"; 12345 gives 123, so "1.23万"; 9999 is shown as "9999".
        if (bookPack.size >= 10000L)
            if ((bookPack.size / 100L) % 100L == 0L)
                wordNumberFormat = "${(bookPack.size / 100L) / 100L}万"
            else
                wordNumberFormat =
                    String.format("%.02f万", (bookPack.size / 100L) / 100f)
        else wordNumberFormat = bookPack.size.toString()
        binding.txtWordNumber.text = "字数：$wordNumberFormat"
        binding.txtReadProgress.text =
            "阅读进度：${if (bookPack.studyProgress.isNullOrEmpty()) "-" else bookPack.studyProgress}%"
        binding.txtIntroduction.text = bookPack.remark


    }

    override fun initListener() {
        viewModel.bookDetail.observe(this) {
            bindBook(it)
        }
        viewModel.deleteResult.observe(this) {
            onDeleteResult(it)
        }
        // Sync results are observed only if the device is second generation when listeners are set
        // up; a selection made later is not picked up by this activity.
        if (UserDeviceManager.getInstance()
                .isSelectedSecondGeneration()
        ) {
            getSyncViewModel().getResults().observe(this) {
                onSyncEvent(it)
            }
        }
    }

    /**
     * A failed delete is ignored here, and the screen stays open.
     */
    private fun onDeleteResult(isSuccess: Boolean) {
        if (isSuccess) {
            logRaw("删除成功")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Only send confirmations show a message. Other command types are ignored.
     */
    private fun onSyncEvent(result: CmdResult) {
        when (result.cmdType) {
            CmdType.SyncBook -> {
                logRaw("同步命令发送成功")
            }

            CmdType.DeleteCardPack -> {
                logRaw("移除同步命令发送成功")
            }

            CmdType.ResetBookProgress -> {
                logRaw("重置进度命令发送成功")
            }

            else -> {}
        }
    }

    private fun onLaunchResult(result: ActivityResult) {
        // Cancelled or other results are ignored; on OK this activity also reports OK, so its own
        // caller learns that the book changed.
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            loadBook()
        }
    }

    private fun showDeleteDialog() {
        // Without a book there is nothing to delete, so no dialog is shown.
        val bookPack = getBookPack() ?: return
        val builder = MessageDialog.Builder(this)
            .setTitle("确定删除该书籍？")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText("删除")
            .setRightBtnClickAction {
                // Finishing happens later in onDeleteResult, only once deleteResult reports
                // success.
                viewModel.deleteBookPack(bookPack.id)
            }
        builder.build().show()
    }

    private fun showRemoveSyncDialog() {
        val builder = MessageDialog.Builder(this)
            .setTitle("确定移除同步吗？")
            .setLeftBtnText(AppUtils.getString2(R.string.common_cancel))
            .setRightBtnText(AppUtils.getString2(R.string.common_confirm))
            .setRightBtnClickAction {
                removeSync()
            }
        builder.build().show()
    }

    private fun showResetDialog() {
        // Unlike the other two dialogs, this one sets no title or button texts, and uses a bold
        // primary-coloured message to warn that the reset cannot be undone.
        val builder = MessageDialog.Builder(this)
            .setMessage("阅读进度重置后无法恢复，\n是否继续？")
            .setMessageTextColor(AppUtils.getColor(R.color.font_color_primary))
            .setMessageTypeface(Typeface.DEFAULT_BOLD)
            .setRightBtnClickAction {
                resetProgress()
            }
        builder.build().show()
    }

    override fun getTitleText(): String = "书籍详情"

    /**
     * 初始化头部
     */
    override fun setupTitleBar() {
        super.setupTitleBar()
        val titleBinding = binding.layoutTitle
        titleBinding.imgTitleRight.setImageResource(R.drawable.common_ic_more)
        // The "more" icon is resized to 8 by 18 dp; the 16 dp margins on both sides only apply
        // when the parent's layout params support margins.
        val lp: ViewGroup.LayoutParams = titleBinding.imgTitleRight.layoutParams
        lp.width = DensityUtils.dp(8)
        lp.height = DensityUtils.dp(18)
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.marginEnd = DensityUtils.dp(16)
            lp.marginStart = DensityUtils.dp(16)
        }
        ViewUtils.setVisible(titleBinding.imgTitleRight, true)
        // The clickable right-hand layout must be made visible too, since it, not the image,
        // carries the menu click listener.
        ViewUtils.setVisible(titleBinding.layoutTitleRight, true)
    }

}
