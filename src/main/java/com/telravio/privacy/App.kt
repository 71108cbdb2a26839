/*
 * Runs once per process before any activity starts. It sets up the shared utility and context
 * holders and the download manager, then starts the music manager, which registers the volume
 * receiver and starts the media notification service.
 */
package com.telravio.privacy

import android.app.Application
import com.cssq.base.util.Utils
import unnamed.AppContextHolder
import unnamed.DownloadManager
import unnamed.MusicManager
import com.didichuxing.doraemonkit.util.Utils as DokitUtils

/**
 * 应用入口：初始化各工具类、下载管理和音乐管理。
 * Utils.init 最先调用，后面的 MMKVUtil、数据库等都从 Utils.getApp() 取上下文。
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        DokitUtils.init(this)
        AppContextHolder.setContext(this)
        DownloadManager.init(this)
        // 注册音量变化广播并启动媒体通知服务
        MusicManager.getInstance().start(this)
    }
}
