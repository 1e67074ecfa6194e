package com.cyvoro.common.util

import android.net.Uri
import androidx.core.content.FileProvider
import app.base.appContext
import java.io.File

/**
 * Uris of the app's own files that other apps may read, through the app's FileProvider.
 */
object UriUtils {

    fun fileToUri(file: File): Uri =
        FileProvider.getUriForFile(appContext, appContext.packageName + ".updateFileProvider", file)

    fun getUriForFile(file: File): Uri = fileToUri(file)
}
