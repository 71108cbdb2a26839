/*
 * Five callbacks for one listener. Title, artist, the cover bitmap and the cover uri may all be
 * null, while the play state always arrives as a PlayState value.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri

/** MusicManager 向界面报告当前播放的媒体会话变化，均在主线程回调。 */
interface OnMusicStateListener {
    /** 曲名；null 表示没有媒体会话。 */
    fun onTitleChanged(name: String?)

    fun onArtistChanged(artist: String?)

    /** 系统音乐音量变了。 */
    fun onVolumeChanged()

    fun onCoverChanged(bitmap: Bitmap?, uri: Uri?)

    fun onPlayStateChanged(playState: PlayState)
}
