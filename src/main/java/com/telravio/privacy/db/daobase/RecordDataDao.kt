/*
 * Room generates the SQL for these three calls. None is suspend, so each one blocks and must run
 * off the main thread, which Room enforces by default.
 */
package com.telravio.privacy.db.daobase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telravio.privacy.db.table.RecordDataBean

/**
 * 录音记录的增删查，同一 id 的插入会覆盖旧记录（用于重命名）。
 */
@Dao
interface RecordDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: RecordDataBean)

    /**
     * Ids autoincrement, so id order is the order in which records were created. A REPLACE rename
     * keeps its id and therefore its position.
     */
    @Query("SELECT * FROM record_data ORDER BY id")
    fun queryAll(): List<RecordDataBean>

    /**
     * Room finds the row to delete by the bean's primary key id.
     */
    @Delete
    fun delete(bean: RecordDataBean)
}
