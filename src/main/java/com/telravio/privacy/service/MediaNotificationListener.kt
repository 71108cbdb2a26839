/*
 * Watches posted notifications and passes media session tokens to the MusicManager singleton. When
 * a notification carries a media session token, its large icon is loaded as artwork and the token
 * is handed over with this service as the context. A notification without a token, from the
 * package MusicManager reports as its current session, clears that session instead. A companion
 * flag is set in onCreate and reset in onDestroy so that other code can ask whether a listener
 * instance exists.
 */
package com.telravio.privacy.service

import android.app.Notification
import android.graphics.drawable.Icon
import android.media.session.MediaSession
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import unnamed.MusicManager

class MediaNotificationListener : NotificationListenerService() {

    companion object{

        /**
         * A single process-wide flag; it follows only this service's onCreate and onDestroy, not
         * the connect or disconnect callbacks.
         */
        private var isRunning = false

        fun isListenerRunning(): Boolean {
            return isRunning
        }
    }
    override fun onCreate() {
        isRunning = true
        super.onCreate()
    }

    override fun onDestroy() {
        isRunning = false
        super.onDestroy()
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        sbn?.let {
            val sessionToken =
                sbn.notification.extras.getParcelable<MediaSession.Token>(Notification.EXTRA_MEDIA_SESSION)
            // A posted notification that carries a media session token becomes the helper's
            // current session; one from that session's app without a token clears it.
            if (sessionToken != null) {
                // The large icon is optional, so setArtwork receives null when the notification
                // has none.
                val icon = sbn.notification.extras.getParcelable<Icon?>(Notification.EXTRA_LARGE_ICON)
                MusicManager.getInstance().apply {
                    setArtwork(icon?.loadDrawable(this@MediaNotificationListener))
                    setSession(this@MediaNotificationListener, sessionToken)
                }
            } else if (MusicManager.getInstance().isSessionOf(sbn.packageName)) {
                MusicManager.getInstance().clearSession(this@MediaNotificationListener)
            }
            StringBuilder().append("onNotificationPosted() packageName=").append(sbn.packageName)
        }
    }
}
