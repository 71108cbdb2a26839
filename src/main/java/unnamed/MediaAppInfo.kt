package unnamed

import android.graphics.drawable.Drawable

/** 一个能播放音频的已安装应用。 */
data class MediaAppInfo(
    val name: String,
    val packageName: String,
    val icon: Drawable?
)
