package unnamed

/**
 * 通过迭代器依次处理元素
 */
abstract class IteratorCollector<T> {

    /**
     * 处理 [source] 中的所有元素。
     *
     * @param source 元素来源。
     */
    suspend fun collect(source: Sequence<T>) = collectIterator(source.iterator())

    /**
     * 处理迭代器中的所有元素，由子类实现。
     *
     * @param iterator 元素迭代器。
     */
    abstract suspend fun collectIterator(iterator: Iterator<T>)

    /**
     * 处理单个元素，由子类实现。
     *
     * @param value 要处理的元素。
     */
    abstract suspend fun emit(value: T)

}
