/*
 * Room DAO for SleepEntity rows: insert, read all, and update by primary key.
 */
package com.velrimex.sleepspace.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.velrimex.sleepspace.bean.db.SleepEntity

@Dao
interface SleepDao {
    /**
     * A primary-key conflict makes the insert fail instead of replacing the row.
     */
    @Insert(
        onConflict = OnConflictStrategy.ROLLBACK
    )
    fun insert(user: SleepEntity)

    @Query("SELECT * FROM SleepEntity")
    fun getAll(): List<SleepEntity>

    @Update
    fun update(user: SleepEntity)
}
