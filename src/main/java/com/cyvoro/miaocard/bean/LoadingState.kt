/*
 * Describes a loading step as an Int code taken from the companion constants, together with
 * progress numbers and a message. Each factory builds the object and sets only the fields that its
 * state uses: progress() sets both progress values, and exception() sets the message. Fields a
 * factory does not set keep their defaults of 0, 0 and "".
 */
package com.cyvoro.miaocard.bean

/**
 * @Description 加载文字状态
 */
class LoadingState(val state: Int) {
    var maxProgress: Int = 0

    var progress: Int = 0

    var message: String = ""

    companion object {
        const val START = 0
        const val LOADING = 1
        const val PROGRESS_CHANGE = 2
        const val SUCCESS = 3
        const val EXCEPTION = 4

        @JvmStatic
        fun start(): LoadingState {
            return LoadingState(START);
        }

        @JvmStatic
        fun loading(): LoadingState {
            return LoadingState(LOADING);
        }

        @JvmStatic
        fun progress(progress: Int, maxProgress: Int): LoadingState {
            // Values are stored as given, without range checks, so progress(3, 10) gives state 2
            // with progress 3 and maxProgress 10.
            return LoadingState(PROGRESS_CHANGE).apply {
                this.progress = progress
                this.maxProgress = maxProgress
            };
        }

        @JvmStatic
        fun success(): LoadingState {
            return LoadingState(SUCCESS);
        }

        @JvmStatic
        fun exception(msg: String = ""): LoadingState {
            // When called with no argument, message stays "".
            return LoadingState(EXCEPTION).apply {
                message = msg
            };
        }
    }
}
