/*
 * Keeps three user settings in MMKV under fixed keys. Every getter reads storage on each call
 * instead of caching, so a value saved through a setter is seen by the next read.
 */
package unnamed

import com.cssq.base.util.MMKVUtil

/** 应用设置：波形模式、点击震动开关、激励视频解锁状态，经 MMKVUtil 保存，重启后仍在。 */
object AppSettings {
    private const val KEY_WAVE_MODE = "WAVE_MODE"
    private const val KEY_VIBRATE_OPEN = "VIBRATE_OPEN"
    private const val KEY_REWARD_UNLOCKED = "REWARD_UNLOCKED"

    /** 当前波形模式 0..2，默认 0。 */
    fun getWaveMode(): Int = MMKVUtil.get(KEY_WAVE_MODE, 0) as Int

    fun setWaveMode(mode: Int) {
        MMKVUtil.save(KEY_WAVE_MODE, mode)
    }

    /** 点击震动是否打开，默认打开。 */
    fun isVibrateOpen(): Boolean = MMKVUtil.get(KEY_VIBRATE_OPEN, true) as Boolean

    fun setVibrateOpen(open: Boolean) {
        MMKVUtil.save(KEY_VIBRATE_OPEN, open)
    }

    /** 是否已看过激励视频解锁播放器选择，默认未解锁。 */
    fun isRewardUnlocked(): Boolean = MMKVUtil.get(KEY_REWARD_UNLOCKED, false) as Boolean

    /**
     * Unlocking goes one way: nothing in this object sets the flag back to false.
     */
    fun unlockReward() {
        MMKVUtil.save(KEY_REWARD_UNLOCKED, true)
    }
}
