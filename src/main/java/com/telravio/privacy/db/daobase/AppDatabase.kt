/*
 * Room generates the concrete database from this declaration. DatabaseHolder builds it under one
 * file name, and callers reach the record_data table through recordDataDao.
 */
package com.telravio.privacy.db.daobase

import androidx.room.Database
import androidx.room.RoomDatabase
import com.telravio.privacy.db.table.RecordDataBean

/**
 * 应用的 Room 数据库，目前只有录音记录表。
 */
@Database(entities = [RecordDataBean::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun recordDataDao(): RecordDataDao
}
