/*
 * Startup task with ID "4" that FullTaskFactory maps here. It sets SmartRefreshLayout defaults so
 * each layout gets footer-follow enabled when there is no more data, and black-accented classic
 * headers and footers built fresh for each call. It then commits a LoadSir configuration with
 * error, empty and error-factory callbacks, and SuccessCallback as the default. Its setup matches
 * LayoutRefreshTask step for step.
 */
package app.init

import app.initializer.AppInitTask

import android.content.Context
import com.cyvoro.common.widget.loadsir.callback.SuccessCallback
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.callback.EmptyCallback
import app.callback.ErrorCallback
import app.callback.ErrorCallbackFactory
import app.util3.AppUtils

class RefreshLayoutTask : AppInitTask(TASK_ID, true) {

    companion object {
        const val TASK_ID = "4"

        /**
         * context is unused; the parameter list matches the lambda registered in run.
         */
        private fun initLayout(context: Context, layout: RefreshLayout) {
            layout.setEnableFooterFollowWhenNoMoreData(true)
        }

        /**
         * Each call builds a new header from the given context, so one instance is never reused
         * across layouts.
         */
        private fun createHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            return ClassicsHeader(context).apply {
                setAccentColor(AppUtils.getColor(R.color.black))
            }
        }

        /**
         * Same as createHeader, but builds a ClassicsFooter.
         */
        private fun createFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            return ClassicsFooter(context).apply {
                setAccentColor(AppUtils.getColor(R.color.black))
            }
        }
    }

    override fun run(name: String) {
        SmartRefreshLayout.setDefaultRefreshInitializer { context, layout -> initLayout(context, layout) }
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout -> createHeader(context, layout) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout -> createFooter(context, layout) }
        // The three callbacks and the default are gathered on the builder and applied as one unit
        // by commit.
        LoadSir.beginBuilder()
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallbackFactory())
            .setDefaultCallback(SuccessCallback::class.java)
            .commit()
    }
}
