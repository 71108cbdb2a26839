package unnamed

import kotlin.coroutines.Continuation

/**
 * 标记接口：实现者的 toString() 自带描述，safeToString 直接使用它。
 */
interface SelfDescribingContinuation : Continuation<Any?>
