/*
 * Room database holding the SleepEntity and UserInfoBean tables, handed out as one process-wide
 * instance that is built lazily under a lock; the two abstract getters return Room-generated DAOs.
 */
package com.velrimex.sleepspace.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.velrimex.sleepspace.bean.db.SleepEntity
import com.velrimex.sleepspace.bean.db.UserInfoBean

@Database(
    entities = [SleepEntity::class, UserInfoBean::class],
    version = 4,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getSleepDao(): SleepDao
    abstract fun getUserInfoDao(): UserInfoDao

    companion object {

        /**
         * Volatile so that a thread passing the unlocked null check sees the fully built instance.
         */
        @Volatile
        private var appDatabase: AppDatabase? = null

        //单例模式，提供全局唯一的AppDatabase对象
        fun getDatabase(context: Context): AppDatabase {
            if (appDatabase == null) {
                synchronized(this) {
                    // The second check inside the lock stops two racing threads from each building
                    // a database.
                    if (appDatabase == null) {
                        appDatabase = buildDatabase(context)
                    }
                }
            }
            return appDatabase!!
        }

        //创建AppDatabase对象
        private fun buildDatabase(context: Context): AppDatabase {
            // Queries may run on the main thread, and a version change with no migration drops and
            // recreates the tables, losing stored rows.
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                //数据库名称
                "zm-sleep-space-db"
            )
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }
    }

}
