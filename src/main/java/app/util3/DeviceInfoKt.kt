/*
 * Read-only getters for the device brand, its first supported ABI, its model and its Android
 * release.
 */
package app.util3

import android.os.Build

val brand: String
    get() = Build.BRAND

val supportedAbi: String
    get() = Build.SUPPORTED_ABIS[0]

val model: String
    get() = Build.MODEL

val osRelease: String
    get() = Build.VERSION.RELEASE
