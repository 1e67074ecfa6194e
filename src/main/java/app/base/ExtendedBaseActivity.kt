/*
 * Adds nothing to BaseActivity; it takes the same VM and VB parameters.
 */
package app.base

import androidx.viewbinding.ViewBinding

abstract class ExtendedBaseActivity<VM : BaseViewModel, VB : ViewBinding> : BaseActivity<VM, VB>()
