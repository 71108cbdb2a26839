/*
 * A TaskContext that always reports the constructor's mode; afterTask does nothing.
 */
package unnamed

private class FixedValueHolder(private val value: Int) : TaskContext {

    override fun taskMode(): Int = value

    override fun afterTask() {
        // 无需处理
    }
}
