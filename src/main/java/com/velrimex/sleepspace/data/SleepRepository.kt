/*
 * Reads and saves the single stored SleepEntity and UserInfoBean through their DAOs, and inserts a
 * default row the first time a table is read empty; the save methods only update rows that already
 * exist.
 */
package com.velrimex.sleepspace.data

import android.content.Context

import com.velrimex.sleepspace.bean.db.SleepEntity
import com.velrimex.sleepspace.bean.db.UserInfoBean

//库操作类，提供用户数据的读取和更新
class SleepRepository(private val context: Context) {


    val sleepDao = AppDatabase.getDatabase(context).getSleepDao();

    private val userInfoDao = AppDatabase.getDatabase(context).getUserInfoDao();

    /**
     * 获取保存的账号，没有时插入默认数据
     */
    val sleepEntity: SleepEntity
        get() {
            // If the table is empty, the default from SleepEntity.getData() is inserted and
            // returned; otherwise only the first row is used.
            if (sleepDao.getAll().isEmpty()) {
                val data = SleepEntity.getData()
                sleepDao.insert(data)
                return data
            }
            return sleepDao.getAll()[0]
        }

    val isLogin: Boolean
        get() = sleepEntity.isLogin

    val token: String
        get() = sleepEntity.token



    /**
     * Update matches by primary key, so pass an entity obtained from sleepEntity; a row with no
     * match changes nothing.
     */
    fun saveSleepEntity(sleepEntity: SleepEntity) {
        sleepDao.update(sleepEntity)
    }


    val userInfo: UserInfoBean
        get() {
            if (userInfoDao.getAll().isEmpty()){
                val data = UserInfoBean.data
                userInfoDao.insert(data)
                return data
            }
            return userInfoDao.getAll()[0]
        }


    //更新用户信息
    fun saveUserInfo(userInfoBean: UserInfoBean) {
        userInfoDao.update(userInfoBean)
    }

}
