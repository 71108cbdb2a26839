/*
 * Captures short bursts of microphone PCM on demand. The AudioRecord is created once and kept, but
 * it records only while a readBytes call runs. Every failure path returns the zero-filled buffer,
 * so callers get an array of the requested size, or an empty one for sizes of zero or below.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import com.cssq.base.util.Utils

/** 首页波形用的麦克风采样：44100 Hz、单声道、16 位 PCM。 */
object AudioRecorder {
    /**
     * At 44100 Hz, mono and 16-bit, the stream is 88200 bytes per second; for example, 1024 bytes
     * cover about 11.6 ms.
     */
    private const val SAMPLE_RATE = 44100

    private var record: AudioRecord? = null

    /**
     * 读取 [size] 字节麦克风 PCM（16 位小端）。每次读取时才开始录音，读完即停，两次读取之间不占用麦克风。
     * 没有录音权限或录音器无法启动时返回全 0；读到的不足 [size] 字节时其余为 0。
     */
    fun readBytes(size: Int): ByteArray {
        // A negative size becomes an empty buffer, which is returned at once.
        val buffer = ByteArray(size.coerceAtLeast(0))
        if (buffer.isEmpty()) return buffer
        val app = Utils.getApp()
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return buffer
        }
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // getMinBufferSize returns a negative error code when the format is unsupported, so no
        // recorder is built in that case.
        if (minSize <= 0) return buffer
        try {
            // The recorder's internal buffer is at least the platform minimum. It is fixed when
            // the recorder is first created and reused by later calls.
            val recorder = record ?: AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                maxOf(size, minSize)
            ).also { record = it }
            // 初始化失败的录音器丢掉，下次读取再重建。
            if (recorder.state != AudioRecord.STATE_INITIALIZED) {
                recorder.release()
                record = null
                return buffer
            }
            recorder.startRecording()
            // In blocking mode, read waits until the buffer is filled or an error occurs. Its
            // returned count is not checked, so a short read leaves the tail at 0.
            recorder.read(buffer, 0, buffer.size)
            recorder.stop()
        } catch (e: Exception) {
            // startRecording/stop 在录音器不可用时抛 IllegalStateException，已读到的保留，其余为 0。
            e.printStackTrace()
        }
        return buffer
    }
}
