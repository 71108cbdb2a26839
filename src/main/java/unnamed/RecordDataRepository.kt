/*
 * Performs record-data database work on Dispatchers.IO so that suspending callers don't block
 * their own thread, fetching the DAO from DatabaseHolder on every call. Only inserts are
 * serialized through a shared lock; queries and deletes run without it.
 */
package unnamed

import com.telravio.privacy.db.daobase.DatabaseHolder
import com.telravio.privacy.db.table.RecordDataBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RecordDataRepository {

    @Volatile
    private var lock = Any()

    /**
     * 插入
     */
    suspend fun insert(mRecordDataBean: RecordDataBean) {
        withContext(Dispatchers.IO) {
            // Concurrent inserts wait here on the same lock object and run one at a time.
            synchronized(lock) {
                DatabaseHolder.getDatabase().recordDataDao().insert(mRecordDataBean)
            }
        }
    }

    /**
     * 全部查询
     */
    suspend fun queryAll(): List<RecordDataBean> =
        withContext(Dispatchers.IO) {
            DatabaseHolder.getDatabase().recordDataDao().queryAll()
        }

    /**
     * 删除一条数据对象
     */
    suspend fun deleteEntity(recordDataBean: RecordDataBean) {
        withContext(Dispatchers.IO) {
            DatabaseHolder.getDatabase().recordDataDao().delete(recordDataBean)
        }
    }


}
