/*
 * Single callback that reports playback as a plain boolean, unlike the three values of PlayState.
 */
package unnamed

/** AudioPlayer 播放状态回调。 */
interface PlayStateCallback {
    fun onPlayStateChanged(isPlaying: Boolean)
}
