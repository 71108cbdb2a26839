package unnamed

/**
 * 任务上下文：taskMode() 为任务模式，afterTask() 在任务结束后调用。
 * kotlinx.coroutines.scheduling.TaskContext 是库内部类型，外部无法实现，故在此声明同名接口。
 */
interface TaskContext {
    fun afterTask()

    fun taskMode(): Int
}
