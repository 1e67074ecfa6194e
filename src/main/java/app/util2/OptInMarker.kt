/*
 * Declares an opt-in requirement marker: using any declaration annotated with OptInMarker is a
 * compile error unless the use site opts in, for example with @OptIn(OptInMarker::class). Binary
 * retention keeps the marker in compiled classes, so the check also applies across modules.
 */
package app.util2

/**
 * 通用 Opt-In 标记。
 *
 * 通过 [RequiresOptIn] 的 ERROR 级别，要求使用处显式声明 opt-in。
 */
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@SinceKotlin("1.4")
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS,
        AnnotationTarget.ANNOTATION_CLASS,
        AnnotationTarget.PROPERTY,
        AnnotationTarget.FIELD,
        AnnotationTarget.LOCAL_VARIABLE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.CONSTRUCTOR,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER,
        AnnotationTarget.TYPEALIAS)
public annotation class OptInMarker
