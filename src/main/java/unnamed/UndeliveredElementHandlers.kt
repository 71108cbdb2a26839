package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * 调用未送达元素的处理函数。
 */
object UndeliveredElementHandlers {
    /** 以 value 调用 handler；context 为发送方协程的上下文，保留在签名中 */
    fun <E> call(handler: (E) -> Unit, value: E, context: CoroutineContext) {
        handler(value)
    }
}
