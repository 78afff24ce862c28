/*
 * Checks VIP code redemption and the VIP screens for a logged-in user against a local SleepServer
 * that is restarted for every test. The screens are reached by tapping through the app: vipCentre
 * walks into the Mine tab and taps a fixed position in its nested menu list. Each Intent that is
 * started becomes a real activity through Robolectric.buildActivity. After a redemption, the
 * user's level is read back from the server with UserInfoViewModel.loadUserInfo, not from the
 * screen. Card selection is checked through the drawable resource each card's background was
 * created from.
 */
package com.velrimex.sleepspace.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.StartApp
import com.velrimex.sleepspace.TestApp
import com.velrimex.sleepspace.databinding.ActivityVipPrivilegesBinding
import com.velrimex.sleepspace.databinding.ActivityVipRenewBinding
import com.velrimex.sleepspace.ui.activity.ExchangeActivity
import com.velrimex.sleepspace.ui.activity.VipPrivilegesActivity
import com.velrimex.sleepspace.ui.activity.VipRenewActivity
import com.velrimex.sleepspace.ui.activity.WebActivity
import com.velrimex.sleepspace.ui.fragment.MainFragment
import com.velrimex.sleepspace.ui.fragment.MineFragment
import com.velrimex.sleepspace.util.Router
import com.velrimex.sleepspace.viewModel.UserInfoViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sleepserver.SleepServer

/** Issue 12: redeeming a VIP code from the non-member page, and the VIP privileges and renew screens. */
@RunWith(RobolectricTestRunner::class)
class VipTest {
    private lateinit var server: SleepServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = TestApp.startServer()
    }

    @After
    fun stopServer() {
        TestApp.stop(server)
    }

    @Test
    fun aCodeRedeemedFromTheNonMemberPageRaisesTheUsersLevel() {
        // For this user the VIP centre opens the non-member web page, which is where the redeem
        // entry lives.
        vipCentre("13800000001")
        val web = Robolectric.buildActivity(WebActivity::class.java, TestApp.started(WebActivity::class.java)).setup().get()
        // The top bar's right button is this page's redeem entry.
        assertEquals("兑换会员码", web.findViewById<TextView>(R.id.topbar_right1)!!.text.toString())
        web.findViewById<View>(R.id.topbar_right1)!!.performClick()
        val exchange = Robolectric.buildActivity(ExchangeActivity::class.java, TestApp.started(ExchangeActivity::class.java)).setup().get()

        redeem(exchange, "13800000001", "VIP1-2024-0001")
        TestApp.waitUntil { exchange.isFinishing }

        assertEquals("兑换成功!", ShadowToast.getTextOfLatestToast())
        // A new view model loads the level from the server, so the result reflects the redemption
        // rather than screen state.
        assertEquals(1, TestApp.await(UserInfoViewModel(app).loadUserInfo()).mData!!.vipLevel)
    }

    @Test
    fun aMalformedPhoneOrAnEmptyCodeSendsNothingAndAUsedCodeFails() {
        TestApp.login(server, "13800000001")
        Router.navigate("/app/exchangeCode")
        val exchange = Robolectric.buildActivity(ExchangeActivity::class.java, TestApp.started(ExchangeActivity::class.java)).setup().get()

        // "1380000000" has 10 digits, one short of the 11 in the valid phone, so the app's check
        // stops the request.
        redeem(exchange, "1380000000", "VIP1-2024-0002")
        // A code made of a single space counts as empty.
        redeem(exchange, "13800000001", " ")
        TestApp.settle()
        // Neither attempt showed a toast or left a dialog showing, so no request went out.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        // This code is expected to be refused by the server as already used.
        redeem(exchange, "13800000001", "VIP1-2023-9999")
        TestApp.waitUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("error", ShadowToast.getTextOfLatestToast())
        // After a failed redemption the screen stays open for another try.
        assertFalse(exchange.isFinishing)
        // By the time the failure toast appears, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, TestApp.await(UserInfoViewModel(app).loadUserInfo()).mData!!.vipLevel)
    }

    @Test
    fun theVipCentreShowsAMembersPrivilegesAndOpensTheRenewCardsWhichCanBeChosen() {
        // This user is a member, so the centre opens VipPrivilegesActivity instead of the web
        // page.
        vipCentre("13800000002")
        val privileges = Robolectric.buildActivity(VipPrivilegesActivity::class.java, TestApp.started(VipPrivilegesActivity::class.java)).setup().get()
        // The screen's layout is the first child of the container, and its binding is fetched from
        // that child.
        val screen = DataBindingUtil.getBinding<ActivityVipPrivilegesBinding>(privileges.findViewById<ViewGroup>(R.id.container)!!.getChildAt(0))!!
        val header = screen.head

        assertEquals(listOf("眠眠会员"), StartApp.texts(header.root))
        assertEquals(View.VISIBLE, header.userVipImage.visibility)
        val grid = screen.vipGrid.recyclerView
        // childCount counts the grid's laid-out item views: eight privileges here.
        assertEquals(8, grid.childCount)
        assertEquals("超清画质", StartApp.texts(grid.getChildAt(0)).first())
        header.root.performClick()
        val renew = Robolectric.buildActivity(VipRenewActivity::class.java, TestApp.started(VipRenewActivity::class.java)).setup().get()
        val cards = renew.findViewById<RecyclerView>(R.id.cardRecyclerView)!!
        assertEquals("眠眠会员", TestApp.binding(renew, ActivityVipRenewBinding::class.java).nickNameView.text.toString())

        // The first card starts selected, and only that card has the border background.
        assertEquals(listOf(R.drawable.vip_card_bg_border, R.drawable.vip_card_bg, R.drawable.vip_card_bg), backgrounds(cards))
        cards.getChildAt(2).findViewById<View>(R.id.container)!!.performClick()
        // Gives the adapter time to rebind the cards before their backgrounds are read again.
        TestApp.settle(200)
        // Clicking the third card's container moves the border to it and takes it off the first
        // card.
        assertEquals(listOf(R.drawable.vip_card_bg, R.drawable.vip_card_bg, R.drawable.vip_card_bg_border), backgrounds(cards))
    }

    private fun backgrounds(cards: RecyclerView) =
        (0 until cards.childCount).map { shadowOf(cards.getChildAt(it).findViewById<View>(R.id.container)!!.background).createdFromResId }

    /**
     * Fills both fields and taps submit; any checks on the input happen inside the activity.
     */
    private fun redeem(exchange: ExchangeActivity, phone: String, code: String) {
        exchange.findViewById<EditText>(R.id.phone)!!.setText(phone)
        exchange.findViewById<EditText>(R.id.code)!!.setText(code)
        exchange.findViewById<View>(R.id.subExchangeCode)!!.performClick()
    }

    /** Logs in, walks in to the Mine tab and taps its VIP centre. */
    private fun vipCentre(mobile: String) {
        TestApp.login(server, mobile)
        val main = StartApp.walkIn { _, _ -> }
        TestApp.settle()
        // Empties the queue of Intents from walking in, so the queue holds only what the tap
        // starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        val mine = main.supportFragmentManager.fragments.first { it is MainFragment }.childFragmentManager.fragments.first { it is MineFragment }
        // Child 2 of the Mine list holds its own RecyclerView of menu entries, and entry 1 there
        // is the VIP centre. These are child indexes, so they follow the layout order.
        mine.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(2)
            .findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(1).performClick()
    }

}
