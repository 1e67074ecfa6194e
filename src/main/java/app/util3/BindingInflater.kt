/*
 * Finds the ViewBinding class given as a type argument in the owner's generic superclass chain and
 * calls its inflate method by reflection. inflate uses the overload taking only an inflater, and
 * inflateBinding uses the one that also takes a parent and an attach flag. typeArgument walks from
 * the owner's class up through its superclasses and returns the first matching argument, or throws
 * when none matches.
 */
package app.util3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the view binding named by a page's type argument through the binding's static inflate.
 */
object BindingInflater {

    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> inflate(owner: Any, inflater: LayoutInflater): VB =
        bindingClass(owner).getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB

    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> inflateBinding(
        owner: Any, inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean
    ): VB = bindingClass(owner)
        .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        .invoke(null, inflater, container, attachToParent) as VB

    private fun bindingClass(owner: Any): Class<*> = typeArgument(owner.javaClass, ViewBinding::class.java)
}

/**
 * The first type argument of clazz's generic superclasses that is a subclass of target.
 */
internal fun typeArgument(clazz: Class<*>, target: Class<*>): Class<*> {
    // Example: for class Page : Base<PageBinding>, the first pass sees Base<PageBinding> and
    // returns PageBinding. For a subclass of Page, the binding is found one level up.
    var type: Class<*>? = clazz
    while (type != null) {
        val superType = type.genericSuperclass
        if (superType is ParameterizedType) {
            superType.actualTypeArguments.forEach {
                // Only arguments that are plain classes count; type variables and parameterized
                // arguments are skipped.
                if (it is Class<*> && target.isAssignableFrom(it)) return it
            }
        }
        type = type.superclass
    }
    throw IllegalArgumentException("${clazz.name} names no ${target.simpleName} type argument")
}
