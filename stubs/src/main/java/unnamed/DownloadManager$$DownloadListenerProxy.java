// Stand-in for the output of Aria's annotation processor (me.laoyuyu.aria compiler, not served) for
// DownloadManager. Aria.download(obj).register() looks for the class "<obj's class name>$$DownloadListenerProxy",
// makes it by its no-arg constructor, hands it obj through setListener and then reports download
// task events to it; this one passes the events DownloadManager annotates on to its methods.
package unnamed;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/** Passes download task events on to DownloadManager's @Download methods. */
public final class DownloadManager$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {

    private DownloadManager listener;

    @Override
    public void setListener(Object obj) {
        listener = (DownloadManager) obj;
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        listener.onTaskComplete(task);
    }

    /** Aria reports failures here, with the cause (null when the task failed before it began). */
    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        listener.onTaskFail(task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        listener.onTaskRunning(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        listener.onTaskStop(task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        listener.onTaskCancel(task);
    }
}
