/*
 * Maps int codes to gradient kinds; fromValue returns LINEAR for unknown codes, such as 7.
 */
package unnamed

enum class GradientType(val value: Int) {
    LINEAR(0),
    RADIAL(1),
    SWEEP(2);

    companion object {
        fun fromValue(value: Int): GradientType {
            return values().firstOrNull { it.value == value } ?: LINEAR
        }
    }
}
