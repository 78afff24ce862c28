/*
 * Checks SleepRepository against an empty database with no server. The first read of sleepEntity
 * seeds exactly one row, not logged in and at level 1, and whatever is saved is read back by a
 * second repository.
 */
package com.velrimex.sleepspace.data

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SleepRepositoryTest {

    @Test
    fun seedsTheRowsOnFirstReadAndKeepsWhatIsSaved() {
        val context = RuntimeEnvironment.getApplication()
        val repository = SleepRepository(context)

        val account = repository.sleepEntity
        assertFalse(account.isLogin)
        assertEquals(1, account.level)
        assertEquals(1, repository.sleepDao.getAll().size)
        assertEquals(null, repository.userInfo.vipLevel)

        account.isLogin = true
        account.token = "token-1"
        repository.saveSleepEntity(account)
        val profile = repository.userInfo
        profile.nick = "小明"
        profile.vipLevel = 2
        profile.weixinBounded = true
        repository.saveUserInfo(profile)

        // A new repository over the same context, so the values checked below come from the
        // database rather than from the objects edited above.
        val again = SleepRepository(context)
        assertTrue(again.isLogin)
        assertEquals("token-1", again.token)
        assertEquals("小明", again.userInfo.nick)
        assertEquals(2, again.userInfo.vipLevel)
        assertTrue(again.userInfo.weixinBounded)
        // Still one row: saving updated the seeded row instead of adding another.
        assertEquals(1, again.sleepDao.getAll().size)
    }
}
