/*
 * Room entity for the profile; every text field and vipLevel may be null, and weixinBounded
 * defaults to false.
 */
package com.velrimex.sleepspace.bean.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The profile row (setter/getUserInfo), stored as the single row of the UserInfoBean table.
 */
@Entity
class UserInfoBean {

    /**
     * id starts at 0, so each row saved without setting it uses key 0.
     */
    @PrimaryKey
    var id = 0

    var nick: String? = null

    var country: String? = null

    var address: String? = null

    var province: String? = null

    var city: String? = null

    var sex: String? = null

    var icon: String? = null

    var age: String? = null

    var vipLevel: Int? = null

    var weixinBounded: Boolean = false

    companion object {
        /**
         * A new, empty profile row.
         */
        val data: UserInfoBean
            get() = UserInfoBean()
    }
}
