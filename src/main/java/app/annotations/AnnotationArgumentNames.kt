package app.annotations

import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * 注解参数名
 */
object AnnotationArgumentNames {
    // kotlin.Deprecated 的 message 参数
    val deprecatedMessage: Name = Name.identifier("message")
}
