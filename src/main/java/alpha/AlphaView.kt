package alpha

/**
 * A view whose alpha follows its pressed and enabled state.
 */
interface AlphaView {
    fun setChangeAlphaWhenPress(changeAlphaWhenPress: Boolean)

    fun setChangeAlphaWhenDisable(changeAlphaWhenDisable: Boolean)
}
