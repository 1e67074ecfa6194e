/*
 * Shows a book's chapter titles from a JSON string array passed in the launching intent. start
 * puts the JSON under CATALOG_JSON_EXTRA only when one is given. initData sets up the list and
 * either shows the empty state at once or calls setCatalogData. That method parses on an IO
 * thread, then fills the adapter or falls back to the empty state.
 */
package com.cyvoro.miaocard.ui.book.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base.BaseViewModel
import app.base.SimpleBaseActivity
import app.book.catalog.BookCatalogAdapter
import com.cyvoro.common.widget.loadsir.callback.Callback
import com.cyvoro.common.widget.loadsir.callback.SuccessCallback
import com.cyvoro.miaocard.R
import com.cyvoro.miaocard.databinding.ActivityBookCatalogLayoutBinding
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.callback.EmptyCallback2
import app.util3.AppUtils
import app.util3.DensityUtils
import app.util3.RecyclerViewUtils
import java.util.ArrayList

/**
 * 书籍目录
 */
class BookCatalogActivity : SimpleBaseActivity<BaseViewModel, ActivityBookCatalogLayoutBinding>() {

    private val catalogAdapter: BookCatalogAdapter by lazy {
        BookCatalogAdapter()
    }
    /**
     * Read once from the intent; null when start was called without catalogJson, which leads to
     * the empty state.
     */
    private val catalogJson: String? by lazy {
        intent.getStringExtra(CATALOG_JSON_EXTRA)
    }

    override fun getTitleText(): String {
        return "目录"
    }

    override fun getEmptyCallback(): Callback {
        return EmptyCallback2(
            R.layout.state_custom_empty_simple, "无目录信息哦~",
            iconRes = R.drawable.ic_state_empty_book_catalog
        )
    }

    override fun getDefaultCallback(): Class<out Callback> {
        return SuccessCallback::class.java
    }

    //此页面使用，自定义加载布局 FrameLayout
    override fun getLoadLayout(): View = mBind.layoutLoadingState

    override fun initData(bundle: Bundle?) {
        RecyclerViewUtils.linear(mBind.recyclerView)
        RecyclerViewUtils.divider(mBind.recyclerView) {
            setMargin(16, dp = true)
            setDivider(DensityUtils.dp2pxFloat(0.5f).toInt())
            setColor(getColor(R.color.config_color_separator))
        }
        RecyclerViewUtils.linear(mBind.recyclerView)
        mBind.recyclerView.adapter = catalogAdapter
        // Both a missing extra and an empty string skip parsing entirely.
        if (catalogJson.isNullOrEmpty()) {
            //没带参数
            showEmptyState()
        } else {
            setCatalogData()
        }
    }

    private fun setCatalogData() {
        // lifecycleScope resumes on the main thread after withContext, so adapter and state
        // changes happen there, while only the Gson parse runs on IO.
        lifecycleScope.launch {
            //转换 耗时操作
            val chapters: ArrayList<String> = withContext(Dispatchers.IO) {
                AppUtils.gson.fromJson(
                    catalogJson, object : TypeToken<ArrayList<String>>() {}.type
                )
            }
            // Input "[]" shows the empty state, while ["Ch 1","Ch 2"] gives two rows and the
            // success state.
            if (chapters.isEmpty()) {
                showEmptyState()
            } else {
                catalogAdapter.setList(chapters)
                showSuccessState()
            }
        }
    }

    companion object {
        const val CATALOG_JSON_EXTRA = "key_book_catalog_json"

        /**
         * 启动书籍目录
         */
        fun start(host: Activity, catalogJson: String? = null) {
            val extras = Bundle()
            // Leaving out the extra, rather than storing null, keeps catalogJson null in the
            // opened page.
            if (catalogJson != null) {
                extras.putString(CATALOG_JSON_EXTRA, catalogJson)
            }
            AppUtils.startActivityWithBundle(
                host, BookCatalogActivity::class.java, extras
            )
        }
    }
}
