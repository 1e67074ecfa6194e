package app.cardpack

// uploadStudyProgress 错误回调
private val UploadErrorHandler = { vm: CardPackVM, _: Throwable -> vm.resetSyncState() }
