/*
 * Extends a queued send element with a callback for values that were never delivered.
 * UndeliveredElementHandlers.call receives that callback, the stored value and the continuation's
 * coroutine context.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation

class CallbackSendElement<E>(
    value: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredHandler: (E) -> Unit
) : QueuedSendElement<E>(value, cont) {
    override fun callUndeliveredHandler() = UndeliveredElementHandlers.call(onUndeliveredHandler, value, cont.context)

    // 移除成功后回调未送达的元素
    override fun remove(): Boolean {
        if (!super.remove()) return false
        callUndeliveredHandler()
        return true
    }
}
