package unnamed

private class FixedValueHolder(private val value: Int) : yp0 {

    override fun b(): Int = value

    override fun a() {
        // 无需处理
    }
}
