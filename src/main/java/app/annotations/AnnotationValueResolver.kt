/*
 * Defines a hook that maps a Java field and its property descriptor to a constant value, and
 * provides a built-in resolver that yields no value.
 */
package app.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue

/**
 * 注解Value解析器
 */
interface AnnotationValueResolver {

    fun resolve(field: JavaField, descriptor: PropertyDescriptor): ConstantValue<*>?

    object NullAnnotationValueResolver : AnnotationValueResolver {
        // Always returns null, whatever field is passed.
        override fun resolve(field: JavaField, descriptor: PropertyDescriptor): ConstantValue<*>? {
            return null
        }
    }
}
