package unnamed

import kotlin.math.abs

/** PCM 与可视化波形之间的转换。 */
object WaveformUtils {

    /**
     * 把 16 位小端 PCM 转成 8 位波形幅度：每两个字节一个采样，取绝对值缩放到 0..255，
     * 按无符号存入字节（读取时用 `and 0xFF`）。结果长度是输入的一半，末尾落单的字节忽略。
     */
    fun convert(pcm: ByteArray): ByteArray {
        val out = ByteArray(pcm.size / 2)
        for (i in out.indices) {
            val sample = (pcm[2 * i].toInt() and 0xFF) or (pcm[2 * i + 1].toInt() shl 8)
            out[i] = (abs(sample) shr 7).coerceAtMost(255).toByte()
        }
        return out
    }
}
