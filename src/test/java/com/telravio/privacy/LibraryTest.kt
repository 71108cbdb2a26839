/*
 * Checks helpers from the unnamed package inside the real App under Robolectric. It covers the
 * download manager's hook into Aria's scheduler and its mapping of task events to callbacks, AES
 * decryption, a send element's undelivered handler, the continuation description helpers, an
 * iterator collector, gradient type lookup, the guide dialog's countdown and the app-context
 * holder. Several tests read process-wide singletons such as TaskSchedulers,
 * DownloadManager.callback and AppContextHolder, which the App fills at start, so they rely on the
 * application having been created before the test body runs.
 */
package com.telravio.privacy

import android.os.Looper
import android.os.Message
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.arialyy.annotations.TaskEnum
import com.arialyy.aria.core.download.DTaskWrapper
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.listener.ISchedulers
import com.arialyy.aria.core.scheduler.TaskSchedulers
import com.arialyy.aria.core.task.DownloadTask
import com.telravio.privacy.ui.main.MainActivity
import com.volumeamplifyhkfy.enlarge.R
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import unnamed.AppContextHolder
import unnamed.CallbackSendElement
import unnamed.CommonDialogs
import unnamed.DownloadManager
import unnamed.GradientType
import unnamed.IteratorCollector
import unnamed.SelfDescribingContinuation
import unnamed.decrypt
import unnamed.getSimpleClassName
import unnamed.identityHexString
import unnamed.safeToString
import java.io.File
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The library files in unnamed/, run under the real App. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {

    /**
     * Robolectric creates the manifest's application class, so this cast holds only while that
     * class is App.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * A continuation that ignores every result; it is open so tests can subclass it with an extra
     * interface or a throwing toString.
     */
    private open class Cont : Continuation<Any?> {
        override val context: CoroutineContext = EmptyCoroutineContext
        override fun resumeWith(result: Result<Any?>) {}
    }

    /**
     * Reads a private field by reflection; because the cast is unchecked, a wrong T fails only
     * where the value is later used.
     */
    private fun <T> field(owner: Any, name: String): T =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T

    @Test
    fun downloadManagerRegistersWithAriaAndClearsTheFolder() {
        // the App registered DownloadManager's proxy with Aria's scheduler
        val scheduler = TaskSchedulers.getInstance()
        // mObservers maps string keys to listeners per task type; the test only needs some entry
        // whose DOWNLOAD listener is the generated proxy class.
        val observers = field<Map<String, Map<TaskEnum, Any>>>(scheduler, "mObservers")
        assertTrue(observers.values.any { it[TaskEnum.DOWNLOAD]?.javaClass?.name == "unnamed.DownloadManager\$\$DownloadListenerProxy" })

        val events = mutableListOf<String>()
        // The callback is a static property, so this replaces whatever the app or an earlier test
        // left there.
        DownloadManager.callback = object : DownloadManager.DownloadCallback {
            override fun onComplete(path: String, key: String) { events += "complete $key $path" }
            override fun onFail(path: String, key: String) { events += "fail $key $path" }
            override fun cancel() { events += "cancel" }
        }
        val entity = DownloadEntity().apply { url = "http://localhost/a.mp3"; setFilePath("/tmp/a.mp3") }
        val task = DownloadTask.Builder(DTaskWrapper(entity)).setOutHandler(scheduler).build().apply { isNeedRetry = false }
        // the scheduler hands each event to the registered proxy, as Aria's task threads post them
        for (event in listOf(ISchedulers.RUNNING, ISchedulers.COMPLETE, ISchedulers.FAIL, ISchedulers.STOP, ISchedulers.CANCEL)) {
            scheduler.handleMessage(Message.obtain(null, event, task))
        }
        assertEquals(listOf("complete http://localhost/a.mp3 /tmp/a.mp3", "fail http://localhost/a.mp3 /tmp/a.mp3",
            "fail http://localhost/a.mp3 /tmp/a.mp3", "cancel"), events)
        // The running message is expected to log under dl-tag with the URL right after a fixed
        // prefix; the whole log list is passed as the failure message.
        val logs = ShadowLog.getLogsForTag("dl-tag").map { it.msg }
        assertTrue(logs.toString(), logs.any { it.startsWith("下在下载：http://localhost/a.mp3") })

        // init makes the download folder and empties it in the background
        val old = File(app.getExternalFilesDir("/download/"), "old.mp3").apply { writeText("x") }
        // init empties the folder on another thread, so the test polls every 20 ms for up to 5
        // seconds instead of asserting at once.
        DownloadManager.init(app)
        val until = System.currentTimeMillis() + 5000
        while (old.exists() && System.currentTimeMillis() < until) Thread.sleep(20)
        assertFalse(old.exists())
        // The folder itself has to survive; only its contents are removed.
        assertTrue(old.parentFile!!.isDirectory)
    }

    @Test
    fun aesDecrypt() {
        // A 16-character password gives a 16-byte AES-128 key, and the same bytes serve as the IV
        // for the encryption that decrypt must undo.
        val password = "0123456789abcdef"
        val key = password.toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(key))
        val secret = Base64.encodeToString(cipher.doFinal("音量 volume".toByteArray()), Base64.DEFAULT)
        assertEquals("音量 volume", decrypt(secret, password))
        // With the wrong 16-byte key, decrypt returns the input ciphertext unchanged instead of
        // throwing.
        assertEquals(secret, decrypt(secret, "fedcba9876543210"))
        // An empty input, or an empty password on line below, yields an empty string.
        assertEquals("", decrypt("", password))
        assertEquals("", decrypt(secret, ""))
    }

    @Test
    fun removeCallsTheUndeliveredHandlerOnlyOnce() {
        val delivered = mutableListOf<String>()
        runBlocking {
            // The element is built inside a real suspended continuation, which is resumed by hand
            // at the end so runBlocking can return.
            suspendCancellableCoroutine { cont ->
                val element = CallbackSendElement("v", cont) { delivered += it }
                // The first remove succeeds and passes the undelivered value to the handler; the
                // second returns false and must not call it again, so the list still holds one
                // entry after resume.
                assertTrue(element.remove())
                assertEquals(listOf("v"), delivered)
                assertFalse(element.remove())
                cont.resumeWith(Result.success(Unit))
            }
        }
        assertEquals(listOf("v"), delivered)
    }

    @Test
    fun describeUtils() {
        val plain = Cont()
        // identityHexString must equal the lower-case hex of System.identityHashCode for the same
        // object.
        val hex = Integer.toHexString(System.identityHashCode(plain))
        assertEquals("Cont", plain.getSimpleClassName())
        assertEquals(hex, plain.identityHexString())
        // For a plain continuation, safeToString is its normal toString followed by @ and that
        // hex.
        assertEquals("$plain@$hex", plain.safeToString())
        val selfDescribing = object : Cont(), SelfDescribingContinuation {
            override fun toString() = "me"
        }
        // A SelfDescribingContinuation gets its own toString back, with no @hex suffix added.
        assertEquals("me", (selfDescribing as Continuation<*>).safeToString())
        val broken = object : Cont() {
            override fun toString(): String = throw IllegalStateException()
        }
        // When toString throws, safeToString falls back to the full class name plus @hex instead
        // of propagating the exception.
        assertEquals("${broken.javaClass.name}@${broken.identityHexString()}", broken.safeToString())
    }

    @Test
    fun iteratorCollectorAndGradientType() {
        val seen = mutableListOf<Int>()
        val collector = object : IteratorCollector<Int>() {
            // collect is expected to hand the sequence's iterator to collectIterator, which emits
            // each value in order.
            override suspend fun collectIterator(iterator: Iterator<Int>) = iterator.forEach { emit(it) }
            override suspend fun emit(value: Int) { seen += value }
        }
        runBlocking { collector.collect(sequenceOf(1, 2, 3)) }
        assertEquals(listOf(1, 2, 3), seen)
        // fromValue maps 0, 1 and 2 to LINEAR, RADIAL and SWEEP, and an unknown value such as 7
        // falls back to LINEAR.
        assertEquals(listOf(GradientType.LINEAR, GradientType.RADIAL, GradientType.SWEEP, GradientType.LINEAR),
            listOf(0, 1, 2, 7).map { GradientType.fromValue(it) })
    }

    @Test
    fun guideDialogCountsDownBeforeCloseShows() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling lets MainActivity finish its posted start-up work before the guide dialog is
        // shown over it.
        shadowOf(Looper.getMainLooper()).idle()
        val calls = mutableListOf<String>()
        val dialog = CommonDialogs.showGuideDialog(activity, { calls += "start" }, { calls += "close" })
        val close = dialog.findViewById<View>(R.id.iv_close)
        val countdown = dialog.findViewById<TextView>(R.id.tv_countdown)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.iv_ad).visibility)
        assertEquals(View.GONE, close.visibility)
        // Each 1000 ms step of the paused looper lowers the countdown by one, to 2 after the first
        // second and 1 after the second, with the close icon still hidden.
        for (shown in listOf("2", "1")) {
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
            assertEquals(shown, countdown.text.toString())
            assertEquals(View.VISIBLE, countdown.visibility)
            assertEquals(View.GONE, close.visibility)
        }
        // The third second reaches 0: the countdown hides and the close icon appears, so the
        // dialog can only be closed after three seconds.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertEquals("0", countdown.text.toString())
        assertEquals(View.GONE, countdown.visibility)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertFalse(dialog.isShowing)

        val again = CommonDialogs.showGuideDialog(activity, { calls += "start" }, { calls += "close" })
        again.findViewById<View>(R.id.btn_start).performClick()
        assertFalse(again.isShowing)
        // Close and start each dismiss their own dialog and fire only their own callback, which
        // gives close from the first dialog and then start from the second.
        assertEquals(listOf("close", "start"), calls)
    }

    @Test
    fun appHandsItsContextToAppContextHolder() {
        // The holder's private context field must hold the very same application instance.
        assertSame(app, field<Any>(AppContextHolder, "context"))
    }
}
