/*
 * Pairs a value waiting to be sent with its suspended sender. An atomic flag lets remove() succeed
 * for the first caller only.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 排队等待发送的元素：value 为要发送的值，cont 为等待中的发送方。
 */
open class QueuedSendElement<E>(val value: E, val cont: CancellableContinuation<Unit>) {
    private val removed = AtomicBoolean(false)

    /** 元素未送达时的处理，默认无 */
    open fun callUndeliveredHandler() {
    }

    /** 从队列移除，只有第一次调用返回 true */
    open fun remove(): Boolean = removed.compareAndSet(false, true)
}
