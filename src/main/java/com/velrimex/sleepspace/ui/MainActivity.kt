/*
 * Hosts MainFragment in the main_fragment_activity container and subscribes to BooleanFlag events
 * for the life of the activity. A false flag wipes the saved login and user details and empties
 * the in-memory SharedData token.
 */
package com.velrimex.sleepspace.ui

import android.os.Bundle
import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment
import com.qmuiteam.qmui.arch.annotation.LatestVisitRecord
import com.velrimex.architecture.app.SharedData
import com.velrimex.architecture.component.BaseFragmentActivity
import com.velrimex.architecture.message.BooleanFlag
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.data.SleepRepository
import com.velrimex.sleepspace.ui.fragment.MainFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 该类功能：主界面，承载 MainFragment
 */
@LatestVisitRecord
@DefaultFirstFragment(MainFragment::class)
class MainActivity : BaseFragmentActivity() {
    //fragment 容器 id
    override fun getContextViewId(): Int {
        return R.id.main_fragment_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration comes before super.onCreate, so events posted while the base activity and
        // its first fragment start up can already reach onLoginStateChanged; onDestroy unregisters
        // before super.onDestroy to match this.
        register(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        unregister(this)
        super.onDestroy()
    }

    //未登录时清除本地保存的登录信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(event: BooleanFlag) {
        // Only a false flag acts. The stored sleep entity gets isLogin false, loginInt 0, an empty
        // token and level 0, and the user info gets an empty icon and vipLevel 0. Both are saved,
        // then SharedData.token is cleared.
        if (!event.flag) {
            val repository = SleepRepository(this)
            val sleepEntity = repository.sleepEntity
            sleepEntity.isLogin = false
            sleepEntity.loginInt = 0
            sleepEntity.token = ""
            sleepEntity.level = 0
            val userEntity = repository.userInfo
            userEntity.icon = ""
            userEntity.vipLevel = 0
            repository.saveSleepEntity(sleepEntity)
            repository.saveUserInfo(userEntity)
            SharedData.token = ""
        }
    }
}
