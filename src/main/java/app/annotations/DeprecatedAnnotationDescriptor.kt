package app.annotations

import bi.h_2
import fi.a_2
import fj.getValue
import oi.f_2
import ui.g_2
import ui.v_2

class DeprecatedAnnotationDescriptor(
    javaAnnotation: a_2?,
    c: h_2
) : AnnotationDescriptorBase(c, javaAnnotation, mh.k_2.a_2.y) {
    /**
     * The message argument is always "Deprecated in Java"; the map is built on first access of
     * allValueArguments.
     */
    private val argumentsLazy = c.e().g {
        mapOf(AnnotationArgumentNames.deprecatedMessage to v_2("Deprecated in Java"))
    }

    override val allValueArguments: Map<f_2, g_2<*>> by argumentsLazy

}
