package app.typeref

object TypeTokenHolder {
    /**
     * The anonymous subclass records Any as the generic supertype argument.
     */
    val TYPE_TOKEN = object : ph.a_2.a_3<Any>() {}
    fun getTypeToken() = TYPE_TOKEN
}
