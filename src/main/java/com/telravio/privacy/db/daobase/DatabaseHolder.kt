/*
 * Hands out one cached Room database per Application instance and builds it lazily on the first
 * call. The synchronized getter keeps concurrent first calls from opening two instances of the
 * same file.
 */
package com.telravio.privacy.db.daobase

import android.content.Context
import androidx.room.Room
import com.cssq.base.util.Utils

/**
 * 持有应用的数据库，首次使用时用 Utils.getApp() 创建。
 */
object DatabaseHolder {
    private const val DB_NAME = "volume_amplifier.db"

    private var database: AppDatabase? = null

    /** 数据库所属的 Application；换了 Application（如每个 Robolectric 测试）就重新创建 */
    private var owner: Context? = null

    @Synchronized
    fun getDatabase(): AppDatabase {
        val app = Utils.getApp()
        if (database == null || owner !== app) {
            database = Room.databaseBuilder(app, AppDatabase::class.java, DB_NAME).build()
            owner = app
        }
        // The !! cannot fail here: either path above leaves database non-null within the same
        // synchronized call.
        return database!!
    }
}
