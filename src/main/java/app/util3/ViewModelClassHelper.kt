package app.util3

import androidx.lifecycle.ViewModel

/**
 * The view model class named by a page's type argument.
 */
@Suppress("UNCHECKED_CAST")
fun <VM : ViewModel> getVmClazz(owner: Any): Class<VM> =
    typeArgument(owner.javaClass, ViewModel::class.java) as Class<VM>

object ViewModelClassHelper {
    fun <VM : ViewModel> getVmClazz(owner: Any): Class<VM> = app.util3.getVmClazz(owner)
}
