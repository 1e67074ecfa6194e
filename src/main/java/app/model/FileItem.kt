package app.model

/**
 * 列表里的一个文件：data 为文件数据，isSelected 为是否被选中。
 */
class FileItem<T>(val data: T, var isSelected: Boolean = false)
