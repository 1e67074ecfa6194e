package app.listener

/**
 * A page that loads its content for a search key handed to it.
 */
interface KeyReceiver {
    fun setKey(key: String)
}
