/*
 * Keeps the app alive as a foreground service and restarts the notification listener when it is
 * not running. On creation it searches the running services for MediaNotificationListener in this
 * process and, if it is absent, disables and then re-enables that component. Each start command
 * creates the notification channel and, on Android O and later, posts a notification that cannot
 * be cleared through startForeground. START_STICKY asks the system to recreate the service after
 * it is killed.
 */
package com.telravio.privacy.service

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.os.Process
import com.volumeamplifyhkfy.enlarge.R

class MediaNotificationService : Service() {

    /**
     * 如果监听服务被系统关闭，尝试重启
     */
    private fun restartListenerIfStopped() {

        val name = ComponentName(this, MediaNotificationListener::class.java)

        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE puts no limit on how many entries come back; if the call returns null,
        // no restart is tried.
        val runningServices = manager.getRunningServices(Integer.MAX_VALUE) ?: return
        // A match needs both the component and this process's pid, so a listener entry under any
        // other pid counts as stopped.
        val serviceRunning = runningServices.any { it.service == name && it.pid == Process.myPid() }

        //当前NotificationListenerService没有在运行
        if (!serviceRunning) {
            toggleListenerComponent()
        }
    }

    private fun toggleListenerComponent() {
        val name = ComponentName(this, MediaNotificationListener::class.java)
        //先禁用在启用即可重启监听服务
        packageManager.setComponentEnabledSetting(
            name,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        // The enable must follow the disable for the toggle to restart the listener; DONT_KILL_APP
        // on both calls keeps this app's process running while the state flips.
        packageManager.setComponentEnabledSetting(
            name,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    override fun onCreate() {
        super.onCreate()
        // This runs once per service instance, so the listener check happens at creation and not
        // on each later start command.
        restartListenerIfStopped()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates that channel, so repeating
            // this on every start command does not add duplicates.
            val channelId = "音量增强王_CHANNEL_ID"
            val channel = NotificationChannel(
                channelId,
                "音量增强王_CHANNEL_NAME",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(false)
            channel.setShowBadge(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            val notification = Notification.Builder(this, channelId)
                .setSmallIcon(R.drawable.icon_app_logo)
                .setContentTitle("音量增强王")
                .setContentText("音量增强王正在为您服务")
                .build()
            // 通知不可被清除
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
            // Id 1 names the ongoing notification; startForeground does not accept an id of zero.
            startForeground(1, notification)
        }

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
