/*
 * Lets the user pick a file of any type with the system content picker. The file is copied on an
 * IO thread to a chooser folder in the cache, and the copy's absolute path goes to onChosen.
 * Cancelling, an unusable name or any copy error passes null instead. The launcher is registered
 * when the object is built, so the Activity Result API needs the object built before its owner
 * starts.
 */
package app.common

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 选择一个文件：选中的内容复制到缓存目录（保留原文件名），回调给出其路径；取消时为 null
 */
class FileChooser(
    caller: ActivityResultCaller,
    private val owner: LifecycleOwner,
    private val onChosen: (String?) -> Unit
) {
    private val launcher = caller.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) {
            onChosen(null)
            return@registerForActivityResult
        }
        // The owner must be a Fragment or a Context, otherwise this cast throws.
        val context = (owner as? Fragment)?.requireContext() ?: owner as Context
        owner.lifecycleScope.launch {
            val path = withContext(Dispatchers.IO) { runCatching { copyToCache(context, uri) }.getOrNull() }
            onChosen(path)
        }
    }

    fun launch() {
        launcher.launch("*/*")
    }

    private fun copyToCache(context: Context, uri: Uri): String? {
        var name: String? = null
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) name = it.getString(0)
        }
        // Path parts are cut off and "", "." and ".." are rejected, so the copy always lands
        // inside the chooser folder. A later pick with the same name overwrites the earlier copy.
        val fileName = (name ?: uri.lastPathSegment)?.substringAfterLast('/')
            ?.takeIf { it.isNotEmpty() && it != "." && it != ".." } ?: return null
        val dir = File(context.cacheDir, "chooser").apply { mkdirs() }
        val file = File(dir, fileName)
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } ?: return null
        return file.absolutePath
    }
}
