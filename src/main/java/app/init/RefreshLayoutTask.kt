package app.init

import app.initializer.AppInitTask

import android.content.Context
import com.cyvoro.common.widget.loadsir.callback.SuccessCallback
import com.cyvoro.common.widget.loadsir.core.LoadSir
import com.cyvoro.miaocard.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.status.EmptyCallback
import app.status.ErrorCallback
import app.status.ErrorCallbackFactory
import app.util3.AppUtils

/**
 * This has the same setup as LayoutRefreshTask, but FullTaskFactory builds it under id "4".
 */
class RefreshLayoutTask : AppInitTask(TASK_ID, true) {

    companion object {
        const val TASK_ID = "4"

        /**
         * context is unused; the parameter list matches the lambda registered in x.
         */
        private fun initLayout(context: Context, layout: tf.f_2) {
            layout.f0(true)
        }

        /**
         * Each call builds a new instance; the header and footer share the black color resource.
         */
        private fun createHeader(context: Context, layout: tf.f_2): tf.d_2 {
            return qf.a_2(context).apply {
                q(AppUtils.getColor(R.color.black))
            }
        }

        private fun createFooter(context: Context, layout: tf.f_2): tf.c_2 {
            return of.a_2(context).apply {
                q(AppUtils.getColor(R.color.black))
            }
        }
    }

    override fun run(name: String) {
        SmartRefreshLayout.N0 { context, layout -> initLayout(context, layout) }
        SmartRefreshLayout.M0 { context, layout -> createHeader(context, layout) }
        SmartRefreshLayout.L0 { context, layout -> createFooter(context, layout) }
        // SuccessCallback is the default state; the other three callbacks are registered before
        // commit.
        LoadSir.beginBuilder()
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallbackFactory())
            .setDefaultCallback(SuccessCallback::class.java)
            .commit()
    }
}
