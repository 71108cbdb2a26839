/*
 * Tests the music features against a media stack wired up by hand. LinkedSessionManager gives each
 * MediaSession a proxy whose controller side reads the session's stored metadata and state and
 * forwards transport calls to the session's callback stub. The top-level helpers build a session,
 * post its notification straight into MediaNotificationListener and idle the looper, which is how
 * the home screen learns about the track. Before each test MusicTest opens MainActivity, and after
 * each test it clears MusicManager's session and destroys the activity, because MusicManager is a
 * singleton shared across tests. Notification access is granted by writing the secure setting that
 * lists enabled listeners.
 */
package com.telravio.privacy

import android.app.ActivityManager
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.*
import android.media.MediaMetadata
import android.media.session.*
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telravio.privacy.service.MediaNotificationListener
import com.telravio.privacy.service.MediaNotificationService
import com.telravio.privacy.ui.main.MainActivity
import com.volumeamplifyhkfy.enlarge.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaSessionManager
import org.robolectric.shadows.ShadowToast
import unnamed.MusicManager
import java.lang.reflect.Proxy

/** Lets the real MediaController use its token's binder (Robolectric's shadow keeps its own state). */
@Implements(MediaController::class)
class RealMediaController

/** The system's part, empty in Robolectric: links a MediaSession to the controllers of its token. */
@Implements(MediaSessionManager::class)
class LinkedSessionManager : ShadowMediaSessionManager() {
    /**
     * Replaces session creation: meta, state and watchers live in this closure, the controller
     * proxy reads them, and each set call on the session pushes the new value to every callback
     * registered through the controller.
     */
    @Implementation
    protected fun createSession(cb: MediaSession.CallbackStub, tag: String, info: Bundle?): ISession {
        var meta: MediaMetadata? = null
        var state: PlaybackState? = null
        val watchers = mutableListOf<ISessionControllerCallback>()
        // Controller calls are matched by method name: registerCallback's callback is argument 1,
        // and play, pause, next and previous pass argument 0 as a string plus two zeros to the
        // matching method of the session's callback stub.
        val controller = fake<ISessionController> { n, a -> when (n) {
            "getMetadata" -> meta
            "getPlaybackState" -> state
            "getPackageName" -> "com.music"
            "registerCallback" -> watchers.add(a[1] as ISessionControllerCallback)
            "play" -> cb.onPlay(a[0] as String, 0, 0)
            "pause" -> cb.onPause(a[0] as String, 0, 0)
            "next" -> cb.onNext(a[0] as String, 0, 0)
            "previous" -> cb.onPrevious(a[0] as String, 0, 0)
            else -> null } }
        // Both setters store the value before notifying, so a controller that reads inside the
        // callback already sees the new value.
        return fake { n, a -> when (n) {
            "getController" -> controller
            "setMetadata" -> { meta = a[0] as MediaMetadata?; watchers.forEach { it.onMetadataChanged(meta) } }
            "setPlaybackState" -> { state = a[0] as PlaybackState?; watchers.forEach { it.onPlaybackStateChanged(state) } }
            else -> null } }
    }

    /**
     * Builds a dynamic proxy for interface T. asBinder returns a new Binder on every call, and a
     * body result of null becomes false, 0 or 0L for boolean, int or long return types so unboxing
     * does not throw; every other type gets null.
     */
    private inline fun <reified T> fake(crossinline body: (String, Array<out Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a ->
            if (m.name == "asBinder") Binder() else body(m.name, a ?: emptyArray()) ?: when (m.returnType) {
                java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; java.lang.Long.TYPE -> 0L; else -> null }
        } as T
}

/**
 * Shared by the helpers and tests in this file; runs all due tasks on the paused main looper.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Position 0 and speed 1 are fixed, so only the state constant varies.
 */
internal fun stateOf(state: Int): PlaybackState = PlaybackState.Builder().setState(state, 0, 1f).build()

/** [pkg] (the music app) posts a notification, with its session's token or (null) without one. */
internal fun post(token: MediaSession.Token?, pkg: String = "com.music") {
    val app = RuntimeEnvironment.getApplication()
    // A null token gives a null style, so the notification carries no media session; the tests use
    // this to make the player disappear.
    val style = token?.let { Notification.MediaStyle().setMediaSession(it) }
    val n = Notification.Builder(app, "music").setStyle(style).build()
    // setupService creates a new listener instance on each call, and onNotificationPosted is
    // called on it directly with id 1, the poster as both package and op package, and zero uid,
    // pid and post time.
    Robolectric.setupService(MediaNotificationListener::class.java)
        .onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0))
    idle()
}

/** A music app's session with a track and a state, announced through its notification. */
internal fun play(title: String, artist: String, state: Int) = MediaSession(RuntimeEnvironment.getApplication(), "music").apply {
    // Metadata and state are set before the notification is posted, so the app sees a complete
    // track the first time it gets the token.
    setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title)
        .putString(MediaMetadata.METADATA_KEY_ARTIST, artist).build())
    setPlaybackState(stateOf(state))
    post(sessionToken)
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealMediaController::class, LinkedSessionManager::class])
class MusicTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept as a controller rather than an activity so close can destroy it.
     */
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun open() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    @After
    fun close() {
        // Clearing the singleton stops one test's session from leaking into the next.
        MusicManager.getInstance().clearSession(app)
        main.destroy()
    }

    private fun <T : View> v(id: Int): T = main.get().findViewById(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun click(id: Int) = v<View>(id).performClick().also { idle() }
    /**
     * Acts on the most recently shown dialog, so it only works right after the click that opened
     * that dialog.
     */
    private fun clickInDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick().also { idle() }
    /**
     * Identifies an image by the resource id Robolectric recorded when its drawable was created.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId
    private fun row(i: Int) = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.list).getChildAt(i)
    /**
     * Tick states of the first two picker rows, true where a row shows the selected icon; the
     * picker tests install exactly two players.
     */
    private fun ticks() = (0..1).map { icon(row(it).findViewById(R.id.iv_selected_state)) == R.drawable.ic_media_player_selected }

    /**
     * Writes the secure setting that names the enabled listeners, the same setting the system
     * writes when the user grants this app's listener notification access.
     */
    private fun allowNotifications() = Settings.Secure.putString(app.contentResolver,
        "enabled_notification_listeners", "${app.packageName}/${MediaNotificationListener::class.java.name}")

    /**
     * Installs a fake app whose activity the package manager reports both for viewing content
     * audio and as a launcher entry, so it can be listed as a player and opened.
     */
    private fun installPlayer(pkg: String, label: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        })
        val activity = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(activity)
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("content"); addDataType("audio/*") })
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun withoutNotificationAccessTheRequestDialogComesFirst() {
        // Without access, the player row opens a request dialog: cancel closes it without starting
        // anything, and agree opens the system's notification listener settings.
        click(R.id.ll_player)
        clickInDialog(R.id.tv_cancel)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
        click(R.id.ll_player)
        clickInDialog(R.id.tv_agree)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).nextStartedActivity.action)

        allowNotifications()
        // With access granted but no player installed, the tap only shows a toast, so the count of
        // shown dialogs stays the same.
        val dialogs = ShadowDialog.getShownDialogs().size
        click(R.id.ll_player)
        assertEquals("未找到音乐播放器", ShadowToast.getTextOfLatestToast())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun pickerListsPlayersTicksTheChoiceAndOpensIt() {
        allowNotifications()
        installPlayer("com.kugou", "酷狗音乐")
        installPlayer("com.qq", "QQ音乐")
        click(R.id.tab_mine)
        assertEquals("请选择", text(R.id.tv_player))

        click(R.id.tab_home)
        click(R.id.sll_select_media_play) // the reward stand-in finishes at once
        assertEquals(View.GONE, v<View>(R.id.iv_ad).visibility)
        // The rows follow install order and take their labels from nonLocalizedLabel.
        assertEquals(listOf("酷狗音乐", "QQ音乐"), (0..1).map { row(it).findViewById<TextView>(R.id.tv_app_name).text.toString() })
        assertNotNull(row(0).findViewById<ImageView>(R.id.iv_app_icon).drawable)
        assertEquals(listOf(false, false), ticks())
        // Picking a row shows a toast and starts an activity in that app's package; the choice
        // then appears on the mine tab and is ticked in the picker there.
        row(1).performClick()
        idle()
        assertEquals("请手动打开QQ音乐", ShadowToast.getTextOfLatestToast())
        assertEquals("com.qq", shadowOf(app).nextStartedActivity.component!!.packageName)

        click(R.id.tab_mine)
        assertEquals("QQ音乐", text(R.id.tv_player))
        click(R.id.item_player)
        assertEquals(listOf(false, true), ticks())
        // Confirming in the mine-tab picker opens the saved player again without a new choice.
        clickInDialog(R.id.btn_confirm)
        assertEquals("请手动打开QQ音乐", ShadowToast.getTextOfLatestToast())
        assertEquals("com.qq", shadowOf(app).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun homeShowsWhatTheSessionPlays() {
        // The paused state shows the pause icon, and switching the session to playing swaps in the
        // playing icon once the looper idles.
        val session = play("晴天", "周杰伦", PlaybackState.STATE_PAUSED)
        assertEquals("晴天", text(R.id.tv_music_name))
        assertEquals("周杰伦", text(R.id.tv_music_singer))
        assertEquals(View.VISIBLE, v<View>(R.id.sll_is_select_media).visibility)
        assertEquals(View.GONE, v<View>(R.id.ll_no_select_media).visibility)
        assertEquals(R.drawable.ic_pause, icon(v(R.id.iv_play)))
        session.setPlaybackState(stateOf(PlaybackState.STATE_PLAYING))
        idle()
        assertEquals(R.drawable.ic_playing, icon(v(R.id.iv_play)))
        // A notification from another package is ignored, so the track stays.
        post(null, "com.chat") // another app's message leaves the session alone
        assertEquals("晴天", text(R.id.tv_music_name))

        // The music app's own notification without a token clears the session, and the home screen
        // falls back to its empty view.
        post(null)
        assertEquals("打开音乐播放器", text(R.id.tv_music_name))
        assertEquals(View.VISIBLE, v<View>(R.id.ll_no_select_media).visibility)
        assertEquals(View.GONE, v<View>(R.id.sll_is_select_media).visibility)
    }

    @Test
    fun controlsReachThePlayingSession() {
        allowNotifications()
        val got = mutableListOf<String>()
        val session = play("晴天", "周杰伦", PlaybackState.STATE_PLAYING)
        // The callback is set after the session has been announced, so transport calls must reach
        // whichever callback the session holds when they arrive.
        session.setCallback(object : MediaSession.Callback() {
            override fun onPlay() { got += "play" }
            override fun onPause() { got += "pause" }
            override fun onSkipToNext() { got += "next" }
            override fun onSkipToPrevious() { got += "previous" }
        })
        // The play button acts on the current state: it pauses while playing and plays once the
        // state is paused, while next and previous map directly.
        click(R.id.iv_play)
        session.setPlaybackState(stateOf(PlaybackState.STATE_PAUSED))
        click(R.id.iv_play)
        click(R.id.iv_next)
        click(R.id.iv_previous)
        assertEquals(listOf("pause", "play", "next", "previous"), got)
    }

    @Test
    fun serviceStaysInForegroundAndRevivesTheListener() {
        // nextStartedService pops one intent per call and returns null when none are left, which
        // ends the sequence; MediaNotificationService must be among the services started during
        // setup.
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(MediaNotificationService::class.java.name in started)
        val listener = ComponentName(app, MediaNotificationListener::class.java)
        // Creating and starting the service puts it in the foreground with the expected text and
        // enables the listener component.
        val service = Robolectric.buildService(MediaNotificationService::class.java).create().startCommand(0, 1).get()
        val note = shadowOf(service).lastForegroundNotification
        assertEquals("音量增强王正在为您服务", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(listener))

        // running in this process already: left alone
        app.packageManager.setComponentEnabledSetting(listener, COMPONENT_ENABLED_STATE_DEFAULT, 0)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(
            ActivityManager.RunningServiceInfo().also { it.service = listener; it.pid = Process.myPid() }))
        Robolectric.buildService(MediaNotificationService::class.java).create()
        assertEquals(COMPONENT_ENABLED_STATE_DEFAULT, app.packageManager.getComponentEnabledSetting(listener))

        // isListenerRunning follows the listener's own lifecycle: true after create and false
        // after destroy.
        val running = Robolectric.buildService(MediaNotificationListener::class.java).create()
        assertTrue(MediaNotificationListener.isListenerRunning())
        running.destroy()
        assertFalse(MediaNotificationListener.isListenerRunning())
    }
}
