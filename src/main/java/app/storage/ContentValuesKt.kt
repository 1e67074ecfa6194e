package app.storage

import android.content.ContentValues

/**
 * Creates a new instance of the [ContentValues], filled with the key-value [pairs].
 * @param pairs key-value pairs to put into the created [ContentValues]
 * @return a new instance of the [ContentValues] with the specified [pairs]
 */
fun contentValuesOf(vararg pairs: Pair<String, Any?>): ContentValues {
    // Capacity is set to the pair count, so filling never has to grow the map.
    val result = ContentValues(pairs.size)
    pairs.forEach { (key, value) ->
        when (value) {
            // Null needs putNull because put has no untyped overload; unsupported types throw,
            // naming the key.
            null -> result.putNull(key)
            is String -> result.put(key, value)
            is Int -> result.put(key, value)
            is Long -> result.put(key, value)
            is Boolean -> result.put(key, value)
            is Float -> result.put(key, value)
            is Double -> result.put(key, value)
            is ByteArray -> result.put(key, value)
                is Byte -> result.put(key, value)
            is Short -> result.put(key, value)
            else -> throw IllegalArgumentException("Illegal value type ${value::class.java.canonicalName} for key \"$key\"")
        }
    }
    return result
}
