package app.hex

/**
 * Hex text and bytes.
 */
object HexUtils {

    /** Two hex digits per byte; null for an odd length or a non-hex character. */
    fun hexToBytes(hex: String): ByteArray? {
        if (hex.length % 2 != 0) return null
        val out = ByteArray(hex.length / 2)
        for (i in out.indices) {
            val hi = Character.digit(hex[2 * i], 16)
            val lo = Character.digit(hex[2 * i + 1], 16)
            if (hi < 0 || lo < 0) return null
            out[i] = ((hi shl 4) or lo).toByte()
        }
        return out
    }

    /** Lower-case hex digits, with a space between bytes when withSpace; "" for null. */
    fun bytesToHex(bytes: ByteArray?, withSpace: Boolean): String {
        if (bytes == null) return ""
        return bytes.joinToString(if (withSpace) " " else "") { "%02x".format(it.toInt() and 0xFF) }
    }
}
