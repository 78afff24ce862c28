package com.velrimex.sleepspace.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.velrimex.sleepspace.bean.db.UserInfoBean

@Dao
interface UserInfoDao {
    /**
     * On a duplicate primary key the insert is aborted and throws.
     */
    @Insert(
        onConflict = OnConflictStrategy.ABORT
    )
    fun insert(user: UserInfoBean)

    @Query("SELECT * FROM UserInfoBean")
    fun getAll(): List<UserInfoBean>

    @Update
    fun update(user: UserInfoBean)
}
