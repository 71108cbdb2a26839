/*
 * Records microphone audio to a file in the app's files directory, plays saved takes back and
 * exposes both through LiveData for the UI. A take starts in onRecordClick, which gets the
 * record-audio permission if needed and calls toggleRecording; that creates the file and starts
 * either a MediaRecorder or a raw AudioRecord, whose PCM an IO coroutine reads, writes out and
 * turns into a volume level. A one-second RecordTickTask advances elapsedSeconds and timeText and
 * stops the take past MAX_DURATION_SECONDS. Ending a take goes through a confirm dialog and a
 * reward ad, after which saveAndReset stores a RecordDataBean and reloads recordItems. Playback is
 * a toggle over MediaPlayer or a streamed AudioTrack, and the background loops end when
 * recordState or playbackIdle changes.
 */
package com.telravio.privacy.ui.record.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.base.BaseViewModel
import com.cssq.base.config.ProjectConfig
import com.cssq.base.util.ToastUtil
import com.permissionx.guolindev.PermissionX
import com.telravio.privacy.db.table.RecordDataBean
import com.ringtone.dudu.repository.bean.MultiItemBean
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.log10
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.CommonDialogs
import unnamed.RecordCountStore
import unnamed.RecordDataRepository
import unnamed.RecordPermissionState
import unnamed.RecordRepository
import unnamed.TimeFormatUtil

class RecordViewModel : BaseViewModel<RecordRepository>() {
    /**
     * Chooses the backend for recording and playback alike: true means MediaRecorder and
     * MediaPlayer, false means AudioRecord and AudioTrack with raw PCM.
     */
    private var useMediaRecorder = false
    private lateinit var mediaRecorder: MediaRecorder
    /**
     * Seconds in the current take. It is zeroed at each start and after a save, and RecordTickTask
     * raises it by one for each tick.
     */
    var elapsedSeconds = 0
    private var outputStream: FileOutputStream? = null
    var audioRecord: AudioRecord? = null
    var mediaPlayer: MediaPlayer? = null
    var audioTrack: AudioTrack? = null

    /**
     * Holds one of the companion STATE_ values. The PCM read loop and RecordTickTask poll it, and
     * stopRecording changes it only from STATE_RECORDING.
     */
    val recordState = MutableLiveData(STATE_IDLE)
    private var recordTimer: Timer? = Timer()
    private var recordTask: RecordTickTask? = RecordTickTask()
    val timeText = MutableLiveData("点击录制")
    private var outputPath = ""
    /**
     * False while a take is running. saveAndReset sets it to true, and volume updates are posted
     * only while it is false.
     */
    val recordingIdle = MutableLiveData(false)
    /**
     * True when nothing is playing. The PCM playback loop also reads it as its stop flag, so
     * setting it to true ends that loop at its next chunk.
     */
    val playbackIdle = MutableLiveData(true)
    val volumeLevel = MutableLiveData(0)
    val limitReached = MutableLiveData(false)
    /**
     * This size fits the 44100 Hz mono 16-bit AudioRecord below; the same size is reused for the
     * AudioTrack and every read and write buffer.
     */
    val bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
    val recordItems = MutableLiveData<List<MultiItemBean>>()
    private var playTimer: Timer? = Timer()
    private var playTask: PlaybackTickTask? = PlaybackTickTask()

    val durationSeconds = MutableLiveData(0)
    val positionSeconds = MutableLiveData(0)


    /**
     * Writes the record on viewModelScope and then reloads recordItems, so the list shows the
     * change. renameRecord sends an existing item through this same path.
     */
    private fun insertRecord(record: RecordDataBean) {
        viewModelScope.launch {
            RecordDataRepository.insert(record)
            loadRecordList()
        }
    }

    /**
     * Posts the teardown to the main thread, so a caller returns before audioTrack is null.
     * Setting playbackIdle first makes the IO loop stop writing, and the tick timer is dropped so
     * positionSeconds stops moving.
     */
    private fun resetAudioTrack() {
        GlobalScope.launch(Dispatchers.Main) {
            playbackIdle.value = true
            durationSeconds.value = 0
            positionSeconds.value = 0

            playbackIdle.value = true
            playTimer?.cancel()
            playTimer = null
            playTask?.cancel()
            playTask = null
            audioTrack?.apply {
                stop()
                release()
            }
            audioTrack = null
        }
    }

    /**
     * Acts only when a player exists and is playing. It releases that player, zeroes the progress
     * values and cancels the playback ticks.
     */
    private fun resetMediaPlayer() {
        GlobalScope.launch(Dispatchers.Main) {
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer?.apply {
                    stop()
                    release()
                }
                mediaPlayer = null
                durationSeconds.value = 0
                positionSeconds.value = 0
                playbackIdle.value = true
                playTimer?.cancel()
                playTimer = null
                playTask?.cancel()
                playTask = null

                mediaPlayer = null
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startAudioRecording(activity: FragmentActivity) {
        // Opens a 44100 Hz mono 16-bit microphone source. The PCM playback in playRecord uses the
        // same rate and format, so a saved file plays back at its recorded speed.
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            44100,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            bufferSize
        )
        try {
            outputStream = FileOutputStream(outputPath)
        } catch (e: IOException) {
            ToastUtil.showShort("无法创建录音文件")
            return
        }

        // Replaces the timer that stopRecording cancelled, because a cancelled java.util.Timer
        // cannot be scheduled again. The delay of 0 makes the first tick show zero seconds at
        // once.
        recordTimer = Timer()
        val tickTask = RecordTickTask()
        recordTask = tickTask
        recordTimer?.schedule(tickTask, 0L, 1000L)

        audioRecord?.startRecording()
        val buffer = ByteArray(bufferSize)
        // 启动录音数据读取
        GlobalScope.launch(Dispatchers.IO) {
            // Runs until stopRecording sets STATE_STOPPED. In STATE_FINISHED the loop stays alive
            // without reading and polls every 100 ms.
            while (recordState.value == STATE_RECORDING || recordState.value == STATE_FINISHED) {
                if (recordState.value == STATE_FINISHED) {
                    Thread.sleep(100)
                    continue
                }
                try {
                    // stopRecording may null the recorder between the state check and this read;
                    // that read counts as empty and the loop's condition then ends it.
                    val read = audioRecord?.read(buffer, 0, buffer.size) ?: 0
                    if (read > 0) {
                        outputStream?.write(buffer, 0, read)
                        // 计算当前音量
                        var sumDb: Double = 0.0
                        for (i in 0 until read / 2) {
                            // Rebuilds one little-endian sample: the low byte is masked, and the
                            // high byte keeps its sign through toInt. For example, bytes 0x00 and
                            // 0x80 give -32768, and 0xFF and 0xFF give -1.
                            val sample = (buffer[2 * i].toInt() and 0xFF) or (buffer[2 * i + 1].toInt() shl 8)
                            sumDb += sample.toDouble() * sample
                        }
                        // This is the RMS of the 16-bit little-endian samples read, as 20·log10(rms):
                        // 0 for silence, about 87 to 90 for a full-scale tone.
                        val rms = sqrt(sumDb / (read / 2))
                        sumDb = if (rms > 1) 20 * log10(rms) else 0.0
                        GlobalScope.launch(Dispatchers.Main) {

                            // 更新音量显示
                            if (recordState.value == STATE_RECORDING && recordingIdle.value == false)
                                volumeLevel.value = sumDb.toInt()
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * The compressed path writes MPEG-4 AAC straight to outputPath, so no read loop or volume
     * level is needed. The timer is restarted the same way as for AudioRecord.
     */
    private fun startMediaRecording(activity: FragmentActivity) {
        mediaRecorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(outputPath)
            prepare()
            start()
        }
        recordTimer = Timer()
        val tickTask = RecordTickTask()
        recordTask = tickTask
        recordTimer?.schedule(tickTask, 0L, 1000L)
    }

    /**
     * Passes one timestamp for both time fields of the record; renameRecord later changes
     * update_time alone. The displayed duration text and the seconds count are taken as they stand
     * when this runs.
     */
    private fun saveRecording(name: String) {
        val timeStamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        insertRecord(RecordDataBean(
            name,
            outputPath,
            timeText.value ?: "00:00",
            elapsedSeconds,
            timeStamp,
            timeStamp
        ))
    }

    /**
     * Names the take from the stored index before advancing it, so each save gets the next name.
     * For example, index 4 gives "录音4". It then puts the screen back into its idle prompt state.
     */
    private fun saveAndReset() {
        val countKey = RecordCountStore.getRecordIndex()
        saveRecording("录音$countKey")
        RecordCountStore.increaseRecordIndex()
        elapsedSeconds = 0
        timeText.value = "点击录制"
        recordingIdle.value = true
        ToastUtil.showShort("录音已保存在我的录音成功")
    }

    /**
     * Toggles the recording. Before either backend starts, the state is set to STATE_RECORDING,
     * which keeps the PCM read loop running, and outputPath is set, because both backends open
     * that path at once.
     */
    @SuppressLint("MissingPermission")
    private fun toggleRecording(activity: FragmentActivity) {
        if (recordState.value == STATE_RECORDING) {
            stopRecording()
            return
        }

        recordState.value = STATE_RECORDING
        recordingIdle.value = false
        elapsedSeconds = 0
        outputPath = createOutputFile(activity).absolutePath

        if (useMediaRecorder) {
            startMediaRecording(activity)
        } else {
            startAudioRecording(activity)
        }
    }

    /**
     * Names the file by the current time in milliseconds inside filesDir. Any file of the same
     * name is replaced by a new, empty one.
     */
    private fun createOutputFile(activity: Activity): File {
        val fileName = "${Calendar.getInstance().timeInMillis}_record." + if (useMediaRecorder) "wav" else "pcm"
        val file = File(activity.filesDir, fileName)
        if (file.exists())
            file.delete()
        // 必须确保文件存在
        file.createNewFile()
        return file

    }

    /**
     * Wraps each stored row in a MultiItemBean and publishes the whole list, which replaces the
     * previous one.
     */
    fun loadRecordList() {
        viewModelScope.launch {
            val list = mutableListOf<MultiItemBean>()
            RecordDataRepository.queryAll().forEach {
                list.add(MultiItemBean(it, 1))
            }
            recordItems.value = list
        }
    }

    /**
     * Works as a toggle: when a player or track already exists, the call stops it and returns.
     * Otherwise it opens the file at bean.url and starts it, sets the duration from bean.longTime
     * and starts one-second progress ticks.
     */
    fun playRecord(bean: RecordDataBean, context: FragmentActivity) {
        if (useMediaRecorder) {
            if (mediaPlayer != null) {
                resetMediaPlayer()
                return
            } else {
                mediaPlayer = MediaPlayer.create(context, Uri.parse(bean.url))
                mediaPlayer?.setOnCompletionListener {
                    resetMediaPlayer()
                }
            }
        } else {
            if (audioTrack != null) {

                resetAudioTrack()
                return
            } else {

                audioTrack = AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    44100,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize,
                    AudioTrack.MODE_STREAM
                )
                // Marked as playing before the loop starts, or it may read the idle value and end at once.
                playbackIdle.value = false
// 启动一个协程来播放音频
                GlobalScope.launch(Dispatchers.IO) {
                    try {

                        val fileInputStream = FileInputStream(bean.url)
                        audioTrack?.play()
                        val buffer = ByteArray(bufferSize)

                        var read = 0
                        // Streams the raw file in chunks of bufferSize bytes. The loop ends at end
                        // of file or once playbackIdle turns true, and either way the finally
                        // block releases the track.
                        while (fileInputStream.read(buffer).also { read = it } != -1 && playbackIdle.value == false) {
                            audioTrack?.write(buffer, 0, read)
                        }
                        fileInputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        resetAudioTrack()
                    }
                }

            }
        }
        playbackIdle.value = false
        durationSeconds.value = bean.longTime
        positionSeconds.value = 0
        mediaPlayer?.start()
        // A fresh Timer is needed each time, because resetAudioTrack and resetMediaPlayer cancel
        // it and set it to null.
        playTimer = Timer()
        val tickTask = PlaybackTickTask()
        playTask = tickTask
        playTimer?.schedule(tickTask, 0L, 1000L)
    }

    /**
     * When not recording, the call starts a take, asking for RECORD_AUDIO first if
     * RecordPermissionState reports it missing; the tips dialog is dismissed whichever way the
     * request ends. During a take, it asks the user to end it.
     */
    @SuppressLint("MissingPermission")
    fun onRecordClick(context: FragmentActivity) {
        if (recordState.value != STATE_RECORDING) {
            if (!RecordPermissionState.isGranted()) {
                val dialog = CommonDialogs.showPermissionTipsDialog(context, 3)
                CommonDialogs.showAudioSavePermissionDialog(context) {
                    PermissionX.init(context)
                        .permissions("android.permission.RECORD_AUDIO")
                        .request { isSuccess, _, _ ->
                            if (isSuccess) {
                                viewModelScope.launch {
                                    toggleRecording(context)
                                }
                            } else {
                                ToastUtil.showShort("用户拒绝了权限")
                            }
                            dialog.dismiss()
                        }
                }

            } else {
                viewModelScope.launch {
                    toggleRecording(context)
                }
            }


        } else {
            // MediaRecorder takes stop before the dialog appears. AudioRecord takes keep recording
            // until the reward callback in requestStop stops them, and a cancel leaves them
            // running.
            if (useMediaRecorder) {
                stopRecording()
            }
            requestStop(context)
        }
    }

    fun stopPlayback() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        // PCM playback ends too: the track stops, the ticks end and the loop sees playbackIdle.
        resetAudioTrack()
    }

    /**
     * Deletes the row only after the user confirms in the dialog, then reloads the list. The audio
     * file at bean.url is not touched here.
     */
    fun deleteRecord(bean: RecordDataBean, context: FragmentActivity) {
        CommonDialogs.showRecordDeleteDialog(context) {
            viewModelScope.launch {
                RecordDataRepository.deleteEntity(bean)
                loadRecordList()
            }
        }
    }

    /**
     * Changes the name and update_time on the item passed in, then stores it through insertRecord.
     */
    fun renameRecord(item: RecordDataBean, context: FragmentActivity) {
        CommonDialogs.showRecordEditNameDialog(item.name, context) { rename: String ->
            val timeStamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
            item.run {
                name = rename
                update_time = timeStamp
            }
            insertRecord(item)
        }

    }

    /**
     * context must be an AdBaseActivity, or the cast in the confirm action throws. The take is
     * saved only when the reward ad reports success.
     */
    fun requestStop(context: FragmentActivity) {
        CommonDialogs.showCommonConfirmDialog(
            context,
            "提醒",
            "是否结束录音？",
            ProjectConfig.config.isShowAdIcon,
            onCancel = {
                // 取消时保持当前录音状态
                recordState.value?.let { }
            }
        ) {

            (context as AdBaseActivity<*, *>).startRewardVideoAD(
                onRewardSuccess = {
                    if (!useMediaRecorder) {
                        stopRecording()
                    }
                    saveAndReset()
                }
            )

        }
    }

    /**
     * Called when the 7200 s cap has stopped a take: it is saved as a confirmed stop is, without
     * asking.
     */
    fun onStartFeedEvent(activity: FragmentActivity) =
        (activity as AdBaseActivity<*, *>).startRewardVideoAD(onRewardSuccess = { saveAndReset() })

    /**
     * Runs on viewModelScope, and the state guard makes a second call do nothing. For AudioRecord,
     * the state change and the recorder set to null end the read loop, and closing the stream
     * finishes the PCM file.
     */
    fun stopRecording() {
        viewModelScope.launch {
            if (recordState.value != STATE_RECORDING)
                return@launch
            recordState.value = STATE_STOPPED
            recordTimer?.cancel()
            recordTimer = null
            recordTask?.cancel()
            recordTask = null
            if (useMediaRecorder) {
                mediaRecorder.apply {
                    stop()
                    release()
                }
            } else {
                audioRecord?.let {
                    it.stop()
                    it.release()
                    audioRecord = null
                    try {
                        outputStream?.close()
                    } catch (e: IOException) {
                        // 关闭失败时忽略
                    }
                    outputStream = null
                }
            }
        }
    }

    /**
     * A take still recording when the screen goes is stopped here. viewModelScope is already
     * cancelled, so stopRecording's launch would not run; STATE_STOPPED ends the read loop.
     */
    override fun onCleared() {
        recordState.value = STATE_STOPPED
        recordTimer?.cancel()
        audioRecord?.release()
        outputStream?.close()
        super.onCleared()
    }

    /**
     * Runs on the Timer thread and does its work through viewModelScope, because it updates
     * LiveData. The limit is checked before each tick.
     */
    inner class RecordTickTask : TimerTask() {
        override fun run() {
            // The check is strict, so the take stops at the first tick after 7200 has been shown
            // and counted, when elapsedSeconds is 7201.
            if (elapsedSeconds > MAX_DURATION_SECONDS) {
                viewModelScope.launch {
                    stopRecording()
                    limitReached.value = true
                }
            } else {
                viewModelScope.launch {
                    if (recordState.value == STATE_RECORDING) {
                        limitReached.value = false
                        // The text is shown before the increment. A take stopped 2.5 s in gets
                        // ticks at 0, 1 and 2, shows the text for 2, and keeps elapsedSeconds at
                        // 3.
                        timeText.value = TimeFormatUtil.formatSeconds(elapsedSeconds)
                        elapsedSeconds++
                    }
                }
            }
        }
    }

    /**
     * Moves the playback progress once per second, for as long as playTimer is alive.
     */
    inner class PlaybackTickTask : TimerTask() {
        override fun run() {
            viewModelScope.launch {
                if (useMediaRecorder) {
                    // Copies the values that MediaPlayer reports. The PCM path instead counts one
                    // per tick up from the 0 that playRecord set.
                    durationSeconds.value = mediaPlayer?.duration ?: 0
                    positionSeconds.value = mediaPlayer?.currentPosition ?: 0
                } else {
                    positionSeconds.value = positionSeconds.value!!.plus(1)
                }
            }
        }
    }

    /**
     * STATE_IDLE is the starting value only; the state changes only between STATE_RECORDING and
     * STATE_STOPPED. MAX_DURATION_SECONDS is the per-take limit in seconds that RecordTickTask
     * checks.
     */
    companion object {
        private val STATE_IDLE = 0
        val STATE_RECORDING = 1
        val STATE_STOPPED = 2
        val STATE_FINISHED = 3
        val MAX_DURATION_SECONDS = 7200
    }
}
