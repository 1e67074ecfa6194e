package com.cyvoro.common.util

import android.content.Context

object AssetUtils {

    /** 以 UTF-8 读出 assets 里的整个文件 */
    fun readAsset(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
