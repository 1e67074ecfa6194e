/*
 * Plays one audio URL at a time: each play tears down the MediaPlayer held in mediaPlayer and
 * builds a new one that starts itself once asynchronous preparation finishes. Completion, playback
 * errors and setup exceptions all go through stop, which clears mediaPlayer, before the page's
 * listener runs.
 */
package player

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * 听力音频播放：每次 play 新建一个 MediaPlayer，异步准备好后开始播放；
 * 播完或出错时先释放播放器，再回调给页面。
 */
class ListeningPlayer {

    private var mediaPlayer: MediaPlayer? = null
    private var onComplete: (() -> Unit)? = null
    private var onError: (() -> Unit)? = null

    fun setOnCompleteListener(listener: () -> Unit) {
        onComplete = listener
    }

    fun setOnErrorListener(listener: () -> Unit) {
        onError = listener
    }

    /** 停掉正在播放的音频，播放 [url]。 */
    fun play(url: String) {
        stop()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
        // Starts only if this player is still the current one, so a player replaced by a later
        // play while it was preparing stays silent.
        player.setOnPreparedListener { if (it === mediaPlayer) it.start() }
        player.setOnCompletionListener {
            stop()
            onComplete?.invoke()
        }
        player.setOnErrorListener { _, _, _ ->
            stop()
            onError?.invoke()
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        try {
            player.setDataSource(url)
            player.prepareAsync()
        } catch (e: Exception) {
            stop()
            onError?.invoke()
        }
    }

    fun stop() {
        val player = mediaPlayer ?: return
        // Cleared before teardown so a second stop returns early and the prepared check no longer
        // matches this player.
        mediaPlayer = null
        player.reset()
        player.release()
    }

    fun release() = stop()
}
