package unnamed

/**
 * 持有一个整数值的对象：a() 为释放/回调钩子，b() 返回该值。
 */
interface yp0 {
    fun a()

    fun b(): Int
}
