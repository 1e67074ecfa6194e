/*
 * Application that owns its own ViewModelStore, so view models from createViewModel live as long
 * as the process and are shared across screens; onCreate publishes the instance before
 * AppUtils.init.
 */
package app.base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.cyvoro.common.util.AppUtils

open class BaseApplication : Application(), ViewModelStoreOwner {

    companion object {
        lateinit var instance: Application
    }

    /**
     * Created on first access through either getStore or viewModelStore.
     */
    private val mViewModelStore: ViewModelStore by lazy {
        ViewModelStore()
    }

    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T =
        ViewModelProvider(this).get(modelClass)

    fun getStore() = mViewModelStore

    override val viewModelStore: ViewModelStore get() = getStore()

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppUtils.init(this)
    }
}
