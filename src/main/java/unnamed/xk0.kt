package unnamed

/**
 * 可提供迭代器的元素来源（IteratorCollector.collect 的参数）。
 */
interface xk0<T> {
    fun iterator(): Iterator<T>
}
