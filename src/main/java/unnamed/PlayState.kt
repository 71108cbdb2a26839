/*
 * Three states a media session can be in, as passed to OnMusicStateListener.onPlayStateChanged.
 */
package unnamed

/** 媒体会话的播放状态。 */
enum class PlayState {
    PLAYING,
    PAUSED,
    STOPPED
}
