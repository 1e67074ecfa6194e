/*
 * Builds a deprecated annotation descriptor for Java declarations whose arguments do not come from
 * the Java annotation: getAllValueArguments always reports one fixed message argument.
 */
package app.annotations

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue

class DeprecatedAnnotationDescriptor(
    javaAnnotation: JavaAnnotation?,
    c: LazyJavaResolverContext
) : JavaAnnotationDescriptor(c, javaAnnotation, StandardNames.FqNames.deprecated) {
    /**
     * The map is built on first request through the resolver context's storage manager, and the
     * same map is returned afterwards.
     */
    private val argumentsLazy = c.storageManager.createLazyValue {
        mapOf(AnnotationArgumentNames.deprecatedMessage to StringValue("Deprecated in Java"))
    }

    override fun getAllValueArguments(): Map<Name, ConstantValue<*>> = argumentsLazy()

}
