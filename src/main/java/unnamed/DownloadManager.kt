/*
 * Sets up the Aria download engine and passes its task events to one callback supplied by the app.
 * init must run first: it registers this object with Aria so the annotated handlers below fire,
 * makes sure the external download folder exists, and starts an IO coroutine that deletes the
 * files left in that folder. Failures and stops both reach the callback as onFail, cancellation as
 * cancel, and progress is only logged.
 */
package unnamed

import android.content.Context
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.cssq.base.util.LogUtil
import com.cssq.base.util.Utils
import com.didichuxing.doraemonkit.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DownloadManager {
    private val TAG: String = "dl-tag"

    fun init(context: Context) {
        Aria.init(context)
        // Registering this object is what routes Aria's task events to the annotated methods here;
        // without it none of them fire.
        Aria.download(this).register()
        val externalCacheDir = context.getExternalCacheDir()
        val downloadDir = Utils.getApp().getExternalFilesDir("/download/")
        downloadDir.apply { FileUtils.createOrExistsDir(this) }
        // 后台清空下载目录中的旧文件
        CoroutineScope(Dispatchers.IO).launch {
            // Errors from listing or deleting are printed and swallowed inside the coroutine, so
            // they never reach init's caller.
            try {
                val files = FileUtils.listFilesInDir(downloadDir, true)
                files?.apply {
                    if (size > 0) {
                        forEach {
                            // Only files are deleted; directories stay in place.
                            if (it.isFile) {
                                it.delete()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A single slot: assigning a new callback replaces the old one, and while it is null, events
     * are only logged.
     */
    var callback: DownloadCallback? = null
    private var downloadDir = ""

    /**
     * 任务失败  Task fail event
     */
    @Download.onTaskFail
    fun onTaskFail(task: DownloadTask?) {
        if (task != null) {
            LogUtil.d(TAG, "下载${task.key} 失败!")
            callback?.onFail(task.filePath, task.key)
        }
    }

    /**
     * 任务完成
     */
    @Download.onTaskComplete
    fun onTaskComplete(task: DownloadTask?) {
        if (task != null) {
            LogUtil.d(TAG, "下载${task.key} 成功!,文件路径：${task.filePath}")
            callback?.onComplete(task.filePath, task.key)
        }
    }

    /**
     * 任务更新   Update events of tasks in progress
     */
    @Download.onTaskRunning
    fun onTaskRunning(task: DownloadTask?) {
        if (task != null) {
            val key = task.key
            if (key != null) {
                LogUtil.d(TAG, "下在下载：${key}   进度：${task.percent}")
            }
        }
    }

    /**
     * 任务停止  Task stop event
     */
    @Download.onTaskStop
    fun onTaskStop(task: DownloadTask?) {
        if (task != null) {
            LogUtil.d(TAG, "任务停止!")
            // A stopped task is reported to the callback the same way as a failed one.
            callback?.onFail(task.filePath, task.key)
        }
    }

    /**
     * 任务取消  Task cancel event
     */
    @Download.onTaskCancel
    fun onTaskCancel(task: DownloadTask?) {
        if (task != null) {
            LogUtil.d(TAG, "任务被取消!")
            callback?.cancel()
        }
    }

    interface DownloadCallback {
        fun onComplete(path: String, key: String)
        fun onFail(path: String, key: String)
        fun cancel()
    }
}
