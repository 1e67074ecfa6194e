/*
 * Lets the user browse the visible subfolders of external storage, pick one or more leaf folders
 * and return their absolute paths to the caller. initData wires up the adapter and loads the
 * storage root. Each row tap either opens the folder, when it has visible subfolders, or toggles
 * its selection, and the scan button is enabled only while something is selected. currentDir
 * records the folder on screen, so back handling can step up one level at a time until it reaches
 * the storage root. submitSelection puts the selected paths in the result intent under
 * EXTRA_SELECTED_FILE_RESULT and finishes.
 */
package com.cyvoro.miaocard.ui.listening.activity

import app.ui.adapter.CustomScanAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import com.cyvoro.miaocard.databinding.ActivityCustomScanFileLayoutBinding
import app.common.CachePaths
import app.util3.logRaw
import app.util3.RecyclerViewUtils
import app.util3.ClickUtils.setOnDebouncedClickListeners
import java.io.File

//自定义文件扫描的文件选择界面
class CustomScanFileActivity : SimpleBaseActivity<BaseViewModel, ActivityCustomScanFileLayoutBinding>() {

    val adapter by lazy { CustomScanAdapter() }

    /**
     * The folder now listed. It stays null until the first loadDirectory call, and
     * handleBackNavigation treats null as nothing to step back from.
     */
    private var currentDir: File? = null

    companion object {
        const val EXTRA_SELECTED_FILE_RESULT = "key_selected_file_result"
    }

    override fun isLoadServiceEnabled() = false

    override fun initData(savedInstanceState: Bundle?) {
        val recyclerView = binding.recyclerView
        RecyclerViewUtils.linear(recyclerView)
        RecyclerViewUtils.divider(recyclerView)
        recyclerView.adapter = adapter

        // A folder with no visible subfolders, or one that cannot be listed, is treated as a leaf
        // and toggled. Any other folder is opened instead.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { file ->
                if (countVisibleSubdirs(file) == 0) {
                    adapter.toggleSelection(position)
                    binding.btnScan.isEnabled = adapter.getSelectedCount() != 0
                } else {
                    loadDirectory(file)
                }
            }
        }
        // Child views of a row toggle selection even for folders that have subfolders, so a
        // non-leaf folder can still be picked this way.
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.toggleSelection(position)
            binding.btnScan.isEnabled = adapter.getSelectedCount() != 0
        }
        loadSdCardRoot()
        binding.btnScan.isEnabled = adapter.getSelectedCount() != 0
    }

    override fun onDataLoaded() {
        setOnDebouncedClickListeners(binding.btnScan) {
            when (it) {
                binding.btnScan -> {//提交扫描
                    submitSelection()
                }
            }
        }
    }

    /**
     * 返回上级目录
     *
     * @return 是否可以继续返回
     */
    private fun handleBackNavigation(): Boolean {
        val sdPath = CachePaths.getExternalStoragePath()
        // Returning true lets the caller run the default back action and close the screen, while
        // false means a parent folder was loaded in its place. For example, with root R and
        // current folder R/Music, the first back press loads R and returns false, and the second
        // returns true.
        return if (currentDir == null || currentDir!!.absolutePath == sdPath) {
            true
        } else {
            val parent = currentDir!!.parentFile
            if (parent == null || !parent.exists()) {
                true
            } else {
                loadDirectory(parent)
                false
            }
        }
    }

    override fun onBackPressed() {
        if (handleBackNavigation()) super.onBackPressed()
    }

    override fun goBack() {
        if (handleBackNavigation()) super.goBack()
    }

    /**
     * 确认用户选择并返回结果
     */
    private fun submitSelection() {
        val selected = adapter.getSelectedFiles()
        if (selected.isEmpty()) {
            logRaw("请选择文件")
            return
        }
        // 构建所选目录路径列表
        val resultPaths = ArrayList<String>()
        selected.map { it.absolutePath }.let {
            resultPaths.addAll(it)
        }

        // 设置返回数据并结束Activity
        val resultIntent = Intent().apply {
            putStringArrayListExtra(EXTRA_SELECTED_FILE_RESULT, resultPaths)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * 统计目录下子目录数量（排除隐藏目录）
     */
    private fun countVisibleSubdirs(directory: File): Int {
        // Null from listFiles, as for an unreadable folder, counts as zero subfolders, so the item
        // click toggles that folder instead of opening it.
        val files = directory.listFiles() ?: run {
            logRaw("由于系统限制，无法读取该目录")
            return 0
        }
        return if (files.isEmpty()) 0 else files.count { it.isDirectory && it.name[0] != '.' }
    }

    /**
     * 初始化SD卡根目录加载
     */
    private fun loadSdCardRoot() {
        val sdPath = CachePaths.getExternalStoragePath()
        // Without a storage path there is nothing to browse, so the screen closes at once.
        if (sdPath.isNullOrEmpty()) {
            logRaw("未发现SD卡")
            finish()
        } else {
            loadDirectory(File(sdPath))
        }
    }

    /**
     * 加载指定目录内容
     */
    private fun loadDirectory(directory: File) {
        binding.layoutTitle.txtTitle.text = directory.absolutePath
        currentDir = directory

        val subdirs = ArrayList<File>()
        val contents = directory.listFiles()
        if (contents != null && contents.isNotEmpty()) {
            // 收集可见子目录
            for (item in contents) {
                // Names starting with a dot mark hidden folders and are left out, the same rule
                // countVisibleSubdirs uses, so what is shown agrees with how taps are handled.
                if (item.isDirectory && item.name[0] != '.') {
                    subdirs.add(item)
                }
            }
        }
        // 文件排序（按名称升序，忽略大小写）
        subdirs.sortWith { f1, f2 -> String.CASE_INSENSITIVE_ORDER.compare(f1.name, f2.name) }

        // After the data is replaced, scrolling to position 0 stops the new folder from opening at
        // the previous folder's scroll offset.
        adapter.setNewData(subdirs)
        val layoutManager = binding.recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

}
