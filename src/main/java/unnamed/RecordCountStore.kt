/*
 * Persists the recording counter in MMKV. A read defaults to 1 when nothing is stored, and each
 * increase stores the current value plus one.
 */
package unnamed

import com.cssq.base.util.MMKVUtil

/**
 * 录音编号，用于默认名称“录音N”，从 1 开始。
 */
object RecordCountStore {
    private const val KEY_RECORD_INDEX = "KEY_RECORD_INDEX"

    fun getRecordIndex(): Int = MMKVUtil.get(KEY_RECORD_INDEX, 1) as Int

    fun increaseRecordIndex() {
        MMKVUtil.save(KEY_RECORD_INDEX, getRecordIndex() + 1)
    }
}
