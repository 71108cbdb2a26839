/*
 * Posts feedback as JSON to the URL in the feedback_url string resource and reduces every outcome
 * to a FeedbackResult. Callers then chain handleSuccess for the success path and checkResult to
 * toast the error message.
 */
package unnamed

import com.cssq.base.util.ToastUtil
import com.cssq.base.util.Utils
import com.volumeamplifyhkfy.enlarge.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * 接口返回：code 200 为成功，否则 msg 为错误说明。
 */
data class FeedbackResult<T>(val code: Int, val msg: String, val data: T? = null) {
    /**
     * Depends only on the code field: either the code read from the reply body or, when the body
     * has none, the HTTP status.
     */
    val isSuccess: Boolean
        get() = code == 200
}

/**
 * 意见反馈仓库：把反馈内容以 JSON POST 到设置 feedback_url 指向的地址。
 */
class FeedbackRepository {

    /**
     * 提交反馈，params 含 content 与 contact。网络或解析失败时返回 code -1。
     */
    suspend fun submit(params: Map<String, Any>): FeedbackResult<Unit> = withContext(Dispatchers.IO) {
        try {
            // This blocking network work already runs on Dispatchers.IO because of the surrounding
            // withContext.
            val url = URL(Utils.getApp().getString(R.string.feedback_url))
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // JSONObject(params) serialises the map, so content and contact become
                // {"content":…,"contact":…}. use closes the stream after writing the body.
                connection.outputStream.use { it.write(JSONObject(params).toString().toByteArray(Charsets.UTF_8)) }
                val status = connection.responseCode
                // Error replies are read from errorStream so that their JSON message still reaches
                // the result. If the body is not JSON, the parse throws and the outer catch
                // returns -1.
                val stream = if (status < 400) connection.inputStream else connection.errorStream
                val json = JSONObject(stream.bufferedReader(Charsets.UTF_8).use { it.readText() })
                // A missing code falls back to the HTTP status, so a 200 reply without a code
                // counts as success; a missing msg becomes an empty string.
                FeedbackResult(json.optInt("code", status), json.optString("msg"))
            } finally {
                // Runs on both success and exception, before the outer catch builds the -1 result.
                connection.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FeedbackResult(-1, "提交失败，请检查网络后重试")
        }
    }
}

/**
 * 成功时执行 block，返回结果本身以便继续交给 checkResult。
 */
fun <T> FeedbackResult<T>.handleSuccess(block: (T?) -> Unit): FeedbackResult<T> {
    if (isSuccess) block(data)
    return this
}

/**
 * 失败时以 Toast 显示错误信息。
 */
fun checkResult(result: FeedbackResult<*>) {
    // An empty msg, such as one from a reply without a msg field, falls back to a generic message.
    if (!result.isSuccess) ToastUtil.showShort(result.msg.ifEmpty { "提交失败" })
}
