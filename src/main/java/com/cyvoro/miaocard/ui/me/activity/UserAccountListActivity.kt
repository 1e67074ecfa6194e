/*
 * Shows the user's bound student accounts and lets the user set a default account, unbind an
 * account or bind a new one. The list is requested through the view model, and three observed
 * streams feed the shared adapter: the account list, the selected account id and the unbound
 * account id. Tapping a non-default row or a row's child view asks for confirmation before calling
 * the view model. New bindings start from the platform picker and run through bindLauncher. A
 * RESULT_OK from a bind activity sets RESULT_OK on this page and reloads the list.
 */
package com.cyvoro.miaocard.ui.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.listener.PlatformListener
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityUserAccountListLayoutBinding
import com.cyvoro.miaocard.ui.me.weiget.SelectedBindingPlatformDialog
import com.cyvoro.miaocard.widget.dialog.ListMessageDialog
import com.cyvoro.user.entity.StudentInfo
import app.base.SimpleBaseActivity
import app.login.UserVM
import app.student.StudentBindAdapter
import com.cyvoro.common.util.ViewUtils
import app.util3.AppUtils.getString2
import app.util3.ClickUtils.setOnDebouncedClickListeners
import app.util3.RecyclerViewUtils
import app.util3.AppUtils.startActivityTo
import app.callback.EmptyCallback2

class UserAccountListActivity : SimpleBaseActivity<UserVM, ActivityUserAccountListLayoutBinding>(),PlatformListener {

    companion object {
        /**
         * 启动绑定页面;如果传入了launcher，则使用launcher启动页面，否则直接startActivity
         */
        fun start(activity: Activity, launcher: ActivityResultLauncher<Intent>? = null) {
            // With no launcher the page is started plainly and the caller gets no result. With a
            // launcher the caller receives the RESULT_OK this page sets after a successful bind or
            // an unbind.
            if (launcher == null) {
                startActivityTo(activity, UserAccountListActivity::class.java)
            } else {
                launcher.launch(Intent(activity, UserAccountListActivity::class.java))
            }
        }
    }

    /**
     * This single adapter backs the RecyclerView, both click listeners and all three observers.
     * Its data list decides the default-row check marks and whether the add button is shown.
     */
    val adapter by lazy { StudentBindAdapter() }

    /**
     * 进入绑定页面的launcher
     */
    lateinit var bindLauncher: ActivityResultLauncher<Intent>

    override fun initData(bundle: Bundle?) {
        mBind.layoutTitle.txtTitleRight.text = "新增"
        updateTitleVisibility()

        mBind.recyclerView.apply {
            RecyclerViewUtils.linear(this)
            RecyclerViewUtils.spacing(this, 10)

            adapter = this@UserAccountListActivity.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // The current default row is ignored, so the set-default dialog only appears for other
            // rows.
            if (item.checkedState) {
                return@setOnItemClickListener
            }
            showSetDefaultDialog(item.id)
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position)
            showUnbindDialog(item.id)
        }
    }

    override fun getLoadLayout(): View = mBind.layoutContent

    /**
     * Both the first view setup and a reload go through finishWithResult. Despite its name, that
     * method only calls loadBindingAccountList.
     */
    override fun onViewCreated() {
        finishWithResult()
    }

    override fun onDataLoaded() {
        // The add button's listener is attached only once data has loaded, and it is debounced
        // against rapid repeat taps.
        setOnDebouncedClickListeners(arrayOf(mBind.layoutTitle.txtTitleRight)) {
            when (it) {
                mBind.layoutTitle.txtTitleRight -> openBindPlatformDialog()
            }
        }
    }

    override fun onReload() {
        finishWithResult()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The Activity Result API requires registration before the activity reaches STARTED, so
        // this sits right after super.onCreate.
        bindLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onBindResult
        )
    }

    override fun initListener() {
        viewModel.students.observe(this, ::onAccountsLoaded)
        viewModel.selectedAccountId.observe(this, ::onSelectedAccountChanged)
        viewModel.unboundAccountId.observe(this, ::onAccountUnbound)
    }

    fun finishWithResult() {
        viewModel.loadBindingAccountList()
    }

    /**
     * 显示更换默认账号弹框
     */
    fun showSetDefaultDialog(accountId: Long) {
        ListMessageDialog(this)
            .setTitle("更换默认账号后将会有以下影响，请知悉")
            .setMessages(
                listOf(
                    "原默认账号下的所有订阅将会停止更新。",
                    "订阅词汇宝时，将会切换到该账号下的数据。",
                    "该账号将作为新的订阅和阶段词汇宝的默认数据源。"
                )
            )
            .setCancelText(getString2(R.string.common_cancel))
            .setConfirmText("确定更换")
            .setConfirmListener {
                viewModel.selectBindingAccount(accountId)
            }
            .show()
    }

    override fun getEmptyCallback(): Callback {
        return EmptyCallback2(
            R.layout.state_binding_account_empty_layout
        )
    }

    override fun showEmptyState() {
        super.showEmptyState()
        // After the base class shows the empty layout, this wires its bind button to the platform
        // picker. The safe calls make this a no-op if the load service or the button is absent.
        loadService?.loadLayout?.findViewById<View>(R.id.btn_bind_account)?.setOnClickListener(
            ::onBindButtonClick
        )
    }

    /**
     * 显示解绑账号弹框
     */
    fun showUnbindDialog(accountId: Long) {
        ListMessageDialog(this)
            .setTitle("解除绑定后,将会收到以下影响，请知悉")
            .setMessages(
                listOf(
                    "订阅的词汇宝信息将会停止同步。",
                    "已经生成的词书将不受影响。",
                    "重新绑定该账号时，可继续订阅，不受影响。"
                )
            )
            .setCancelText(getString2(R.string.common_cancel))
            .setConfirmText("确定解绑")
            .setConfirmListener {
                viewModel.unbindAccount(accountId)
            }
            .show()
    }

    fun updateTitleVisibility() {
        // Example: with 0 or 1 accounts the add button and its container are shown. With 2 or
        // more, both are hidden.
        if (adapter.data.size < 2){
            ViewUtils.setVisible(mBind.layoutTitle.layoutTitleRight, true)
            ViewUtils.setVisible(mBind.layoutTitle.txtTitleRight, true)
        }else{
            ViewUtils.setVisible(mBind.layoutTitle.layoutTitleRight, false)
            ViewUtils.setVisible(mBind.layoutTitle.txtTitleRight, false)
        }
    }

    private fun openBindPlatformDialog() {
        showBindPlatformDialog()
    }

    fun showBindPlatformDialog() {
        SelectedBindingPlatformDialog(this)
            .setPlatformListener(this)
            .show()
    }

    override fun getTitleText(): String = "绑定"

    override fun onPlatformSelected(index: Int) {
        // Index 0 opens the MiaoBi bind page and index 1 opens the Zxhx page. Any other index does
        // nothing. Both pages report back to onBindResult.
        if (index == 0){
            val intent = Intent(this, BindMiaoBiAccountActivity::class.java)
            bindLauncher.launch(intent)
        }else if (index == 1){
            val intent = Intent(this, BindZxhxAccountActivity::class.java)
            bindLauncher.launch(intent)
        }
    }

    private fun onBindResult(result: ActivityResult) {
        // A cancelled or failed bind leaves the result and the list untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finishWithResult()
        }
    }

    /**
     * 接收绑定账号列表中的新投递数据
     *
     * @param value 账号信息列表
     */
    private fun onAccountsLoaded(value: List<StudentInfo>?) {
        // The list count may have changed, so the add button's visibility is recomputed.
        adapter.setList(value)
        updateTitleVisibility()
    }

    /**
     * 处理默认账号发生变化时的界面更新
     *
     * @param selectedId 新的默认账号标识，可能为 null，即不存在默认账号
     */
    private fun onSelectedAccountChanged(selectedId: Long?) {
        // An empty list returns early. Otherwise each item's checked flag is true only when its id
        // equals selectedId, and a null id clears every flag. Example: ids [5, 7] with selected 7
        // gives [false, true].
        if (adapter.data.isEmpty()) {
            return
        }
        val count = adapter.data.size
        for (i in 0..<count) {
            val item = adapter.getItem(i)
            item.checkedState = selectedId != null && item.id== selectedId
        }
        // More than one row can change, so the whole list is refreshed.
        adapter.notifyDataSetChanged()
    }

    /**
     * 处理账号解绑后的列表刷新与空态回显。
     *
     * @param unboundId 被解绑的账号 id
     */
    private fun onAccountUnbound(unboundId: Long?) {
        // RESULT_OK is set before any early return. The caller therefore sees OK even when the
        // list is empty or the id is not found.
        setResult(Activity.RESULT_OK)
        if (adapter.data.isEmpty()) {
            return
        }
        for (item in adapter.data) {
            val itemId = item.id
            if (unboundId != null && itemId == unboundId) {
                // If the default account was unbound, the full list is reloaded and the method
                // returns. The local removal, empty check and title update are skipped.
                if (item.checkedState) {
                    finishWithResult()
                    return
                }
                // The loop breaks right after removing the item, so iteration never continues over
                // the modified list.
                adapter.remove(item)
                break
            }
        }
        // If the removal left no rows, the empty layout with its bind button is shown.
        if (adapter.itemCount == 0) {
            showEmptyState()
        }
        updateTitleVisibility()
    }

    private fun onBindButtonClick(v: View?) {
        showBindPlatformDialog()
    }


}
