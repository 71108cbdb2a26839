/*
 * A process-wide player for one looping raw track at a time. play, togglePlay and release each
 * report the resulting playing state to the single registered PlayStateCallback, so a listening
 * screen follows every change made through these calls.
 */
package unnamed

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

/** 助眠页的单例播放器：一次循环播放一个 raw 资源。 */
class AudioPlayer private constructor() {

    companion object {
        private val instance = AudioPlayer()

        @JvmStatic
        fun getInstance(): AudioPlayer = instance
    }

    /**
     * Null before the first play, after release, and when the last play could not open its
     * resource.
     */
    private var player: MediaPlayer? = null

    private var listener: PlayStateCallback? = null

    /** 每次播放状态变化时告诉 [listener] 是否在播放。 */
    fun setListener(listener: PlayStateCallback?) {
        this.listener = listener
    }

    /** 换成 [rawRes] 从头循环播放；资源打不开时不播放。 */
    fun play(context: Context, @RawRes rawRes: Int) {
        // The previous track is released before the new one is created, so at most one MediaPlayer
        // is held.
        player?.release()
        // MediaPlayer.create returns null when the resource cannot be prepared; player then stays
        // null and the listener is told false.
        player = MediaPlayer.create(context, rawRes)?.apply {
            isLooping = true
            start()
        }
        listener?.onPlayStateChanged(player?.isPlaying == true)
    }

    /** 暂停或继续当前曲目；还没有曲目时什么也不做。 */
    fun togglePlay(context: Context) {
        val current = player ?: return
        if (current.isPlaying) current.pause() else current.start()
        listener?.onPlayStateChanged(current.isPlaying)
    }

    /** 停止并释放播放器。 */
    fun release() {
        player?.release()
        player = null
        // Reports false even when nothing was playing.
        listener?.onPlayStateChanged(false)
    }
}
