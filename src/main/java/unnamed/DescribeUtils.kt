/*
 * Debug-string helpers for objects and continuations, pairing class names with the hexadecimal
 * identity hash.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * 获取类的简单名称
 */
fun Any.getSimpleClassName(): String {
    return this::class.java.simpleName
}

/**
 * 返回指定对象的十六进制字符串
 * Identity 意味着该值基于引用相等返回，而不是通过调用 hashCode() 函数
 */
fun Any.identityHexString(): String =
    Integer.toHexString(System.identityHashCode(this))

/**
 * 返回续体的安全字符串表示形式。
 * 若拼接字符串时抛出异常，则返回 “{类全名}@{十六进制标识哈希}”。
 */
fun Continuation<*>.safeToString(): String {
    if (this is SelfDescribingContinuation) return toString()
    // String interpolation calls the continuation's own toString, which may throw. runCatching
    // turns that into null, and the class-name fallback is used instead.
    return kotlin.runCatching { "$this@${identityHexString()}" }.getOrNull()
        ?: "${this.javaClass.name}@${identityHexString()}"
}
