package app.annotations

import fi.n_2
import ph.t0_2
import ui.g_2

/**
 * 注解Value解析器
 */
interface AnnotationValueResolver {

    fun resolve(field: n_2, descriptor: t0_2): g_2<*>?

    object NullAnnotationValueResolver : AnnotationValueResolver {
        // Resolves no field: every call yields null.
        override fun resolve(field: n_2, descriptor: t0_2): g_2<*>? {
            return null
        }
    }
}
