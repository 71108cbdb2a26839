/*
 * Central point for music state: a singleton that holds one listener and at most one
 * MediaController. start registers the volume broadcast receiver and starts the notification
 * service. setSession, clearSession, setArtwork and onVolumeChanged bring in session, cover and
 * volume events, and each one becomes listener calls routed through onMain to the main thread. The
 * chosen player's package name is stored in MMKV, and volume is read and written directly on
 * STREAM_MUSIC. With a single listener slot, registering a new screen replaces the previous one.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.cssq.base.util.MMKVUtil
import com.cssq.base.util.Utils
import com.telravio.privacy.service.MediaNotificationService
import com.telravio.privacy.service.VolumeChangedReceiver
import kotlin.math.roundToInt

/**
 * 系统音乐音量、音乐播放器选择，以及 MediaNotificationListener 拿到的媒体会话（曲名、歌手、播放状态、控制）。
 * 所有 [OnMusicStateListener] 回调都在主线程。
 */
class MusicManager private constructor() {

    companion object {
        /**
         * Holds the package name of the chosen player; an empty string means none has been chosen.
         */
        private const val KEY_SELECTED_PLAYER = "SELECTED_MUSIC_PLAYER"

        private val instance = MusicManager()

        @JvmStatic
        fun getInstance(): MusicManager = instance
    }

    /**
     * Bound to the main looper. onMain posts to it, and the controller callback is registered with
     * it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A single slot: setOnMusicStateListener replaces whatever was there, and null stops delivery.
     */
    private var listener: OnMusicStateListener? = null

    /**
     * Set by setSession and cleared by clearSession or when the session is destroyed; null means
     * there is no media to show or control.
     */
    private var controller: MediaController? = null

    /**
     * One callback instance serves every controller, so it can be unregistered from the old
     * controller before switching.
     */
    private val controllerCallback = object : MediaController.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadata?) {
            pushMetadata(metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackState?) {
            pushPlayState(state)
        }

        override fun onSessionDestroyed() {
            dropController()
        }
    }

    /** 注册系统音量变化广播，并启动前台服务 MediaNotificationService。由 Application 启动时调用一次。 */
    fun start(context: Context) {
        val app = context.applicationContext
        val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the receiver is registered with an explicit export flag, because
            // the volume broadcast is sent by the system, outside this app's process.
            app.registerReceiver(VolumeChangedReceiver(), filter, Context.RECEIVER_EXPORTED)
        } else {
            app.registerReceiver(VolumeChangedReceiver(), filter)
        }
        // ContextCompat uses startForegroundService on API 26 and later, and startService before
        // that.
        ContextCompat.startForegroundService(app, Intent(app, MediaNotificationService::class.java))
    }

    fun setOnMusicStateListener(listener: OnMusicStateListener?) {
        this.listener = listener
        // 已有会话时新界面立刻拿到当前曲目和状态。
        controller?.let {
            pushMetadata(it.metadata)
            pushPlayState(it.playbackState)
        }
    }

    /** 当前音乐音量，占 STREAM_MUSIC 最大值的百分比 0..100。 */
    fun getCurrentVolume(context: Context): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Guards the division, so a zero maximum reports 0%.
        if (max <= 0) return 0
        // For example, level 7 of a maximum of 15 gives 46.7, which rounds to 47.
        return (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / max).roundToInt()
    }

    /** 把音乐音量设为最大值的 [fraction]（0..1），不弹系统音量条。 */
    fun setCurrentVolume(context: Context, fraction: Float) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // For example, fraction 0.5 with a maximum of 15 gives 7.5, which rounds to 8.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (fraction * max).roundToInt(), 0)
    }

    /** 系统音量广播到来时通知界面。 */
    fun onVolumeChanged() {
        onMain { listener?.onVolumeChanged() }
    }

    /** 是否有音乐在播：当前会话在播放，或系统报告音乐流活跃。 */
    fun isMusicActive(): Boolean {
        // Checks the followed session first, then falls back to AudioManager for audio from
        // players whose session is not followed.
        if (controller?.playbackState?.state == PlaybackState.STATE_PLAYING) return true
        val audioManager = Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.isMusicActive
    }

    /** 已授予本应用通知使用权时执行 [action]，否则弹通知权限弹窗，同意后打开系统的通知使用权设置。 */
    fun runWithPermission(activity: Activity, action: () -> Unit) {
        // Notification listener access is granted per package, so this checks whether the app's
        // own package is in the enabled list.
        if (NotificationManagerCompat.getEnabledListenerPackages(activity).contains(activity.packageName)) {
            action()
        } else {
            CommonDialogs.showNotificationRequestDialog(activity) {
                // Opens the system screen where the user enables access; action is not run in this
                // branch.
                activity.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
            }
        }
    }

    /**
     * 已安装的能打开音频的应用（响应 ACTION_VIEW、MIME 为 audio 类型的 content 地址），每个包一项。
     * Android 11 起靠清单里的 QUERY_ALL_PACKAGES 才能查到。
     */
    fun getMusicPlayers(context: Context): ArrayList<MediaAppInfo> {
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.parse("content://media/external/audio/media/1"), "audio/*")
        val players = pm.queryIntentActivities(intent, 0)
            .distinctBy { it.activityInfo.packageName }
            .map { MediaAppInfo(it.loadLabel(pm).toString(), it.activityInfo.packageName, it.loadIcon(pm)) }
        return ArrayList(players)
    }

    /** 用户选过且仍安装着的播放器，没有时为 null。 */
    fun getSelectedPlayer(): MediaAppInfo? {
        val packageName = MMKVUtil.get(KEY_SELECTED_PLAYER, "") as String
        if (packageName.isEmpty()) return null
        // Re-queries the installed players on every call, so a choice that has since been
        // uninstalled returns null even though its package name stays saved.
        return getMusicPlayers(Utils.getApp()).find { it.packageName == packageName }
    }

    /** 记住选择并打开该应用（有启动入口时）。 */
    fun openPlayer(context: Context, app: MediaAppInfo) {
        // The choice is saved before the launch check, so it is remembered even when the app has
        // no launch intent.
        MMKVUtil.save(KEY_SELECTED_PLAYER, app.packageName)
        val intent = context.packageManager.getLaunchIntentForPackage(app.packageName) ?: return
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** 通知里带来的封面，能转成位图时告诉界面。 */
    fun setArtwork(drawable: Drawable?) {
        val bitmap = when {
            // A BitmapDrawable's own bitmap is passed as is. Other drawables are drawn into a new
            // bitmap at their intrinsic size, and those without one, such as a plain colour, give
            // null.
            drawable is BitmapDrawable -> drawable.bitmap
            drawable != null && drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0 ->
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888).also {
                    drawable.setBounds(0, 0, it.width, it.height)
                    drawable.draw(Canvas(it))
                }
            else -> null
        }
        onMain { listener?.onCoverChanged(bitmap, null) }
    }

    /** 跟随 [token] 对应的媒体会话：立刻报告当前曲目和播放状态，之后随会话变化报告。 */
    fun setSession(context: Context, token: MediaSession.Token) {
        // Unregistering from the old controller first keeps events from the previous session from
        // reaching the listener.
        controller?.unregisterCallback(controllerCallback)
        val newController = MediaController(context.applicationContext, token)
        controller = newController
        // Registering with mainHandler delivers the callback methods on the main thread.
        newController.registerCallback(controllerCallback, mainHandler)
        // Pushing the current state right away fills in the screen without waiting for the next
        // change.
        pushMetadata(newController.metadata)
        pushPlayState(newController.playbackState)
    }

    /** 不再跟随任何会话，界面回到"没有媒体"。 */
    fun clearSession(context: Context) {
        dropController()
    }

    /** 当前跟随的会话是否属于 [packageName] 这个应用。 */
    fun isSessionOf(packageName: String): Boolean = controller?.packageName == packageName

    /** 正在播放时暂停，否则播放；没有会话时什么也不做。 */
    fun playOrPause(context: Context) {
        val current = controller ?: return
        // A missing playback state counts as not playing, so play is sent.
        if (current.playbackState?.state == PlaybackState.STATE_PLAYING) {
            current.transportControls.pause()
        } else {
            current.transportControls.play()
        }
    }

    fun playNext(context: Context) {
        // Without a session, the ?. chain does nothing.
        controller?.transportControls?.skipToNext()
    }

    fun playPrevious(context: Context) {
        controller?.transportControls?.skipToPrevious()
    }

    private fun dropController() {
        controller?.unregisterCallback(controllerCallback)
        // controller is cleared before the listener is notified, so listener code that calls
        // isMusicActive or isSessionOf already sees no session.
        controller = null
        onMain {
            // A null title together with STOPPED is what listeners receive for "no media".
            listener?.onTitleChanged(null)
            listener?.onPlayStateChanged(PlayState.STOPPED)
        }
    }

    private fun pushMetadata(metadata: MediaMetadata?) {
        // Both values are null when there is no metadata, and listeners receive that as a cleared
        // title and artist.
        val title = metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)
        val artist = metadata?.getString(MediaMetadata.METADATA_KEY_ARTIST)
        onMain {
            listener?.onTitleChanged(title)
            listener?.onArtistChanged(artist)
        }
    }

    private fun pushPlayState(state: PlaybackState?) {
        // Only playing and paused map to their own states; buffering, connecting, error, none and
        // a null state all become STOPPED.
        val playState = when (state?.state) {
            PlaybackState.STATE_PLAYING -> PlayState.PLAYING
            PlaybackState.STATE_PAUSED -> PlayState.PAUSED
            else -> PlayState.STOPPED
        }
        onMain { listener?.onPlayStateChanged(playState) }
    }

    private fun onMain(block: () -> Unit) {
        // Runs the block directly when already on the main thread, so events from the controller
        // callback arrive without an extra post; other threads post to the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post { block() }
    }
}
