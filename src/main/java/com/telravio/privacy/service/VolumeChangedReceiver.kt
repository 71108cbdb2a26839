/*
 * Forwards system volume-change broadcasts to the MusicManager singleton by matching the action
 * string exactly; any other action, and a null intent, is ignored.
 */
package com.telravio.privacy.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.MusicManager

class VolumeChangedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "android.media.VOLUME_CHANGED_ACTION" -> {
                MusicManager.getInstance().onVolumeChanged()
            }
        }
    }
}
