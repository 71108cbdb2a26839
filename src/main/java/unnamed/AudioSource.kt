package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

/** 助眠页的一首内置音频。 */
data class AudioSource(
    val name: String,
    @DrawableRes val iconRes: Int,
    @RawRes val rawRes: Int
)
