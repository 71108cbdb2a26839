package unnamed

import kotlin.coroutines.Continuation

/**
 * 等待发送的协程续体。
 */
interface ResumableContinuation<in T> : Continuation<T>
