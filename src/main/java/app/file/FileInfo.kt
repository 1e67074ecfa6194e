/*
 * Plain mutable holder for a file's name, path, duration and size.
 */
package app.file

class FileInfo(var name: String? = null, var path: String? = null, var duration: Long? = null, var fileSize: Long? = null)
